/*
 * Runs as the middle step of a tab's fade sequence. It swaps the level scroll to the tapped
 * difficulty's table and logs the tab. It returns true, so the sequence moves on to the fade-in
 * after a single act call.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.cydaria.snake.core.ShareTexts;

class TabSwitchAction extends Action {
    final DifficultyTabListener listener;

    TabSwitchAction(DifficultyTabListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean act(float delta) {
        this.listener.screen.levelScroll.setActor(
                this.listener.screen.levelTables.get(this.listener.index));
        this.listener.screen.game.analytics.logEvent("2","difficulty_tab",
                ShareTexts.sizeNames[this.listener.index]);

        return true;
    }
}
