// Stand-in for AppMeasurement: keeps logged events and the user id in memory (read by tests), only
// while measurement is enabled.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMeasurement {
    private static AppMeasurement instance;

    // Logged events in order: event name and a copy of its parameters
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();
    public volatile String userId;
    private volatile boolean enabled;

    private AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized AppMeasurement getInstance(Context context, Bundle bundle) {
        if (instance == null) {
            instance = new AppMeasurement(bundle == null || bundle.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public void setUserId(String id) {
        if (enabled) {
            userId = id;
        }
    }
}
