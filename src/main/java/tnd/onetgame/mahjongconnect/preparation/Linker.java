/*
 * Holds a line segment between two points, built from vectors, four ints or a four-int array, and
 * compares segments coordinate by coordinate.
 */
package tnd.onetgame.mahjongconnect.preparation;

import com.badlogic.gdx.math.Vector2;

public class Linker {

	// line controller for paths
	public Vector2 p1, p2;

	/**
	 * This copies s and e, so later changes to those vectors do not move the segment.
	 */
	public Linker(Vector2 s, Vector2 e) {
		p1 = new Vector2(s);
		p2 = new Vector2(e);
	}

	public Linker(int x1, int y1, int x2, int y2) {
		p1 = new Vector2(x1, y1);
		p2 = new Vector2(x2, y2);
	}

	public Linker(int[] coord) {
		p1 = new Vector2(coord[0], coord[1]);
		p2 = new Vector2(coord[2], coord[3]);
	}

	/**
	 * Endpoint order matters, so the same segment with p1 and p2 swapped compares unequal.
	 */
	public boolean equal(Linker that) {
		if (that.p1.x == this.p1.x && that.p1.y == this.p1.y
				&& that.p2.x == this.p2.x && that.p2.y == this.p2.y)
			return true;
		else
			return false;
	}

}
