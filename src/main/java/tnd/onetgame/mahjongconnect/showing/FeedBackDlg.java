package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;

/**
 * Screen display when user choose a button FeedBack in first menu
 * Class FeedBackDlg
 */
@SuppressWarnings("unused")
public class FeedBackDlg {
    //control visible
    private boolean visible;
    //resources
    private MahjongConnect game;
    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;
    private TextureRegion rating, frame;
    private ControlView btpoor, btclose, btnothank, btexcellent;

    /**
     * Constructor
     * @param game game controller
     */
    public FeedBackDlg(MahjongConnect game) {
        this.game = game;
        //get resources for this dialog
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
        //resources
        rating = ui.findRegion("rating");
        frame = frames.findRegion("frameh");
        //buttons
        btpoor = new ControlView(495, 242, 310, 84, ui.findRegion("btpoor"), ui.findRegion("btpoor"));
        btclose = new ControlView(848, 583, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));
        btnothank = new ControlView(495, 142, 310, 84, ui.findRegion("btnothanks"), ui.findRegion("btnothanks"));
        btexcellent = new ControlView(495, 342, 310, 84, ui.findRegion("btexcellent"), ui.findRegion("btexcellent"));

        //dialog neither visible
        visible = false;
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     * @return status open or discard dialog
     */
    public int handler(float touchX, float touchY){
        if (btexcellent.contain(touchX, touchY)){
            //store & rate app
            if (game.connector != null){
                game.stored.setRate(false);
                game.connector.rating();
            }
            return 1;
        }
        if (btpoor.contain(touchX, touchY)){
            // Clearing the rate flag stops the prompt for good even though no rating is made.
            game.stored.setRate(false);
            return 2;
        }
        // Close and "no thanks" share one path, so closing also postpones rather than dismisses
        // for good.
        if (btnothank.contain(touchX, touchY) || btclose.contain(touchX, touchY)){
            //store date open after 30 days
            game.stored.setDate(TimeUtils.millis() + 1000L * 60L * 60L * 24L * 30L);
            return 3;
        }
        return -1;
    }

    /**
     * Render this display
     * @param batch use to draw game object
     */
    public void render(SpriteBatch batch){
        // Only drawing depends on visibility; handler responds whether shown or not.
        if (visible) {
            //reset color
            batch.setColor(1, 1, 1, 1);
            batch.draw(frame, 345, 60, 600, 680);
            batch.draw(rating, 560, 625, 166, 50);

            //caption
            font.getData().setScale(0.8f);
            font.setColor(Color.valueOf("ffff66"));
            font.draw(batch, "Would you like to rate this game?", 450, 555, 400, Align.center, true);

            //draw buttons
            btpoor.render(batch);
            btclose.render(batch);
            btnothank.render(batch);
            btexcellent.render(batch);
        }
    }

    /**
     * Return visible
     * @return visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set visible
     * @param visible whether the dialog is shown
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
