package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

public class GameConfig {
    public static final Color white = new Color(Color.WHITE);
    /** The easing of every scale action: pulses, the score pop and settling back. */
    public static final Interpolation scaling = Interpolation.pow2In;
    public static final Interpolation corner = Interpolation.fade;
    /**
     * These are read by LabelDialog. They are non-final, so changes affect dialogs built
     * afterwards.
     */
    public static int buttonWidth = 260;
    public static int padding = 80;
    public static int buttonSpacing = 120;
    public static boolean debug = false;
    /** The world every viewport shows, in portrait: SnakeGame's width and height, and the board's frame. */
    public static final int worldWidth = 720;
    public static final int worldHeight = 1280;

}
