/*
 * Binds a slider to the game's tickSpeed through tickSpeed = 25 - difficulty. The slider starts
 * from the current tickSpeed, and each change writes the new value back to the game.
 */
package com.cydaria.snake.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cydaria.snake.SnakeGame;

public class DifficultySetting {

    public Slider difficultySlider;
    private int difficulty;
    private SnakeGame game;

    public DifficultySetting(SnakeGame game) {
        this.game = game;
        difficulty = 25 - game.tickSpeed;

        // The range is 0..20 in steps of 5, so tickSpeed can take 25, 20, 15, 10 or 5.
        difficultySlider = new Slider(0 , 20, 5, false, game.skin, "difficulty");
        difficultySlider.setValue(difficulty);
        difficultySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                difficulty = (int) difficultySlider.getValue();
                DifficultySetting.this.game.tickSpeed = 25 - difficulty;
            }
        });
    }
}
