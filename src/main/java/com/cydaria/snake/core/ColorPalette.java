/*
 * Holds four matched pairs of bright and dark colors, indexed 0..3, and hands them out by index.
 */
package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Color;

public class ColorPalette {

    /**
     * Package-private so RandomUtil.randomColor can read it; darkColors pairs with it by index, so
     * both arrays keep the same length and order.
     */
    final static Color[] brightColors = {
            fromRgb(38, 222, 129),
            fromRgb(249, 168, 37),
            fromRgb(2, 119, 189),
            fromRgb(216, 67, 21)
    };

    private final static Color[] darkColors = {
            fromRgb(32, 191, 107),
            fromRgb(245, 127, 23),
            fromRgb(1, 87, 155),
            fromRgb(191, 54, 12)
    };

    /**
     * The modulus wraps the index, so tint 5 gives brightColors[1].
     */
    public static Color getBrightColor(int tint) { return brightColors[tint % brightColors.length]; }

    /**
     * One palette step after getBrightColor, so tint 3 wraps to index 0.
     */
    public static Color getNextColor(int tint) { return brightColors[(tint + 1) % brightColors.length]; }

    /**
     * Unlike the two methods above, getBright and getDark do not wrap, so the index must be 0..3.
     */
    public static Color getBright(int colorIndex) { return brightColors[colorIndex]; }

    public static Color getDark(int colorIndex) { return darkColors[colorIndex]; }

    /**
     * Converts 0..255 channels to the 0..1 floats Color uses, with full alpha; 255 maps to 1.0.
     */
    private static Color fromRgb(int r, int g, int b) { return new Color(r/255f, g/255f, b/255f, 1);}
}
