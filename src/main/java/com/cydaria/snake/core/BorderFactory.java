package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.entity.GridCell;

public class BorderFactory {

    private final Texture texture;
    private Board settings;

    public BorderFactory(Texture texture, Board settings) {
        this.texture = texture;
        this.settings = settings;
    }

    /**
     * Bottom and top rows span x = 0..width inclusive. Side columns skip y = 0 and y = height, so
     * corners appear once. Width 3 and height 2 give 8 + 2 = 10 cells. Height 0 adds each bottom
     * cell twice.
     */
    public Array<GridCell> buildBorder() {
        Array<GridCell> blocks = new Array<>();
        for (int x = 0; x <= settings.width; x++) {
            // Bottom + Top
            blocks.add(new GridCell(new Vector2(x, 0), texture, settings));
            blocks.add(new GridCell(new Vector2(x, settings.height), texture, settings));
        }

        for (int y = 1; y < settings.height; y++) {
            // Left + Right
            blocks.add(new GridCell(new Vector2(0, y), texture, settings));
            blocks.add(new GridCell(new Vector2(settings.width, y), texture, settings));
        }

        return blocks;
    }
}
