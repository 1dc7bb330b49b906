/*
 * An image that sits on one board cell, tinted from the palette by the snake's colour index and
 * repositioned with moveTo.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.core.ColorPalette;

/**
 * The apple takes the palette colour two after the snake's, so it differs from the snake
 * (colour) and the background (colour + 1).
 */
public class Apple extends Image {

    public Vector2 position;
    private Board board;

    public Apple(Vector2 position, Texture texture, Board board, int colour) {
        super(texture);
        this.board = board;
        setColor(ColorPalette.getBrightColor(colour + 2));
        // Runs after board is assigned, since place() needs it.
        moveTo(position);
    }

    /**
     * Puts the apple on the given cell at once.
     */
    public void moveTo(Vector2 position) {
        // Stores the given vector itself; Obstacles.randomFreeSpot reads this field to keep new
        // spots off the apple.
        this.position = position;
        board.place(this, position);
    }
}
