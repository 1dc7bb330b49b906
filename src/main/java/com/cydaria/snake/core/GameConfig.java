package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.f;

public class GameConfig {
    public static final Color white = new Color(255, 255, 255, 1);
    public static final f origin = f.d;
    public static final f corner = f.b;
    /**
     * These are read by LabelDialog. They are non-final, so changes affect dialogs built
     * afterwards.
     */
    public static int buttonWidth = 260;
    public static int padding = 80;
    public static int buttonSpacing = 120;
    public static boolean debug = false;

}
