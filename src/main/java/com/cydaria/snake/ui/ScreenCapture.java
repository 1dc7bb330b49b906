package com.cydaria.snake.ui;

import c.a.a.g;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.g0;

public class ScreenCapture {

    public static j capture() {
        byte[] pixels = g0.a(0, 0, g.b.e(), g.b.b(), false);

        // this loop makes sure the whole screenshot is opaque and looks exactly like what the user is seeing
        for(int i = 4; i <= pixels.length; i += 4) {
            // Pixels are four bytes in RGBA order, so i - 1 visits the alpha bytes 3, 7, 11, … A
            // 2x1 capture has 8 bytes, and bytes 3 and 7 are set.
            pixels[i - 1] = (byte) 255;
        }

        j screenshotPixmap = new j(g.b.e(), g.b.b(), j.c_2.RGBA8888);
        BufferUtils.a(pixels, 0, screenshotPixmap.t(), pixels.length);
        return screenshotPixmap;
    }
}
