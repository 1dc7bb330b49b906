package com.cydaria.snake.input;

import c.a.a.j;
import c.a.a.p;
import c.a.a.w.a.h;
import c.a.a.w.a.j.a_2;

import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.screen.LevelSelectScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.cydaria.snake.screen.SettingsScreen;

/**
 * Key 4 on the level-select and settings screens leads back to MainMenuScreen.
 */
public class BackKeyListener extends j {

    private SnakeGame game;
    private p screen;

    public BackKeyListener(SnakeGame game, p screen) {
        this.game = game;
        this.screen = screen;
    }

    @Override
    public boolean c(int keycode) {

        // 4 is the back key
        if (keycode == 4) {
            if (screen instanceof LevelSelectScreen) {
                h stage = ((LevelSelectScreen) screen).game.stage;
                // The old screen is disposed inside the runnable, after game.a has been handed the
                // new MainMenuScreen.
                stage.a(a_2.b(a_2.d(0.2f), a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        game.a(new MainMenuScreen(game));
                        screen.dispose();
                    }
                })));

            } else if (screen instanceof SettingsScreen) {
                h stage = ((SettingsScreen) screen).game.stage;
                stage.a(a_2.b(a_2.d(0.2f), a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        game.a(new MainMenuScreen(game));
                        screen.dispose();
                    }
                })));

            } else if (screen instanceof MainMenuScreen) {
                // Only this case returns false. Every other key or screen returns true, including
                // key 4 on screens not listed here.
                return false;
            }
        }
        return true;
    }
}
