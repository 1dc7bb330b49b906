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

public class l extends AbstractComponentContainer {
    private static final Provider<Set<Object>> e = () -> Collections.emptySet();
    private final r d_3;
    private final Map<Component<?>, Lazy<?>> a = new HashMap();
    private final Map<Class<?>, Lazy<?>> b = new HashMap();
    private final Map<Class<?>, Lazy<Set<?>>> c = new HashMap();

    public l(Executor executor, Iterable<ComponentRegistrar> iterable, Component<?>... additionalComponents) {
        this.d_3 = new r(executor);
        ArrayList components = new ArrayList();
        // The dispatcher d_3 is added as a component under the three listed classes, so other
        // components can depend on it like on any other.
        components.add(Component.of(this.d_3, r.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : iterable) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        CycleDetector.detect(components);
        for (Component<?> component : (List<Component<?>>) components) {
            this.a.put(component, new Lazy<>(() -> access$000(this, component)));
        }
        a();
        b();
    }

    // Creates the instance of a component through its factory
    static Object access$000(l runtime, Component component) {
        return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
    }

    // Resolves every provider of a set into an unmodifiable set of instances
    static Set access$100(Set providers) {
        // Equal instances collapse into one element.
        Set values = new HashSet();
        for (Lazy provider : (Set<Lazy>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    private void a() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.a.entrySet()) {
            Component<?> key = entry.getKey();
            if (key.isValue()) {
                Lazy<?> value = entry.getValue();
                Iterator<? extends Class<?>> it = key.getProvidedInterfaces().iterator();
                while (it.hasNext()) {
                    // When two components list the same interface, the later put replaces the
                    // earlier one, and HashMap iteration order decides which that is.
                    this.b.put(it.next(), value);
                }
            }
        }
        // This runs only after every interface of a isValue()-true component is in b, so required
        // dependencies are checked against the complete map.
        c();
    }

    private void b() {
        HashMap hashMap = new HashMap();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.a.entrySet()) {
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
            this.c.put((Class) entry2.getKey(), new Lazy<>(() -> access$100((Set) entry2.getValue())));
        }
    }

    private void c() {
        for (Component<?> component : this.a.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                // Only dependencies whose isRequired() is true are checked, and only against b. Providers
                // in the set map never satisfy them, and construction fails with MissingDependencyException on the first
                // miss.
                if (dependency.isRequired() && !this.b.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> cls) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(cls, "Null interface requested.");
        return (Provider<T>) this.b.get(cls);
    }

    public void a(boolean includeOptional) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.a.entrySet()) {
            Component<?> key = entry.getKey();
            if (key.isAlwaysEager() || (key.isEagerInDefaultApp() && includeOptional)) {
                entry.getValue().get();
            }
        }
        // Events published to d_3 until now were queued, so they are delivered only after the
        // eager instances above exist.
        this.d_3.a();
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> cls) {
        Lazy setProvider = this.c.get(cls);
        // An interface that no component contributes to yields the shared provider e, never null.
        return setProvider != null ? setProvider : (Provider<Set<T>>) (Provider) e;
    }
}
