package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements c.b.c.e.d, c.b.c.e.c_2 {
    private final Executor c;
    private final Map<Class<?>, ConcurrentHashMap<c.b.c.e.b_2<Object>, Executor>> a = new HashMap();
    private Queue<c.b.c.e.a_2<?>> b = new ArrayDeque();

    r(Executor executor) {
        this.c = executor;
    }

    // Delivers an event to the handler of a single subscription
    static void access$000(Map.Entry entry, c.b.c.e.a_2 event) {
        ((c.b.c.e.b_2) entry.getKey()).a(event);
    }

    private synchronized Set<Map.Entry<c.b.c.e.b_2<Object>, Executor>> b(c.b.c.e.a_2<?> event) {
        Map<c.b.c.e.b_2<Object>, Executor> map;
        map = this.a.get(event.b());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    // Stops queueing and delivers the events published so far
    void a() {
        Queue<c.b.c.e.a_2<?>> queue;
        synchronized (this) {
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (c.b.c.e.a_2<?> event : queue) {
                a(event);
            }
        }
    }

    @Override
    public <T> void a(Class<T> cls, c.b.c.e.b_2<? super T> handler) {
        a(cls, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> cls, Executor executor, c.b.c.e.b_2<? super T> handler) {
        com.google.android.gms.common.internal.u.a(cls);
        com.google.android.gms.common.internal.u.a(handler);
        com.google.android.gms.common.internal.u.a(executor);
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap<>());
        }
        this.a.get(cls).put((c.b.c.e.b_2<Object>) handler, executor);
    }

    // Queues the event until a() has run, afterwards dispatches it on each handler's executor
    public void a(c.b.c.e.a_2<?> event) {
        com.google.android.gms.common.internal.u.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<c.b.c.e.b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(q.a(entry, event));
        }
    }
}
