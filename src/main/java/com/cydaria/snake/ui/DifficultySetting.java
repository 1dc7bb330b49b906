package com.cydaria.snake.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.cydaria.snake.SnakeGame;

public class DifficultySetting {

    public Slider difficultySlider;
    private int difficulty;
    private SnakeGame game;

    public DifficultySetting(SnakeGame game) {
        this.game = game;
        difficulty = 25 - game.tickSpeed;

        // The range 0..20 in steps of 5 maps to tickSpeed = 25 - value. A value of 0 gives 25 and
        // a value of 20 gives 5.
        difficultySlider = new Slider(0 , 20, 5, false, game.skin, "difficulty");
        difficultySlider.setValue(difficulty);
        difficultySlider.addListener(new c.a.a.w.a.k.d() {
            @Override
            public void changed(c.a.a.w.a.k.d.a_2 event, c.a.a.w.a.b_2 actor) {
                difficulty = (int) difficultySlider.getValue();
                // The setting is written straight into the game on every change.
                DifficultySetting.this.game.tickSpeed = 25 - difficulty;
            }
        });
    }
}
