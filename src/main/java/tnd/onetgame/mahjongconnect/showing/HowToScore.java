/*
 * Runs a six-page walkthrough dialog. Page 0 offers starting the game or reading instructions, and
 * pages 1 to 5 each draw one Example block under a caption. On the last page, a back button wraps
 * to page 0. The boolean array pages marks the current page, getOrder finds it and nextStep moves
 * it forward, so handler and render branch on the same index. Only close (0) and start (1) are
 * reported to the caller; page turns are handled here and return -1.
 */
package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Example;

/**
 * Screen offering examples for users
 * Class HowToScore
 */
@SuppressWarnings("unused")
public class HowToScore {
    //some attributes
    private TextureAtlas ui;
    private BitmapFont font;
    private TextureAtlas frames;
    private TextureRegion start, frame;
    private ControlView btnext, btback, btclose, btstart, bthelp;
    /**
     * Holds one true flag, whose index is the current page (0 to 5); every other entry stays
     * false.
     */
    private boolean[] pages;
    /**
     * blocks[i] is drawn on page i + 1, so page 5 uses blocks[4].
     */
    private Example[] blocks;

    /**
     * Constructor
     * @param game game controller
     */
    public HowToScore(MahjongConnect game) {
        //get resources for this dialog
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        font = game.asset.getManager().get("font.fnt", BitmapFont.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);

        //get frame & title
        start = ui.findRegion("start");
        frame = frames.findRegion("frameh");

        //next and back share one place, only one is shown per page
        btnext = new ControlView(547, 107, 192, 96, ui.findRegion("btstep"), ui.findRegion("btstep"));
        btback = new ControlView(547, 107, 192, 96, ui.findRegion("btback"), ui.findRegion("btback"));
        btclose= new ControlView(848, 576, 95, 95, ui.findRegion("btclose"), ui.findRegion("btclose"));
        btstart = new ControlView(470, 245, 360, 90, ui.findRegion("btstartgame"), ui.findRegion("btstartgame"));
        bthelp = new ControlView(470, 135, 360, 90, ui.findRegion("btinstructions"), ui.findRegion("btinstructions"));

        //status 6 steps
        pages = new boolean[6];
        for (int i = 0; i < 6; i++){
            pages[i] = false;
        }
        // Marking only page 0 makes getOrder return 0 until the first page turn.
        pages[0] = true;

        //examples
        blocks = new Example[5];
        blocks[0] = new Example(game.asset, Example.TYPE.A);
        blocks[1] = new Example(game.asset, Example.TYPE.B);
        blocks[2] = new Example(game.asset, Example.TYPE.C);
        blocks[3] = new Example(game.asset, Example.TYPE.D);
        blocks[4] = new Example(game.asset, Example.TYPE.E);
    }

    /**
     * Handler input
     * @param touchX x mobile screen pixel
     * @param touchY y mobile screen pixel
     * @return 0 to close, 1 to start the game, -1 otherwise
     */
    public int handler(float touchX, float touchY){
        // Close is tested before the page switch, so it works on every page, including page 0.
        if (btclose.contain(touchX, touchY)){
            return 0;
        }
        // Example: on page 0, tapping the instructions button moves to page 1 and falls through to
        // return -1, so the caller keeps the dialog open.
        switch (getOrder()){
            case 0:
                if (btstart.contain(touchX, touchY)){
                    return 1;
                }
                if (bthelp.contain(touchX, touchY)){
                    nextStep();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                if (btnext.contain(touchX, touchY)){
                    nextStep();
                }
                break;
            case 5:
                // Page 5 reuses nextStep, which wraps from index 5 to 0, so "back" returns to the
                // start menu rather than page 4.
                if (btback.contain(touchX, touchY)){
                    nextStep();
                }
                break;
            default:
                break;
        }

        // Reached after any page turn or a tap that misses every button on the current page.
        return -1;
    }

    /**
     * Render this display
     * @param batch use to draw game screen
     */
    public void render(SpriteBatch batch){
        //reset color
        batch.setColor(1, 1, 1, 1);

        batch.draw(frame, 345, 45, 600, 680);
        batch.draw(start, 560, 610, 166, 50);

        //close button on every page
        btclose.render(batch);

        // Pages 1 to 4 show the next button with blocks[order - 1]; page 5 shows the back button
        // in the same spot with blocks[4].
        switch (getOrder()) {
            case 0:
                btstart.render(batch);
                bthelp.render(batch);
                break;
            case 1:
                btnext.render(batch);
                blocks[0].render(batch);
                break;
            case 2:
                btnext.render(batch);
                blocks[1].render(batch);
                break;
            case 3:
                btnext.render(batch);
                blocks[2].render(batch);
                break;
            case 4:
                btnext.render(batch);
                blocks[3].render(batch);
                break;
            case 5:
                btback.render(batch);
                blocks[4].render(batch);
                break;
            default:
                break;
        }

        //caption
        drawText(batch, getOrder());
    }

    /**
     * Draw caption page current
     * @param batch use to draw
     * @param order current step
     */
    private void drawText(SpriteBatch batch, int order){
        //caption
        font.setColor(Color.valueOf("ffff66"));
        // The scale is set on every draw because the other dialogs fetch this same BitmapFont from
        // the asset manager and change its scale. Captions group the pages: 1 and 2 share "One
        // line", 3 is "Two lines", and 4 and 5 share "Three lines".
        switch (order){
            case 0:
                font.getData().setScale(0.95f);
                font.draw(batch, "Link two mahjongs within three lines", 450, 505, 400, Align.center, true);
                break;
            case 1:
            case 2:
                font.getData().setScale(0.9f);
                font.draw(batch, "One line", 445, 543, 400, Align.center, true);
                break;
            case 3:
                font.getData().setScale(0.9f);
                font.draw(batch, "Two lines", 445, 543, 400, Align.center, true);
                break;
            case 4:
            case 5:
                font.getData().setScale(0.9f);
                font.draw(batch, "Three lines", 447, 543, 400, Align.center, true);
                break;
            default:
                break;
        }
    }

    /**
     * Get order current step
     * @return number step
     */
    private int getOrder(){
        // Returns the index of the first true flag; with the one-flag rule this is the current
        // page, and 0 is the fallback.
        for (int i = 0; i < 6; i++){
            if (pages[i]){
                return i;
            }
        }
        //must be impossible.
        return 0;
    }

    /**
     * Move to next step, wrapping from the last page to the first
     */
    private void nextStep(){
        // The return after moving the flag is needed: without it the loop would find pages[i + 1]
        // true on the next pass and keep moving the flag to the end.
        for (int i = 0; i < 6; i++){
            if (pages[i]){
                // Example: on page 5, pages[0] is set and pages[5] is cleared, so getOrder next
                // returns 0.
                if (i == 5){
                    pages[0] = true;
                    pages[i] = false;
                }
                else{
                    pages[i + 1] = true;
                    pages[i] = false;
                }
                return;
            }
        }
    }
}
