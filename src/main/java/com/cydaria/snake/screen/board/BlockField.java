/*
 * Draws an animated backdrop: a full-world tinted background and a field of small squares drifting
 * across the stage in one direction. Each update ticks the respawn countdowns, moves the squares
 * and drops those that leave the world, then tops the field up from the edge they enter from, and
 * finally acts and draws the stage. While newBest is passed as true the squares take random
 * palette colors on every update; once it is false they return to the color of colorIndex.
 */
package com.cydaria.snake.screen.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.core.ColorPalette;
import com.cydaria.snake.core.RandomUtil;
import com.cydaria.snake.type.Direction;

public class BlockField {

    private Texture texture;
    private Stage stage;
    private Image background;
    private int tint;
    private int width;
    private int height;
    /**
     * Countdowns that each hold one slot of the 60-actor budget in spawnBlocks empty until they
     * expire: the initial ten, plus one for each block that leaves the world.
     */
    private Array<Integer> timers;
    /**
     * True while newBest recoloring runs, so updateBlocks restores the palette color exactly once
     * when newBest turns false.
     */
    private boolean pulsing;
    /**
     * Palette index for the squares, wrapped by getBrightColor; it starts equal to tint.
     */
    private int colorIndex;

    /**
     * A square of side 6*s, where s is 1..3. Each update it moves stepFactor*speed along one axis,
     * and its alpha is scaled by a factor in [0, 0.5).
     */
    private class MovingBlock extends Image {

        /**
         * 20..79; multiplied by the speed factor from updateBlocks to give the distance moved per
         * update.
         */
        int stepFactor;
        /**
         * Applied in draw on top of the color's alpha, so a square is at most half as opaque as
         * its color.
         */
        float alpha;

        /**
         * When scattered is false, dir must not be null, since a switch on null throws; scattered
         * squares ignore dir and land anywhere in the world.
         */
        MovingBlock (Texture texture, boolean scattered, Direction dir) {
            super(texture);

            int s = RandomUtil.nextBlockScale();
            setColor(ColorPalette.getBrightColor(colorIndex));

            if (scattered) {
                int x = RandomUtil.randomIndex(width);
                int y = RandomUtil.randomBelow(height);
                setPosition(x, y);
            } else {
                // Each square starts just outside the edge it enters from, which is opposite to
                // where advance pushes it; default is written first but only matches directions
                // not named below.
                switch (dir) {
                    default:
                        setPosition(-s * 6, RandomUtil.randomBelow(height));
                        break;
                    case RIGHT:
                        setPosition(width, RandomUtil.randomBelow(height));
                        break;
                    case UP:
                        setPosition(RandomUtil.randomIndex(width), height);
                        break;
                    case DOWN:
                        setPosition(RandomUtil.randomIndex(width), -s * 6);
                }
            }

            // The off-screen offsets of -s*6 equal this final side, so a square of scale 2 starts
            // 12 units out.
            setSize(6 * s, 6 * s);
            stepFactor = RandomUtil.nextStepFactor();
            alpha = RandomUtil.nextHalfFloat();
        }

        /**
         * The move comes before the bounds test, so a square spawned at x = 720 with a step of 5
         * is at 715 and survives its first update.
         */
        boolean advance(Direction dir, float speed) {
            boolean removed = false;
            switch (dir) {
                default:
                    setX(getX() + stepFactor * speed);
                    break;
                case RIGHT:
                    setX(getX() - stepFactor * speed);
                    break;
                case UP:
                    setY(getY() - stepFactor * speed);
                    break;
                case DOWN:
                    setY(getY() + stepFactor * speed);
            }

            // Removed once wholly past the left or bottom edge, or once its corner reaches the
            // right or top edge.
            if (getX() <= -getWidth() || getX() >= stage.getViewport().getWorldWidth() ||
                    getY() <= -getHeight() || getY() >= stage.getViewport().getWorldHeight()) {
                removed = true;
            }
            return removed;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            validate();

            Color color = getColor();
            // parentAlpha is not applied, so only the color's alpha times the square's own factor
            // sets its transparency.
            batch.setColor(color.r, color.g, color.b, color.a * alpha);

            float x = getX();
            float y = getY();
            float scaleX = getScaleX();
            float scaleY = getScaleY();

            // The transform path is taken only when scale or rotation differ from identity;
            // otherwise the plain draw below runs.
            if(getDrawable() instanceof TransformDrawable) {
                float rotation = getRotation();
                if(scaleX != 1 || scaleY != 1 || rotation != 0){
                    ((TransformDrawable)getDrawable()).draw(batch,x + getImageX(), y + getImageY(),
                            getOriginX() - getImageX(), getOriginY() - getImageY(),
                            getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
                    return;
                }
            }

            if (getDrawable() != null) {
                getDrawable().draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
            }
        }
    }

    public BlockField(Texture texture, Stage stage, Texture backgroundTexture, int tint) {
        this.texture = texture;
        this.stage = stage;
        this.tint = tint;
        this.colorIndex = tint;

        this.width = (int) stage.getViewport().getWorldWidth();
        this.height = (int) stage.getViewport().getWorldHeight();

        timers = new Array<>();

        background = new Image(backgroundTexture);
        // The background sits one palette step ahead of the squares; with tint 1 the squares use
        // index 1 and the background index 2.
        background.setColor(ColorPalette.getNextColor(tint));
        background.setOrigin(0, 0);
        background.setSize(width, height);
        background.rotateBy(0);
        background.setPosition(0, 0);

        stage.addActor(background);
        pulsing = false;

        // Ten staggered countdowns, 0 to 90, take ten slots of the budget, so replacements arrive
        // gradually as they run out.
        for (int i = 0; i < 10; i++) {
            timers.add(i * 10);
        }

        // With ten timers this adds 50 scattered squares, so the field starts full instead of
        // filling from an edge.
        for (int i = 0; i < 60 - this.timers.size; i++) {
            stage.addActor(new MovingBlock(texture, true, Direction.DOWN));
        }
    }

    /**
     * Gives each square a new random bright color; runs on every update while newBest holds, so
     * the colors change every update.
     */
    private void recolorBlocks() {
        for (Actor block : stage.getActors()) {
            if (block instanceof MovingBlock) {
                block.setColor(RandomUtil.randomColor());
            }
        }
    }

    /**
     * The cast truncates toward zero, so with deltaTime 0.016 a timer of 40 becomes 39; any
     * positive deltaTime lowers a timer by at least one.
     */
    private void tickTimers(float deltaTime) {
        for (int i = 0; i < this.timers.size; i++) {
            timers.set(i, (int) (timers.get(i) - deltaTime));

            if (timers.get(i) <= 0) {
                timers.removeIndex(i);
            }
        }
    }

    /**
     * The budget counts every stage actor, the background included. With 50 actors and one timer
     * the bound starts at 8 and meets i after 4 additions, so one call fills about half the gap.
     */
    private void spawnBlocks(Direction dir) {
        // The bound is re-evaluated on every pass, so it shrinks if adding an actor raises getActors().size.
        for (int i = 0; i < 60 - stage.getActors().size - this.timers.size - 1; i++) {
            stage.addActor(new MovingBlock(texture, false, dir));
        }
    }

    private void moveBlocks(Direction dir, float speed) {
        // A copy, since removing a block from the stage's list while walking it would skip the next.
        for (Actor block : new Array<>(stage.getActors())) {
            if (block instanceof MovingBlock) {
                if (((MovingBlock) block).advance(dir, speed)) {
                    block.remove();
                    // The freed slot stays empty until this 40-unit timer runs out, so the field
                    // does not refill at once.
                    timers.add(40);
                }
            }
        }
    }

    /**
     * Resets every square to the colorIndex color; used when pulsing ends and by setColorIndex.
     */
    private void applyColorIndex() {
        for (Actor block : stage.getActors()) {
            if (block instanceof MovingBlock) {
                block.setColor(ColorPalette.getBrightColor(colorIndex));
            }
        }
    }

    private void updateBlocks(float deltaTime, Direction dir, int speed, boolean newBest) {
        tickTimers(deltaTime);
        // A higher speed value means slower drift: with speed 10, a square of stepFactor 50 moves
        // 5 units per update.
        moveBlocks(dir, 1f / speed);
        spawnBlocks(dir);
        if (newBest) {
            pulsing = true;
            recolorBlocks();
        } else {
            if (pulsing) {
                pulsing = false;
                applyColorIndex();
            }
        }
    }

    /**
     * dir must not be null while any square exists, because advance switches on it.
     */
    public void update(float deltaTime, Direction dir, int speed, boolean newBest) {
        updateBlocks(deltaTime, dir, speed, newBest);
        // act() takes its delta from the graphics clock; apply sets this stage's viewport before
        // drawing.
        stage.act();
        stage.getViewport().apply();
        stage.draw();
    }

    /**
     * The squares take colorIndex and the background the next palette color, keeping the one-step
     * offset set in the constructor.
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        applyColorIndex();
        background.setColor(ColorPalette.getNextColor(colorIndex));
    }
}
