package com.cydaria.snake.listener;

/**
 * Callers check for null first, because GameScreen runs without a listener.
 */
public interface GameListener {

    boolean isRunning();
    void startSignIn();
    void onMove(int difficulty, int score);
    void onScore(int difficulty);
    void onPauseGame();
    void onResumeGame();
    void onGameOver();
}
