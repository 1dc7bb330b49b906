package com.cydaria.snake.listener;

/**
 * The camera button sends event "9", "share" and the score text as id.
 */
public interface Analytics {

    void logEvent(String event, String params, String id);
    void flush();
}
