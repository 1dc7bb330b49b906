/*
 * Wraps one shared java.util.Random to draw the ranges the background field and sharing need:
 * positions, block scale, step factor, alpha factor, a palette color and a share message.
 */
package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

public class RandomUtil {

    /**
     * Public and not final, so it can be swapped, for example for a seeded Random when repeatable
     * draws are wanted.
     */
    public static Random random = new Random();

    public static float nextHalfFloat() {
        return random.nextFloat() * .5f;
    }

    public static int randomIndex(int width) {
        return random.nextInt(width);
    }

    public static int nextBlockScale() {
        // Returns 1..3. nextStepFactor returns 20..79 and nextHalfFloat returns [0, 0.5).
        return random.nextInt(3) + 1;
    }

    public static int randomBelow(int height) {
        return random.nextInt(height);
    }

    /**
     * Copies the palette entry, so changes to the returned color leave ColorPalette unchanged.
     */
    public static Color randomColor() {
        return new Color(ColorPalette.brightColors[random.nextInt(ColorPalette.brightColors.length)]);
    }

    public static String randomMessage() {
        return ShareTexts.shareMessages[random.nextInt(ShareTexts.shareMessages.length)];
    }

    public static int nextStepFactor() {
        return random.nextInt(60) + 20;
    }
}
