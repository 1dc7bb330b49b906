/*
 * Queues textures, a UI skin and sounds on one shared AssetManager, split into groups so each
 * screen can queue only what it needs. Each method only enqueues paths. The assets can be fetched
 * through manager.get only after the manager has finished loading them, for example through its
 * update or finishLoading calls.
 */
package com.cydaria.snake.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetLoader {
    public final AssetManager manager = new AssetManager();

    public void loadMenuImages(){
        manager.load("images/hand.png", Texture.class);
        // The loop runs from 1 to 60 inclusive and queues level-1.png through level-60.png.
        for (int i = 1; i <= 60; i++) {
            manager.load("level-preview/level-" + i + ".png", Texture.class);
        }
    }

    public void loadSkin () {
        // The skin is given its atlas path as a SkinParameter, so the skin's regions are read from
        // uiskin.atlas.
        manager.load("skin/uiskin.json", Skin.class, new SkinLoader.SkinParameter("skin/uiskin.atlas"));
    }

    public void loadSounds() {
        manager.load("sound/point.ogg", Sound.class);
        manager.load("sound/up.ogg", Sound.class);
        manager.load("sound/left-right.ogg", Sound.class);
        manager.load("sound/down.ogg", Sound.class);
        manager.load("sound/game-over.ogg", Sound.class);
        manager.load("sound/new-best.ogg", Sound.class);
        manager.load("sound/camera.wav", Sound.class);
    }

    public void loadGameImages() {
        manager.load("images/background.png", Texture.class);
        manager.load("images/block.png", Texture.class);
        manager.load("images/apple.png", Texture.class);
    }
}
