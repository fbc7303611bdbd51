package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;

/**
 * Screen content some option level for game play
 * Class EasyToHard
 */
@SuppressWarnings("unused")
public class EasyToHard {
    //control visible
    private MahjongConnect game;
    private boolean visible;

    private TextureAtlas ui;
    private TextureAtlas frames;
    private TextureRegion title, frame;
    private ControlView bthard, bteasy, btnormal, btclose;

    /**
     * Constructor
     * @param game game controller
     */
    public EasyToHard(MahjongConnect game) {
        this.game = game;
        this.visible = false;
        //get resources for this dialog
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);

        //get resources
        title = ui.findRegion("difficult");
        frame = frames.findRegion("framew");

        //buttons
        bthard = new ControlView(492, 214, 300, 84, ui.findRegion("hard"), ui.findRegion("hard"));
        bteasy = new ControlView(492, 410, 300, 84, ui.findRegion("easy"), ui.findRegion("easy"));
        btnormal = new ControlView(492, 312, 300, 84, ui.findRegion("normal"), ui.findRegion("normal"));
        btclose = new ControlView(855, 520, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     */
    public void handler(float touchX, float touchY){
        // Each branch returns after a hit, so only one mode is stored per touch and the dialog
        // closes after any choice.
        if (btclose.contain(touchX, touchY)){
            visible = false;
            return;
        }
        if (bteasy.contain(touchX, touchY)){
            // Modes are 1 easy, 2 normal, 3 hard; render treats any value other than 1 or 2 as
            // hard.
            game.stored.setMode(1);
            visible = false;
            return;
        }
        if (btnormal.contain(touchX, touchY)){
            game.stored.setMode(2);
            visible = false;
            return;
        }
        if (bthard.contain(touchX, touchY)){
            game.stored.setMode(3);
            visible = false;
        }
    }

    /**
     * Render this display
     * @param batch use to draw game object
     */
    public void render(SpriteBatch batch){
        // When hidden nothing is drawn, but handler still reacts to touches, so callers must check
        // isVisible before passing input.
        if (visible){
            //reset color
            batch.setColor(1, 1, 1, 1);
            batch.draw(frame, 340, 130, 600, 540);
            batch.draw(title, 542, 557, 190, 58);
            btclose.render(batch);

            //flag current mode
            if (game.stored.getMode() == 1){
                btnormal.render(batch);
                bthard.render(batch);
                //under lighter
                batch.setColor(1, 1, 1, 0.75f);
                bteasy.render(batch);
            }
            else if(game.stored.getMode() == 2){
                bteasy.render(batch);
                bthard.render(batch);
                //under lighter
                batch.setColor(1, 1, 1, 0.75f);
                btnormal.render(batch);
            }
            else{
                bteasy.render(batch);
                btnormal.render(batch);
                //lighter
                batch.setColor(1, 1, 1, 0.75f);
                bthard.render(batch);
            }

            //reset color
            batch.setColor(1, 1, 1, 1);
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
