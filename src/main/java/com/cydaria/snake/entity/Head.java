/*
 * Builds the snake's front piece, facing Direction.NONE and tinted with the given head color,
 * either at a given cell or at the board's origin.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.entity.Piece;
import com.cydaria.snake.type.Direction;

public class Head extends Piece {

    Head(Texture texture, int x, int y, Color color, Board board) {
        super(new Vector2(x, y), texture, Direction.NONE, board, true);
        setColor(color);
    }

    Head(Texture texture, Color color, Board board) {
        // Same as the first constructor, with the cell taken from board.originX and board.originY.
        super(new Vector2(board.originX, board.originY), texture, Direction.NONE, board, true);
        setColor(color);
    }
}
