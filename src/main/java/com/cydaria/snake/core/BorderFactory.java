package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.a_2;
import com.cydaria.snake.entity.GridCell;

public class BorderFactory {

    private final l texture;
    private Board settings;

    public BorderFactory(l texture, Board settings) {
        this.texture = texture;
        this.settings = settings;
    }

    /**
     * Bottom and top rows span x = 0..width inclusive. Side columns skip y = 0 and y = height, so
     * corners appear once. Width 3 and height 2 give 8 + 2 = 10 cells. Height 0 adds each bottom
     * cell twice.
     */
    public a_2<GridCell> buildBorder() {
        a_2<GridCell> blocks = new a_2<>();
        for (int x = 0; x <= settings.width; x++) {
            // Bottom + Top
            blocks.add(new GridCell(new n(x, 0), texture, settings));
            blocks.add(new GridCell(new n(x, settings.height), texture, settings));
        }

        for (int y = 1; y < settings.height; y++) {
            // Left + Right
            blocks.add(new GridCell(new n(0, y), texture, settings));
            blocks.add(new GridCell(new n(settings.width, y), texture, settings));
        }

        return blocks;
    }
}
