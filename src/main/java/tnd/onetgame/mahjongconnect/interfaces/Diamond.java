/*
 * Draws a gem tile from three layers of one texture atlas: a base frame, a blinking pattern and a
 * gem. The constructor turns an integer value into a color and a shape, and uses them to pick the
 * atlas regions once. update then toggles the pattern roughly every 0.4 seconds. render draws the
 * layers in the order frame, pattern, gem. Flags let the owner drop the frame, drop the pattern
 * and gem, or hide everything.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class Diamond
{
	/** Variables **/
	private Vector2 size, position;
	private TextureAtlas elements;
	private TextureRegion gem, pattern, frame;
	private boolean base, visible, hidden, show;
	private COLOR color;
	private SHAPE shape;
	private float timer;	
	/** Constant **/
	public static enum COLOR {RED, BLUE, GREEN, VIOLET};
	public static enum SHAPE {CIRCLE, SQUARE, DIAMOND, OVAL, TEARDROP};

	public Diamond(UILoader asset, Vector2 pos, Vector2 size, int value)
	{
		this.size = size;
		position = pos;
		// The elements atlas must already be loaded in the asset manager before a Diamond is
		// built.
		elements = asset.getManager().get("gfx/elements.pack", TextureAtlas.class);
		frame = elements.findRegion("base");
		genColorAndShape(value);
		timer = 0;
		base = true;
		show = true;
		hidden = false;
		visible = true;
	}	
	
	/** Methods **/
	public void update(float delta)
	{
		// Unlike ControlView, this blink runs on every update with no flag to stop it.
		if(timer > 0.4f)
		{
			timer = 0;
			show = !show;
		} 
		else timer += delta;
	}
	
	public void render(SpriteBatch batch)
	{
		if(visible)
		{
			// The frame is drawn first so the pattern and gem appear on top of it.
			if(base) batch.draw(frame, position.x, position.y, size.x, size.y);
			if(!hidden)
			{
				// Only the pattern blinks; the gem is drawn on every frame while the tile is not
				// hidden.
				if(show) batch.draw(pattern, position.x, position.y, size.x, size.y);
				batch.draw(gem, position.x, position.y, size.x, size.y);
			}
		}		
	}	
	
	/**
	 * value encodes color as value / 5 and shape as value % 5. For example, value 13 gives
	 * colorRate 2 (GREEN) and shapeRate 3 (CIRCLE), which reaches the last branch and loads "pat5"
	 * and "green5".
	 */
	private void genColorAndShape(int value)
	{
		// Define Color
		int colorRate = value / 5;
		switch(colorRate)
		{
		    case 0: color = COLOR.BLUE; break;
		    case 1: color = COLOR.VIOLET; break;
		    case 2: color = COLOR.GREEN; break;
		    // colorRate 3 and every larger or negative result fall through to RED, so any value of
		    // 20 or more is red.
		    case 3:
		    default: color = COLOR.RED; break;		    
		}
		// Define Shape
		int shapeRate = value % 5;
		switch(shapeRate)
		{
		    case 0: shape = SHAPE.OVAL; break;
		    case 1: shape = SHAPE.SQUARE; break;
		    case 2: shape = SHAPE.TEARDROP; break;
		    case 3: shape = SHAPE.CIRCLE; break;
		    // shapeRate 4 and the negative remainders produced by a negative value both become
		    // DIAMOND.
		    case 4:
		    default: shape = SHAPE.DIAMOND; break;
		}
		if(shape == SHAPE.TEARDROP)
		{
		    pattern = elements.findRegion("pat1");
		    switch(color)
		    {
		        case RED: gem = elements.findRegion("red1"); break;
		        case BLUE: gem = elements.findRegion("blue1"); break;
		        case GREEN: gem = elements.findRegion("green1"); break;
		        case VIOLET: gem = elements.findRegion("violet1"); break;
		    }
		}
		else if(shape == SHAPE.OVAL)
		{
		    pattern = elements.findRegion("pat2");
		    switch(color)
		    {
		        case RED: gem = elements.findRegion("red2"); break;
		        case BLUE: gem = elements.findRegion("blue2"); break;
		        case GREEN: gem = elements.findRegion("green2"); break;
		        case VIOLET: gem = elements.findRegion("violet2"); break;
		    }
		}
		else if(shape == SHAPE.DIAMOND)
		{
		    pattern = elements.findRegion("pat3");
		    switch(color)
		    {
		        case RED: gem = elements.findRegion("red3"); break;
		        case BLUE: gem = elements.findRegion("blue3"); break;
		        case GREEN: gem = elements.findRegion("green3"); break;
		        case VIOLET: gem = elements.findRegion("violet3"); break;
		    }
		}
		else if(shape == SHAPE.SQUARE)
		{
		    pattern = elements.findRegion("pat4");
		    switch(color)
		    {
		        case RED: gem = elements.findRegion("red4"); break;
		        case BLUE: gem = elements.findRegion("blue4"); break;
		        case GREEN: gem = elements.findRegion("green4"); break;
		        case VIOLET: gem = elements.findRegion("violet4"); break;
		    }
		}
		else
		{
		    // CIRCLE is the only shape that reaches this branch, so circles use "pat5" and the gem
		    // regions ending in 5.
		    pattern = elements.findRegion("pat5");
		    switch(color)
		    {
		        case RED: gem = elements.findRegion("red5"); break;
		        case BLUE: gem = elements.findRegion("blue5"); break;
		        case GREEN: gem = elements.findRegion("green5"); break;
		        case VIOLET: gem = elements.findRegion("violet5"); break;
		    }
		}
	}
	
	/** Getter and Setter **/
	public boolean isBase() { return base; }
	
	public void setBase(boolean b) { base = b; }
	
	public boolean isVisible() { return visible; }
	
	public void setVisible(boolean v) { visible = v; }
	
	public boolean isHidden() { return hidden; }
	
	public void setHidden(boolean h) { hidden = h; }
	
	public COLOR getColor() { return color; }
	
	public SHAPE getShape() { return shape; }
}
