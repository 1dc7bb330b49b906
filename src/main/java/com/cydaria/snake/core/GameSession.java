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
    private GameScreen game;
    private BorderFactory blockBuilder;
    private Obstacles obstacleSet;

    public Array<GridCell> blocks;
    public Array<GridCell> obstacles;
    public Apple apple;
    public Snake snake;

    public GameSession(GameScreen game) {

        this.game = game;

        this.game.game.saveSettings();

        // load the block image
        texture = this.game.game.assets.manager.get("images/block.png", Texture.class);

        // create the border around the map
        blockBuilder = new BorderFactory(texture, this.game.game.board);
        blocks = blockBuilder.buildBorder();
        obstacles = new Array<>();

        // create internal obstacle map
        obstacles = this.game.game.level().getBlocks(texture, this.game.game.board, this.game.game.selectedItem);

        // create a snake using image from texture
        if (this.game.game.showHand) {
            // Tutorial has hard coded X/Y snake start
            snake = new Snake(texture, 8, 19, this.game.game.selectedItem, this.game.game.board);
        } else {
            // A snakeStartX of 0 or less selects Snake's default start.
            snake = this.game.game.level().snakeStartX > 0 ?
                    new Snake(texture, this.game.game.level().snakeStartX, this.game.game.level().snakeStartY, this.game.game.selectedItem, this.game.game.board) :
                    new Snake(texture, this.game.game.selectedItem, this.game.game.board);
        }

        // Only the internal obstacles are passed here, not the border cells.
        obstacleSet = new Obstacles(obstacles, this.game.game.board);

        // The tutorial apple sits at (11, 19), three cells ahead of the tutorial snake start (8,
        // 19) on the same row. Otherwise a free spot is chosen with no current apple given.
        apple = this.game.game.showHand ?
                new Apple(new Vector2(11, 19), texture, this.game.game.board, this.game.game.selectedItem) :
                new Apple(obstacleSet.randomFreeSpot(snake, null), texture, this.game.game.board, this.game.game.selectedItem);
    }

    // adds a tail part when the snake has pending growth; returns it or null
    private Tail takeFood() {
        if(snake.pendingGrowth) {

            if (game.game.vibrationEnabled) {
                // This is a short buzz (80) for growth, against 400 for a crash.
                Gdx.input.vibrate(80);
            }

            return snake.addTail();
        }
        return null;
    }

    /**
     * Best scores are kept per selectedLevel, and only a strictly higher score replaces one. turbo
     * then selects the new-best sound in playStepSound. saveSettings runs in either case.
     */
    private void updateBestScore() {
        if (game.game.bestScores[game.game.selectedLevel] < game.game.score) {
            game.game.bestScores[game.game.selectedLevel] = game.game.score;
            game.turbo = true;
        }
        game.game.saveSettings();
    }

    /**
     * This only plays a sound, and left and right share one. The caller checks soundEnabled.
     */
    private void startTurnAnimation(Direction direction) {
        Sound sound;
        switch (direction) {
            case UP:
                sound = game.upSound;
                break;
            case DOWN:
                sound = game.downSound;
                break;
            default:
                sound = game.leftRightSound;
                break;
        }
        sound.play();
    }

    private void checkAppleEaten() {
        if (snake.eat(apple)) {
            game.game.score++;
            game.popScore();
            if (game.game.soundEnabled) {
                game.pointSound.play();
            }
            // The current apple is passed in here, where the constructor passes null.
            apple.moveTo(obstacleSet.randomFreeSpot(snake, apple));
        }
    }

    /**
     * The sound depends on turbo, which updateBestScore sets just before this call on a collision.
     */
    private void playStepSound() {
        if (game.game.soundEnabled) {
            Sound sound = game.turbo ? game.newBestSound : game.gameOverSound;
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
            if (game.game.soundEnabled) {
                startTurnAnimation(dir);
            }
            snake.setDirection(dir);
        }

        snake.update();

        Tail tail = null;

        // check for collisions with obstacle blocks and finish the game if so
        if(snake.collides(obstacles)) {
            // On collision the tail stays null and the snake is not moved.
            game.autoPlay = true;

            if (game.game.vibrationEnabled) {
                Gdx.input.vibrate(400);
            }

            updateBestScore();
            playStepSound();

        // otherwise keep going
        } else {
            // The board speed is re-read every step, so a change applies on the next step.
            snake.setSpeed(game.game.board.speed);

            checkAppleEaten();
            // takeFood reads pendingGrowth after the apple check and before the move.
            tail = takeFood();
            snake.move();
        }

        return tail;
    }
}
