package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends a_2 {
    private static final c.b.c.f.a_2<Set<Object>> e = k.a();
    private final r d_3;
    private final Map<d<?>, s<?>> a = new HashMap();
    private final Map<Class<?>, s<?>> b = new HashMap();
    private final Map<Class<?>, s<Set<?>>> c = new HashMap();

    public l(Executor executor, Iterable<h> iterable, d<?>... additionalComponents) {
        this.d_3 = new r(executor);
        ArrayList components = new ArrayList();
        // The dispatcher d_3 is added as a component under the three listed classes, so other
        // components can depend on it like on any other.
        components.add(d.a(this.d_3, r.class, c.b.c.e.d.class, c.b.c.e.c_2.class));
        for (h registrar : iterable) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        m.a(components);
        for (d<?> component : (List<d<?>>) components) {
            this.a.put(component, new s<>(i.a(this, component)));
        }
        a();
        b();
    }

    // Creates the instance of a component through its factory
    static Object access$000(l runtime, d component) {
        return component.b().a(new u(component, runtime));
    }

    // Resolves every provider of a set into an unmodifiable set of instances
    static Set access$100(Set providers) {
        // Equal instances collapse into one element.
        Set values = new HashSet();
        for (s provider : (Set<s>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    private void a() {
        for (Map.Entry<d<?>, s<?>> entry : this.a.entrySet()) {
            d<?> key = entry.getKey();
            if (key.g()) {
                s<?> value = entry.getValue();
                Iterator<? extends Class<?>> it = key.c().iterator();
                while (it.hasNext()) {
                    // When two components list the same interface, the later put replaces the
                    // earlier one, and HashMap iteration order decides which that is.
                    this.b.put(it.next(), value);
                }
            }
        }
        // This runs only after every interface of a g()-true component is in b, so required
        // dependencies are checked against the complete map.
        c();
    }

    private void b() {
        HashMap hashMap = new HashMap();
        for (Map.Entry<d<?>, s<?>> entry : this.a.entrySet()) {
            d<?> key = entry.getKey();
            if (!key.g()) {
                s<?> value = entry.getValue();
                Iterator<? extends Class<?>> it = key.c().iterator();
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
            this.c.put((Class) entry2.getKey(), new s<>(j.a((Set) entry2.getValue())));
        }
    }

    private void c() {
        for (d<?> component : this.a.keySet()) {
            for (n dependency : component.a()) {
                // Only dependencies whose c() is true are checked, and only against b. Providers
                // in the set map never satisfy them, and construction fails with t on the first
                // miss.
                if (dependency.c() && !this.b.containsKey(dependency.a())) {
                    throw new t(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    @Override
    public <T> c.b.c.f.a_2<T> c(Class<T> cls) {
        com.google.android.gms.common.internal.u.a(cls, "Null interface requested.");
        return (c.b.c.f.a_2<T>) this.b.get(cls);
    }

    public void a(boolean includeOptional) {
        for (Map.Entry<d<?>, s<?>> entry : this.a.entrySet()) {
            d<?> key = entry.getKey();
            if (key.e() || (key.f() && includeOptional)) {
                entry.getValue().get();
            }
        }
        // Events published to d_3 until now were queued, so they are delivered only after the
        // eager instances above exist.
        this.d_3.a();
    }

    @Override
    public <T> c.b.c.f.a_2<Set<T>> d(Class<T> cls) {
        s setProvider = this.c.get(cls);
        // An interface that no component contributes to yields the shared provider e, never null.
        return setProvider != null ? setProvider : (c.b.c.f.a_2<Set<T>>) (c.b.c.f.a_2) e;
    }
}
