package com.cydaria.snake.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.screen.LevelSelectScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.cydaria.snake.screen.SettingsScreen;

/**
 * The back key on the level-select and settings screens leads back to MainMenuScreen.
 */
public class BackKeyListener extends InputAdapter {

    private SnakeGame game;
    private Screen screen;

    public BackKeyListener(SnakeGame game, Screen screen) {
        this.game = game;
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.BACK) {
            if (screen instanceof LevelSelectScreen) {
                Stage stage = ((LevelSelectScreen) screen).game.stage;
                // The old screen is disposed inside the runnable, after game.setScreen has been handed the
                // new MainMenuScreen.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new MainMenuScreen(game));
                        screen.dispose();
                    }
                })));

            } else if (screen instanceof SettingsScreen) {
                Stage stage = ((SettingsScreen) screen).game.stage;
                stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new MainMenuScreen(game));
                        screen.dispose();
                    }
                })));

            } else if (screen instanceof MainMenuScreen) {
                // Only this case returns false. Every other key or screen returns true, including
                // the back key on screens not listed here.
                return false;
            }
        }
        return true;
    }
}
