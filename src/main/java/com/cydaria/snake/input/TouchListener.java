package com.cydaria.snake.input;

import com.badlogic.gdx.InputAdapter;

import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.type.GameState;

public class TouchListener extends InputAdapter {

    private GameScreen screen;

    public TouchListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Until the game is over, any touch hides the hand hint if it is shown and starts a RUNNING
     * game, and the method then returns true.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (screen.gameOver) {
            return false;
        }

        if (screen.game.showHand) {
            screen.hideHand();
        }

        if (screen.game.state == GameState.RUNNING) {
            screen.game.state = GameState.STARTED;
        }

        return true;
    }
}
