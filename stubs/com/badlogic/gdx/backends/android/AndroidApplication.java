// Stand-in for libGDX's Android backend: the real AndroidApplication dies on EGL under Robolectric
// (no GPU there), so this one builds on gdx-backend-headless, draws nothing and runs the
// ApplicationListener on the main looper, one frame every 16 ms of Android's clock.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AndroidApplication extends Activity implements Application {
    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<>();
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private final Map<String, Preferences> preferences = new HashMap<>();
    private ApplicationLogger logger = new HeadlessApplicationLogger();
    private int logLevel = LOG_INFO;

    private ApplicationListener listener;
    private View view;
    private Files files;
    private Audio audio;
    private ViewGraphics graphics;
    private AndroidInput input;
    private Net net;
    private GL20 gl;
    private boolean created, running;
    private long lastFrame;
    private int width, height;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            graphics.delta = (now - lastFrame) / 1000f;
            lastFrame = now;
            graphics.incrementFrameId();
            // The view may be laid out (or change size) after create(): the listener hears of it
            if (graphics.getWidth() != width || graphics.getHeight() != height) resize();
            Runnable runnable;
            while ((runnable = runnables.poll()) != null) runnable.run();
            listener.render();
            if (running) handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /**
     * The config is ignored here, unlike libGDX, which applies it. Audio is a MockAudio, so
     * nothing is heard, where libGDX's Android backend plays the sound.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        files = new HeadlessFiles();
        audio = new MockAudio();
        net = new HeadlessNet(new HeadlessApplicationConfiguration());
        gl = createGL20();
        graphics = new ViewGraphics();
        graphics.setGL20(gl);
        input = new AndroidInput();
        view = new GameView(this);
        setGdx();
        return view;
    }

    private void setGdx() {
        Gdx.app = this;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.net = net;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    private void resize() {
        width = graphics.getWidth();
        height = graphics.getHeight();
        listener.resize(width, height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null) return;
        setGdx();
        if (!created) {
            listener.create();
            resize();
            created = true;
        } else {
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.resume();
            listener.resume();
        }
        lastFrame = SystemClock.uptimeMillis();
        running = true;
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    protected void onPause() {
        if (running) {
            running = false;
            handler.removeCallbacks(frame);
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.pause();
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created) {
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) l.dispose();
            listener.dispose();
            created = false;
        }
        super.onDestroy();
    }

    // A GL20 that draws nothing; shaders compile and programs link, as on a device
    private static GL20 createGL20() {
        int[] ids = {0};
        // Every glGen or glCreate call takes the next id from one counter shared by all object
        // kinds, starting at 1. Other calls return 0, false or null and leave output buffers
        // untouched, where a real GL reports its actual state.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("toString")) return "GL20 stand-in";
            if ((name.equals("glGetShaderiv") && (int) args[1] == GL20.GL_COMPILE_STATUS)
                    || (name.equals("glGetProgramiv") && (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
                return null;
            }
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")
                    || (name.startsWith("glGen") && type == int.class)) return ++ids[0];
            if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buffer = (IntBuffer) args[1];
                for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, ++ids[0]);
                return null;
            }
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            if (type == long.class) return 0L;
            return null;
        });
    }

    // Sized to the view once it is laid out, before that to the display; time runs on Android's clock
    private class ViewGraphics extends MockGraphics {
        float delta;

        @Override
        public int getWidth() {
            return view != null && view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getHeight() {
            return view != null && view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public int getBackBufferWidth() {
            return getWidth();
        }

        @Override
        public int getBackBufferHeight() {
            return getHeight();
        }

        @Override
        public float getDeltaTime() {
            return delta;
        }
    }

    private class AndroidInput extends MockInput {
        private InputProcessor processor;
        private boolean catchBack;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public void setCatchBackKey(boolean catchBack) {
            this.catchBack = catchBack;
        }

        @Override
        public boolean isCatchBackKey() {
            return catchBack;
        }

        @Override
        public void setCatchKey(int keycode, boolean catchKey) {
            // Only the back key can be caught here, and other keycodes are ignored; libGDX's
            // AndroidInput keeps a set of caught keys of any kind.
            if (keycode == Input.Keys.BACK) catchBack = catchKey;
        }

        @Override
        public boolean isCatchKey(int keycode) {
            return keycode == Input.Keys.BACK && catchBack;
        }

        @Override
        public void vibrate(int milliseconds) {
            Vibrator vibrator = getSystemService(Vibrator.class);
            if (vibrator != null) vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    // Hands touches to the InputProcessor, and the back key while it is caught
    private class GameView extends View {
        GameView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches reach the InputProcessor at once on the view's thread, whereas libGDX's
            // AndroidInput queues them and hands them over just before the next render.
            InputProcessor processor = input.processor;
            if (processor == null) return true;
            int index = event.getActionIndex();
            int pointer = event.getPointerId(index);
            int x = (int) event.getX(index), y = (int) event.getY(index);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++)
                        processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                    break;
            }
            return true;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // In this stub, keys other than a caught back key never reach the InputProcessor;
            // libGDX's backend passes every key event on.
            if (keyCode != KeyEvent.KEYCODE_BACK || !input.catchBack) return super.onKeyDown(keyCode, event);
            if (input.processor != null) input.processor.keyDown(Input.Keys.BACK);
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || !input.catchBack) return super.onKeyUp(keyCode, event);
            if (input.processor != null) input.processor.keyUp(Input.Keys.BACK);
            return true;
        }
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) logger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) logger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        this.logger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        Preferences prefs = preferences.get(name);
        if (prefs == null) {
            // Preferences are kept in a HeadlessPreferences file under getFilesDir, cached per
            // name, instead of the SharedPreferences libGDX uses on Android.
            prefs = new HeadlessPreferences(files.absolute(new File(getFilesDir(), name).getPath()));
            preferences.put(name, prefs);
        }
        return prefs;
    }

    @Override
    public Clipboard getClipboard() {
        // There is no clipboard in this stub; libGDX on Android returns one backed by the system
        // clipboard.
        return null;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }
}
