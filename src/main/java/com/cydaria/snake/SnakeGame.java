/*
 * Runs the whole app as a libGDX Game. create() restores settings and best scores from
 * Preferences, reads every level and loads the images. It then builds four fit viewports of the
 * same world size and the background block field, and hands control to the loading screen. Screens
 * call update() each frame, which steps the background and then draws the shared stage and the
 * overlay stage, in that order. saveSettings() both persists state and re-points board at the
 * selected level with the current tick speed, so it must run after create() and before a run
 * starts. The settings and exit buttons are built once by setOverlay() and stay on dialogStage.
 */
package com.cydaria.snake;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.cydaria.snake.core.AssetLoader;
import com.cydaria.snake.core.Board;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.levels.Level;
import com.cydaria.snake.levels.LevelReader;
import com.cydaria.snake.listener.Analytics;
import com.cydaria.snake.listener.GameListener;
import com.cydaria.snake.listener.ViewListener;
import com.cydaria.snake.screen.LoadingScreen;
import com.cydaria.snake.screen.MainMenuScreen;
import com.cydaria.snake.screen.SettingsScreen;
import com.cydaria.snake.screen.board.BlockField;
import com.cydaria.snake.type.Direction;
import com.cydaria.snake.type.GameState;

/**
 * Holds the settings, best scores and levels, the stages every screen draws on, the background
 * field and the overlay (settings and exit buttons), and opens the loading screen.
 */
public class SnakeGame extends Game {

    public final ViewListener viewListener;
    public final Analytics analytics;
    public final GameListener gameListener;

    /**
     * Copies of the world size from GameConfig; every viewport is built from them and the overlay
     * buttons are sized from height.
     */
    public final float width = GameConfig.worldWidth;
    public final float height = GameConfig.worldHeight;
    public AssetLoader assets;
    /**
     * Never assigned in this class; setOverlay builds its buttons from it, so it must be set
     * before that call.
     */
    public Skin skin;
    public Music music;
    /** stage holds each screen's actors; dialogStage the overlay and dialogs, drawn over it. */
    public Stage stage;
    public Stage dialogStage;
    /** The background field's stage; its batch and viewport also serve the loading screen. */
    public Stage backgroundStage;
    /** GameScreen's own stage shows this viewport. */
    public Viewport viewport;

    public Array<Level> levels;
    public String[] levelNames;
    public Board board;
    public int score;
    public GameState state;
    /**
     * One slot per level index, matching selectedLevel's 0..59 range; stored under the keys best0
     * to best59.
     */
    public int[] bestScores = new int[60];

    public boolean soundEnabled;
    public boolean vibrationEnabled;
    /** The first-run flag: the tutorial with its hand hint. */
    public boolean showHand;
    /** Frames per snake step. */
    public int tickSpeed;
    /** The colour. */
    public int selectedItem;
    /** The level-select tab. */
    public int selectedDifficulty;
    /** The level index, 0..59. */
    public int selectedLevel;

    /**
     * Opened in create(), so saveSettings() and pause() must not run before create().
     */
    private Preferences preferences;
    private BlockField blockField;
    private Button exitButton;
    /**
     * Read by the settings button's click handler at click time, not when the button is built, so
     * each later setOverlay call still changes where the button leads.
     */
    private boolean overlayBack;

    /**
     * Only stores the listeners; everything that needs Gdx waits for create().
     */
    public SnakeGame(ViewListener viewListener, Analytics analytics, GameListener gameListener) {
        this.viewListener = viewListener;
        this.analytics = analytics;
        this.gameListener = gameListener;
    }

    @Override
    public void create() {
        preferences = Gdx.app.getPreferences("snake");
        // The second arguments are the first-run defaults, used when a key has never been written.
        soundEnabled = preferences.getBoolean("sound", true);
        vibrationEnabled = preferences.getBoolean("vibration", true);
        showHand = preferences.getBoolean("firstRun", true);
        tickSpeed = preferences.getInteger("speed", 15);
        selectedItem = preferences.getInteger("colour", 0);
        selectedDifficulty = preferences.getInteger("difficulty", 0);
        for (int i = 0; i < bestScores.length; i++) {
            bestScores[i] = preferences.getInteger("best" + i, 0);
        }

        // Levels must be loaded before anything calls level() or saveSettings(); levelNames keeps
        // the same order, so index i names levels.get(i).
        levels = new LevelReader().loadAllLevels();
        levelNames = new String[levels.size];
        for (int i = 0; i < levels.size; i++) {
            levelNames[i] = levels.get(i).name;
        }

        assets = new AssetLoader();
        assets.loadGameImages();
        // Blocks until the queued images are loaded, so the texture lookups a few lines down find
        // them.
        assets.manager.finishLoading();

        // Each stage gets its own viewport, so applying one in draw() does not disturb the others.
        stage = new Stage(newViewport());
        dialogStage = new Stage(newViewport());
        backgroundStage = new Stage(newViewport());
        viewport = newViewport();
        blockField = new BlockField(assets.manager.get("images/block.png", Texture.class), backgroundStage,
                assets.manager.get("images/background.png", Texture.class), selectedItem);

        music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.ogg"));
        // Created and set to loop but not started here.
        music.setLooping(true);
        setScreen(new LoadingScreen(this));
    }

    private Viewport newViewport() {
        Viewport fit = new FitViewport(width, height);
        // FitViewport keeps the world's aspect ratio and letterboxes the rest of the screen.
        // Passing true centres the camera, so world (0, 0) is the lower-left corner of the visible
        // area.
        fit.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        return fit;
    }

    public Level level() {
        // Throws if selectedLevel is outside the loaded levels, because libGDX's Array.get checks
        // the index.
        return levels.get(selectedLevel);
    }

    public void update(float delta) {
        // Menus use this form: the field scrolls as for UP and never flashes.
        update(delta, Direction.UP);
    }

    public void update(float delta, Direction dir) {
        update(delta, dir, false);
    }

    /**
     * Moves the background against dir at the game's speed, flashing on a new best, then acts and
     * draws the stage and the overlay over it.
     */
    public void update(float delta, Direction dir, boolean newBest) {
        blockField.update(delta, dir, tickSpeed, newBest);
        // Visibility is rechecked every frame, so the exit button shows only while the main menu
        // is the current screen. Its click handler relies on this.
        if (exitButton != null) {
            exitButton.setVisible(getScreen() instanceof MainMenuScreen);
        }
        // Later draws cover earlier ones: background first, then the screen's stage, then the
        // overlay on top.
        draw(stage, delta);
        draw(dialogStage, delta);
    }

    private void draw(Stage drawn, float delta) {
        drawn.act(delta);
        // Sets the GL viewport and camera for this stage before it draws; otherwise it would draw
        // through whichever viewport was applied last.
        drawn.getViewport().apply();
        drawn.draw();
    }

    /** GameScreen calls show() and hide() as it is shown and hidden: the overlay steps aside during a run. */
    public void show() {
        // An invisible root is neither drawn nor hit by touches, so the overlay buttons stop
        // responding as well.
        dialogStage.getRoot().setVisible(false);
    }

    public void hide() {
        dialogStage.getRoot().setVisible(true);
    }

    /**
     * Builds the overlay on first use, once the skin is loaded. With back set the settings button
     * leads back to the main menu, else it opens the settings.
     */
    public void setOverlay(boolean back) {
        overlayBack = back;
        if (exitButton != null) {
            // Buttons are built only once; later calls just update overlayBack.
            return;
        }
        Button settingsButton = new Button(skin, "settings");
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Captured before the fade, so the screen disposed is the one that was showing at
                // click time.
                final Screen current = getScreen();
                // The swap waits for the 0.2 s fade of the stage to finish. Game.setScreen hides
                // the old screen before dispose() frees it.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setScreen(overlayBack ? new MainMenuScreen(SnakeGame.this) : new SettingsScreen(SnakeGame.this));
                        current.dispose();
                    }
                })));
            }
        });
        exitButton = new Button(skin, "exit");
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cast holds because update() hides this button on every screen but the main
                // menu, and hidden buttons get no clicks.
                MainMenuScreen menu = (MainMenuScreen) getScreen();
                menu.playButton.addAction(Actions.fadeOut(0.2f));
                // Shown on dialogStage so the dialog draws above the main menu's stage.
                menu.exitDialog.show(dialogStage);
            }
        });
        // Both buttons are squares of 7% of the world height, inset by a quarter of their size.
        // For a height of 800, size is 56 and the inset 14, so the settings button sits at x =
        // width - 70, y = 730.
        float size = height * 0.07f;
        settingsButton.setBounds(width - size * 1.25f, height - size * 1.25f, size, size);
        exitButton.setBounds(size * 0.25f, height - size * 1.25f, size, size);
        dialogStage.addActor(settingsButton);
        dialogStage.addActor(exitButton);
    }

    public void setDifficulty(int difficulty) {
        // Persisted at once rather than waiting for pause().
        selectedDifficulty = difficulty;
        saveSettings();
    }

    public void setSelectedItem(int item) {
        selectedItem = item;
        // Recolours the background field right away as well as storing the choice.
        blockField.setColorIndex(item);
        saveSettings();
    }

    /** Called whenever the app is left: what changed since the last save is kept. */
    @Override
    public void pause() {
        saveSettings();
    }

    /**
     * Writes the settings and best scores, and points board at the selected level, which
     * GameSession reads right after.
     */
    public void saveSettings() {
        // Needs levels loaded and selectedLevel in range. Setting board.speed here matters because
        // each Piece copies board.speed when it is built.
        board = level().board;
        board.speed = tickSpeed;
        preferences.putBoolean("sound", soundEnabled);
        preferences.putBoolean("vibration", vibrationEnabled);
        preferences.putBoolean("firstRun", showHand);
        preferences.putInteger("speed", tickSpeed);
        preferences.putInteger("colour", selectedItem);
        preferences.putInteger("difficulty", selectedDifficulty);
        for (int i = 0; i < bestScores.length; i++) {
            preferences.putInteger("best" + i, bestScores[i]);
        }
        // Writes the queued puts to storage; without it they may not survive the app closing.
        preferences.flush();
    }
}
