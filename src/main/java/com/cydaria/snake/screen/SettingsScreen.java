package com.cydaria.snake.screen;

import c.a.a.g;
import c.a.a.k;
import c.a.a.q;
import c.a.a.w.a.f;
import c.a.a.w.a.j.a_2;
import c.a.a.w.a.k.e;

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

/**
 * Settings: sound and vibration toggles, a login button, a difficulty slider and four snake colour
 * rows.
 */
public class SettingsScreen extends q {
    private Button soundButton;
    private Button vibrationButton;
    private TextButton loginButton;
    private Table settingsTable;
    private Table shopTable;
    public SnakeGame game;
    float width;
    float height;
    private Array<BlinkingTiles> shopItems;
    private Texture blockTexture;
    private DifficultySetting infoPanel;

    public SettingsScreen(SnakeGame game) {

        this.game = game;
        this.game.audio.n();
        this.width = this.game.width;
        this.height = this.game.height;
        this.shopItems = new Array<BlinkingTiles>();
        this.blockTexture = this.game.resources.manager.a("images/block.png", Texture.class);
        this.game.stage.p();
        // This is the only screen shown here that turns the overlay on.
        this.game.setOverlay(true);
        this.infoPanel = new DifficultySetting(this.game);
        this.buildButtons();
        this.layoutSettings();
        // buildShop appends to settingsTable, so layoutSettings must run before it.
        this.buildShop();
        this.game.stage.a(this.settingsTable);
        this.setupInput();
        this.game.stage.a(a_2.b(a_2.a(0.0f), a_2.c(0.2f)));
    }

    /**
     * Stops every pulse and then starts one, so only the chosen colour pulses. The index must be
     * 0–3.
     */
    private void selectShopItem(int index) {
        for (BlinkingTiles item : this.shopItems) {
            item.stopPulse();
        }
        this.shopItems.get(index).startPulse();
    }

    private void buildButtons() {
        this.soundButton = new Button(this.game.skin, "sound");
        // The checked state is the inverse of the setting: checked means sound is off.
        if (this.game.soundEnabled) {
            this.soundButton.setChecked(false);
        } else {
            this.soundButton.setChecked(true);
        }
        this.soundButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                SettingsScreen screen = SettingsScreen.this;
                screen.game.soundEnabled = !screen.game.soundEnabled;
                if (SettingsScreen.this.game.soundEnabled) {
                    SettingsScreen.this.soundButton.setChecked(false);
                } else {
                    SettingsScreen.this.soundButton.setChecked(true);
                }
                SettingsScreen.this.game.saveSettings();
            }
        });

        this.vibrationButton = new Button(this.game.skin, "vibration");
        // Same inverse rule as sound: checked means vibration is off.
        if (this.game.vibrationEnabled) {
            this.vibrationButton.setChecked(false);
        } else {
            this.vibrationButton.setChecked(true);
        }
        this.vibrationButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                SettingsScreen screen = SettingsScreen.this;
                screen.game.vibrationEnabled = !screen.game.vibrationEnabled;
                if (SettingsScreen.this.game.vibrationEnabled) {
                    SettingsScreen.this.vibrationButton.setChecked(false);
                    // The device vibrates for 80 ms only when vibration is switched on, never when
                    // it is switched off.
                    g.d.vibrate(80);
                } else {
                    SettingsScreen.this.vibrationButton.setChecked(true);
                }
                SettingsScreen.this.game.saveSettings();
            }
        });

        // game.listener is used here without a null check, so it must be set before this screen is
        // built. The render method relies on it too.
        this.loginButton = new TextButton(game.listener.isRunning() ? "LOGOUT" : "LOGIN",
         this.game.skin, "login");
        this.loginButton.addListener(new e() {
            public void clicked(f event, float x, float y) {
                GameListener listener = SettingsScreen.this.game.listener;
                 if(listener != null){
                     // While the listener is running the label reads LOGOUT and a tap calls
                     // onResumeGame. Otherwise the tap calls onStart.
                     if(listener.isRunning()) {
                         SettingsScreen.this.game.listener.onResumeGame();
                     }
                     else {
                         SettingsScreen.this.game.listener.onStart();
                     }
                 }
             }
        });
    }

    private void buildShop() {
        this.shopTable = new Table(this.game.skin);
        // Every tile cell is 7% of the screen width square, with a 5% gap below.
        this.shopTable.defaults().size(this.width * 0.07f).spaceBottom(this.width * 0.05f);
        this.shopTable.row();
        BlinkingTiles snakeColor;
        for (int i = 0; i < 4; i++) {
            // The last argument is true only for the colour that is currently selected.
            snakeColor = new BlinkingTiles(i, 6, this.blockTexture, this.game.selectedItem == i);
            for (Image image : snakeColor.images) {
                this.shopTable.add(image);
            }
            for (final Image tilePreview : snakeColor.images) {
                // i is copied to a final local so each anonymous listener keeps its own row's
                // colour.
                final int color = i;
                tilePreview.addListener(new e() {
                    public void clicked(f event, float x, float y) {
                        // Tapping any tile in a row selects that row's colour. Tapping the colour
                        // already selected does nothing, so nothing is logged.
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
        // The shop spans all six columns of the settings grid.
        this.settingsTable.add(this.shopTable).colspan(6);
    }

    private void layoutSettings() {
        this.settingsTable = new Table(this.game.skin);
        this.settingsTable.setSize(this.width * 0.8f, this.height * 0.8f);
        this.settingsTable.setPosition(this.width * 0.1f, this.height * 0.1f);
        // The grid has six columns: sound and vibration take three each, and the other rows span
        // all six.
        this.settingsTable.defaults().space(this.width * 0.025f).pad(40.0f).fill();
        this.settingsTable.add(this.soundButton).size(this.height * 0.12f).colspan(3);
        this.settingsTable.add(this.vibrationButton).size(this.height * 0.12f).colspan(3);
        this.settingsTable.row();
        this.settingsTable.add(this.loginButton)
                .colspan(6).height(this.height * 0.08f);
        this.settingsTable.row();
        this.settingsTable.add(this.infoPanel.difficultySlider)
                .colspan(6).height(this.height * 0.14f);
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
        // The label is re-read every frame so it follows listener.isRunning() whatever changed it.
        this.loginButton.setText(this.game.listener.isRunning() ? "LOGOUT" : "LOGIN");
        this.game.update(delta);
    }

    @Override
    public void a(int width, int height) {
        this.game.stage.A().a(width, height, true);
    }

    public void setupInput() {
        g.d.setCatchBackKey(true);
        k multiplexer = new k();
        multiplexer.a(this.game.stage);
        multiplexer.a(this.game.dialogStage);
        multiplexer.a(new BackKeyListener(this.game, this));
        g.d.setInputProcessor(multiplexer);
    }
}
