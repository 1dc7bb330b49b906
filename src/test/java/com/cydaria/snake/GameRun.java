/*
 * Runs the game inside a Robolectric activity and plays it through the real game view. launch
 * builds and sets up AndroidLauncher, and the constructor then reads the SnakeGame that Gdx.app
 * holds, so each GameRun sees the game started by its own launch. Time moves only through frames,
 * which idles the main looper in 16 ms slices. tap, swipe and back send Android input to the view
 * and then play one frame so the game handles it. until polls the current screen frame by frame,
 * and restart returns a new GameRun, so callers must go on with the returned instance.
 */
package com.cydaria.snake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.cydaria.snake.screen.MainMenuScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

/** Runs the game from AndroidLauncher under Robolectric and plays it through the game view. */
public class GameRun {

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final SnakeGame game;

    private GameRun(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // Read from the static Gdx.app, so this must follow setup, which creates the libGDX
        // application for this activity.
        this.game = (SnakeGame) Gdx.app.getApplicationListener();
    }

    /** Starts the app; on a first start it loads into the tutorial. */
    public static GameRun launch() {
        return new GameRun(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    /** Starts the app as after the tutorial, on the main menu. */
    public static GameRun toMenu() throws IOException {
        Properties settings = new Properties();
        settings.setProperty("firstRun", "false");
        // Writes firstRun=false as XML properties to the file "snake" in the app's files directory
        // before the launch, so the new game skips the tutorial and opens the main menu.
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "snake"))) {
            settings.storeToXML(out, null);
        }
        GameRun run = launch();
        run.until(MainMenuScreen.class);
        return run;
    }

    /** Closes the activity and starts it again; the saved settings stay. */
    public GameRun restart() {
        // The old activity goes through pause, stop and destroy before a new one is built; the
        // files directory is not touched, so saved settings carry over.
        controller.pause().stop().destroy();
        return launch();
    }

    public void frames(int count) {
        // One frame is 16 ms of looper time; for example, frames(15) idles 240 ms and frames(50)
        // idles 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
    }

    /**
     * Plays frames until the screen is of the given type and its fade-in is done. The assets load
     * on a thread of their own in real time, so loading may take any number of frames.
     */
    public <T extends Screen> T until(Class<T> type) {
        // Two bounds stop the wait: 60 s of real time and 900 counted frames.
        long end = System.currentTimeMillis() + 60000;
        int frames = 0;
        while (!type.isInstance(game.getScreen()) && frames < 900 && System.currentTimeMillis() < end) {
            frames(1);
            // A frame counts only once the asset manager has finished, so the 900-frame limit is
            // not used up while assets still load on their own thread.
            frames += game.assets.manager.isFinished() ? 1 : 0;
        }
        // If neither bound found the type, the test fails with the actual screen in the message.
        assertTrue(type.getSimpleName() + " expected, got " + game.getScreen(), type.isInstance(game.getScreen()));
        // 15 more frames (240 ms) let the fade-in finish before the screen is returned.
        frames(15);
        return type.cast(game.getScreen());
    }

    public <T extends Actor> T find(Stage stage, Class<T> type) {
        for (Actor actor : stage.getActors()) {
            // The class must match exactly, so subclasses are skipped; the first match in stage
            // order wins, and null means none.
            if (actor.getClass() == type) {
                return type.cast(actor);
            }
        }
        return null;
    }

    public View view() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is a group whose first child is the game view; the banner
        // sits beside it at index 1 of that group.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Touches the middle of the actor on screen and lets go. */
    public void tap(Actor actor) {
        // The actor's centre goes from local to stage coordinates and then to screen pixels, which
        // is where the view takes touches.
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        touch(MotionEvent.ACTION_UP, point.x, point.y);
        frames(1);
    }

    /** Drags a finger from the middle of the view by dx, dy screen pixels. */
    public void swipe(float dx, float dy) {
        // Starting at the view's centre keeps the drag inside the view for either sign of dx and
        // dy; the single move event carries the whole distance.
        float x = view().getWidth() / 2f;
        float y = view().getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(1);
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0; the event goes back to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }
}
