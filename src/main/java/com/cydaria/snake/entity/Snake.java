/*
 * Keeps a snake as one Head plus an ordered Array of Tail pieces, front first, and applies speed,
 * direction, visibility and per-frame update across them. Each move pass hands each piece's
 * direction one place back along the body. An apple hit sets pendingGrowth, and addTail appends a
 * piece on the last piece's cell and clears that flag. collides checks the head against the body,
 * the board edge and a given obstacle list.
 */
package com.cydaria.snake.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.entity.Apple;
import com.cydaria.snake.entity.GridCell;
import com.cydaria.snake.type.Direction;

public class Snake {

    public Texture texture;
    public Array<Tail> tails;
    public Head head;
    /**
     * The head is drawn in the dark shade and the tail pieces in the bright shade of the same
     * palette index.
     */
    private Color headColor;
    public Color bodyColor;
    /**
     * Set by eat when the head reaches the apple and cleared by addTail; this class never reads it
     * itself.
     */
    public boolean pendingGrowth;

    private Board board;

    public Snake(Texture texture, int x, int y, int color, Board board) {

        this.texture = texture;
        this.board = board;
        headColor = ColorPalette.getDark(color);
        bodyColor = ColorPalette.getBright(color);

        this.head = new Head(texture, x, y, headColor, board);
        this.tails = new Array<Tail>();
        pendingGrowth = false;

        setDirection(Direction.NONE);
    }

    /**
     * Same as above, but the head starts at board.originX, board.originY.
     */
    public Snake(Texture texture, int color, Board board) {

        this.texture = texture;
        this.board = board;
        headColor = ColorPalette.getDark(color);
        bodyColor = ColorPalette.getBright(color);

        this.head = new Head(texture, headColor, board);
        this.tails = new Array<Tail>();
        pendingGrowth = false;

        setDirection(Direction.NONE);
    }

    /**
     * A new piece starts on the same cell and direction as tails.peek() when tails.size > 0, and as the
     * head otherwise. Copying into a new Vector2 keeps it from sharing that piece's position
     * object. The call also clears pendingGrowth.
     */
    public Tail addTail() {

        Tail t;
        if (tails.size > 0) {
            t = new Tail(new Vector2(tails.peek().position),
                    texture, tails.peek().direction,
                    bodyColor,
                    board);
        } else {
            t = new Tail(new Vector2(head.position),
                    texture, head.direction,
                    bodyColor,
                    board);
        }

        tails.add(t);
        pendingGrowth = false;
        return t;
    }

    public void setSpeed(int speed) {
        head.setSpeed(speed);
        for (Tail tail : tails) {
            tail.setSpeed(speed);
        }
    }

    public void setDirection(Direction d){
        head.setDirection(d);
    }

    /**
     * Checks the body first, then the board edge, then the obstacles; the first hit returns true.
     */
    public boolean collides(Array<GridCell> obstacles) {
        // the first three tail pieces can never touch the head
        for (int i = 3; i < tails.size; ++i) {
            if (head.position.equals(tails.get(i).position)) {
                return true;
            }
        }

        // Only cells 1 to width-1 and 1 to height-1 are inside. For example, width 20 makes x 0
        // and x 20 collisions and leaves x 19 allowed.
        if (head.position.x < 1
                || head.position.y < 1
                || head.position.x > head.board.width - 1
                || head.position.y > head.board.height - 1) {
            return true;
        }

        for (GridCell s : obstacles) {
            if (head.position.equals(s.position)) {
                return true;
            }
        }

        return false;
    }

    public boolean eat(Apple apple) {

        boolean eaten = false;
        // This only flags growth; the new tail piece appears when addTail is called.
        if (head.position.equals(apple.position)) {
            pendingGrowth = true;
            eaten = true;
        }

        return eaten;
    }

    public void hide() {
        head.setVisible(false);
        for (Tail tail : tails) {
            tail.setVisible(false);
        }
    }

    public void show() {
        head.setVisible(true);
        for (Tail tail : tails) {
            tail.setVisible(true);
        }
    }

    public void update() {
        head.update();
        for (Tail tail : tails) {
            tail.update();
        }
    }

    public void move() {
        // The loop runs back to front so each piece follows the direction its front neighbour held
        // before this pass. Run front to back, it would copy the first tail's old direction all
        // the way down. With three tails: tails[2] takes tails[1]'s direction, tails[1] takes
        // tails[0]'s, and then tails[0] takes the head's.
        for (int i = tails.size - 2; i >= 0; i--) {
            tails.get(i + 1).follow(tails.get(i).direction);
        }

        // The head itself is not moved here.
        if (tails.size > 0) {
            tails.first().follow(head.direction);
        }
    }
}
