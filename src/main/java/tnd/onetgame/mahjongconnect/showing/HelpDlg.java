package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;

/**
 * Screen show in board game, content time the hint avatar ready
 * Class HelpDlg
 */
@SuppressWarnings("unused")
public class HelpDlg {
    //many attributes
    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;
    private TextureRegion hint, frame;
    private ControlView btplay, btclose;

    //main
    private float time;
    private boolean over;

    /**
     * Constructor
     * @param game game controller
     * @param time time the hint avatar ready
     * @param over true if player used.
     */
    public HelpDlg(MahjongConnect game, float time, boolean over) {
        //many resources
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
        hint = ui.findRegion("hint");
        frame= frames.findRegion("framew");

        //button play,& close
        btplay = new ControlView(527, 205, 230, 105, ui.findRegion("btplay"), ui.findRegion("btplay"));
        btclose = new ControlView(855, 520, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));

        //variable time
        this.time = time;
        // Both values are fixed at construction, so a new dialog is needed to show an updated
        // countdown.
        this.over = over;
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     * @return closing or move playing
     */
    public int handler(float touchX, float touchY){
        // Close is checked first, so it wins over play where their areas could overlap.
        if (btclose.contain(touchX, touchY)){
            return 0;
        }
        if (btplay.contain(touchX, touchY)){
            return 1;
        }
        return -1;
    }

    /**
     * Render this display
     * @param batch use to draw game
     */
    public void render(SpriteBatch batch){
        //reset color
        batch.setColor(1, 1, 1, 1);

        batch.draw(frame, 340, 130, 600, 540);
        batch.draw(hint, 550, 560, 166, 50);

        //draw caption
        font.setColor(Color.valueOf("ffff66"));
        // over selects the out of hints message; otherwise the remaining time is shown to two
        // decimals.
        if (!over){
            font.getData().setScale(0.9f);
            // Locale.ENGLISH keeps a dot as the decimal separator, e.g. 3.5 shows as "3.50s" on
            // every device.
            font.draw(batch, "The hint button will be ready in " + String.format(Locale.ENGLISH, "%.2f",time) + "s", 452, 460, 400, Align.center, true);
        }
        else{
            font.getData().setScale(0.93f);
            font.draw(batch, "Oops! You are run out of hint", 452, 460, 400, Align.center, true);
        }

        //button present
        btplay.render(batch);
        btclose.render(batch);
    }
}
