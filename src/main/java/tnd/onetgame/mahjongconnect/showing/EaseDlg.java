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
 * Screen use when user choose pausing option on game board
 * Class EaseDlg
 */
@SuppressWarnings("unused")
public class EaseDlg {
    //some attributes
    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;
    private TextureRegion pause, frame;
    private ControlView btmenu, btclose, btreset, btresume;

    /**
     * Constructor
     * @param game game controller
     */
    public EaseDlg(MahjongConnect game) {

        //get resources for this dialog
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);

        //resources
        pause = ui.findRegion("pause");
        frame = frames.findRegion("framew");

        //buttons
        btmenu = new ControlView(719, 220, 100, 100, ui.findRegion("btmenu"), ui.findRegion("btmenu"));
        btclose = new ControlView(855, 520, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));
        btreset = new ControlView(599, 220, 100, 100, ui.findRegion("btreset"), ui.findRegion("btreset"));
        btresume = new ControlView(479, 220, 100, 100, ui.findRegion("btcontinue"), ui.findRegion("btcontinue"));
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     * @return -1 for none, 0 close, 1 resume, 2 reset, 3 menu
     */
    public int handler(float touchX, float touchY){
        // First match wins; the return codes must stay in step with the caller that acts on them.
        if (btclose.contain(touchX, touchY)){
            return 0; //close
        }
        if (btresume.contain(touchX, touchY)){
            return 1; //continue
        }
        if (btreset.contain(touchX, touchY)){
            return 2; //reset
        }
        if (btmenu.contain(touchX, touchY)){
            return 3; //menu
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

        // Color is reset first because another dialog may have left the batch translucent.
        batch.draw(frame, 340, 130, 600, 540);
        batch.draw(pause, 552, 560, 166, 50);

        //draw caption
        font.getData().setScale(1.15f);
        font.setColor(Color.valueOf("ffff66"));
        font.draw(batch, "Game paused", 494, 440, 400, Align.left, true);

        //draw buttons
        btresume.render(batch);
        btreset.render(batch);
        btmenu.render(batch);
        btclose.render(batch);
    }
}
