/*
 * Tests game rules directly on the game objects: swipe thresholds and the direction queue,
 * collisions, growth along the head's path, the border frame, best scores, apple placement, the
 * level files, the back key, the background block field and screen capture. Most tests borrow
 * textures from a full launch. play sets the level and swaps in a GameScreen, so a test can call
 * pan and step directly without swipes or frame timing.
 */
package com.cydaria.snake;

import static com.cydaria.snake.type.Direction.*;
import static com.cydaria.snake.type.GameState.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.*;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.cydaria.snake.core.*;
import com.cydaria.snake.entity.*;
import com.cydaria.snake.input.*;
import com.cydaria.snake.levels.*;
import com.cydaria.snake.screen.*;
import com.cydaria.snake.screen.board.BlockField;
import com.cydaria.snake.type.*;
import com.cydaria.snake.ui.ScreenCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static GameScreen play(GameRun run, int level) {
        run.game.selectedLevel = level;
        // selectedLevel is set first so the new GameScreen builds that level; until then waits for
        // its fade-in.
        run.game.setScreen(new GameScreen(run.game));
        return run.until(GameScreen.class);
    }

    private static Texture image(String name) {
        // Launches a game only to borrow a texture from its asset manager.
        return GameRun.launch().game.assets.manager.get("images/" + name + ".png", Texture.class);
    }

    private static boolean hits(Snake snake, Array<GridCell> cells, int x, int y) {
        // Moves the head in place and asks for a collision with the given cells, the board's edge
        // or the snake itself.
        snake.head.position.set(x, y);
        return snake.collides(cells);
    }

    @Test
    public void swipesOver16PixelsQueueANewDirectionOnceAndStart() throws Exception {
        // 16 pixels give no direction and 17 do. The longer axis wins, so (-17, 16) is LEFT; the
        // tie at (-20, -20) goes to UP; and a positive y is DOWN, as in screen coordinates.
        assertNull(DirectionResolver.directionFrom(16, -16));
        assertEquals(RIGHT, DirectionResolver.directionFrom(17, 0));
        assertEquals(LEFT, DirectionResolver.directionFrom(-17, 16));
        assertEquals(DOWN, DirectionResolver.directionFrom(0, 17));
        assertEquals(UP, DirectionResolver.directionFrom(-20, -20));

        GameRun run = GameRun.toMenu();
        GameScreen screen = play(run, 0);
        PanListener pan = new PanListener(screen);
        // pan refuses 16.9, and the game stays RUNNING.
        assertFalse(pan.pan(0, 0, 16.9f, 0));
        assertEquals(RUNNING, run.game.state);
        // The first accepted swipe queues RIGHT and moves the game to STARTED.
        assertTrue(pan.pan(0, 0, 17, 0));
        assertEquals(STARTED, run.game.state);
        // (40, 3) is RIGHT again, the direction already queued, so pan refuses it.
        assertFalse(pan.pan(0, 0, 40, 3));
        assertTrue(pan.pan(0, 0, 0, -30));
        // UP from (0, -30) joins the queue after RIGHT.
        assertEquals(Array.with(RIGHT, UP), screen.directionQueue);

        screen.gameOver = true;
        // After game over every swipe is refused and the queue keeps its two entries.
        assertFalse(pan.pan(0, 0, -40, 0));
        assertEquals(2, screen.directionQueue.size);
    }

    @Test
    public void snakeHitsBorderObstacleAndTailFromItsFourthPiece() {
        Texture block = image("block");
        // On a 10 by 8 board, x 0 and 10 and y 0 and 8 are border, while (1, 1) and (9, 7) are
        // free.
        Board board = new Board(10, 8);
        Snake snake = new Snake(block, 5, 4, 0, board);
        Array<GridCell> obstacles = Array.with(new GridCell(new Vector2(3, 3), block, board));

        assertFalse(hits(snake, obstacles, 1, 1) || hits(snake, obstacles, 9, 7));
        assertTrue(hits(snake, obstacles, 0, 4) && hits(snake, obstacles, 10, 4));
        assertTrue(hits(snake, obstacles, 5, 0) && hits(snake, obstacles, 5, 8));
        assertTrue(hits(snake, obstacles, 3, 3));

        // With the head back at (5, 4), three added tails give no collision; the fourth makes
        // collides true with the head unmoved, so the snake hits its own tail only from its fourth
        // piece.
        hits(snake, obstacles, 5, 4);
        snake.addTail();
        snake.addTail();
        snake.addTail();
        assertFalse(snake.collides(obstacles));
        snake.addTail();
        assertTrue(snake.collides(obstacles));
    }

    @Test
    public void applesGrowTheSnakeAndItsPiecesWalkTheHeadsPath() {
        Texture block = image("block");
        Board board = new Board(20, 20);
        Snake snake = new Snake(block, 3, 3, 0, board);
        // The apple starts one cell right of the head at (3, 3).
        Apple apple = new Apple(new Vector2(4, 3), block, board, 0);
        Direction[] path = {RIGHT, RIGHT, RIGHT, UP, UP, LEFT, LEFT, UP, RIGHT, RIGHT};
        Array<Vector2> trail = new Array<>();
        for (int step = 0; step < path.length; step++) {
            // trail records where the head stood before each step; after the last step, piece i
            // must sit on the entry i + 1 from the end.
            trail.add(new Vector2(snake.head.position));
            snake.setDirection(path[step]);
            snake.update();
            // Steps 0 to 2 land on the apple. Each time, eat returns true and sets pendingGrowth,
            // addTail clears it, and the apple moves one cell ahead, then to (15, 3) after step 2,
            // off the path.
            assertEquals(step < 3, snake.eat(apple));
            assertEquals(step < 3, snake.pendingGrowth);
            if (step < 3) {
                snake.addTail();
                assertFalse(snake.pendingGrowth);
                apple.moveTo(new Vector2(step < 2 ? snake.head.position.x + 1 : 15, 3));
            }
            snake.move();
        }
        assertEquals(3, snake.tails.size);
        for (int i = 0; i < 3; i++) {
            assertEquals("piece " + i, trail.get(trail.size - 1 - i), snake.tails.get(i).position);
        }
    }

    @Test
    public void borderOfThreeByTwoIsTheTenCellsOfItsFrame() {
        Array<GridCell> border = new BorderFactory(image("block"), new Board(3, 2)).buildBorder();
        Set<Vector2> cells = new HashSet<>(), frame = new HashSet<>();
        for (GridCell cell : border) {
            cells.add(cell.position);
        }
        for (int x = 0; x <= 3; x++) {
            for (int y = 0; y <= 2; y++) {
                // x % 3 == 0 keeps columns 0 and 3 and y % 2 == 0 keeps rows 0 and 2: of the 4 * 3
                // = 12 points, the 2 inner ones at y 1 drop out, leaving 10.
                if (x % 3 == 0 || y % 2 == 0) {
                    frame.add(new Vector2(x, y));
                }
            }
        }
        assertEquals(10, border.size);
        assertEquals(frame, cells);
    }

    /** Eats an apple before the left border, then hits it. */
    private static GameScreen eatOneAndCrash(GameRun run) {
        GameScreen screen = play(run, 0);
        Vector2 start = run.find(run.game.stage, Head.class).position;
        // The apple goes to x 1 on the head's row, next to the left border at x 0, so moving left
        // eats it and then hits the border.
        run.find(run.game.stage, Apple.class).moveTo(new Vector2(1, start.y));
        screen.directionQueue.add(LEFT);
        for (int step = 0; step < 20 && !screen.gameOver; step++) {
            // step is called directly, up to 20 times, in place of playing frames.
            screen.step();
        }
        assertTrue(screen.gameOver);
        assertEquals(1, run.game.score);
        return screen;
    }

    @Test
    public void onlyAStrictlyHigherScoreReplacesTheLevelsBest() throws Exception {
        GameRun run = GameRun.toMenu();
        run.game.bestScores[0] = 0;
        // With the best reset to 0, a score of 1 is a new best; the second run's equal score of 1
        // is not and leaves the best at 1.
        assertTrue(eatOneAndCrash(run).newBest);
        assertEquals(1, run.game.bestScores[0]);

        assertFalse(eatOneAndCrash(run).newBest);
        assertEquals(1, run.game.bestScores[0]);
    }

    @Test
    public void eatenAppleMovesToAFreeCell() throws Exception {
        GameRun run = GameRun.toMenu();
        GameScreen screen = play(run, 1);
        Head head = run.find(run.game.stage, Head.class);
        Apple apple = run.find(run.game.stage, Apple.class);
        // The fixed seed makes the apple's new cells the same on every run.
        RandomUtil.random = new Random(11);
        screen.directionQueue.add(UP);
        for (int eaten = 1; eaten <= 8; eaten++) {
            // The apple is put right above the head each time, so each UP step eats it.
            Vector2 food = new Vector2(head.position.x, head.position.y + 1);
            apple.moveTo(food);
            screen.step();
            assertEquals(eaten, run.game.score);
            // The apple has left the eaten cell and sits on no grid cell or snake piece, and the
            // tail count equals the apples eaten.
            assertNotEquals(food, apple.position);
            int tails = 0;
            for (Actor actor : run.game.stage.getActors()) {
                Vector2 cell = actor instanceof GridCell ? ((GridCell) actor).position
                        : actor instanceof Piece ? ((Piece) actor).position : null;
                assertNotEquals(actor.toString(), apple.position, cell);
                tails += actor instanceof Tail ? 1 : 0;
            }
            assertEquals(eaten, tails);
        }
    }

    @Test
    public void sixtyLevelsInThreeSizesWithObstaclesInside() {
        // No game is launched here, so LevelReader gets headless file access through Gdx.files.
        Gdx.files = new HeadlessFiles();
        Array<Level> levels = new LevelReader().loadAllLevels();
        assertEquals(60, levels.size);
        for (int i = 0; i < 60; i++) {
            Level level = levels.get(i);
            // Levels come in blocks of 20, one Size each, and all sizes in a block match its first
            // level; for example, level 45 matches level 40 and must be wider than level 25.
            Board board = level.board, first = levels.get(i / 20 * 20).board;
            assertEquals(Size.values()[i / 20], level.size);
            assertTrue(board.width == first.width && board.height == first.height
                    && (i < 20 || board.width > levels.get(i - 20).board.width));
            for (Vector2 cell : level.cells) {
                String at = "level " + i + " " + cell;
                // Obstacle cells stay within x 1 to width - 1 and y 1 to height - 1, and never on
                // the board origin or the snake start.
                assertTrue(at, cell.x >= 1 && cell.x < board.width && cell.y >= 1 && cell.y < board.height);
                assertNotEquals(at, new Vector2(board.originX, board.originY), cell);
                assertNotEquals(at, new Vector2(level.snakeStartX, level.snakeStartY), cell);
                // Level 0 keeps cells 8 to 13 of row 19 free, which covers the tutorial's head at
                // (8, 19) and apple at (11, 19).
                assertFalse("tutorial row: " + at, i == 0 && cell.y == 19 && cell.x >= 8 && cell.x <= 13);
            }
        }
        assertTrue(levels.get(0).board.width > 13 && levels.get(0).board.height > 19);
    }

    @Test
    public void backKeyLeadsToTheMenuWhichLetsItThroughAndGameIgnoresIt() throws Exception {
        GameRun run = GameRun.toMenu();
        run.tap(((MainMenuScreen) run.game.getScreen()).playButton);
        run.until(LevelSelectScreen.class);
        // Back from level select or settings returns to the main menu, and only back on the main
        // menu finishes the activity.
        run.back();
        run.until(MainMenuScreen.class);
        run.tap(run.find(run.game.dialogStage, Button.class));
        run.until(SettingsScreen.class);
        run.back();
        run.until(MainMenuScreen.class);
        assertFalse(run.activity.isFinishing());
        run.back();
        assertTrue(run.activity.isFinishing());

        GameRun game = GameRun.toMenu();
        GameScreen screen = play(game, 0);
        // During play back is ignored: the same screen stays, the game is still RUNNING and the
        // activity is not finishing.
        game.back();
        game.frames(30);
        assertSame(screen, game.game.getScreen());
        assertEquals(RUNNING, game.game.state);
        assertFalse(game.activity.isFinishing());
    }

    private static void drift(BlockField field, int frames, int speed) {
        for (int frame = 0; frame < frames; frame++) {
            // Each call is one 1/60 s frame of drift UP at the given speed.
            field.update(1 / 60f, UP, speed, false);
        }
    }

    @Test
    public void blocksThatLeaveAreReplacedOnlyAfterTheirTimer() {
        AssetManager assets = GameRun.launch().game.assets.manager;
        Stage stage = new Stage(new FitViewport(720, 1280));
        BlockField field = new BlockField(assets.get("images/block.png", Texture.class), stage,
                assets.get("images/background.png", Texture.class), 0);
        drift(field, 150, 10_000); // blocks creep into the field and none leaves
        // Actor 0 is the background, so settled counts blocks only.
        int settled = stage.getActors().size - 1;
        assertTrue("blocks " + settled, settled >= 55 && settled <= 60);

        drift(field, 1, 0); // speed 0: every block leaves at once
        // For 40 frames afterwards only the background remains, even at full speed, because a
        // block comes back only after its timer.
        for (int frame = 1; frame <= 40; frame++) {
            assertEquals("frame " + frame, 1, stage.getActors().size);
            drift(field, 1, 10_000);
        }
        assertTrue(stage.getActors().size > 1);
        drift(field, 100, 10_000);
        // 100 more frames bring back the same block count as before.
        assertEquals(settled, stage.getActors().size - 1);
    }

    @Test
    public void captureOfTheStandInGlIsOpaqueBlack() {
        GameRun.launch();
        Pixmap shot = ScreenCapture.capture();
        // The capture matches the back buffer's size.
        assertEquals(Gdx.graphics.getBackBufferWidth(), shot.getWidth());
        assertEquals(Gdx.graphics.getBackBufferHeight(), shot.getHeight());
        byte[] bytes = new byte[shot.getWidth() * shot.getHeight() * 4];
        assertTrue(bytes.length > 0);
        shot.getPixels().get(bytes);
        for (int i = 0; i < bytes.length; i++) {
            // Every pixel reads as RGBA 0, 0, 0, 255: bytes where i % 4 == 3 are alpha 255 and all
            // others are 0.
            assertEquals("byte " + i, i % 4 == 3 ? (byte) 255 : 0, bytes[i]);
        }
        shot.dispose();
    }
}
