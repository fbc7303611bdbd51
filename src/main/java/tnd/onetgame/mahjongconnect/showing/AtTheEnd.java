package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;

/**
 * Show display when game is over
 * Class AtTheEnd
 */
@SuppressWarnings("unused")
public class AtTheEnd {
    //many attributes
    private boolean win;
    private int stars, scores;
    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;
    private TextureRegion frame, complete, star, score;
    private ControlView btnext, btmenu, btclose, btreset;

    /**
     * Constructor
     * @param game game controller
     * @param win status game
     * @param scores player's scores
     * @param stars star number reward
     */
    public AtTheEnd(MahjongConnect game, boolean win, int scores, int stars) {

        // status & reward
        this.win = win;
        this.stars = stars;
        this.scores = scores;

        //get resources for this show
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);

        frame = frames.findRegion("frameh");
        if (win) {
            complete = ui.findRegion("complete");
        } else {
            complete = ui.findRegion("failed");
        }
        //reward star
        star = frames.findRegion("stars" + String.valueOf(stars));
        score = ui.findRegion("score");

        //buttons
        btnext = new ControlView(600, 112, 100, 100, ui.findRegion("btnext"), ui.findRegion("btnext"));
        btmenu = new ControlView(720, 112, 100, 100, ui.findRegion("btmenu"), ui.findRegion("btmenu"));
        btclose = new ControlView(848, 576, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));
        btreset = new ControlView(480, 112, 100, 100, ui.findRegion("btreset"), ui.findRegion("btreset"));
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     * @return -1 for none, 0 close, 1 next (only when won), 2 reset, 3 menu
     */
    public int handler(float touchX, float touchY){
        // Checks run in a fixed order and the first hit wins, so overlapping buttons resolve to
        // the earlier one.
        if (btclose.contain(touchX, touchY)){
            return 0;
        }
        // The next button still has a hit area after a loss, so the win check is what blocks it;
        // without it a failed round could advance.
        if (btnext.contain(touchX, touchY) && win){
            return 1;
        }
        if (btreset.contain(touchX, touchY)){
            return 2;
        }
        if (btmenu.contain(touchX, touchY)){
            return 3;
        }
        return -1;
    }

    /**
     * Render this display
     * @param batch use to draw game object
     */
    public void render(SpriteBatch batch){
        //reset color
        batch.setColor(1, 1, 1, 1);

        batch.draw(frame, 345, 45, 600, 680);
        
        batch.draw(complete, 550, 606, 190, 58);

        //reward star
        batch.draw(star, 500, 406, 300, 150);
        batch.draw(score, 590, 332, 120, 60);

        // The font is shared through the asset manager, so scale and color stay set for whoever
        // draws next.
        font.getData().setScale(1.5f);
        font.setColor(Color.valueOf("ffffcc"));
        // Width 300 from x 500 centers the score over the star image, which spans the same 500 to
        // 800.
        font.draw(batch, String.valueOf(scores), 500, 320,300, Align.center, true);

        //unavailable next button
        if (!win){
            // A losing round draws next at 0.6 alpha to show it is disabled; the color is restored
            // right after so the other buttons stay opaque.
            batch.setColor(1, 1, 1, 0.6f);
        }
        
        btnext.render(batch);
        if (!win){
            batch.setColor(1, 1, 1, 1);
        }

        //buttons
        btreset.render(batch);
        btmenu.render(batch);
        btclose.render(batch);
    }
}
