/*
 * Holds one level's data as read by LevelReader: its name, size group, board, optional start and
 * obstacle cells. getBlocks turns those cells into tinted GridCell actors on demand.
 */
package com.cydaria.snake.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.entity.GridCell;
import com.cydaria.snake.type.Size;

/**
 * One level as read from levels.json: its name, board, optional snake start and obstacle cells.
 */
public class Level {

    public String name;
    public Size size;
    /** A snakeStartX of 0 or less means the board's origin. */
    public int snakeStartX;
    public int snakeStartY;
    /** Obstacle cells, all inside the border. */
    public Array<Vector2> cells;
    /**
     * Built per level by LevelReader; saveSettings sets its speed before a run.
     */
    public Board board;

    public Level(String name, Size size, Board board) {
        this.name = name;
        this.size = size;
        this.board = board;
        this.cells = new Array<Vector2>();
    }

    /**
     * One block per obstacle cell, tinted the palette colour three after the snake's.
     */
    public Array<GridCell> getBlocks(Texture texture, Board board, int colour) {
        // New actors on every call, so each call yields blocks not yet on any stage.
        Array<GridCell> blocks = new Array<GridCell>();
        for (Vector2 cell : cells) {
            // Copies the cell, so the block's position is separate from the level's own list.
            GridCell block = new GridCell(new Vector2(cell), texture, board);
            block.setColor(ColorPalette.getBrightColor(colour + 3));
            blocks.add(block);
        }
        return blocks;
    }
}
