package com.cydaria.snake.core;

import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Paths here must match lookups elsewhere. GameSession reads "images/block.png" by the same
 * string, so renaming a file means changing both.
 */
public class AssetLoader {
    public final c.a.a.r.e manager = new c.a.a.r.e();

    public void loadMenuImages(){
        manager.b("images/hand.png", l.class);
        // Previews are numbered from 1, so the files run from level-1.png to level-60.png.
        for (int i = 1; i <= 60; i++) {
            manager.b("level-preview/level-" + i + ".png", l.class);
        }
    }

    public void loadSkin () {
        // The skin is registered together with its atlas path.
        manager.a("skin/uiskin.json", Skin.class, new c.a.a.r.g.l.a_2("skin/uiskin.atlas"));
    }

    public void loadSounds() {
        manager.b("sound/point.ogg", c.a.a.s.b_2.class);
        manager.b("sound/up.ogg", c.a.a.s.b_2.class);
        manager.b("sound/left-right.ogg", c.a.a.s.b_2.class);
        manager.b("sound/down.ogg", c.a.a.s.b_2.class);
        manager.b("sound/game-over.ogg", c.a.a.s.b_2.class);
        manager.b("sound/new-best.ogg", c.a.a.s.b_2.class);
        manager.b("sound/camera.wav", c.a.a.s.b_2.class);
    }

    public void loadGameImages() {
        manager.b("images/background.png", l.class);
        manager.b("images/block.png", l.class);
        manager.b("images/apple.png", l.class);
    }
}
