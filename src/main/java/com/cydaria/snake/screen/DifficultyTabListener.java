package com.cydaria.snake.screen;

import c.a.a.w.a.f;
import c.a.a.w.a.j.a_2;
import c.a.a.w.a.k.e;

class DifficultyTabListener extends e {
    final LevelSelectScreen screen;
    final int index;

    DifficultyTabListener(LevelSelectScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void clicked(f event, float x, float y) {

        // The table swap is queued between the two 0.2-second steps, but the difficulty is stored
        // at once.
        TabSwitchAction action = new TabSwitchAction(this);

        this.screen.levelScroll.addAction(a_2.a(a_2.d(0.2f), action,
                a_2.c(0.2f)));
        this.screen.game.setDifficulty(this.index);
    }
}
