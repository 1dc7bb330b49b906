/*
 * A dependency-injection container. The constructor gathers every component from the registrars,
 * the extra components and the event bus, and wraps each in a Lazy whose factory runs only when
 * first asked for. It then indexes them by provided interface: value components into a
 * one-per-interface map, used by getProvider, and set components into per-interface sets, used by
 * setOfProvider. Required dependencies are checked during construction. initializeEagerComponents
 * later forces the eager ones and opens the event bus for publishing.
 */
package com.google.firebase.components;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class ComponentRuntime extends AbstractComponentContainer {
    /**
     * Shared by every lookup that finds no contributors.
     */
    private static final Provider<Set<Object>> EMPTY_PROVIDER = () -> Collections.emptySet();
    private final EventBus eventBus;
    /**
     * One Lazy per component; the other two maps hold these same Lazy objects, grouped by
     * interface.
     */
    private final Map<Component<?>, Lazy<?>> components = new HashMap<>();
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap<>();
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap<>();

    public ComponentRuntime(Executor executor, Iterable<ComponentRegistrar> iterable, Component<?>... additionalComponents) {
        this.eventBus = new EventBus(executor);
        List<Component<?>> allComponents = new ArrayList<>();
        // The event bus is added as a component under the three listed classes, so other
        // components can depend on it like on any other.
        allComponents.add(Component.of(this.eventBus, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : iterable) {
            allComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(allComponents, additionalComponents);
        // Runs over the full list, event bus and extra components included, before any Lazy is
        // made.
        CycleDetector.detect(allComponents);
        for (Component<?> component : allComponents) {
            // Only wraps the factory call; no instance is created here.
            this.components.put(component, new Lazy<>(() -> createInstance(this, component)));
        }
        // Value components are indexed and checked first; set components do not affect validation.
        processInstanceComponents();
        processSetComponents();
    }

    // Creates the instance of a component through its factory
    static Object createInstance(ComponentRuntime runtime, Component component) {
        // The factory receives a container built from this component and the runtime, not the
        // runtime itself.
        return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
    }

    // Resolves every provider of a set into an unmodifiable set of instances
    static Set resolveSet(Set providers) {
        // Equal instances collapse into one element.
        Set values = new HashSet();
        for (Lazy provider : (Set<Lazy>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    private void processInstanceComponents() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> key = entry.getKey();
            if (key.isValue()) {
                Lazy<?> value = entry.getValue();
                Iterator<? extends Class<?>> it = key.getProvidedInterfaces().iterator();
                while (it.hasNext()) {
                    // When two components list the same interface, the later put replaces the
                    // earlier one, and HashMap iteration order decides which that is.
                    this.lazyInstanceMap.put(it.next(), value);
                }
            }
        }
        // This runs only after every interface of an isValue() component is in lazyInstanceMap, so
        // required dependencies are checked against the complete map.
        validateDependencies();
    }

    private void processSetComponents() {
        // Groups set components by interface: each interface maps to the Lazy of every component
        // that lists it.
        HashMap hashMap = new HashMap();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> key = entry.getKey();
            if (!key.isValue()) {
                Lazy<?> value = entry.getValue();
                Iterator<? extends Class<?>> it = key.getProvidedInterfaces().iterator();
                while (it.hasNext()) {
                    Class<?> next = it.next();
                    if (!hashMap.containsKey(next)) {
                        hashMap.put(next, new HashSet());
                    }
                    ((Set) hashMap.get(next)).add(value);
                }
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
            // resolveSet is handed to the Lazy, not called here, so no member is built while the
            // runtime is being constructed.
            this.lazySetMap.put((Class) entry2.getKey(), new Lazy<>(() -> resolveSet((Set) entry2.getValue())));
        }
    }

    private void validateDependencies() {
        for (Component<?> component : this.components.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                // Only dependencies whose isRequired() is true are checked, and only against
                // lazyInstanceMap. Providers in the set map never satisfy them, and construction
                // fails with MissingDependencyException on the first miss.
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> cls) {
        // Throws NullPointerException with the given message when cls is null.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(cls, "Null interface requested.");
        // Unlike setOfProvider, this returns null for an interface no value component provides.
        return (Provider<T>) this.lazyInstanceMap.get(cls);
    }

    public void initializeEagerComponents(boolean includeOptional) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> key = entry.getKey();
            // Always-eager components are built on every call; default-app-eager ones only when
            // includeOptional is true.
            if (key.isAlwaysEager() || (key.isEagerInDefaultApp() && includeOptional)) {
                // get() forces the factory to run for this component.
                entry.getValue().get();
            }
        }
        // Events published to the event bus until now were queued, so they are delivered only
        // after the eager instances above exist.
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> cls) {
        Lazy setProvider = this.lazySetMap.get(cls);
        // An interface that no component contributes to yields the shared EMPTY_PROVIDER, never
        // null.
        return setProvider != null ? setProvider : (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
    }
}
