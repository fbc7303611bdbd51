/*
 * Draws one tile of a level-select screen: a frame, a star-rating image above it and the level
 * number. The constructor reads the stored value for the level. A negative value marks the level
 * as locked, which swaps in the locked frame and "stars0" and hides the number. Levels above 1102
 * are also made invisible, so they neither draw nor report hits from contain.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.MahjongConnect;

public class Square
{
	private boolean visible, locked;
	private int value, level;
	private Vector2 size, position;
	private BitmapFont font;
	private TextureAtlas ui, frames;
	private TextureRegion stars, frame;
	
	public Square(MahjongConnect c, float x, float y, float w, float h, int l)
	{
	    level = l;
	    size = new Vector2(w, h);
	    position = new Vector2(x, y);
	    ui = c.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
	    font = c.asset.getManager().get("font2.fnt", BitmapFont.class);
	    frames = c.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
	    // Levels above 1102 get value -1 without reading storage, and they start invisible.
	    if(l <= 1102)
	    {
	        value = c.stored.getLevel(l);
	        visible = true;
	    }
	    else
	    {
	        value = -1;
	        visible = false;
	    }
	    // A non-negative value picks the region named "stars" plus the value, so 2 selects
	    // "stars2".
	    locked = value < 0;
	    if(value < 0)
	    {
	        stars = frames.findRegion("stars0");
	        frame = ui.findRegion("locked");
	    }
	    else
	    {
	        stars = frames.findRegion("stars" + String.valueOf(value));
	        frame = ui.findRegion("level");
	    }
	}
	
	/** Methods **/
	public void render(SpriteBatch batch)
	{
	    if(visible)
	    {
	        // The frame is 100 by 100 and shifted 5 pixels right; the 110 by 55 stars image sits
	        // directly above it at y + 100.
	        batch.draw(frame, position.x + 5, position.y, 100, 100);
	        batch.draw(stars, position.x, position.y + 100, 110, 55);
	        
	        font.setColor(Color.valueOf("ffffcc"));
	        // Locked tiles show only the frame and stars, with no number.
	        if(!locked)
	        {
	            // Each band of level numbers gets its own font scale and pen offset, and larger
	            // numbers use a smaller scale. Levels 110 to 119 and 210 to 219 get a few pixels
	            // more x offset than the rest of their band.
	            if(level == 1)
	            {
	                font.getData().setScale(1.1f);
	                font.draw(batch, String.valueOf(level), position.x + 44, position.y + 72);
	            }
	            else if(level > 1 && level < 10)
	            {
	                font.getData().setScale(1.05f);
	                font.draw(batch, String.valueOf(level), position.x + 42, position.y + 71);
	            }
	            else if(level > 9 && level < 20)
	            {
	                font.getData().setScale(1);
	                font.draw(batch, String.valueOf(level), position.x + 32, position.y + 70);
	            }
	            else if(level > 19 && level < 100)
	            {
	                font.getData().setScale(0.95f);
	                font.draw(batch, String.valueOf(level), position.x + 28, position.y + 69);
	            }
	            else if(level > 99 && level < 200)
	            {
	                font.getData().setScale(0.88f);
	                if(level > 109 && level < 120)
	                    font.draw(batch, String.valueOf(level), position.x + 27, position.y + 68);
	                else font.draw(batch, String.valueOf(level), position.x + 24, position.y + 68);
	            }
	            else if(level > 199 && level < 1000)
	            {
	                font.getData().setScale(0.8f);
	                if(level > 209 && level < 220)
	                    font.draw(batch, String.valueOf(level), position.x + 25, position.y + 66);
	                else font.draw(batch, String.valueOf(level), position.x + 22, position.y + 66);
	            }
	            else
	            {
	                // This branch covers levels of 1000 and above, and also any level below 1.
	                font.getData().setScale(0.7f);
	                font.draw(batch, String.valueOf(level), position.x + 18, position.y + 64);
	            }
	        }
	    }
	}
	
	public boolean contain(float x, float y) 
	{
		// An invisible square never reports a hit, and a point on an edge counts as outside.
		return visible && (x > position.x) && (x < position.x + size.x) && (y > position.y) && (y < position.y + size.y);
	}
	
	/** Getters and Setters **/
	public boolean isLocked() { return locked; }
	
	/**
	 * setLocked and setValue change only the fields. The frame and stars regions chosen in the
	 * constructor are not re-picked.
	 */
	public void setLocked(boolean b) { locked = b; }
	
	public int getValue() { return value; }
	
	public void setValue(int i) { value = i; }
	
	public int getLevel() { return level; }
	
	public void setLevel(int l) { level = l; }
	
	public boolean isVisible() { return visible; }
	
	public void setVisible(boolean b) { visible = b; }
}
