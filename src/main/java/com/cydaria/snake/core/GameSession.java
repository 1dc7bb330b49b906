package com.cydaria.snake.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.entity.Apple;
import com.cydaria.snake.entity.GridCell;
import com.cydaria.snake.entity.Obstacles;
import com.cydaria.snake.entity.Snake;
import com.cydaria.snake.entity.Tail;
import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.type.Direction;

/**
 * Builds the border, obstacles, snake and apple for one run and advances them one step per call.
 */
public class GameSession {

    private Texture texture;
    private GameScreen screen;
    private BorderFactory borderFactory;
    private Obstacles obstacleSet;

    public Array<GridCell> blocks;
    public Array<GridCell> obstacles;
    public Apple apple;
    public Snake snake;

    public GameSession(GameScreen screen) {

        this.screen = screen;

        this.screen.game.saveSettings();

        // load the block image
        texture = this.screen.game.assets.manager.get("images/block.png", Texture.class);

        // create the border around the map
        borderFactory = new BorderFactory(texture, this.screen.game.board);
        blocks = borderFactory.buildBorder();

        // create internal obstacle map
        obstacles = this.screen.game.level().getBlocks(texture, this.screen.game.board, this.screen.game.selectedItem);

        // create a snake using image from texture
        if (this.screen.game.showHand) {
            // Tutorial has hard coded X/Y snake start
            snake = new Snake(texture, 8, 19, this.screen.game.selectedItem, this.screen.game.board);
        } else {
            // A snakeStartX of 0 or less selects Snake's default start.
            snake = this.screen.game.level().snakeStartX > 0 ?
                    new Snake(texture, this.screen.game.level().snakeStartX, this.screen.game.level().snakeStartY, this.screen.game.selectedItem, this.screen.game.board) :
                    new Snake(texture, this.screen.game.selectedItem, this.screen.game.board);
        }

        // Only the internal obstacles are passed here, not the border cells.
        obstacleSet = new Obstacles(obstacles, this.screen.game.board);

        // The tutorial apple sits at (11, 19), three cells ahead of the tutorial snake start (8,
        // 19) on the same row. Otherwise a free spot is chosen with no current apple given.
        apple = this.screen.game.showHand ?
                new Apple(new Vector2(11, 19), texture, this.screen.game.board, this.screen.game.selectedItem) :
                new Apple(obstacleSet.randomFreeSpot(snake, null), texture, this.screen.game.board, this.screen.game.selectedItem);
    }

    // adds a tail part when the snake has pending growth; returns it or null
    private Tail grow() {
        if(snake.pendingGrowth) {

            if (screen.game.vibrationEnabled) {
                // This is a short buzz (80) for growth, against 400 for a crash.
                Gdx.input.vibrate(80);
            }

            return snake.addTail();
        }
        return null;
    }

    /**
     * Best scores are kept per selectedLevel, and only a strictly higher score replaces one.
     * newBest then selects the new-best sound in playGameOverSound. saveSettings runs in either
     * case.
     */
    private void updateBestScore() {
        if (screen.game.bestScores[screen.game.selectedLevel] < screen.game.score) {
            screen.game.bestScores[screen.game.selectedLevel] = screen.game.score;
            screen.newBest = true;
        }
        screen.game.saveSettings();
    }

    /**
     * This only plays a sound, and left and right share one. The caller checks soundEnabled.
     */
    private void playTurnSound(Direction direction) {
        Sound sound;
        switch (direction) {
            case UP:
                sound = screen.upSound;
                break;
            case DOWN:
                sound = screen.downSound;
                break;
            default:
                sound = screen.leftRightSound;
                break;
        }
        sound.play();
    }

    private void checkAppleEaten() {
        if (snake.eat(apple)) {
            screen.game.score++;
            screen.popScore();
            if (screen.game.soundEnabled) {
                screen.pointSound.play();
            }
            // The current apple is passed in here, where the constructor passes null.
            apple.moveTo(obstacleSet.randomFreeSpot(snake, apple));
        }
    }

    /**
     * The sound depends on newBest, which updateBestScore sets just before this call on a
     * collision.
     */
    private void playGameOverSound() {
        if (screen.game.soundEnabled) {
            Sound sound = screen.newBest ? screen.newBestSound : screen.gameOverSound;
            sound.play();
        }
    }

    /**
     * Push snake one block forward in the current direction.
     * On collision with an obstacle the game ends.
     * @param dir   new direction of movement
     * @return new tail part or null
     */
    public Tail step(Direction dir) {

        // A null direction or the current heading causes no sound and no direction change.
        if (dir != null && dir != snake.head.direction) {
            if (screen.game.soundEnabled) {
                playTurnSound(dir);
            }
            snake.setDirection(dir);
        }

        snake.update();

        Tail tail = null;

        // check for collisions with obstacle blocks and finish the game if so
        if(snake.collides(obstacles)) {
            // On collision the tail stays null and the snake is not moved.
            screen.gameOver = true;

            if (screen.game.vibrationEnabled) {
                Gdx.input.vibrate(400);
            }

            updateBestScore();
            playGameOverSound();

        // otherwise keep going
        } else {
            // The board speed is re-read every step, so a change applies on the next step.
            snake.setSpeed(screen.game.board.speed);

            checkAppleEaten();
            // grow reads pendingGrowth after the apple check and before the move.
            tail = grow();
            snake.move();
        }

        return tail;
    }
}
