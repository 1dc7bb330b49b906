/*
 * Builds a dialog with GameConfig padding and button sizing that shows an optional label at double
 * font scale.
 */
package com.cydaria.snake.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.cydaria.snake.core.GameConfig;

public class LabelDialog extends Dialog {
    public LabelDialog(String title, Skin skin, Label label) {
        super (title, skin);

        pad(GameConfig.padding);
        // Sets the defaults before any button is added, so later buttons get the GameConfig
        // spacing and a square 260 size.
        getButtonTable().defaults().space(GameConfig.buttonSpacing).size(GameConfig.buttonWidth);

        if (label != null) {
            // This scales the passed label itself, so the caller's label stays enlarged.
            label.setFontScale(2);
            text(label);
        }
    }
}
