package com.cydaria.snake.listener;

/**
 * The camera button logs item "9", named "share", with the score text as its content type.
 */
public interface Analytics {

    void logEvent(String itemId, String itemName, String contentType);
    void resetUserId();
}
