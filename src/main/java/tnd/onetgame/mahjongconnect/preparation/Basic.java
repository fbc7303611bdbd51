/*
 * A board tile that keeps its screen rectangle, its board coordinate, a value that picks its face
 * image, and display flags. Each frame, update advances either the hint blink or the flip
 * countdown, and then render draws the back and face images according to those flags. The loader
 * passed to the constructor must already hold the "gfx/ui.pack" and "gfx/sets.pack" atlases,
 * because the constructor fetches both of them.
 */
package tnd.onetgame.mahjongconnect.preparation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Basic {

	// size
	private Vector2 size;
	// position on screen and coordinate in the board
	private Vector2 position, coordinate;
	// value
	private int value;
	// bonus effect
	private int bonus;
	// visible or used
	private boolean visible;
	// selected or unselected (highlight)
	private boolean selected;
	// hint matched
	private boolean hinted;
	// flipping
	private boolean flipped;
	// show (hint)
	private boolean show;
	// for flipping and hint blinking
	private float timer, blinkTimer;
	// UI atlas
	private TextureAtlas ui, sets;
	// instances
	private TextureRegion front, back;

	/**
	 * A value of 0 has no face region, so front falls back to the back image and render skips
	 * drawing it. Any other value v uses region "set" + v, so 7 gives "set7". The position, size
	 * and coordinate vectors are stored as given, not copied.
	 */
	public Basic(UILoader loader, Vector2 position, Vector2 size, Vector2 coordinate, int value, int bonus) {
		this.size = size;
		this.value = value;
		this.bonus = bonus;
		this.position = position;
		this.coordinate = coordinate;
		// load assets
		ui = loader.getManager().get("gfx/ui.pack", TextureAtlas.class);
		sets = loader.getManager().get("gfx/sets.pack", TextureAtlas.class);
		// initialize
		back = ui.findRegion("tile");
		if (value != 0)
			front = sets.findRegion("set" + String.valueOf(value));
		else
			front = back;
		// other
		timer = blinkTimer = 0.0f;
		show = visible = true;
		flipped = hinted = selected = false;
	}

	/**
	 * The bounds are strict, so a point exactly on an edge is outside. With position (100, 200)
	 * and size (96, 110), x = 100 misses and x = 150 hits.
	 */
	public boolean contain(float x, float y) {
		return x > position.x && x < position.x + size.x && y > position.y && y < position.y + size.y;
	}

	/**
	 * Hinting takes priority, and the flip timer is not counted down while a tile is hinted. The
	 * blink toggles show once blinkTimer passes 0.4 seconds, so each phase lasts a little over 0.4
	 * seconds depending on frame length. A positive timer keeps flipped true until the countdown
	 * reaches zero or below, which clears the flag.
	 */
	public void update(float delta) {
		if (hinted) {
			if (blinkTimer > 0.4f) {
				blinkTimer = 0.0f;
				show = !show;
			}
			blinkTimer += delta;
		} else if (timer > 0.0f) {
			flipped = true;
			if ((timer -= delta) <= 0.0f)
				flipped = false;
		}
	}

	public void render(SpriteBatch batch) {
		// adjust
		float off = (size.y - size.x) / 2.0f;
		// render
		if (visible) {
			// When show is false during a hint, only the face is drawn, which produces the
			// blinking back.
			if (hinted) {
				if (show)
					batch.draw(back, position.x, position.y, size.x, size.y);
				if (value != 0)
					batch.draw(front, position.x + 5, position.y + off, size.x - 5, size.x + 5);
			} else if (flipped) {
				if (value != 0)
					batch.draw(front, position.x, position.y, size.x, size.x + 10);
			} else {
				batch.draw(back, position.x, position.y, size.x, size.y);
				if (value != 0)
					batch.draw(front, position.x + 5, position.y + off, size.x - 5, size.x + 5);
			}
		} else if (timer > 0.0f && value != 0) {
			batch.draw(front, position.x, position.y, size.x, size.x + 10);
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * This keeps front matched to the new value, using the same mapping as the constructor.
	 */
	public void setValue(int value) {
		this.value = value;
		if (value != 0)
			front = sets.findRegion("set" + String.valueOf(value));
		else
			front = back;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHinted() {
		return hinted;
	}

	public void setHinted(boolean hinted) {
		this.hinted = hinted;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public float getTimer() {
		return timer;
	}

	public void setTimer(float timer) {
		this.timer = timer;
	}

	public Vector2 getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Vector2 coordinate) {
		this.coordinate = coordinate;
	}

	public Vector2 getSize() {
		return size;
	}

	public void setSize(Vector2 size) {
		this.size = size;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

}
