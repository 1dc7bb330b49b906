package com.cydaria.snake;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cydaria.snake.screen.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

/** The start command: launches the game, lets it load, and prints the screen and what its stage holds. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        SnakeGame game = (SnakeGame) Gdx.app.getApplicationListener();
        for (int frame = 0; frame < 600 && game.getScreen() instanceof LoadingScreen; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Screen: " + game.getScreen().getClass().getSimpleName());
        System.out.println("Stage: " + count(game.stage.getRoot()));
        System.out.println("Overlay" + (game.dialogStage.getRoot().isVisible() ? ": " : " (hidden): ")
                + count(game.dialogStage.getRoot()));
    }

    private static Map<String, Integer> count(Group group) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Actor child : group.getChildren()) {
            counts.merge(child.getClass().getSimpleName(), 1, Integer::sum);
        }
        return counts;
    }
}
