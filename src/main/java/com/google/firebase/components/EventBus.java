/*
 * A publish/subscribe bus keyed by event class, with an executor per handler. Events published
 * before enablePublishingAndFlushPending() wait in pendingEvents. That call turns queueing off for
 * good and replays the queued events, and from then on publish() hands each event to every current
 * handler on that handler's own executor.
 */
package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

class EventBus implements Subscriber, Publisher {
    /**
     * Used when a handler is subscribed without its own executor.
     */
    private final Executor defaultExecutor;
    /**
     * The outer map is guarded by this object's lock. The inner maps are concurrent, so publish
     * can walk them outside the lock while others subscribe or unsubscribe.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    /**
     * Non-null means still queueing; it is set to null once and never restored.
     */
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    // Delivers an event to the handler of a single subscription
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> map;
        // An exact class lookup: only handlers subscribed with this very class receive the event.
        map = this.handlerMap.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    // Stops queueing and delivers the events published so far
    void enablePublishingAndFlushPending() {
        Queue<Event<?>> queue;
        synchronized (this) {
            if (this.pendingEvents != null) {
                // Taken and cleared under the lock, so of two racing calls only one replays the
                // queue.
                queue = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            // Replayed after the lock is released, in the order the events were queued.
            for (Event<?> event : queue) {
                publish(event);
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> handler) {
        subscribe(cls, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(cls)) {
            this.handlerMap.put(cls, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor, so it still gets each event
        // once.
        this.handlerMap.get(cls).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(cls);
        // An empty inner map is left in place after the last handler goes.
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    // Queues the event until enablePublishingAndFlushPending() has run, afterwards dispatches it
    // on each handler's executor
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Checked under the lock, so an event is either queued or dispatched, never both.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Dispatch happens outside the lock, so a handler run inline by its executor never holds
        // the bus lock.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler runs on its own executor; the order between handlers is not fixed.
            entry.getValue().execute(() -> deliver(entry, event));
        }
    }
}
