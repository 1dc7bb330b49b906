package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import c.b.c.c_2;
import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    private static volatile a_2 b;
    private final AppMeasurement a;

    private b_2(AppMeasurement appMeasurement) {
        new ConcurrentHashMap();
        Preconditions.checkNotNull(appMeasurement);
        this.a = appMeasurement;
    }

    public static a_2 a(c_2 app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each creating an instance.
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.f()) {
                        // Forwards later changes of the data collection flag to the measurement instance
                        subscriber.subscribe(c.b.c.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((c.b.c.a_2) event.getPayload()).a;
                            synchronized (b_2.class) {
                                ((b_2) b).a.a(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.e());
                    }
                    // The bundle holds "dataCollectionDefaultEnabled" only when app.f() was true;
                    // otherwise AppMeasurement.a receives it empty.
                    b = new b_2(AppMeasurement.a(context, bundle));
                }
            }
        }
        return b;
    }
}
