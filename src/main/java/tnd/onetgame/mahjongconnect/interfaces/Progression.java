/*
 * Shows progress through a timed period as a base circle overlaid with one of ten step images.
 * update adds frame time to current and maps the fraction current / time onto a step index from 0
 * to 10. Once the index reaches 10 it stays there, so isLoaded remains true until reset is called.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class Progression
{
	private Vector2 size, position;
	private int index, total;
	private float time, current;
	private TextureRegion circle;
	private TextureAtlas elements;
	private TextureRegion[] steps;
	
	public Progression(UILoader asset, float x, float y, float w, float h, float t)
	{
		time = t;
		size = new Vector2(w, h);
		position = new Vector2(x, y);
		elements = asset.getManager().get("gfx/elements.pack", TextureAtlas.class);
		circle = elements.findRegion("circle");
		steps = new TextureRegion[10];
		for(int i = 1; i <= 10; i++)
			steps[i-1] = elements.findRegion("circle" + String.valueOf(i));
		index = 0;
		total = 10;
		current = 0;
	}
	
	public void update(float delta)
	{
		// When current reaches time it wraps to zero, but by then the index has already been
		// frozen at total by the line below.
		if(current >= time) current = 0;
		else current += delta;
		if(index != total)
			index = Math.min(total, (int)((current / time) * total));
	}
	
	public void reset()
	{
		index = 0;
		current = 0;
	}
	
	public boolean isLoaded() { return index == total; }
	
	public void render(SpriteBatch batch)
	{
		batch.draw(circle, position.x, position.y, size.x, size.y);
		// Step images start at index 1, so at index 0 only the bare circle shows.
		if(index > 0 && index <= total) batch.draw(steps[index - 1], position.x, position.y, size.x, size.y);
	}
	
	public float getTime() { return time; }
	
	public void setTime(float t) { time = t; }
	
	public int getIndex() { return index; }
	
	public float getCurrent() { return current; }
}
