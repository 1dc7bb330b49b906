/*
 * Turns pan gestures on the game screen into queued snake directions, and a new direction also
 * starts a waiting game.
 */
package com.cydaria.snake.input;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;

import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.type.Direction;
import com.cydaria.snake.type.GameState;

public class PanListener extends GestureAdapter {

    private GameScreen screen;

    public PanListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        if (screen.gameOver) {
            return false;
        }

        // The casts truncate the float deltas toward zero before the 16-pixel test.
        Direction d = DirectionResolver.directionFrom((int) deltaX, (int) deltaY);

        if (d == null) {
            return false;
        }

        // peek returns the last queued direction, so a pan that repeats it adds nothing. A new
        // direction is queued and also moves a RUNNING game to STARTED.
        if (screen.directionQueue.size == 0 || screen.directionQueue.peek() != d) {
            screen.directionQueue.add(d);
            if (screen.game.state == GameState.RUNNING) {
                screen.game.state = GameState.STARTED;
            }

            return true;
        }

        return false;
    }
}
