/*
 * Holds fixed text for sharing: three size names, and the messages from which
 * RandomUtil.randomMessage picks one uniformly.
 */
package com.cydaria.snake.core;

public class ShareTexts {

    public final static String[] sizeNames = {"small", "medium", "big" };

    public static final String[] shareMessages = {
            "Play #Snake2019",
            "#snake2019",
            "Beat me #snake2019",
            "Beat my score online 💪 #snake2019",
            "🐍 🐍 🐍 #snake2019",
            "Best snake of the 🌍 #snake2019"
    };
}
