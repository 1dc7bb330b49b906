/*
 * Runs one play of a level: a GameSession made from this screen holds the board, apple and snake,
 * whose actors go on the shared game.stage, while a private actorStage holds the end buttons.
 * TouchListener and PanListener fill directionQueue and set game.state. Once the state is STARTED,
 * render moves the session one step whenever a frame-counting timer runs out. After gameOver, the
 * same timer drives tick instead, which blinks the snake, submits the score and shows the buttons,
 * or on the hand-hint run leaves for LevelSelectScreen.
 */
package com.cydaria.snake.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydaria.snake.SnakeGame;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.core.GameSession;
import com.cydaria.snake.entity.GridCell;
import com.cydaria.snake.entity.Tail;
import com.cydaria.snake.input.PanListener;
import com.cydaria.snake.input.TouchListener;
import com.cydaria.snake.ui.DifficultySetting;
import com.cydaria.snake.ui.ScreenCapture;
import com.cydaria.snake.type.Direction;
import com.cydaria.snake.type.GameState;

public class GameScreen extends ScreenAdapter {

    public SnakeGame game;
    /**
     * True from construction until tick has either built the end buttons or begun leaving for
     * LevelSelectScreen; tick checks it so that happens only once.
     */
    public boolean running;
    /**
     * While true, render runs tick instead of step, and TouchListener and PanListener ignore
     * input.
     */
    public boolean gameOver;
    /**
     * Starts false; it is passed to game.update every frame and read by tick to choose which score
     * to submit.
     */
    public boolean newBest;
    /**
     * Directions waiting to be applied, oldest first. PanListener appends them and step consumes
     * at most one per step, so two swipes between steps take effect on two successive steps.
     */
    public Array<Direction> directionQueue;
    public Sound pointSound;
    public Sound upSound;
    public Sound downSound;
    public Sound leftRightSound;
    public Sound gameOverSound;
    public Sound newBestSound;
    private GameSession session;
    private Container<Label> scoreContainer;
    private Label scoreLabel;
    private Sound cameraSound;
    private DifficultySetting difficultySetting;
    /**
     * Frames left before the next step or tick. render lowers it by one each frame, step resets it
     * to game.tickSpeed and tick resets it to 10.
     */
    private int timer;
    /**
     * Holds the end buttons apart from game.stage, on the same viewport. It is acted and drawn at
     * the end of render and disposed with this screen.
     */
    private Stage actorStage;
    private Table buttons;
    private Image handImage;
    /**
     * Blink ticks left after game over. Starting at 8 gives four hide/show pairs, ending with the
     * snake shown.
     */
    private int blinkCount;

    /**
     * Each new screen resets state to RUNNING and score to 0. session must exist before addActors,
     * and the score label before setInput.
     */
    public GameScreen(SnakeGame game) {

        this.game = game;
        this.game.state = GameState.RUNNING;
        this.game.score = 0;
        this.blinkCount = 8;
        this.difficultySetting = new DifficultySetting(game);

        running = true;
        newBest = false;

        // game.stage is shared across screens, so the previous screen's actors are removed before
        // this one's are added.
        game.stage.clear();
        actorStage = new Stage(game.viewport);

        loadSounds();
        game.viewListener.onHide();
        game.hide();
        gameOver = false;
        session = new GameSession(this);
        // The timer counts down only while STARTED, so the first step comes tickSpeed frames after
        // the first touch or swipe.
        timer = game.tickSpeed;
        directionQueue = new Array<Direction>();

        addActors();
        buildScore();
        if (game.showHand) {
            addHand();
        }
        setInput();
        // Sets game.stage fully transparent, then fades it in over 0.2 s.
        game.stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.2f)));
    }

    /**
     * The order of addActor sets the draw order: blocks, then obstacles, then the apple, with the
     * head on top.
     */
    private void addActors() {
        // Only the head is added here; tail pieces are added one by one from step.
        for (GridCell cell : session.blocks) {
            game.stage.addActor(cell);
        }

        for (GridCell cell : session.obstacles) {
            game.stage.addActor(cell);
        }

        game.stage.addActor(session.apple);
        game.stage.addActor(session.snake.head);
    }

    /**
     * Runs only once the game is over. After blinking, it either leaves for LevelSelectScreen on
     * the first hand-hint run or shows the end buttons. Clearing running keeps the buttons from
     * being built twice.
     */
    private void tick() {

        // Counting blinkCount down from 8, even values hide the snake and odd ones show it, so the
        // last blink at 1 leaves it visible.
        if (blinkCount > 0) {
            if (blinkCount % 2 == 0) {
                session.snake.hide();

            } else {
                session.snake.show();
            }
            blinkCount--;

        } else {

            // showHand is cleared so later plays skip the hint, and running is cleared so later
            // ticks do nothing while the fade plays.
            if (game.showHand) {
                game.showHand = false;
                running = false;
                game.hide();
                actorStage.addAction(Actions.fadeOut(0.2f));
                game.stage.addAction(Actions.sequence(
                        Actions.fadeOut(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new LevelSelectScreen(game));
                                dispose();
                            }
                        })));

            } else if (running) {

                // On a new best the current score is reported; otherwise the best score for the
                // level is reported.
                if (newBest) {
                    // Pulses the score with no end: it scales up by 0.65 over 0.5 s, then back
                    // down, in a 1 s cycle.
                    scoreContainer.addAction(Actions.forever(Actions.sequence(
                            Actions.scaleBy(0.65f, 0.65f, 0.5f, GameConfig.scaling),
                            Actions.scaleBy(-0.65f, -0.65f, 0.5f, GameConfig.scaling)
                    )));
                    // gameListener may be null, so every call through it is guarded.
                    if (game.gameListener != null) {
                        game.gameListener.submitScore(game.selectedLevel, game.score);
                    }

                } else {
                    if (game.gameListener != null) {
                        game.gameListener.submitScore(game.selectedLevel, game.bestScores[game.selectedLevel]);
                    }
                }

                buildButtons();
                game.viewListener.onShow();
                running = false;
            }
        }
        // Every branch sets the next tick 10 frames away, including after the end screen is up,
        // when later ticks do nothing.
        timer = 10;
    }

    /**
     * AssetManager.get throws for an asset that is not loaded, so game.assets.manager must already
     * hold all of these.
     */
    private void loadSounds() {
        pointSound = game.assets.manager.get("sound/point.ogg", Sound.class);
        upSound = game.assets.manager.get("sound/up.ogg", Sound.class);
        downSound = game.assets.manager.get("sound/down.ogg", Sound.class);
        leftRightSound = game.assets.manager.get("sound/left-right.ogg", Sound.class);
        gameOverSound = game.assets.manager.get("sound/game-over.ogg", Sound.class);
        newBestSound = game.assets.manager.get("sound/new-best.ogg", Sound.class);
        cameraSound = game.assets.manager.get("sound/camera.wav", Sound.class);
    }

    /**
     * Lays out the end screen as a three-column table: a large play button on the first row,
     * camera, best and home buttons on the second, and the difficulty slider across the third. The
     * table fades in on actorStage.
     */
    private void buildButtons() {

        buttons = new Table(game.skin);
        Button playButton = new Button(game.skin, "play");
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both stages fade out. The new GameScreen is built only when game.stage's fade
                // ends, and its constructor clears game.stage.
                actorStage.addAction(Actions.fadeOut(0.2f));
                game.stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new GameScreen(game));
                        dispose();
                    }
                })));
            }
        });

        Button cameraButton = new Button(game.skin, "camera");
        cameraButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                game.analytics.logEvent("9", "share", "score : " + game.score);
                Action action = new Action() {
                    @Override
                    public boolean act(float delta) {
                        cameraSound.play();
                        game.viewListener.onImage(ScreenCapture.capture());
                        return true;
                    }
                };

                // The buttons fade out and a further 0.2 s passes before the one-shot action
                // captures the screen, so the capture is taken while they are faded. The buttons
                // then fade back in.
                buttons.addAction(Actions.sequence(
                        Actions.fadeOut(0.2f),
                        Actions.delay(0.2f),
                        action,
                        Actions.fadeIn(0.2f)
                ));
            }
        });

        Button homeButton = new Button(game.skin, "home");
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                actorStage.addAction(Actions.fadeOut(0.2f));
                game.stage.addAction(Actions.sequence(
                        Actions.fadeOut(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new LevelSelectScreen(game));
                                dispose();
                            }
                        })
                ));
            }
        });

        Button bestButton = new Button(game.skin, "best");
        bestButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.gameListener != null) {
                    game.gameListener.showLeaderboard(game.selectedLevel);
                }
            }
        });

        // The table spans the full width and the middle 80% of the height, from 10% to 90%.
        buttons.setSize(game.width, game.height * 0.8f);
        buttons.setPosition(0f, game.height * 0.1f);
        buttons.add(playButton).spaceBottom(game.width * 0.15f).size(game.height * 0.35f).colspan(3);
        buttons.row().spaceBottom(game.width * 0.1f);
        buttons.add(cameraButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.add(bestButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.add(homeButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.row();
        buttons.add(difficultySetting.difficultySlider).colspan(3).width(game.width * 0.45f).height(game.height * 0.08f);
        buttons.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.2f)));
        actorStage.addActor(buttons);
    }

    private void setInput() {

        // Order matters: InputMultiplexer passes an event on only while processors return false.
        // TouchListener returns true for every touchUp until gameOver, so the gesture detector and
        // both stages get touchUp only after the game ends.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new TouchListener(this));
        multiplexer.addProcessor(new GestureDetector(new PanListener(this)));
        multiplexer.addProcessor(game.stage);
        multiplexer.addProcessor(actorStage);
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void buildScore() {

        scoreLabel = new Label("0", game.skin, "default");
        scoreLabel.setAlignment(Align.right);
        scoreLabel.setFontScale(2f);
        scoreContainer = new Container<Label>(scoreLabel);
        // Transform must be on for the scale actions in popScore and tick to affect the container;
        // the centred origin makes it grow around its middle.
        scoreContainer.setTransform(true);
        scoreContainer.setSize(game.width * 0.2f, game.width * 0.1f);
        scoreContainer.setOrigin(scoreContainer.getWidth() / 2f, scoreContainer.getHeight() / 2f);
        // The box is centred horizontally. For example, width 1080 gives a 216 by 108 box at x 432
        // whose top sits 54 units below game.height.
        scoreContainer.setPosition(game.width * 0.5f - scoreContainer.getWidth() * 0.5f, game.height - game.width * 0.15f);

        game.stage.addActor(scoreContainer);
    }

    private void addHand() {

        Texture texture = game.assets.manager.get("images/hand.png", Texture.class);
        handImage = new Image(texture);
        // A 300-unit square whose middle sits 100 units left of the screen centre and level with
        // it vertically.
        handImage.setBounds(game.width * 0.5f - 250f, game.height * 0.5f - 150f, 300f, 300f);
        // One 2.6 s cycle: slide 450 right over 1 s, fade out, jump back while unseen, wait 1.2 s,
        // then fade in. It repeats until hideHand removes the image.
        handImage.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(450f, 0f, 1f, Interpolation.pow2Out),
                        Actions.fadeOut(0.2f),
                        Actions.moveBy(-450f, 0f),
                        Actions.delay(1.2f),
                        Actions.fadeIn(0.2f)
                )
        ));

        game.stage.addActor(handImage);
    }

    /**
     * Clears to GameConfig.white, then applies the background stage's viewport.
     */
    private void clearScreen() {

        Gdx.gl.glClearColor(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b, GameConfig.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.backgroundStage.getViewport().apply();
    }

    @Override
    public void render(float delta) {

        clearScreen();
        game.update(delta, session.snake.head.direction, newBest);

        // Steps happen only after STARTED and once timer reaches 0. After the game is over, tick
        // runs instead of step.
        if (game.state == GameState.STARTED) {

            if (timer <= 0) {
                if (gameOver) {
                    tick();
                } else {
                    step();
                }
            }

            // The int cast truncates toward zero, so with delta under one second each frame lowers
            // timer by exactly one; the timer counts frames. With tickSpeed 5, step sets 5 and
            // this line makes it 4, reaching 0 four frames later, so a step runs every fifth
            // frame.
            timer = (int) (timer - delta);
        }

        // actorStage acts and draws every frame, so its fades keep running while steps are
        // stopped.
        actorStage.act();
        actorStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.viewport.update(width, height, true);
    }

    /**
     * Fades the hint out over 0.4 s, then a custom action removes it once, since act returns true.
     * TouchListener checks game.showHand before calling this, because only addHand sets handImage.
     */
    public void hideHand() {

        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                handImage.remove();
                return true;
            }
        };
        handImage.addAction(Actions.sequence(Actions.fadeOut(0.4f), action));
    }

    public void step() {

        // The direction is only peeked here and removed after session.step has used it; d is null
        // when nothing is queued.
        Direction d = directionQueue.size > 0 ? directionQueue.first() : null;

        Tail t = session.step(d);
        // A non-null result is a new tail piece. It must be added to game.stage to be drawn,
        // because addActors put only the head there.
        if (t != null) {
            game.stage.addActor(t);
        }

        if (directionQueue.size > 0) {
            directionQueue.removeIndex(0);
        }
        timer = game.tickSpeed;
    }

    /**
     * The label text is read from game.score when the run action fires, 0.1 s after the call, at
     * the peak of the scale.
     */
    public void popScore(){
        // The text changes between the two Actions.scaleBy steps, which take opposite amounts, 0.65 and
        // -0.65.
        scoreContainer.addAction(Actions.sequence(
                Actions.scaleBy(0.65f, 0.65f, 0.1f, GameConfig.scaling),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scoreLabel.setText("" + game.score);
                    }
                }),
                Actions.scaleBy(-0.65f, -0.65f, 0.1f, GameConfig.scaling)
        ));
    }

    @Override
    public void hide() {
        game.hide();
    }

    @Override
    public void show() {
        game.show();
        // Makes the back key reach the app instead of the platform's default handling.
        Gdx.input.setCatchBackKey(true);
    }

    /** The screen's own stage and its batch go with it. */
    @Override
    public void dispose() {
        actorStage.dispose();
    }
}
