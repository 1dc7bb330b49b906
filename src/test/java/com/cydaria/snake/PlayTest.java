/*
 * Plays whole games from the main menu on the second small level. play taps through level select
 * to it, step counts frames until the head changes cell, crash swipes left and waits for the end
 * buttons, and endButtons reads them from the fourth input processor's stage. The tests cover
 * steering, eating and growth, the game-over blink, vibration, best scores and the leaderboard,
 * the end buttons, the background drift and the banner. signOut clears the static test sign-in and
 * the leaderboard's static scores after every test so they do not carry into the next one.
 */
package com.cydaria.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.cydaria.snake.core.AchievementIds;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.entity.Apple;
import com.cydaria.snake.entity.GridCell;
import com.cydaria.snake.entity.Head;
import com.cydaria.snake.entity.Piece;
import com.cydaria.snake.entity.Tail;
import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.screen.LevelSelectScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.cydaria.snake.type.GameState;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @After
    public void signOut() {
        GoogleSignIn.signInForTest(null);
        LeaderboardsClient.bestScores.clear();
    }

    @Test
    public void swipesSteerApplesGrowAndACrashEndsTheRun() throws Exception {
        // Signing in before launch makes the crash post the score to LeaderboardsClient as well.
        GoogleSignIn.signInForTest(new GoogleSignInAccount("id"));
        GameRun run = GameRun.toMenu();
        SnakeGame game = run.game;
        GameScreen screen = play(run);
        Head head = run.find(game.stage, Head.class);
        Apple apple = run.find(game.stage, Apple.class);
        Vector2 start = new Vector2(head.position);

        // Tapping the head moves the game from RUNNING to STARTED.
        run.tap(head);
        assertEquals(GameState.STARTED, game.state);
        // The apple is put two cells right of the start, so the second step to the right eats it.
        apple.moveTo(new Vector2(start.x + 2, start.y));
        run.swipe(60, 0);
        // The first step may take up to tickSpeed + 1 frames, one more than the steady tickSpeed
        // checked next.
        assertTrue("first step", step(run, head) <= game.tickSpeed + 1);
        assertEquals(new Vector2(start.x + 1, start.y), head.position);
        int actors = game.stage.getActors().size;
        assertEquals("frames per step", game.tickSpeed, step(run, head));
        assertEquals(new Vector2(start.x + 2, start.y), head.position);
        assertEquals(1, game.score);
        // Eating adds exactly one actor, a Tail appended last on the stage.
        assertEquals(actors + 1, game.stage.getActors().size);
        assertTrue("new tail piece", game.stage.getActors().peek() instanceof Tail);
        for (Actor actor : game.stage.getActors()) {
            // Every snake piece and grid cell is compared with the apple, so the apple's new cell
            // must be free.
            Vector2 taken = actor instanceof Piece ? ((Piece) actor).position : actor instanceof GridCell ? ((GridCell) actor).position : null;
            assertNotEquals("apple on a taken cell", taken, apple.position);
        }

        boolean blinked = false;
        // With no more steering the snake runs on until it crashes; up to 600 frames are allowed
        // for the game-over sequence to bring up the end buttons.
        for (int frame = 0; frame < 600 && endButtons() == null; frame++) {
            run.frames(1);
            // The head must be invisible at least once during game over and be visible again when
            // the buttons show.
            blinked |= screen.gameOver && !head.isVisible();
        }
        assertTrue(screen.gameOver && blinked && head.isVisible() && endButtons() != null);
        // The crash vibrates for 400 ms.
        assertEquals(400, shadowOf(run.activity.getSystemService(Vibrator.class)).getMilliseconds());
        // Level 1's best becomes the run's score, and the leaderboard entry is keyed by
        // achievementIds[1], the same index as the level.
        assertEquals(game.score, game.bestScores[1]);
        assertEquals("leaderboard", Long.valueOf(game.score), LeaderboardsClient.bestScores.get(AchievementIds.achievementIds[1]));

        run = run.restart();
        run.until(MainMenuScreen.class);
        // The old game's score is compared with the restarted game, so the best score is read back
        // from storage.
        assertEquals("best score kept", game.score, run.game.bestScores[1]);
    }

    @Test
    public void endButtonsShareSignInSetTheSpeedPlayAndGoHome() throws Exception {
        GameRun run = GameRun.toMenu();
        GameScreen screen = play(run);
        Table buttons = crash(run);

        // End button 1 shares: it writes one PNG under cache/images and starts a chooser wrapping
        // an image/png ACTION_SEND whose data is that file's URI from the app's file provider.
        run.tap(buttons.getChildren().get(1));
        run.frames(40);
        File[] images = new File(run.activity.getCacheDir(), "images").listFiles();
        assertEquals(1, images.length);
        // Bytes 1 to 3 of a PNG file spell "PNG" in ASCII.
        assertEquals("PNG", new String(Files.readAllBytes(images[0].toPath()), 1, 3, "US-ASCII"));
        Intent chooser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND + " image/png content://com.cydaria.snake.fileprovider/images/" + images[0].getName(),
                send.getAction() + " " + send.getType() + " " + send.getData());

        run.tap(buttons.getChildren().get(2));
        // End button 2 starts the sign-in activity for result with request code 9001.
        assertEquals("sign-in", 9001, shadowOf(run.activity).getNextStartedActivityForResult().requestCode);
        // Signed in now, but the games client waits for the next quiet sign-in; the next run ends without it
        GoogleSignIn.signInForTest(new GoogleSignInAccount("id"));

        ((Slider) buttons.getChildren().get(4)).setValue(20);
        // The slider at child 4 sets tickSpeed to 5 from a value of 20.
        assertEquals(5, run.game.tickSpeed);

        // The managed-mesh status is taken before the replay; the same status afterwards shows
        // that the old screen freed its stage's meshes.
        String meshes = Mesh.getManagedStatus();
        run.tap(buttons.getChildren().get(0));
        // Button 0 replays the level on a new GameScreen instance.
        assertNotSame(screen, run.until(GameScreen.class));
        assertEquals("the old screen's stage is disposed", meshes, Mesh.getManagedStatus());
        // Button 3 of the next crash goes back to level select.
        run.tap(crash(run).getChildren().get(3));
        run.until(LevelSelectScreen.class);
    }

    @Test
    public void backgroundDriftsAgainstTheSnakeInTheColour() throws Exception {
        GameRun run = GameRun.toMenu();
        // On the menu every block moves straight down: dx 0, dy -1.
        drifts(run, 0, -1);
        play(run);
        run.swipe(60, 0);
        step(run, run.find(run.game.stage, Head.class));
        // After one step to the right the blocks drift left, against the snake's heading.
        drifts(run, -1, 0);
    }

    @Test
    public void bannerHidesInPlayAndShowsWithTheEndButtons() throws Exception {
        GameRun run = GameRun.toMenu();
        View banner = ((ViewGroup) run.view().getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        play(run);
        // 50 frames give the banner time to hide once play has started.
        run.frames(50);
        assertEquals(View.GONE, banner.getVisibility());
        crash(run);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** From the main menu to the second small level. */
    private static GameScreen play(GameRun run) {
        run.tap(((MainMenuScreen) run.game.getScreen()).playButton);
        run.until(LevelSelectScreen.class);
        // Child 1 of the first scroll pane's table is the second level, which sets selectedLevel
        // to 1.
        run.tap(((Table) run.find(run.game.stage, ScrollPane.class).getActor()).getChildren().get(1));
        GameScreen screen = run.until(GameScreen.class);
        assertEquals(1, run.game.selectedLevel);
        return screen;
    }

    /** Steers into the nearest wall and returns the end buttons once they show. */
    private static Table crash(GameRun run) {
        // The left swipe also starts a run that is still waiting.
        run.swipe(-60, 0);
        for (int frame = 0; frame < 600 && endButtons() == null; frame++) {
            run.frames(1);
        }
        assertNotNull("end buttons", endButtons());
        // 15 frames let the buttons fade in before they are tapped.
        run.frames(15);
        return endButtons();
    }

    private static Table endButtons() {
        // Processor 3 of the input multiplexer is the end-button stage; it is empty until game
        // over and then holds the button Table as its first actor.
        Stage stage = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(3);
        return stage.getActors().isEmpty() ? null : (Table) stage.getActors().first();
    }

    /** Frames until the head moves to the next cell. */
    private static int step(GameRun run, Head head) {
        Vector2 from = new Vector2(head.position);
        int frames = 0;
        // Capped at 100 frames, so a head that never moves returns 100 instead of looping forever.
        for (; frames < 100 && head.position.equals(from); frames++) {
            run.frames(1);
        }
        return frames;
    }

    /** Next frame every block moves by the signs dx, dy; all in the chosen colour. */
    private static void drifts(GameRun run, int dx, int dy) {
        // Both loops start at index 1 and skip background actor 0; only the blocks are checked.
        Actor[] blocks = run.game.backgroundStage.getActors().toArray(Actor.class);
        Vector2[] from = new Vector2[blocks.length];
        for (int i = 1; i < blocks.length; i++) {
            from[i] = new Vector2(blocks[i].getX(), blocks[i].getY());
        }
        run.frames(1);
        for (int i = 1; i < blocks.length; i++) {
            // Only the sign of each move is compared, so the drift speed does not matter.
            assertEquals(dx, (int) Math.signum(blocks[i].getX() - from[i].x));
            assertEquals(dy, (int) Math.signum(blocks[i].getY() - from[i].y));
            assertEquals(ColorPalette.getBrightColor(run.game.selectedItem), blocks[i].getColor());
        }
    }
}
