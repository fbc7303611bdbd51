/*
 * Draws up to three connecting segments, each held as a pair of Linker endpoints, as 6-pixel-thick
 * bars stretched from a one-pixel atlas region. The lines start visible. setTimer arms a countdown
 * that update decrements each frame, and the lines hide once it reaches zero.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.preparation.Linker;
import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class Dimension
{
	private boolean visible;
	private float timer;
	private Linker[] lines;
	private TextureAtlas ui;
	private TextureRegion pixel;
	
	public Dimension(UILoader asset, Linker[] l)
	{
		lines = l;
		ui = asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
		pixel = ui.findRegion("pixel");
		timer = 0;
		visible = true;
	}
	
	public void update(float delta)
	{
		// With the timer at zero or below, update changes nothing, so visibility stays as last
		// set.
		if(timer > 0)
		{
			visible = true;
			timer -= delta;
			if(timer <= 0) visible = false;
		}
	}
	
	public void render(SpriteBatch batch)
	{
		if(visible && lines != null)
		{
			if(lines[0] != null) drawLine(lines[0], batch);
			if(lines[1] != null) drawLine(lines[1], batch);
			if(lines[2] != null) drawLine(lines[2], batch);
		}
	}
	
	private void drawLine(Linker l, SpriteBatch batch)
	{
		Vector2 start = l.p1;
		Vector2 end = l.p2;
		// Only axis-aligned segments are drawn; a diagonal segment matches neither branch and is
		// skipped. Offsetting by 3 centers the 6-pixel bar on the line.
		if(start.x == end.x)
		{
			// Drawing starts from the lower endpoint so the height passed to draw stays positive.
			if(start.y > end.y) batch.draw(pixel, end.x - 3f, end.y, 6, start.y - end.y);
			else batch.draw(pixel, start.x - 3f, start.y, 6, end.y - start.y);
		}
		else if(start.y == end.y)
		{
			if(start.x > end.x) batch.draw(pixel, end.x, end.y - 3f, start.x - end.x, 6);
			else batch.draw(pixel, start.x, start.y - 3f, end.x - start.x, 6);
		}
	}
	
	public boolean isVisible() { return visible; }
	
	public void setVisible(boolean v) { visible = v; }
	
	public float getTimer() { return timer; }
	
	public void setTimer(float t) { timer = t; }
}
