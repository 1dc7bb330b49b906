/*
 * Parses levels.json into a flat, ordered list of levels. The outer loop fixes a group's size and
 * board dimensions, the inner loop builds each level with a new board of those dimensions, and
 * blocks are expanded into single obstacle cells. List order follows the file, so a level's index
 * is its place across all groups.
 */
package com.cydaria.snake.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.type.Size;

/**
 * Reads levels.json from the assets. The file is a list of groups, one per Size, each with the
 * board's width and height and its levels in order. A level has a name, an optional start [x, y]
 * and optional blocks, each a rectangle [x, y, w, h] of obstacle cells or a single cell [x, y].
 */
public class LevelReader {

    public Array<Level> loadAllLevels() {
        Array<Level> levels = new Array<Level>();
        JsonValue root = new JsonReader().parse(Gdx.files.internal("levels.json"));

        for (JsonValue group : root) {
            // valueOf throws for a name that is not a Size constant.
            Size size = Size.valueOf(group.getString("size"));
            int width = group.getInt("width");
            int height = group.getInt("height");

            for (JsonValue entry : group.get("levels")) {
                // each level gets its own board
                Level level = new Level(entry.getString("name"), size, new Board(width, height));

                if (entry.has("start")) {
                    // Only the first two numbers are read.
                    int[] start = entry.get("start").asIntArray();
                    level.snakeStartX = start[0];
                    level.snakeStartY = start[1];
                }

                if (entry.has("blocks")) {
                    for (JsonValue rect : entry.get("blocks")) {
                        int[] r = rect.asIntArray();
                        // A two-number entry is one cell. A four-number entry is expanded row by
                        // row: [2, 3, 2, 2] gives (2, 3), (2, 4), (3, 3) and (3, 4).
                        int w = r.length > 2 ? r[2] : 1;
                        int h = r.length > 2 ? r[3] : 1;
                        for (int x = r[0]; x < r[0] + w; x++) {
                            for (int y = r[1]; y < r[1] + h; y++) {
                                level.cells.add(new Vector2(x, y));
                            }
                        }
                    }
                }

                levels.add(level);
            }
        }

        return levels;
    }
}
