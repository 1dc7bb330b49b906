/*
 * RUNNING waits for the first input; STARTED lets GameScreen run its steps.
 */
package com.cydaria.snake.type;

public enum GameState { RUNNING, STARTED }
