/*
 * Shows a large apple while the asset manager loads menu images, the skin and sounds, then fades
 * the apple out and moves on. render pumps the asset manager each frame. On the first frame it
 * reports done, render fetches the skin and reads all levels. The following frames count from 40
 * down to 0, lowering the apple's alpha, and then switch to the next screen.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.levels.LevelReader;
import com.cydaria.snake.type.Direction;

public class LoadingScreen extends ScreenAdapter {
    public Sprite appleSprite;
    public SnakeGame game;
    private boolean firstFrame;
    private int countdown;

    public LoadingScreen(SnakeGame game) {
        this.game = game;
        this.firstFrame = true;
        this.game.music.stop();
        this.appleSprite = new Sprite(
                game.assets.manager.get("images/apple.png", Texture.class));
        this.appleSprite
                .setSize(this.game.width * 0.6f, this.game.width
                        * 0.6f);
        this.appleSprite.setPosition(this.game.width * 0.2f, this.game.height * 0.5f
                - this.appleSprite.getHeight() * 0.3f);
        this.appleSprite.setAlpha(1.0f);
        // 41 means loading has not finished; the first frame after loading brings it to 40, which
        // starts the fade.
        this.countdown = 41;
        this.game.assets.loadMenuImages();
        this.game.assets.loadSkin();
        this.game.assets.loadSounds();
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b,
                GameConfig.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.game.backgroundStage.getViewport().apply();
    }

    @Override
    public void render(float delta) {
        this.clearScreen();
        this.game.update(delta, Direction.UP);
        this.game.backgroundStage.getBatch().begin();
        this.appleSprite.draw(this.game.backgroundStage.getBatch());
        this.game.backgroundStage.getBatch().end();
        if (this.game.assets.manager.update()) {
            // once loading is done, wait one frame for setup, then fade the apple out
            if (this.countdown < 41) {
                // The cast truncates, so with a frame delta under one second each frame lowers the
                // count by one: 40 minus 0.016 gives 39.984, truncated to 39, and the alpha
                // becomes 39/40.
                this.countdown = (int) (this.countdown - delta);
                this.appleSprite.setAlpha(this.countdown / 40.0f);
                if (this.countdown == 0) {
                    // With showHand set, the menu is bypassed and the game screen starts directly.
                    this.game.setScreen(this.game.showHand ? new GameScreen(this.game) : new MainMenuScreen(this.game));
                    this.dispose();
                }
            } else {
                if (this.firstFrame) {
                    // The skin can be fetched only now that update() has reported every queued
                    // asset loaded.
                    this.game.skin = this.game.assets.manager.get("skin/uiskin.json",
                            Skin.class);
                    this.game.setOverlay(false);
                    LevelReader reader = new LevelReader();
                    this.game.levels = reader.loadAllLevels();
                    this.firstFrame = false;
                }
                this.countdown--;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        this.game.backgroundStage.getViewport().update(width, height, true);
    }
}
