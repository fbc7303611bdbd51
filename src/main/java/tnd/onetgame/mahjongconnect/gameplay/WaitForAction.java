/*
 * Title screen: it draws the background, the logo and five buttons in a fixed 1280x800 world, and
 * routes Back/Escape and taps to a rating dialog, a settings dialog or the buttons. Each frame,
 * render calls handler, then update, then draws. Touches are mapped from window pixels to world
 * units by hand, using the viewport gutters. While either dialog is visible, input goes only to
 * that dialog and the screen behind it is drawn at 60% alpha. Stored preferences decide whether
 * the rating prompt shows, whether music plays and whether old progress is turned into gems.
 */
package tnd.onetgame.mahjongconnect.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

import tnd.onetgame.mahjongconnect.ICallBack;
import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.showing.FeedBackDlg;
import tnd.onetgame.mahjongconnect.showing.OptionalDlg;

public class WaitForAction implements Screen, ICallBack {
    private MahjongConnect game;
    private OrthographicCamera camera;
    private Viewport viewport;
    private TextureAtlas ui, frames;
    private TextureRegion logo, background;
    private ControlView btplay, btshare, btleader, btachieve, btsetting;
    private FeedBackDlg rating;
    private OptionalDlg setting;
    private boolean rate;

    public WaitForAction(MahjongConnect game){
        this.game = game;
        this.camera = new OrthographicCamera();
        // FitViewport keeps the 1280x800 aspect ratio and letterboxes the rest of the window;
        // handler subtracts the gutters it computes when mapping touches.
        this.viewport = new FitViewport(1280, 800, camera);
        this.viewport.apply();
        // Centring the camera on half the viewport puts world (0,0) at the bottom-left corner,
        // which matches the absolute draw positions used in render.
        this.camera.position.set(this.camera.viewportWidth / 2, this.camera.viewportHeight / 2, 0);
        // Both atlases must already be loaded by the asset manager, because get fails for an asset
        // that is not loaded.
        this.ui = this.game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        this.frames = this.game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
        this.logo = this.frames.findRegion("linktwo");
        this.background = this.frames.findRegion("background");

        // Play sits above a row of four 90x90 buttons at y=110, spaced 110 apart: leaderboard 425,
        // achievements 535, share 645 and settings 755. Each button passes the same region for
        // both of its images.
        this.btplay = new ControlView(505, 250, 260, 120, this.ui.findRegion("btplay"),
                this.ui.findRegion("btplay"));
        this.btshare = new ControlView(645, 110, 90, 90, this.ui.findRegion("btshare"),
                this.ui.findRegion("btshare"));
        this.btleader = new ControlView(425, 110, 90, 90, this.ui.findRegion("btleader"),
                this.ui.findRegion("btleader"));
        this.btachieve = new ControlView(535, 110, 90, 90, this.ui.findRegion("btachieve"),
                this.ui.findRegion("btachieve"));
        this.btsetting = new ControlView(755, 110, 90, 90, this.ui.findRegion("btsetting"),
                this.ui.findRegion("btsetting"));

        this.rating = new FeedBackDlg(this.game);
        // The settings dialog receives this screen as its ICallBack; OnPurchaseFinished below is
        // the method this class supplies for that interface.
        this.setting = new OptionalDlg(this.game, this);

        // Exit when the package key does not match
        if (!this.game.keyURL.equals("tnd.onetgame.mahjongconnect")) Gdx.app.exit();

        // Three days
        if (TimeUtils.timeSinceMillis(this.game.stored.getDate()) >= 259200000L)
            this.rate = this.game.stored.isRate();

        // rate stays false unless the stored date is at least three days in the past. After Back
        // dismisses the prompt, the date is set 30 days ahead, so the prompt returns no sooner
        // than 33 days later, and only with a live connector.
        if (this.game.connector != null && this.game.connector.isConnected()) this.rating.setVisible(this.rate);

        if (this.game.stored.isFirstTime()) this.updateOldVersion();

        if (this.game.stored.hasMusic()){
            this.game.audio.playMusic(true, 0.5f);
        }
    }

    public void handler(){
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)){
            // Back and Escape close the rating dialog first, then the settings dialog, and exit
            // the app only when neither is open.
            if (this.rating.isVisible()){
                // Postpone the rating prompt by thirty days
                this.game.stored.setDate(TimeUtils.millis() + 2592000000L);
                this.rating.setVisible(false);
            }
            else if (this.setting.isVisible()) this.setting.setVisible(false);
            else Gdx.app.exit();
        }

        if (Gdx.input.justTouched()){
            // World x is the window x minus the left gutter, scaled by 1280 over the width between
            // the gutters. Example: a 1600x800 window holds a 1280x800 area with 160-pixel gutters
            // on each side, so a tap at x=800 gives (800-160)*1280/1280 = 640. Y is flipped
            // because input y grows downward.
            float x = (Gdx.input.getX() - this.viewport.getLeftGutterWidth())
                    * (this.camera.viewportWidth / (Gdx.graphics.getWidth() - this.viewport.getLeftGutterWidth() * 2));
            float y = (Gdx.graphics.getHeight() - Gdx.input.getY() - this.viewport.getBottomGutterHeight())
                    * (this.camera.viewportHeight / (Gdx.graphics.getHeight() - this.viewport.getBottomGutterHeight() * 2));

            if (this.rating.isVisible()){
                // Any positive event code from the rating dialog closes it; zero or a negative
                // code leaves it open.
                int event = this.rating.handler(x, y);
                if (event > 0) this.rating.setVisible(false);
            }
            else if (this.setting.isVisible())
                this.setting.handler(x, y);
            else if (this.btplay.contain(x, y)){
                this.game.setScreen(new ChooseLvl(this.game));
                this.dispose();
            }
            else if (this.btleader.contain(x, y)){
                // The connector actions do nothing when connector is null.
                if (this.game.connector != null) this.game.connector.showLeaderBoards();
            }
            else if (this.btachieve.contain(x, y)){
                if (this.game.connector != null) this.game.connector.showAchievements();
            }
            else if (this.btshare.contain(x, y)){
                if (this.game.connector != null) this.game.connector.sharing("Mahjong Connect ");
            }
            else if (this.btsetting.contain(x, y)) this.setting.setVisible(true);
        }
    }

    public void update(float dt){
        this.camera.update();
    }

    @Override
    public void render(float dt) {
        // Input is handled before drawing, so a dialog opened by this frame's tap is already drawn
        // in this frame.
        this.handler();
        this.update(dt);

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        this.game.batch.setProjectionMatrix(this.camera.combined);
        this.game.batch.begin();

        if (this.setting.isVisible() || this.rating.isVisible())
            this.game.batch.setColor(1, 1, 1, .6f);

        this.game.batch.draw(this.background, 0, 0, 1280, 800);
        this.game.batch.draw(this.logo, 250, 290, 760, 500);

        this.btplay.render(this.game.batch);
        this.btleader.render(this.game.batch);
        this.btachieve.render(this.game.batch);
        this.btshare.render(this.game.batch);
        this.btsetting.render(this.game.batch);

        // Only one dialog is drawn at a time; rating wins, which matches the priority order in
        // handler.
        if (this.rating.isVisible()) this.rating.render(this.game.batch);
        else if (this.setting.isVisible()) this.setting.render(this.game.batch);

        this.game.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        this.viewport.update(width, height);
    }

    @Override
    public void pause() {
        // The music is paused and resumed only when the stored music setting is on; resume uses
        // the same arguments as the constructor.
        if (this.game.stored.hasMusic())
            this.game.audio.playMusic(false, 0);
    }

    @Override
    public void resume() {
        if (this.game.stored.hasMusic())
            this.game.audio.playMusic(true, 0.5f);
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

    @Override
    public void OnPurchaseFinished(int messageId) {
        // A positive message id counts as a completed purchase: the no-ads flag is stored and the
        // settings dialog's turnOff is called.
        if (messageId > 0){
            this.game.stored.setNoAds(true);
            this.setting.turnOff();
        }
    }

    // Gives random gems for levels already reached in an older version
    private void updateOldVersion(){
        Random random = new Random();
        // Checks levels 100, 200 and so on up to 900; each one whose stored value is 0 or more
        // triggers setGem with a random 0 to 19 and 1.
        for (int i=1; i<10; i++) if (this.game.stored.getLevel(i * 100) >= 0) this.game.stored.setGem(random.nextInt(20), 1);
    }
}
