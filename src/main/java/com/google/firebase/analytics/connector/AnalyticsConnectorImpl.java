/*
 * Creates, once per process, a connector that wraps an AppMeasurement instance. getInstance checks
 * its arguments and builds the instance under the class lock; for the default app it also
 * subscribes to data-collection changes and passes the current default to AppMeasurement. Every
 * later call returns the same instance, whatever arguments it is given.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Written only inside the class lock; volatile makes the finished instance visible to threads
     * that read it without the lock.
     */
    private static volatile AnalyticsConnector singletonInstance;
    private final AppMeasurement appMeasurement;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        // Preconditions.checkNotNull throws NullPointerException on null.
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
    }

    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // The context must also have an application context.
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each creating an instance.
        if (singletonInstance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (singletonInstance == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Forwards later changes of the data collection flag to the measurement instance
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) singletonInstance).appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // The bundle holds "dataCollectionDefaultEnabled" only when isDefaultApp() was
                    // true; otherwise AppMeasurement.getInstance receives it empty.
                    singletonInstance = new AnalyticsConnectorImpl(AppMeasurement.getInstance(context, bundle));
                }
            }
        }
        // Later calls skip construction, so a different app, context or subscriber passed then has
        // no effect.
        return singletonInstance;
    }
}
