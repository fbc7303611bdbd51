/*
 * Level-selection screen. It adds up the stored scores, builds 31 pages of 36 level squares, and
 * shows one page at a time, with arrows to move between pages. Each frame, render calls handler
 * for input, then update, then draws. Touches go first to the mode overlay, then to the gallery
 * overlay. Only when neither is visible do they reach the buttons and the squares of the shown
 * page. Tapping an unlocked square opens DoSomething for that level, while back or the menu button
 * returns to WaitForAction.
 */
package tnd.onetgame.mahjongconnect.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Square;
import tnd.onetgame.mahjongconnect.showing.EasyToHard;
import tnd.onetgame.mahjongconnect.showing.ShowRoom;

public class ChooseLvl implements Screen {
    private MahjongConnect game;
    private OrthographicCamera camera;
    private Viewport viewport;

    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;

    private TextureRegion pad;
    private TextureRegion panel;
    private TextureRegion background;

    private ControlView btcoin, btmenu, btsetting, btprev, btnext;
    private long score;
    private int total;
    /**
     * One flag per page. The constructor sets at most one flag and the arrow handlers only move
     * it, so at most one page is drawn and tappable at a time.
     */
    private boolean[] ons;
    /**
     * Page i, slot j holds the square for level i*36+j+1.
     */
    private Square[][] pages;
    private ShowRoom gallery;
    private EasyToHard mode;

    public ChooseLvl(MahjongConnect game) {
        this.game = game;

        camera = new OrthographicCamera();
        // All positions in this screen are in this fixed 1280x800 world, with y growing upward.
        viewport = new FitViewport(1280, 800, camera);
        viewport.apply();
        // Centers the camera at 640,400 so that the world origin sits at the bottom-left corner of
        // the screen.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);

        pad = ui.findRegion("pad");
        panel = frames.findRegion("panel");
        background = frames.findRegion("background");

        btcoin = new ControlView(95, 727, 65, 65, ui.findRegion("coin"), ui.findRegion("coin"));
        btmenu = new ControlView(1118, 710, 90, 90, ui.findRegion("btmenu2"), ui.findRegion("btmenu2"));
        btsetting = new ControlView(1000, 710, 90, 90, ui.findRegion("btsetting2"), ui.findRegion("btsetting2"));
        btprev = new ControlView(5, 285, 75, 100, ui.findRegion("arrowleft"), ui.findRegion("arrowleft"));
        btnext = new ControlView(1200, 285, 75, 100, ui.findRegion("arrowright"), ui.findRegion("arrowright"));

        score = 0;
        // The header counter is the sum of the stored scores for levels 1 through 1102.
        for (int i = 1; i <= 1102; ++i) {
            score += game.stored.getScore(i);
        }

        total = 30;
        // This gives 31 pages, so 1116 squares exist, although the unlock search and the score sum
        // stop at level 1102.
        total++;

        ons = new boolean[total];
        pages = new Square[total][36];

        if (!game.keyURL.equals("tnd.onetgame.mahjongconnect")) {
            Gdx.app.exit();
        }

        for (int i = 0; i < total; ++i) {
            for (int j = 0; j < 36; ++j) {
                // Squares form four rows of nine. For example, j=10 is column 1 and row 1, so
                // x=1*125+88=213 and y=800-(155+285)=360.
                pages[i][j] = new Square(game, j % 9 * 125 + 88, 800 - (j / 9 * 155 + 285), 110, 155, i * 36 + j + 1);
            }
            ons[i] = false;
        }
        // Show the page holding the highest unlocked level
        for (int i = 1101; i >= 0; --i) {
            // Index i maps to level i+1. If every level is locked, no flag is set and no page is
            // shown.
            if (!pages[i / 36][i % 36].isLocked()) {
                ons[i / 36] = true;
                break;
            }
        }

        gallery = new ShowRoom(game);
        mode = new EasyToHard(game);

        // On first launch the coin button is hinted and the mode overlay opens, and the flag is
        // cleared so this happens only once.
        if (game.stored.isFirstTime()) {
            btcoin.setHinted(true);
            mode.setVisible(true);
            game.stored.setFirstTime(false);
        }
    }

    public void handler() {
        // Back closes the top overlay first, and leaves the screen only when no overlay is open.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            if (mode.isVisible()) {
                mode.setVisible(false);
            } else if (gallery.isVisible()) {
                gallery.setVisible(false);
            } else {
                game.setScreen(new WaitForAction(game));
                dispose();
            }
        }
        if (Gdx.input.justTouched()) {
            // Maps screen pixels to world units by removing the letterbox gutters and scaling. For
            // example, a 1920x1080 window fits a 1728-wide area with 96-pixel gutters, so a tap at
            // x=960 becomes (960-96)*1280/1728=640.
            float touchX = (Gdx.input.getX() - viewport.getLeftGutterWidth())
                    * (camera.viewportWidth / (Gdx.graphics.getWidth() - viewport.getLeftGutterWidth() * 2));
            // Screen y counts from the top, so it is flipped before the bottom gutter is removed.
            float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY() - viewport.getBottomGutterHeight())
                    * (camera.viewportHeight / (Gdx.graphics.getHeight() - viewport.getBottomGutterHeight() * 2));

            // While an overlay is open it receives every touch, and the buttons and squares
            // underneath ignore it.
            if (mode.isVisible()) {
                mode.handler(touchX, touchY);
            } else if (gallery.isVisible()) {
                gallery.handler(touchX, touchY);
            } else if (btmenu.contain(touchX, touchY)) {
                game.setScreen(new WaitForAction(game));
                dispose();
            } else if (btsetting.contain(touchX, touchY)) {
                mode.setVisible(true);
            } else if (btcoin.contain(touchX, touchY)) {
                gallery.setVisible(true);
                btcoin.setHinted(false);
            } else if (btnext.contain(touchX, touchY)) {
                for (int i = 0; i < total; ++i) {
                    // On the last page the guard fails, the loop finds no other flag, and nothing
                    // changes.
                    if (ons[i] && i < total - 1) {
                        ons[i + 1] = true;
                        ons[i] = false;
                        break;
                    }
                }
            } else if (btprev.contain(touchX, touchY)) {
                for (int i = 0; i < total; ++i) {
                    // On the first page the guard fails, so prev does nothing.
                    if (ons[i] && i > 0) {
                        ons[i - 1] = true;
                        ons[i] = false;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < total; ++i) {
                    if (ons[i]) {
                        for (int j = 0; j < 36; ++j) {
                            // Only squares on the shown page can be hit, and locked squares ignore
                            // taps.
                            if (pages[i][j].contain(touchX, touchY) && !pages[i][j].isLocked()) {
                                game.setScreen(new DoSomething(game, pages[i][j].getLevel()));
                                dispose();
                            }
                        }
                    }
                }
            }
        }
    }

    public void update(float dt) {
        camera.update();

        btcoin.update(dt);
    }

    @Override
    public void render(float delta) {
        handler();
        update(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        // Lowers the alpha for everything drawn after this, so the screen behind an open overlay
        // looks faded.
        if (mode.isVisible() || gallery.isVisible()) {
            game.batch.setColor(1, 1, 1, 0.6f);
        }

        game.batch.draw(background, 0, 0, 1280, 800);

        game.batch.draw(panel, 0, 668, 1280, 132);
        game.batch.draw(pad, 95, 722, 280, 82);
        font.setColor(Color.valueOf("ffffcc"));
        font.getData().setScale(0.8f);
        // The score is centered in a 220-wide box that starts at x=140, inside the pad drawn at
        // x=95.
        font.draw(game.batch, String.valueOf(score), 140, 782, 220, Align.center, true);
        for (int i = 0; i < total; ++i) {
            if (ons[i]) {
                for (int j = 0; j < 36; ++j) {
                    pages[i][j].render(game.batch);
                }
            }
        }
        btcoin.render(game.batch);
        btmenu.render(game.batch);
        btsetting.render(game.batch);
        btnext.render(game.batch);
        btprev.render(game.batch);
        // The overlay is drawn last so it appears on top of the page and buttons.
        if (mode.isVisible()) {
            mode.render(game.batch);
        } else if (gallery.isVisible()) {
            gallery.render(game.batch);
        }

        game.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {
        // Music stops while the app is paused, and only if the player has it enabled.
        if (game.stored.hasMusic()) {
            game.audio.playMusic(false, 0);
        }
    }

    @Override
    public void resume() {
        // On resume the music plays again at volume 0.5.
        if (game.stored.hasMusic()) {
            game.audio.playMusic(true, 0.5f);
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }
}
