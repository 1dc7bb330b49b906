/*
 * Calls the game makes for player sign-in, per-level score submission and leaderboards.
 */
package com.cydaria.snake.listener;

public interface GameListener {

    boolean isSignedIn();
    void startSignIn();
    void submitScore(int level, int score);
    void showLeaderboard(int level);
    void signInSilently();
    void signOut();
    void showAllLeaderboards();
}
