/*
 * A snake segment shown as an image: each update() moves its grid position one cell in its
 * direction and animates the actor there. The snake keeps its body together by giving each piece
 * the direction of the piece ahead through follow() before the step. Speed is taken from the board
 * when the piece is built and can be changed later with setSpeed.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.type.Direction;

/**
 * One cell of the snake. It moves one cell per update in its direction and glides there over
 * speed frames.
 */
public class Piece extends Image {

    public Vector2 position;
    public Direction direction;
    public Board board;
    private int speed;
    /** False for a new tail piece until its first update, which it sits out. */
    private boolean moving;

    /**
     * A head moves from its first update. A tail piece starts on the cell of the piece it joins
     * and sits out its first update, so it ends up one cell behind that piece.
     */
    public Piece(Vector2 position, Texture texture, Direction direction, Board board, boolean head) {
        super(texture);
        this.position = position;
        this.direction = direction;
        this.board = board;
        // Copied once, so a later change to board.speed does not reach pieces that already exist.
        this.speed = board.speed;
        this.moving = head;
        board.place(this, position);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Takes the direction the piece ahead had, so this piece walks the cell that piece left.
     */
    public void follow(Direction direction) {
        this.direction = direction;
    }

    /**
     * Moves one cell on in the current direction; y grows upward. With a speed of 0 the actor
     * jumps there, otherwise it glides over speed frames at 60 frames a second.
     */
    public void update() {
        // Example: a tail added on (5, 5) behind a piece also at (5, 5); on the next update that
        // piece moves to (6, 5) while the tail stays, leaving it one cell behind.
        if (!moving) {
            moving = true;
            return;
        }

        switch (direction) {
            case LEFT:
                // position is changed in place, so anything holding the same Vector2 sees the
                // move.
                position.x--;
                break;
            case RIGHT:
                position.x++;
                break;
            case UP:
                position.y++;
                break;
            case DOWN:
                position.y--;
                break;
            default:
                break;
        }

        // Drops an unfinished glide so only one move action drives the actor.
        clearActions();
        if (speed > 0) {
            // The duration is in seconds: a speed of 15 gives 0.25 s, fifteen frames at 60 frames
            // a second.
            addAction(Actions.moveTo(board.worldX(position.x), board.worldY(position.y), speed / 60f));
        } else {
            board.place(this, position);
        }
    }
}
