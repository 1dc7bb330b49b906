/*
 * Handles a tap on one difficulty tab. It fades the level scroll out, lets a TabSwitchAction swap
 * in that difficulty's table, and fades back in. The difficulty is stored on the game at once,
 * without waiting for the fade.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DifficultyTabListener extends ClickListener {
    final LevelSelectScreen screen;
    final int index;

    DifficultyTabListener(LevelSelectScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        TabSwitchAction action = new TabSwitchAction(this);

        this.screen.levelScroll.addAction(Actions.sequence(Actions.fadeOut(0.2f), action,
                Actions.fadeIn(0.2f)));
        this.screen.game.setDifficulty(this.index);
    }
}
