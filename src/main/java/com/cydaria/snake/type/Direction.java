/*
 * Four movement directions plus NONE, which a new head starts with.
 */
package com.cydaria.snake.type;

public enum Direction{ LEFT, RIGHT, UP, DOWN, NONE }
