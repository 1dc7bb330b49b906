// Stand-in for libGDX's Android backend configuration: the real gdx-backend-android needs EGL and
// a GPU, which Robolectric does not have, so AndroidApplication here runs on gdx-backend-headless.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /**
     * This is the only setting here, and this stub's AndroidApplication ignores it; libGDX's class
     * holds many more.
     */
    public boolean useImmersiveMode;
}
