/*
 * Shows the main menu on the shared stage, with a large play button and a smaller leaderboard
 * button. The constructor clears the stage, builds the buttons and an exit dialog, lays the
 * buttons out in one table and fades the stage in. Play fades the stage out and replaces this
 * screen with the level select screen. The leaderboard button works only through the game listener
 * when one is set. The exit dialog's yes button saves settings before closing the app.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.ui.LabelDialog;

public class MainMenuScreen extends ScreenAdapter {
    /**
     * Its no button hides it and also fades the play button back in.
     */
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

        this.game.music.play();
        this.game.setOverlay(false);
        // The stage is shared between screens, so earlier actors are removed before this menu adds
        // its table.
        this.game.stage.clear();

        this.buildButtons();
        // Nothing in this constructor displays the exit dialog.
        this.buildExitDialog();
        this.layoutButtons();
        this.game.stage.addActor(this.menuTable);

        // Unlike the level select and settings screens, this screen leaves the back key to the
        // system.
        Gdx.input.setCatchBackKey(false);

        this.setupInput();
        this.game.stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.2f)));
    }

    private void buildButtons() {
        this.playButton = new Button(this.game.skin, "play");
        this.playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                MainMenuScreen.this.game.stage
                        .addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                            public void run() {
                                MainMenuScreen.this.game.setScreen(
                                        new LevelSelectScreen(MainMenuScreen.this.game));
                                MainMenuScreen.this.dispose();
                            }
                        })));
            }
        });
        this.bestButton = new Button(this.game.skin, "best");
        this.bestButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Without a game listener the tap does nothing.
                if(MainMenuScreen.this.game.gameListener != null)
                    MainMenuScreen.this.game.gameListener.showAllLeaderboards();
            }
        });
    }

    private void layoutButtons() {
        this.menuTable = new Table(this.game.skin);
        this.menuTable.setSize(this.width, this.height * 0.8f);
        this.menuTable.setPosition(0, this.height * 0.1f);
        // Sizes follow the screen height: the play button is a square 35 percent of the height
        // tall and the best button 12 percent, with 15 percent of the height between them.
        this.menuTable.add(this.playButton).spaceBottom(this.height * 0.15f)
                .size(this.height * 0.35f);
        this.menuTable.row();
        this.menuTable.add(this.bestButton)
                .size(this.height * 0.12f);
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b,
                GameConfig.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void render(float delta) {
        this.clearScreen();
        this.game.update(delta);
        this.game.stage.act();
    }

    @Override
    public void resize(int width, int height) {
        this.game.stage.getViewport().update(width, height, true);
    }

    public void buildExitDialog() {
        this.exitDialog = new LabelDialog("", this.game.skin,
                new Label("Exit?", this.game.skin));
        this.exitDialog.getContentTable().padBottom(GameConfig.padding);
        final Button noButton = new Button(this.game.skin, "no");
        final Button yesButton = new Button(this.game.skin, "yes");
        noButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                MainMenuScreen.this.exitDialog.hide();
                MainMenuScreen.this.playButton.addAction(Actions.fadeIn(0.2f));
                // Unchecks the no button so it does not stay pressed when the dialog is shown
                // again.
                noButton.setChecked(false);
            }
        });
        yesButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Settings are saved first because Gdx.app.exit ends the application.
                MainMenuScreen.this.game.saveSettings();
                Gdx.app.exit();
            }
        });

        this.exitDialog.getButtonTable().add(noButton);
        this.exitDialog.getButtonTable().add(yesButton);
    }

    public void setupInput() {
        // Each event goes to the stage first and reaches the dialog stage only when the stage does
        // not handle it.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this.game.stage);
        inputMultiplexer.addProcessor(this.game.dialogStage);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }
}
