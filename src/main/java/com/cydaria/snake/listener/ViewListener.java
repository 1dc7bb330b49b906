/*
 * Notified when GameScreen starts, when its end buttons appear, and with captured images.
 */
package com.cydaria.snake.listener;

import com.badlogic.gdx.graphics.Pixmap;

public interface ViewListener {

    void onShow();
    void onHide();
    void onImage(Pixmap pixmap);
}
