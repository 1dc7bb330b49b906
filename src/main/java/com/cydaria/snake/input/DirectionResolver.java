/*
 * Turns a swipe delta into a direction along its larger axis.
 */
package com.cydaria.snake.input;

import com.cydaria.snake.type.Direction;

public class DirectionResolver {

    // Swipes of 16 pixels or less give no direction.
    public static Direction directionFrom(int deltaX, int deltaY) {

        Direction d = null;
        // Ties go to the vertical axis: deltaX 20 and deltaY -20 give UP.
        if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 16) {
            d = deltaX > 0 ? Direction.RIGHT : Direction.LEFT;
        } else if (Math.abs(deltaY) > 16) {
            d = deltaY > 0 ? Direction.DOWN : Direction.UP;
        }
        return d;
    }
}
