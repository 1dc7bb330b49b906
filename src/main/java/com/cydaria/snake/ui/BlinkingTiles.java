/*
 * Builds a row of tile images in one bright and dark palette pair and can make them pulse by
 * scaling. startPulse and stopPulse are guarded by pulsing, so repeated calls do nothing.
 * stopPulse eases each tile back to scale 1 rather than snapping it there.
 */
package com.cydaria.snake.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.core.GameConfig;

/**
 * Holds count - 1 bright tiles followed by one dark tile.
 */
public class BlinkingTiles {

    public Array<Image> images;
    /**
     * Set from the constructor, so a call to startPulse on tiles that already pulse does nothing.
     */
    boolean pulsing;

    public BlinkingTiles(int colorIndex, int count, Texture texture, boolean isPulsing) {
        this.pulsing = isPulsing;
        images = new Array<>();
        // A count of 1 or less yields only the dark tile. colorIndex must be 0..3, because
        // getBright and getDark do not wrap.
        for (int i = 0; i < count - 1; i++) {
            Image block = new Image(texture);
            // Centering the origin makes scaling grow the tile in place; the width is used for
            // both axes, which is the center when the texture is square.
            block.setOrigin(block.getWidth() * .5f, block.getWidth() * .5f);
            block.setColor(ColorPalette.getBright(colorIndex));
            images.add(block);
        }

        Image block = new Image(texture);
        block.setOrigin(block.getWidth() * .5f, block.getWidth() * .5f);
        block.setColor(ColorPalette.getDark(colorIndex));
        images.add(block);

        // Each cycle adds 0.5 to the scale over half a second and takes it back, so a tile at
        // scale 1 swings between 1 and 1.5 once a second.
        if (isPulsing) {
            for (Image image : images) {
                image.addAction(Actions.forever(Actions.sequence(
                        Actions.scaleBy(0.5f, 0.5f, 0.5f, GameConfig.scaling),
                        Actions.scaleBy(-.5f, -.5f, 0.5f, GameConfig.scaling)))
                );
            }
        }

    }

    /**
     * clearActions drops any scaleTo still settling from stopPulse; scaleBy is relative, so the
     * new loop adds its 0.5 to whatever scale the tile has at that moment.
     */
    public void startPulse() {
        if (!pulsing) {
            pulsing = true;
            for (Image image : images) {
                image.clearActions();
                image.addAction(Actions.forever(Actions.sequence(
                        Actions.scaleBy(0.5f, 0.5f, 0.5f, GameConfig.scaling),
                        Actions.scaleBy(-.5f, -.5f, 0.5f, GameConfig.scaling)))
                );
            }
        }
    }

    public void stopPulse() {
        if (pulsing) {
            pulsing = false;
            for (Image image : images) {
                // Only tiles that are still animating are eased back, from whatever scale the
                // pulse had reached, to 1 over half a second.
                if (image.hasActions()) {
                    image.clearActions();
                    image.addAction(Actions.scaleTo(1f, 1f, 0.5f, GameConfig.scaling));
                }
            }
        }
    }
}
