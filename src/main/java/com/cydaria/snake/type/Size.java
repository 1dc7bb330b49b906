/*
 * Three size values, declared in ascending order of size.
 */
package com.cydaria.snake.type;

public enum Size { SMALL, MEDIUM, BIG }
