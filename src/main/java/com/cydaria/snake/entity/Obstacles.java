/*
 * Keeps a per-cell grid of obstacle cells and, on request, lists every inner cell that is free of
 * obstacles, snake and apple, then picks one at random. The blocked grid is fixed at construction,
 * while the snake and apple are marked fresh on each call.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.core.RandomUtil;

/**
 * The internal obstacles of a level (not the border), used to find free cells for the apple.
 */
public class Obstacles {

    private Board board;
    private boolean[][] blocked;

    public Obstacles(Array<GridCell> obstacles, Board board) {
        this.board = board;
        // Sized width + 1 by height + 1 so every index 0..width and 0..height, border included,
        // fits.
        this.blocked = new boolean[board.width + 1][board.height + 1];
        for (GridCell cell : obstacles) {
            mark(blocked, cell.position);
        }
    }

    /**
     * A random cell inside the border that holds no obstacle, no snake piece and not the given
     * apple (which may be null). The pick goes through RandomUtil.randomIndex over the free cells,
     * so a seeded RandomUtil.random repeats it. The board must have a free cell.
     */
    public Vector2 randomFreeSpot(Snake snake, Apple apple) {
        // Rebuilt on every call so it always reflects where the snake is now.
        boolean[][] taken = new boolean[board.width + 1][board.height + 1];
        mark(taken, snake.head.position);
        for (Tail tail : snake.tails) {
            mark(taken, tail.position);
        }
        if (apple != null) {
            mark(taken, apple.position);
        }

        Array<Vector2> free = new Array<Vector2>();
        // Starts at 1 and stops before width and height, so border cells are never chosen. A 10 by
        // 10 board offers 9 * 9 = 81 candidates before anything is marked.
        for (int x = 1; x < board.width; x++) {
            for (int y = 1; y < board.height; y++) {
                if (!blocked[x][y] && !taken[x][y]) {
                    free.add(new Vector2(x, y));
                }
            }
        }

        return free.get(RandomUtil.randomIndex(free.size));
    }

    // cells off the board are ignored
    private void mark(boolean[][] cells, Vector2 position) {
        // The int cast drops any fraction, so a position of (3.0, 4.0) marks cell [3][4].
        int x = (int) position.x;
        int y = (int) position.y;
        if (x >= 0 && x <= board.width && y >= 0 && y <= board.height) {
            cells[x][y] = true;
        }
    }
}
