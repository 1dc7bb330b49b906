// Stand-in for FirebaseAnalytics: starts the ComponentRuntime once, gets the connector through
// AnalyticsConnectorImpl, and sends events to AppMeasurement.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;
import com.google.firebase.events.Subscriber;

import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    // The component runtime; tests reach its Publisher with runtime.get(Publisher.class)
    public final ComponentRuntime runtime;
    private final AppMeasurement measurement;

    private FirebaseAnalytics(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ComponentRegistrar registrar = () -> {
            Component<AnalyticsConnector> connectorComponent = Component.builder(AnalyticsConnector.class)
                    .add(Dependency.required(FirebaseApp.class))
                    .add(Dependency.required(Context.class))
                    .add(Dependency.required(Subscriber.class))
                    .factory(container -> AnalyticsConnectorImpl.getInstance(container.get(FirebaseApp.class),
                            container.get(Context.class), container.get(Subscriber.class)))
                    .build();
            return Collections.<Component<?>>singletonList(connectorComponent);
        };
        // This runtime belongs to this instance alone and is built around a new FirebaseApp, not
        // the default app that Firebase would use.
        this.runtime = new ComponentRuntime(Runnable::run, Collections.singletonList(registrar),
                Component.of(new FirebaseApp(), FirebaseApp.class), Component.of(appContext, Context.class));
        this.runtime.initializeEagerComponents(true);
        runtime.get(AnalyticsConnector.class);
        this.measurement = AppMeasurement.getInstance(appContext, new Bundle());
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public void setUserId(String userId) {
        measurement.setUserId(userId);
    }

    public void logEvent(String name, Bundle params) {
        // Hands the event straight to AppMeasurement with no name or parameter checks, where
        // Firebase validates events and may drop them.
        measurement.logEvent(name, params);
    }
}
