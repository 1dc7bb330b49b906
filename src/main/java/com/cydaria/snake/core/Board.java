/*
 * Maps a level's grid to world coordinates. The constructor fits (width + 1) by (height + 1)
 * square cells into the playing band and keeps the cell size and lower-left offset, which worldX,
 * worldY and place then use for every actor on the board.
 */
package com.cydaria.snake.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The grid of one level. Cells run 0..width by 0..height; the border takes x = 0, x = width,
 * y = 0 and y = height, so the snake moves on 1..width-1 by 1..height-1.
 */
public class Board {

    /**
     * These are the indices of the far border, not cell counts: a width of 20 gives 21 columns,
     * 0..20.
     */
    public int width;
    public int height;
    /**
     * Integer division: a width of 20 or 21 both give 10.
     */
    public int originX;
    public int originY;
    /** Frames a piece takes to glide one cell. */
    public int speed;

    /** Side of one cell in world units. */
    public float cellSize;
    /** World position of the lower-left corner of cell (0, 0). */
    public float offsetX;
    public float offsetY;

    /**
     * The origin, the default snake start, is the middle cell. The (width + 1) by (height + 1)
     * cells are centred in the world width and in the band between a small bottom margin and the
     * score label, which sits at worldHeight - worldWidth * 0.15.
     */
    public Board(int width, int height) {
        this.width = width;
        this.height = height;
        this.originX = width / 2;
        this.originY = height / 2;

        float bottom = GameConfig.worldWidth * 0.05f;
        float top = GameConfig.worldHeight - GameConfig.worldWidth * 0.15f;

        // The smaller fit wins, so the grid fits in both directions. For a world 480 by 800,
        // bottom is 24 and top 728; a 20 by 30 board gives min(480/21, 704/31) = min(22.86, 22.71)
        // = 22.71.
        cellSize = Math.min(GameConfig.worldWidth / (float) (width + 1), (top - bottom) / (height + 1));
        offsetX = (GameConfig.worldWidth - cellSize * (width + 1)) / 2f;
        // Centres the leftover space: in that example offsetX = (480 - 22.71 * 21) / 2 ≈ 1.55.
        offsetY = bottom + (top - bottom - cellSize * (height + 1)) / 2f;
    }

    /**
     * World x of the left edge of column x.
     */
    public float worldX(float x) {
        return offsetX + x * cellSize;
    }

    /**
     * World y of the bottom edge of row y.
     */
    public float worldY(float y) {
        return offsetY + y * cellSize;
    }

    /**
     * Sets the actor's bounds to the given cell.
     */
    public void place(Actor actor, Vector2 cell) {
        // Sets the bounds at once, with no animation; Piece uses this to snap when its speed is 0.
        actor.setBounds(worldX(cell.x), worldY(cell.y), cellSize, cellSize);
    }
}
