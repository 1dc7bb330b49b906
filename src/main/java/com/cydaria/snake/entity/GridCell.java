/*
 * A board-placed image that remembers the cell it was put on.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cydaria.snake.core.Board;

/**
 * A fixed block on one cell: a border cell (white by default) or an obstacle.
 */
public class GridCell extends Image {

    public Vector2 position;

    public GridCell(Vector2 position, Texture texture, Board board) {
        super(texture);
        // Kept so Obstacles can mark the cell when building its blocked grid.
        this.position = position;
        board.place(this, position);
    }
}
