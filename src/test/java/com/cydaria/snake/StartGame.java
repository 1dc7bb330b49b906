/*
 * Calls GameRun.launch, then passes run.until GameScreen when game.showHand is set and
 * MainMenuScreen otherwise. It then prints the current screen's simple class name and the
 * per-class child counts of the root groups of game.stage and game.dialogStage.
 */
package com.cydaria.snake;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/** The start command: launches the game, lets it load, and prints the screen and what its stage holds. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        GameRun run = GameRun.launch();
        SnakeGame game = run.game;
        if (game.showHand) {
            run.until(GameScreen.class);
        } else {
            run.until(MainMenuScreen.class);
        }
        System.out.println("Screen: " + game.getScreen().getClass().getSimpleName());
        System.out.println("Stage: " + count(game.stage.getRoot()));
        // The root's visibility changes only the label; the dialog stage's children are counted
        // whether it is hidden or not.
        System.out.println("Overlay" + (game.dialogStage.getRoot().isVisible() ? ": " : " (hidden): ")
                + count(game.dialogStage.getRoot()));
    }

    /**
     * Counts only direct children, keyed by simple class name, so same-named classes from
     * different packages share a count. The TreeMap prints keys alphabetically; for example, two
     * Image and one Label children give {Image=2, Label=1}.
     */
    private static Map<String, Integer> count(Group group) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Actor child : group.getChildren()) {
            counts.merge(child.getClass().getSimpleName(), 1, Integer::sum);
        }
        return counts;
    }
}
