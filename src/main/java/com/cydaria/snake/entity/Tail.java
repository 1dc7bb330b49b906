/*
 * One body segment: a Piece at a given position and direction, tinted with the body color. Its
 * last Piece argument is false, where Head passes true.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.entity.Piece;
import com.cydaria.snake.type.Direction;

public class Tail extends Piece {

    public Tail(Vector2 position, Texture texture, Direction direction, Color color, Board board) {
        super(position, texture, direction, board, false);
        setColor(color);
    }
}
