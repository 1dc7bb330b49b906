package com.cydaria.snake.screen;

import c.a.a.g;
import c.a.a.k;
import c.a.a.q;
import c.a.a.w.a.f;
import c.a.a.w.a.h;
import c.a.a.w.a.j.a_2;
import c.a.a.w.a.k.e;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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

public class GameScreen extends q {

    public SnakeGame game;
    public boolean running;
    public boolean autoPlay;
    public boolean turbo;
    public com.badlogic.gdx.utils.a_2<Direction> directionQueue;
    public c.a.a.s.b_2 pointSound;
    public c.a.a.s.b_2 upSound;
    public c.a.a.s.b_2 downSound;
    public c.a.a.s.b_2 leftRightSound;
    public c.a.a.s.b_2 gameOverSound;
    public c.a.a.s.b_2 newBestSound;
    private GameSession board;
    private Container<Label> scoreContainer;
    private Label scoreLabel;
    private c.a.a.s.b_2 cameraSound;
    private DifficultySetting hud;
    private int timer;
    private h actorStage;
    private Table buttons;
    private Image handImage;
    private int blinkCount;

    /**
     * Each new screen resets state to RUNNING and score to 0. board must exist before addActors,
     * and the score label before setInput.
     */
    public GameScreen(SnakeGame game) {

        this.game = game;
        this.game.state = GameState.RUNNING;
        this.game.score = 0;
        // tick hides the snake on even counts and shows it on odd ones. Counting 8 down to 1 gives
        // four blinks and ends visible.
        this.blinkCount = 8;
        this.hud = new DifficultySetting(game);

        running = true;
        turbo = false;

        game.stage.p();
        actorStage = new h(game.viewport);

        loadSounds();
        game.viewListener.onHide();
        game.hide();
        autoPlay = false;
        board = new GameSession(this);
        timer = game.stepDelay;
        directionQueue = new com.badlogic.gdx.utils.a_2<Direction>();

        addActors();
        buildScore();
        if (game.showHand) {
            addHand();
        }
        setInput();
        game.stage.a(a_2.b(a_2.a(0f), a_2.c(0.2f)));
    }

    private void addActors() {
        // Only the head is added here; tail pieces are added one by one from spawnFood.
        for (GridCell cell : board.blocks) {
            game.stage.a(cell);
        }

        for (GridCell cell : board.obstacles) {
            game.stage.a(cell);
        }

        game.stage.a(board.apple);
        game.stage.a(board.snake.head);
    }

    /**
     * Runs only under autoPlay. After blinking, it either leaves for LevelSelectScreen on the
     * first hand-hint run or shows the end buttons. Clearing running keeps the buttons from being
     * built twice.
     */
    private void tick() {

        if (blinkCount > 0) {
            if (blinkCount % 2 == 0) {
                board.snake.hide();

            } else {
                board.snake.show();
            }
            blinkCount--;

        } else {

            if (game.showHand) {
                game.showHand = false;
                running = false;
                game.hide();
                actorStage.a(a_2.d(0.2f));
                game.stage.a(a_2.b(
                        a_2.d(0.2f),
                        a_2.a(new Runnable() {
                            @Override
                            public void run() {
                                game.a(new LevelSelectScreen(game));
                                dispose();
                            }
                        })));

            } else if (running) {

                // In turbo the current score is reported; otherwise the best score for the level
                // is reported.
                if (turbo) {
                    scoreContainer.addAction(a_2.a(a_2.b(
                            a_2.b(0.65f, 0.65f, 0.5f, GameConfig.origin),
                            a_2.b(-0.65f, -0.65f, 0.5f, GameConfig.origin)
                    )));
                    if (game.gameListener != null) {
                        game.gameListener.onMove(game.level, game.score);
                    }

                } else {
                    if (game.gameListener != null) {
                        game.gameListener.onMove(game.level, game.bestScores[game.level]);
                    }
                }

                buildButtons();
                game.viewListener.onShow();
                running = false;
            }
        }
        timer = 10;
    }

    private void loadSounds() {
        pointSound = game.assets.manager.a("sound/point.ogg", c.a.a.s.b_2.class);
        upSound = game.assets.manager.a("sound/up.ogg", c.a.a.s.b_2.class);
        downSound = game.assets.manager.a("sound/down.ogg", c.a.a.s.b_2.class);
        leftRightSound = game.assets.manager.a("sound/left-right.ogg", c.a.a.s.b_2.class);
        gameOverSound = game.assets.manager.a("sound/game-over.ogg", c.a.a.s.b_2.class);
        newBestSound = game.assets.manager.a("sound/new-best.ogg", c.a.a.s.b_2.class);
        cameraSound = game.assets.manager.a("sound/camera.wav", c.a.a.s.b_2.class);
    }

    private void buildButtons() {

        buttons = new Table(game.skin);
        Button playButton = new Button(game.skin, "play");
        playButton.addListener(new e() {
            @Override
            public void clicked(f event, float x, float y) {
                actorStage.a(a_2.d(0.2f));
                game.stage.a(a_2.b(a_2.d(0.2f), a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        game.a(new GameScreen(game));
                        dispose();
                    }
                })));
            }
        });

        Button cameraButton = new Button(game.skin, "camera");
        cameraButton.addListener(new e() {
            @Override
            public void clicked(f event, float x, float y) {

                // The score travels in the id argument as text, for example "score : 12".
                game.analytics.logEvent("9", "share", "score : " + game.score);
                c.a.a.w.a.a_2 action = new c.a.a.w.a.a_2() {
                    @Override
                    public boolean a(float delta) {
                        cameraSound.d();
                        game.viewListener.onImage(ScreenCapture.capture());
                        return true;
                    }
                };

                buttons.addAction(a_2.a(
                        a_2.d(0.2f),
                        a_2.b(0.2f),
                        action,
                        a_2.c(0.2f)
                ));
            }
        });

        Button homeButton = new Button(game.skin, "home");
        homeButton.addListener(new e() {
            @Override
            public void clicked(f event, float x, float y) {

                actorStage.a(a_2.d(0.2f));
                game.stage.a(a_2.b(
                        a_2.d(0.2f),
                        a_2.a(new Runnable() {
                            @Override
                            public void run() {
                                game.a(new LevelSelectScreen(game));
                                dispose();
                            }
                        })
                ));
            }
        });

        Button bestButton = new Button(game.skin, "best");
        bestButton.addListener(new e() {
            @Override
            public void clicked(f event, float x, float y) {
                if (game.gameListener != null) {
                    game.gameListener.onScore(game.level);
                }
            }
        });

        // The table spans 80% of the height starting at 10%. With a height of 800 it runs from 80
        // to 720.
        buttons.setSize(game.width, game.height * 0.8f);
        buttons.setPosition(0f, game.height * 0.1f);
        // The play button spans all three columns. The row below holds camera, best and home, one
        // column each.
        buttons.add(playButton).spaceBottom(game.width * 0.15f).size(game.height * 0.35f).colspan(3);
        buttons.row().spaceBottom(game.width * 0.1f);
        buttons.add(cameraButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.add(bestButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.add(homeButton).size(GameConfig.buttonWidth * 0.7f).colspan(1);
        buttons.row();
        buttons.add(hud.difficultySlider).colspan(3).width(game.width * 0.45f).height(game.height * 0.08f);
        buttons.addAction(a_2.b(a_2.a(0f), a_2.c(0.2f)));
        actorStage.a(buttons);
    }

    private void setInput() {

        k multiplexer = new k();
        multiplexer.a(new TouchListener(this));
        multiplexer.a(new c.a.a.u.a_2(new PanListener(this)));
        multiplexer.a(game.stage);
        multiplexer.a(actorStage);
        g.d.setInputProcessor(multiplexer);
    }

    private void buildScore() {

        scoreLabel = new Label("0", game.skin, "default");
        // 16 aligns right
        scoreLabel.setAlignment(16);
        scoreLabel.setFontScale(2f);
        scoreContainer = new Container<Label>(scoreLabel);
        // Transform must be on for scaling the container to apply, and the centred origin makes it
        // scale around its middle.
        scoreContainer.setTransform(true);
        scoreContainer.setSize(game.width * 0.2f, game.width * 0.1f);
        scoreContainer.setOrigin(scoreContainer.getWidth() / 2f, scoreContainer.getHeight() / 2f);
        // Centred horizontally. With a width of 480 the box is 96 by 48 and x is 192.
        scoreContainer.setPosition(game.width * 0.5f - scoreContainer.getWidth() * 0.5f, game.height - game.width * 0.15f);

        game.stage.a(scoreContainer);
    }

    private void addHand() {

        Texture texture = game.assets.manager.a("images/hand.png", Texture.class);
        handImage = new Image(texture);
        handImage.setBounds(game.width * 0.5f - 250f, game.height * 0.5f - 150f, 300f, 300f);
        handImage.addAction(a_2.a(
                a_2.a(
                        a_2.a(450f, 0f, 1f, com.badlogic.gdx.math.f.e),
                        a_2.d(0.2f),
                        a_2.a(-450f, 0f),
                        a_2.b(1.2f),
                        a_2.c(0.2f)
                )
        ));

        game.stage.a(handImage);
    }

    private void clearScreen() {

        g.f.a(GameConfig.white.r, GameConfig.white.g, GameConfig.white.b, GameConfig.white.a);
        // 16384 is GL_COLOR_BUFFER_BIT
        g.f.s(16384);
        game.renderer.a();
    }

    @Override
    public void a(float delta) {

        clearScreen();
        game.update(delta, board.snake.head.direction, turbo);

        // Steps happen only after STARTED and once timer reaches 0. autoPlay runs tick instead of
        // spawnFood.
        if (game.state == GameState.STARTED) {

            if (timer <= 0) {
                if (autoPlay) {
                    tick();
                } else {
                    spawnFood();
                }
            }

            timer = (int) (timer - delta);
        }

        actorStage.n();
        actorStage.q();
    }

    @Override
    public void a(int width, int height) {
        game.viewport.a(width, height, true);
    }

    /**
     * handImage exists only when showHand was set at construction, which is the only case
     * TouchListener calls this.
     */
    public void hideHand() {

        c.a.a.w.a.a_2 action = new c.a.a.w.a.a_2() {
            @Override
            public boolean a(float delta) {
                handImage.remove();
                return true;
            }
        };
        handImage.addAction(a_2.b(a_2.d(0.4f), action));
    }

    public void spawnFood() {

        Direction d = directionQueue.c > 0 ? directionQueue.c() : null;

        // With an empty queue, step receives null.
        Tail t = board.step(d);
        // A non-null piece goes onto game.stage like the head in addActors.
        if (t != null) {
            game.stage.a(t);
        }

        if (directionQueue.c > 0) {
            directionQueue.i(0);
        }
        // The step delay restarts only after a step, unlike tick, which sets 10.
        timer = game.stepDelay;
    }

    public void popScore(){
        // The text changes between the two a_2.b steps, which take opposite amounts, 0.65 and
        // -0.65.
        scoreContainer.addAction(a_2.a(
                a_2.b(0.65f, 0.65f, 0.1f, GameConfig.origin),
                a_2.a(new Runnable() {
                    @Override
                    public void run() {
                        scoreLabel.setText("" + game.score);
                    }
                }),
                a_2.b(-0.65f, -0.65f, 0.1f, GameConfig.origin)
        ));
    }

    @Override
    public void v() {
        game.hide();
    }

    @Override
    public void x() {
        game.show();
        // The back key is caught while this screen is shown.
        g.d.setCatchBackKey(true);
    }
}
