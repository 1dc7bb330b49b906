// Stand-in for FirebaseApp: the served firebase-common needs firebase-components 17+, whose types
// ComponentRuntime cannot take.
package com.google.firebase;

public class FirebaseApp {
    public FirebaseApp() {
    }

    public boolean isDefaultApp() {
        return true;
    }

    /**
     * Always true here; Firebase reads this from a stored or manifest setting.
     */
    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
