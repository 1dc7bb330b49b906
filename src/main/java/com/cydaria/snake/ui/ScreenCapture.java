package com.cydaria.snake.ui;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

public class ScreenCapture {

    public static Pixmap capture() {
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), false);

        // this loop makes sure the whole screenshot is opaque and looks exactly like what the user is seeing
        for(int i = 4; i <= pixels.length; i += 4) {
            // Pixels are four bytes in RGBA order, so i - 1 visits the alpha bytes 3, 7, 11, … A
            // 2x1 capture has 8 bytes, and bytes 3 and 7 are set.
            pixels[i - 1] = (byte) 255;
        }

        Pixmap screenshotPixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, screenshotPixmap.getPixels(), pixels.length);
        return screenshotPixmap;
    }
}
