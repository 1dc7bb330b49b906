/*
 * Builds the level select screen on the shared game stage: a bar of three difficulty tabs at the
 * top and, below it, a scroll pane showing one of three tables of twenty level previews. The
 * constructor builds the tabs, then the tables, then the scroll pane (which needs the tables), and
 * finally routes input. A tab tap goes through DifficultyTabListener and TabSwitchAction, which
 * read levelScroll and levelTables directly. A preview tap records the level and fades into the
 * game screen.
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
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.core.ShareTexts;
import com.cydaria.snake.input.BackKeyListener;

public class LevelSelectScreen extends ScreenAdapter {
    public final SnakeGame game;
    /**
     * Package-private so TabSwitchAction can swap its content; at first it shows
     * levelTables.get(selectedDifficulty).
     */
    ScrollPane levelScroll;
    private Table difficultyBar;
    private Array<Label> levelLabels;
    /**
     * One table per difficulty, indexed 0 to 2 to match the tab index passed to each
     * DifficultyTabListener.
     */
    Array<Table> levelTables;
    /**
     * Grouping the tabs means that checking one tab unchecks the others.
     */
    private ButtonGroup<TextButton> tabGroup;
    float width;
    float height;

    public LevelSelectScreen(SnakeGame game) {
        this.game = game;
        levelLabels = new Array<Label>();
        levelTables = new Array<Table>();
        tabGroup = new ButtonGroup<TextButton>();

        game.music.play();
        this.width = this.game.width;
        this.height = this.game.height;
        // The stage is shared with other screens, so it is cleared before this screen adds its
        // actors; the fade at the end of the constructor starts everything from alpha 0.
        this.game.stage.clear();
        this.game.setOverlay(false);

        this.buildDifficultyTabs();
        this.buildLevelTables();
        this.buildLevelScroll();
        this.setupInput();
        this.game.stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.2f)));
    }

    private void addLabelRow(Table levels, int index) {
        Label label;
        // index is the last level of a row of four, so the labels cover index-3 to index; for
        // index 7 that is levels 4 to 7. game.levelNames needs an entry for every index up to 59.
        for (int i = index - 3; i <= index; i++) {
            label = new Label(this.game.levelNames[i], this.game.skin, "level");
            label.setAlignment(Align.center);
            levels.add(label).size(this.width * 0.20f, this.height * 0.04f)
                    .spaceBottom(this.width * 0.05f);
            levelLabels.add(label);
        }
        levels.row();
    }

    private void setupInput() {
        // Catching the back key keeps it from closing the app so BackKeyListener can handle it;
        // the multiplexer offers each event to the stage, then the dialog stage, then the back key
        // listener.
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this.game.stage);
        multiplexer.addProcessor(this.game.dialogStage);
        multiplexer.addProcessor(new BackKeyListener(this.game, this));
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void addLevelButton(Table levels, final int index) {
        // Preview files are numbered from 1, so index 0 loads level-1.png; the texture must
        // already be loaded by the asset manager.
        final Image preview = new Image(this.game.assets.manager.get(
                "level-preview/level-" + (index + 1) + ".png", Texture.class));
        preview.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                LevelSelectScreen.this.game.selectedLevel = index;
                LevelSelectScreen.this.game.analytics.logEvent("3", "show_play_dialog",
                        ""+index);
                LevelSelectScreen.this.game.analytics.logEvent("5", "play",
                        ""+LevelSelectScreen.this.game.selectedLevel);
                // The screen switch and dispose run only after the 0.2 second fade-out has
                // finished.
                LevelSelectScreen.this.game.stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    public void run() {
                        LevelSelectScreen.this.game
                                .setScreen(new GameScreen(LevelSelectScreen.this.game));
                        LevelSelectScreen.this.dispose();
                    }
                })));
            }
        });
        levels.add(preview).size(this.width * 0.20f, this.height * 0.20f);
    }

    private void buildLevelTables() {

        int levelCount = 0;
        // levelCount keeps counting across the three tables, so table 0 holds levels 0 to 19,
        // table 1 holds 20 to 39 and table 2 holds 40 to 59.
        for (int table = 0; table < 3; table++) {
            Table levels = new Table(this.game.skin);
            levels.defaults().space(0, this.width * 0.05f, 0, this.width * 0.05f);
            levels.row();
            for (int level = 0; level < 20; level++) {
                this.addLevelButton(levels, levelCount);
                // After every fourth preview, a row of four name labels goes under it; at level 3
                // of table 1, levelCount is 23 and the labels show levels 20 to 23.
                if ((level + 1) % 4 == 0) {
                    levels.row();
                    this.addLabelRow(levels, levelCount);
                }
                levelCount++;
            }
            this.levelTables.add(levels);
        }
    }

    private void buildLevelScroll() {
        // selectedDifficulty must be 0, 1 or 2, since only three tables exist.
        this.levelScroll = new ScrollPane(this.levelTables.get(this.game.selectedDifficulty),
                this.game.skin);
        this.levelScroll.setSize(this.width, this.height * 0.7f);
        this.levelScroll.setPosition(0, this.height * 0.1f);
        this.game.stage.addActor(this.levelScroll);
    }

    private void buildDifficultyTabs() {
        this.difficultyBar = new Table(this.game.skin);
        this.difficultyBar.setSize(this.width, this.height * 0.1f);
        this.difficultyBar.setPosition(0, this.height * 0.8f);
        this.difficultyBar.defaults().uniformX().spaceBottom(this.height * 0.1f)
                .size(this.width * 0.33f, this.height * 0.05f);
        this.difficultyBar.row();
        for (int i = 0; i < 3; i++) {
            TextButton difficultyTab = new TextButton(ShareTexts.sizeNames[i], this.game.skin);
            // Only the tab for the stored difficulty starts checked.
            if (this.game.selectedDifficulty == i) {
                difficultyTab.setChecked(true);
            }
            difficultyTab.addListener(new DifficultyTabListener(this, i));
            this.tabGroup.add(difficultyTab);
            this.difficultyBar.add(difficultyTab);
        }
        this.game.stage.addActor(this.difficultyBar);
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
    }

    @Override
    public void resize(int width, int height) {
        this.game.stage.getViewport().update(width, height, true);
    }
}
