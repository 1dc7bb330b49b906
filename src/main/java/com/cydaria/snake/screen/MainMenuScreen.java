package com.cydaria.snake.screen;

import c.a.a.g;
import c.a.a.k;
import c.a.a.q;
import c.a.a.w.a.f;
import c.a.a.w.a.j.a_2;
import c.a.a.w.a.k.e;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.ui.LabelDialog;

/**
 * Main menu with the play and best buttons and an exit dialog.
 */
public class MainMenuScreen extends q {
    public LabelDialog exitDialog;
    public Button playButton;
    public Button bestButton;
    private Table menuTable;
    private SnakeGame game;
    private float width;
    private float height;

    public MainMenuScreen(SnakeGame game) {

        this.game = game;
        this.width = this.game.width;
        this.height = this.game.height;

        this.game.audio.n();
        this.game.setOverlay(false);
        this.game.stage.p();

        this.buildButtons();
        // Despite its name, this only builds the exit dialog and its buttons. Nothing in this
        // constructor displays it.
        this.showExitDialog();
        this.layoutButtons();
        this.game.stage.a(this.menuTable);

        // Unlike the level select and settings screens, this screen does not catch the back key,
        // and it adds no back-key listener below.
        g.d.setCatchBackKey(false);

        this.setupInput();
        this.game.stage.a(a_2.b(a_2.a(0.0f), a_2.c(0.2f)));
    }

    private void buildButtons() {
        this.playButton = new Button(this.game.skin, "play");
        this.playButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                MainMenuScreen.this.game.stage
                        .a(a_2.b(a_2.d(0.2f), a_2.a(new Runnable() {
                            public void run() {
                                MainMenuScreen.this.game.setScreen(
                                        new LevelSelectScreen(MainMenuScreen.this.game));
                                MainMenuScreen.this.dispose();
                            }
                        })));
            }
        });
        this.bestButton = new Button(this.game.skin, "best");
        this.bestButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                // When no listener is set, the best button does nothing.
                if(MainMenuScreen.this.game.listener != null)
                    MainMenuScreen.this.game.listener.onGameOver();
            }
        });
    }

    private void layoutButtons() {
        this.menuTable = new Table(this.game.skin);
        this.menuTable.setSize(this.width, this.height * 0.8f);
        this.menuTable.setPosition(0, this.height * 0.1f);
        // Each button gets one size for width and height, taken from screen height, so it stays
        // square on any aspect ratio.
        this.menuTable.add(this.playButton).spaceBottom(this.height * 0.15f)
                .size(this.height * 0.35f);
        this.menuTable.row();
        this.menuTable.add(this.bestButton)
                .size(this.height * 0.12f);
    }

    private void clearScreen() {
        g.f.a(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b,
                GameConfig.white.a);
        // color buffer bit
        g.f.s(16384);
    }

    @Override
    public void a(float delta) {
        this.clearScreen();
        this.game.update(delta);
        this.game.stage.n();
    }

    @Override
    public void a(int width, int height) {
        this.game.stage.A().a(width, height, true);
    }

    public void showExitDialog() {
        this.exitDialog = new LabelDialog("", this.game.skin,
                new Label("Exit?", this.game.skin));
        this.exitDialog.getContentTable().padBottom(GameConfig.padding);
        final Button noButton = new Button(this.game.skin, "no");
        final Button yesButton = new Button(this.game.skin, "yes");
        noButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                MainMenuScreen.this.exitDialog.hide();
                // The no button is unchecked so that it is not left checked after the dialog is
                // hidden.
                MainMenuScreen.this.playButton.addAction(a_2.c(0.2f));
                noButton.setChecked(false);
            }
        });
        yesButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                // Settings are saved before the call that follows.
                MainMenuScreen.this.game.saveSettings();
                g.a.a();
            }
        });

        this.exitDialog.getButtonTable().add(noButton);
        this.exitDialog.getButtonTable().add(yesButton);
    }

    public void setupInput() {
        k inputMultiplexer = new k();
        inputMultiplexer.a(this.game.stage);
        inputMultiplexer.a(this.game.dialogStage);
        g.d.setInputProcessor(inputMultiplexer);
    }
}
