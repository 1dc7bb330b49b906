/*
 * Builds the ring of wall cells around the board, each a GridCell sharing one texture and board.
 * The top and bottom rows include the corners, and the side columns skip them, so no cell is added
 * twice.
 */
package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.entity.GridCell;

public class BorderFactory {

    private final Texture texture;
    private Board board;

    public BorderFactory(Texture texture, Board board) {
        this.texture = texture;
        this.board = board;
    }

    public Array<GridCell> buildBorder() {
        Array<GridCell> blocks = new Array<>();
        // x runs from 0 to board.width inclusive, so a board of width 10 yields 11 cells in each
        // of the two rows.
        for (int x = 0; x <= board.width; x++) {
            // Bottom + Top
            blocks.add(new GridCell(new Vector2(x, 0), texture, board));
            blocks.add(new GridCell(new Vector2(x, board.height), texture, board));
        }

        // y starts at 1 and stops before height because the rows already hold the corners; with
        // width 10 and height 20 this gives 22 + 38 = 60 cells.
        for (int y = 1; y < board.height; y++) {
            // Left + Right
            blocks.add(new GridCell(new Vector2(0, y), texture, board));
            blocks.add(new GridCell(new Vector2(board.width, y), texture, board));
        }

        return blocks;
    }
}
