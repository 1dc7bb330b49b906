package com.cydaria.snake.input;

import c.a.a.u.a_2.b_2;

import com.cydaria.snake.screen.GameScreen;
import com.cydaria.snake.type.Direction;
import com.cydaria.snake.type.GameState;

public class PanListener extends b_2 {

    private GameScreen screen;

    public PanListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean a(float x, float y, float deltaX, float deltaY) {

        if (screen.autoPlay) {
            return false;
        }

        // The cast truncates toward zero, so a delta of 16.9 becomes 16 and gives no direction.
        Direction d = DirectionResolver.directionFrom((int) deltaX, (int) deltaY);

        if (d == null) {
            return false;
        }

        if (screen.directionQueue.c == 0 || screen.directionQueue.d() != d) {
            screen.directionQueue.add(d);
            // An accepted swipe also turns RUNNING into STARTED, which lets GameScreen start
            // stepping.
            if (screen.game.state == GameState.RUNNING) {
                screen.game.state = GameState.STARTED;
            }

            return true;
        }

        return false;
    }
}
