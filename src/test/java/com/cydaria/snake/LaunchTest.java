/*
 * Checks the first start: a fresh launch shows the loading screen with the banner beside the game
 * view, then lands in the tutorial's game screen with all levels and the skin loaded. Once
 * showHand is cleared and saved, a restart opens the main menu. The second test plays the tutorial
 * with one swipe to the right, eats its apple, and reaches level select.
 */
package com.cydaria.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cydaria.snake.entity.Apple;
import com.cydaria.snake.entity.Head;
import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.screen.LevelSelectScreen;
import com.cydaria.snake.screen.LoadingScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartLoadsIntoTheTutorialAndLaterStartsOpenTheMenu() {
        GameRun run = GameRun.launch();
        assertTrue(run.game.getScreen() instanceof LoadingScreen);
        ViewGroup frame = (ViewGroup) run.view().getParent();
        // The banner is the game view's sibling at index 1 in the same parent.
        assertTrue("banner over the game view", frame.getChildAt(1) instanceof AdView);

        run.until(GameScreen.class);
        assertEquals(60, run.game.levelNames.length);
        assertNotNull(run.game.skin);
        assertTrue(run.game.showHand);

        run.game.showHand = false;
        // showHand must be saved and not only set, since the restarted game reads it back from
        // storage.
        run.game.saveSettings();
        run.restart().until(MainMenuScreen.class);
    }

    @Test
    public void tutorialEatsTheAppleCrashesAndLeadsToLevelSelectOnce() {
        GameRun run = GameRun.launch();
        run.until(GameScreen.class);
        Head head = run.find(run.game.stage, Head.class);
        // The head at (8, 19) and the apple at (11, 19) are three cells apart on one row, so three
        // steps to the right reach the apple.
        assertEquals(new Vector2(8, 19), head.position);
        assertEquals(new Vector2(11, 19), run.find(run.game.stage, Apple.class).position);
        assertNotNull("hand hint", run.find(run.game.stage, Image.class));

        run.swipe(60, 0);
        // Four steps of tickSpeed + 1 frames each cover the three steps to the apple plus one step
        // of slack for the first move.
        run.frames(4 * (run.game.tickSpeed + 1));
        assertEquals(1, run.game.score);

        // After the crash the tutorial goes to level select and clears showHand, so the restart
        // below opens the menu.
        run.until(LevelSelectScreen.class);
        assertFalse(run.game.showHand);
        run.restart().until(MainMenuScreen.class);
    }
}
