// Stand-in for FirebaseAnalytics (a(String) = setUserId, a(String, Bundle) = logEvent): starts the
// component runtime l once, gets the connector through b_2, and sends events to AppMeasurement.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import c.b.c.c_2;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.a.a_2;
import com.google.firebase.analytics.a.b_2;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.l;
import com.google.firebase.events.Subscriber;

import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    // The component runtime; tests reach its Publisher with runtime.get(Publisher.class)
    public final l runtime;
    private final AppMeasurement measurement;

    private FirebaseAnalytics(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ComponentRegistrar registrar = () -> {
            Component<a_2> connectorComponent = Component.builder(a_2.class)
                    .add(Dependency.required(c_2.class))
                    .add(Dependency.required(Context.class))
                    .add(Dependency.required(Subscriber.class))
                    .factory(container -> b_2.a(container.get(c_2.class), container.get(Context.class),
                            container.get(Subscriber.class)))
                    .build();
            return Collections.<Component<?>>singletonList(connectorComponent);
        };
        this.runtime = new l(Runnable::run, Collections.singletonList(registrar),
                Component.of(new c_2(), c_2.class), Component.of(appContext, Context.class));
        this.runtime.a(true);
        runtime.get(a_2.class);
        this.measurement = AppMeasurement.a(appContext, new Bundle());
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public void a(String userId) {
        measurement.setUserId(userId);
    }

    public void a(String name, Bundle params) {
        measurement.logEvent(name, params);
    }
}
