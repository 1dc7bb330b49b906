// Stand-in for firebase-common's DataCollectionDefaultChange event payload: the served
// firebase-common needs firebase-components 17+, whose types ComponentRuntime cannot take.
package com.google.firebase;

public class DataCollectionDefaultChange {
    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
