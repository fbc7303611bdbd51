/*
 * Draws a rectangular button as one of two texture regions and can make it blink while hinted. The
 * flipped flag picks the back region instead of the front. The owner calls update each frame to
 * advance the blink timer, then render to draw. contain tests whether a point lies inside the
 * rectangle.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ControlView
{
	private boolean hinted, flipped, visible, show;
	private float timer;
	private Vector2 size, position;
	private TextureRegion front, back;
	
	public ControlView(float x, float y, float w, float h, TextureRegion f, TextureRegion b)
	{
	    size = new Vector2(w, h);
		position = new Vector2(x, y);
		back = b;
		front = f;
		timer = 0;
		show = true;
		visible = true;
		hinted = false;
		flipped = false;
	}
	
	public void update(float delta)
	{
		if(hinted)
		{
			// When the timer passes 0.4 seconds, show toggles and the timer restarts at zero, so
			// each blink phase lasts just over 0.4 s.
			if(timer > 0.4f)
		    {
		    	timer = 0;
				show = !show;
		    }	        
		    else timer += delta;
		}
	}
	
	public void render(SpriteBatch batch)
	{
	    if(visible && show)
	    {
	    	if(!flipped) batch.draw(front, position.x, position.y, size.x, size.y);
			else batch.draw(back, position.x, position.y, size.x, size.y);
	    }        
	}
	
	public boolean isHinted() { return hinted; }
	
	/**
	 * Forcing show to true means turning the hint off mid-blink never leaves the button hidden.
	 */
	public void setHinted(boolean h) {show = true; hinted = h; }
	
	public boolean isVisible() { return visible; }
	
	public void setVisible(boolean v) { visible = v; }
	
	public boolean isFlipped() { return flipped; }
	
	public void setFlipped(boolean f) { flipped = f; }
	
	/**
	 * The comparisons are strict, so a point exactly on an edge counts as outside.
	 */
	public boolean contain(float x, float y) { return (x > position.x) && (x < position.x + size.x) && (y > position.y) && (y < position.y + size.y); }
	
	public Vector2 getPosition() { return position; }
	
	public void setPosition(Vector2 p) { position = p; }
}
