/*
 * Builds the settings screen on the shared stage as one table: sound and vibration toggles, a
 * login or logout button, a difficulty slider and a shop of four snake colours. layoutSettings
 * must run before buildShop, since buildShop appends the shop as the last row of settingsTable.
 * Each toggle writes its flag to the game and saves settings at once. A colour tap stores the
 * colour, logs an analytics event and moves the pulse to the chosen row. render refreshes the
 * login label every frame.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.input.BackKeyListener;
import com.cydaria.snake.listener.GameListener;
import com.cydaria.snake.ui.BlinkingTiles;
import com.cydaria.snake.ui.DifficultySetting;

public class SettingsScreen extends ScreenAdapter {
    private Button soundButton;
    private Button vibrationButton;
    private TextButton loginButton;
    private Table settingsTable;
    private Table shopTable;
    public SnakeGame game;
    float width;
    float height;
    /**
     * One entry per colour, in order 0 to 3, so selectShopItem can index it by colour.
     */
    private Array<BlinkingTiles> shopItems;
    private Texture blockTexture;
    private DifficultySetting difficultySetting;

    public SettingsScreen(SnakeGame game) {

        this.game = game;
        this.game.music.play();
        this.width = this.game.width;
        this.height = this.game.height;
        this.shopItems = new Array<BlinkingTiles>();
        // The block texture must already be in the asset manager; every shop tile uses it.
        this.blockTexture = this.game.assets.manager.get("images/block.png", Texture.class);
        this.game.stage.clear();
        this.game.setOverlay(true);
        this.difficultySetting = new DifficultySetting(this.game);
        this.buildButtons();
        this.layoutSettings();
        this.buildShop();
        this.game.stage.addActor(this.settingsTable);
        this.setupInput();
        this.game.stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.2f)));
    }

    /**
     * Stops every pulse before starting one, so only the chosen colour pulses; index must be 0 to
     * 3.
     */
    private void selectShopItem(int index) {
        for (BlinkingTiles item : this.shopItems) {
            item.stopPulse();
        }
        this.shopItems.get(index).startPulse();
    }

    private void buildButtons() {
        this.soundButton = new Button(this.game.skin, "sound");
        // A checked button means the feature is off, so the checked state is the inverse of the
        // flag.
        if (this.game.soundEnabled) {
            this.soundButton.setChecked(false);
        } else {
            this.soundButton.setChecked(true);
        }
        this.soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Flips the flag, sets the checked state explicitly from the new value so the
                // button always matches it, then saves at once.
                SettingsScreen.this.game.soundEnabled = !SettingsScreen.this.game.soundEnabled;
                if (SettingsScreen.this.game.soundEnabled) {
                    SettingsScreen.this.soundButton.setChecked(false);
                } else {
                    SettingsScreen.this.soundButton.setChecked(true);
                }
                SettingsScreen.this.game.saveSettings();
            }
        });

        this.vibrationButton = new Button(this.game.skin, "vibration");
        if (this.game.vibrationEnabled) {
            this.vibrationButton.setChecked(false);
        } else {
            this.vibrationButton.setChecked(true);
        }
        this.vibrationButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SettingsScreen.this.game.vibrationEnabled = !SettingsScreen.this.game.vibrationEnabled;
                if (SettingsScreen.this.game.vibrationEnabled) {
                    SettingsScreen.this.vibrationButton.setChecked(false);
                    // A short 80 millisecond vibration confirms that vibration was turned on;
                    // turning it off does not vibrate.
                    Gdx.input.vibrate(80);
                } else {
                    SettingsScreen.this.vibrationButton.setChecked(true);
                }
                SettingsScreen.this.game.saveSettings();
            }
        });

        // Without a game listener the button reads LOGIN and a tap does nothing.
        this.loginButton = new TextButton(game.gameListener != null && game.gameListener.isSignedIn() ? "LOGOUT" : "LOGIN",
         this.game.skin, "login");
        this.loginButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                GameListener listener = SettingsScreen.this.game.gameListener;
                 if(listener != null){
                     // While signed in the label reads LOGOUT and a tap calls signOut. Otherwise
                     // the tap calls startSignIn.
                     if(listener.isSignedIn()) {
                         SettingsScreen.this.game.gameListener.signOut();
                     }
                     else {
                         SettingsScreen.this.game.gameListener.startSignIn();
                     }
                 }
             }
        });
    }

    private void buildShop() {
        this.shopTable = new Table(this.game.skin);
        this.shopTable.defaults().size(this.width * 0.07f).spaceBottom(this.width * 0.05f);
        this.shopTable.row();
        BlinkingTiles snakeColor;
        for (int i = 0; i < 4; i++) {
            // The last argument is true only for the colour stored in game.selectedItem; all
            // images of one BlinkingTiles go into one table row.
            snakeColor = new BlinkingTiles(i, 6, this.blockTexture, this.game.selectedItem == i);
            for (Image image : snakeColor.images) {
                this.shopTable.add(image);
            }
            for (final Image tilePreview : snakeColor.images) {
                final int color = i;
                tilePreview.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // A tap on the colour already selected is ignored, so nothing is stored,
                        // logged or re-pulsed.
                        if (SettingsScreen.this.game.selectedItem != color) {
                            SettingsScreen.this.game.setSelectedItem(color);
                            SettingsScreen.this.game.analytics.logEvent("7", "shop_item_selected",
                                    "selected item : " + SettingsScreen.this.game.selectedItem);
                            SettingsScreen.this.selectShopItem(color);
                        }
                    }
                });
            }
            this.shopItems.add(snakeColor);
            this.shopTable.row();
        }
        this.settingsTable.row();
        // colspan(6) makes the shop span the six columns set up by the two toggles, which take
        // three columns each.
        this.settingsTable.add(this.shopTable).colspan(6);
    }

    private void layoutSettings() {
        this.settingsTable = new Table(this.game.skin);
        this.settingsTable.setSize(this.width * 0.8f, this.height * 0.8f);
        this.settingsTable.setPosition(this.width * 0.1f, this.height * 0.1f);
        // These defaults apply to every cell added afterwards: spacing from the width, a fixed pad
        // of 40 stage units, and fill.
        this.settingsTable.defaults().space(this.width * 0.025f).pad(40.0f).fill();
        // The sound and vibration buttons take three columns each, giving the six columns that the
        // later rows span.
        this.settingsTable.add(this.soundButton).size(this.height * 0.12f).colspan(3);
        this.settingsTable.add(this.vibrationButton).size(this.height * 0.12f).colspan(3);
        this.settingsTable.row();
        this.settingsTable.add(this.loginButton)
                .colspan(6).height(this.height * 0.08f);
        this.settingsTable.row();
        this.settingsTable.add(this.difficultySetting.difficultySlider)
                .colspan(6).height(this.height * 0.14f);
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b,
                GameConfig.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void render(float delta) {
        this.clearScreen();
        // The label is re-read every frame so it follows listener.isSignedIn() whatever changed it.
        this.loginButton.setText(this.game.gameListener != null && this.game.gameListener.isSignedIn() ? "LOGOUT" : "LOGIN");
        this.game.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        this.game.stage.getViewport().update(width, height, true);
    }

    public void setupInput() {
        // Catching the back key leaves it to BackKeyListener, which is offered each event only
        // after both stages.
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this.game.stage);
        multiplexer.addProcessor(this.game.dialogStage);
        multiplexer.addProcessor(new BackKeyListener(this.game, this));
        Gdx.input.setInputProcessor(multiplexer);
    }
}
