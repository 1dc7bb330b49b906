/*
 * Drives the menus by taps: the main menu's exit dialog, the level-select tabs and previews, and
 * the settings screen. Each test restarts the activity to check that its choices were saved.
 * Buttons are picked by their index in a stage's actor list or a table's children, so the tests
 * depend on the order in which the screens add them.
 */
package com.cydaria.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.screen.LevelSelectScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.cydaria.snake.screen.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Casts to Table and returns the child at that index; throws if the actor is not a Table or
     * the index is out of range.
     */
    private static Actor child(Actor table, int index) {
        SnapshotArray<Actor> children = ((Table) table).getChildren();
        return children.get(index);
    }

    @Test
    public void mainMenuPlaysAndItsExitDialogHidesOnNoAndSavesOnYes() throws Exception {
        GameRun run = GameRun.toMenu();
        MainMenuScreen menu = (MainMenuScreen) run.game.getScreen();
        // Actor 1 of the dialog stage is the exit button; actor 0 opens settings and is used in
        // the settings test.
        Actor exit = run.game.dialogStage.getActors().get(1);
        assertTrue(exit.isVisible());

        run.tap(exit);
        // After 20 frames the dialog is on the dialog stage, and the play button's alpha is 0
        // while it shows.
        run.frames(20);
        assertSame(run.game.dialogStage, menu.exitDialog.getStage());
        assertEquals(0f, menu.playButton.getColor().a, 0f);
        // In the dialog's button table, child 0 is no and child 1 is yes; 30 frames let the hide
        // finish before the alpha is checked.
        run.tap(child(menu.exitDialog.getButtonTable(), 0));
        run.frames(30);
        assertNull("no hides the dialog", menu.exitDialog.getStage());
        assertEquals(1f, menu.playButton.getColor().a, 0f);

        // Set just before exiting, so the value after restart shows that yes saved the settings
        // before finishing the activity.
        run.game.tickSpeed = 5;
        run.tap(exit);
        run.frames(20);
        run.tap(child(menu.exitDialog.getButtonTable(), 1));
        assertTrue(run.activity.isFinishing());
        run = run.restart();
        assertEquals(5, run.game.tickSpeed);

        run.tap(run.until(MainMenuScreen.class).playButton);
        run.until(LevelSelectScreen.class);
        // The same dialog-stage button is hidden once level select shows.
        assertFalse("exit only on the main menu", run.game.dialogStage.getActors().get(1).isVisible());
    }

    @Test
    public void levelSelectTabsSwapTablesAndAPreviewStartsItsLevel() throws Exception {
        GameRun run = GameRun.toMenu();
        run.tap(((MainMenuScreen) run.game.getScreen()).playButton);
        run.until(LevelSelectScreen.class);
        ScrollPane scroll = run.find(run.game.stage, ScrollPane.class);
        Actor small = scroll.getActor();

        // The first Table in the stage holds the difficulty tabs; tapping tab 1 selects difficulty
        // 1 and puts a new table into the scroll pane.
        run.tap(child(run.find(run.game.stage, Table.class), 1));
        run.frames(30);
        assertEquals(1, run.game.selectedDifficulty);
        assertNotSame(small, scroll.getActor());

        run.tap(child(scroll.getActor(), 0));
        run.until(GameScreen.class);
        // The first preview of difficulty 1 is level 20, and its board is 20 cells wide.
        assertEquals(20, run.game.selectedLevel);
        assertEquals(20, run.game.board.width);

        run = run.restart();
        run.until(MainMenuScreen.class);
        run.tap(((MainMenuScreen) run.game.getScreen()).playButton);
        run.until(LevelSelectScreen.class);
        // Tab 1 is checked again after the restart, so the chosen difficulty is kept.
        assertTrue(((TextButton) child(run.find(run.game.stage, Table.class), 1)).isChecked());
    }

    @Test
    public void settingsToggleSoundAndVibrationPickTheColourAndSpeedAndAreKept() throws Exception {
        GameRun run = GameRun.toMenu();
        run.tap(run.game.dialogStage.getActors().get(0));
        run.until(SettingsScreen.class);
        Actor settings = run.find(run.game.stage, Table.class);
        // In the settings table, child 0 is sound, 1 is vibration, 3 is the speed slider and 4 is
        // the colour grid.
        Button sound = (Button) child(settings, 0);
        Button vibration = (Button) child(settings, 1);

        run.tap(sound);
        assertFalse(run.game.soundEnabled);
        // A checked toggle means the option is off.
        assertTrue("checked means off", sound.isChecked());
        run.tap(vibration);
        assertFalse(run.game.vibrationEnabled);
        // Turning vibration back on gives an 80 ms vibration, and the next tap turns it off again,
        // which matches the false value after the restart.
        run.tap(vibration);
        Vibrator vibrator = run.activity.getSystemService(Vibrator.class);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
        run.tap(vibration);

        // Child 6 * 2 + 3 = 15 of the colour grid is the one that selects item 2.
        run.tap(child(child(settings, 4), 6 * 2 + 3));
        assertEquals(2, run.game.selectedItem);
        ((Slider) child(settings, 3)).setValue(20);
        // A slider value of 20 gives tickSpeed 5, as with the end-screen slider in PlayTest.
        assertEquals(5, run.game.tickSpeed);

        run.tap(run.game.dialogStage.getActors().get(0));
        run.until(MainMenuScreen.class);
        // Leaving settings by the same dialog-stage button returns to the menu; the restart then
        // checks that all four choices were stored.
        run = run.restart();
        assertFalse(run.game.soundEnabled);
        assertFalse(run.game.vibrationEnabled);
        assertEquals(2, run.game.selectedItem);
        assertEquals(5, run.game.tickSpeed);
        run.until(MainMenuScreen.class);
        // After the restart, background actor 1 takes the bright colour of item 2.
        assertEquals(ColorPalette.getBrightColor(2), run.game.backgroundStage.getActors().get(1).getColor());
    }
}
