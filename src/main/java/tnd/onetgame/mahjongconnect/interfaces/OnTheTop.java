/*
 * Draws the top status bar: a panel, pads for score and time, a heart icon, a hint count and a
 * cooldown circle. Each frame the owner pushes the current score, elapsed time and hint count
 * through update, which also advances the cooldown. render only draws those cached values. The
 * cooldown methods pass through to the Progression so callers can query it, retime it and restart
 * it.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class OnTheTop
{
	private TextureRegion pad, coin, heart, panel;
	private TextureAtlas ui, frames;
	private Progression cooldown;
	private BitmapFont font;
	private float time;
	private int score, hint;
	
	public OnTheTop(UILoader asset)
	{
		ui = asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
		font = asset.getManager().get("font.fnt", BitmapFont.class);
        frames = asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
        pad = ui.findRegion("pad");
        coin = ui.findRegion("coin");
        heart = ui.findRegion("heart");
        panel = frames.findRegion("panel");
        time = 0;
        hint = 0;
        score = 0;
        // The cooldown circle sits at the left edge at y 670, is 130 pixels square and has a
        // 10-second period.
        cooldown = new Progression(asset, 0, 670, 130, 130, 10);
	}
	
	/** Methods **/
	public void update(float delta, int score, float time, int hint)
	{
		this.score = score;
		this.time = time;
		this.hint = hint;
		cooldown.update(delta);
	}
	
	public void render(SpriteBatch batch)
	{
		// Draw panel
		batch.draw(panel, 0, 668, 1280, 132);
		batch.draw(pad, 210, 722, 230, 80);
	    batch.draw(pad, 505, 722, 250, 80);
	    batch.draw(heart, 500, 727, 65, 65);	    
	    // Draw score
	    font.setColor(Color.valueOf("ffffcc"));
	    // Scale and color persist on the font object, so each is set just before the text that
	    // needs it.
	    font.getData().setScale(0.8f);
	    font.draw(batch, String.valueOf(score), 250, 782, 200, Align.center, true);
	    // Draw time
	    font.draw(batch, String.format(Locale.ENGLISH, "%02d", (int)(time / 60)) + ":" + String.format(Locale.ENGLISH, "%02d", (int)(time % 60)), 550, 782, 200, Align.center, true);
	    // Draw cool down circle
	    cooldown.render(batch);
		// Draw hint;
		font.setColor(Color.valueOf("ffff66"));
		font.getData().setScale(1);
	    font.draw(batch, String.valueOf(hint), 3, 773, 100, Align.center, true);
	}
	
	public boolean isCoolDowned() { return cooldown.isLoaded(); }
	
	/**
	 * Seconds left before the cooldown period is complete, computed from the Progression's period
	 * and elapsed time.
	 */
	public float getRemainTime() { return cooldown.getTime() - cooldown.getCurrent(); }
	
	public void setCoolDownTime(float t) { cooldown.setTime(t); }
	
	public void resetCoolDown() { cooldown.reset(); }
}
