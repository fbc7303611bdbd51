/*
 * Finds whether two tiles on a grid of Basic cells can be joined by up to three straight segments
 * through cells that are not visible, and turns that path into screen coordinates. A grid point is
 * a Vector2 whose x is the row index, checked against getRow(), and whose y is the column index.
 * Rows -1 and getRow(), and columns -1 and getColumn(), act as empty lanes just outside the board.
 * checkTwoPoints tries a straight line, then one turn, then a detour inside the box spanned by the
 * two points, then one outside it, and returns the segments as Linkers. convertLines maps those
 * segments to pixel positions and countLines counts them.
 */
package tnd.onetgame.mahjongconnect;

import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.preparation.Linker;

public class Calculation {
	//////////////////////////////////// BASIC FUNCTION /////////////////////////////////////
	public static Vector2 maxX(Vector2 x, Vector2 y) {
		if (x.x > y.x)
			return x;
		else
			return y;
	}

	public static Vector2 minX(Vector2 x, Vector2 y) {
		if (x.x < y.x)
			return x;
		else
			return y;
	}

	public static Vector2 maxY(Vector2 x, Vector2 y) {
		if (x.y > y.y)
			return x;
		else
			return y;
	}

	public static Vector2 minY(Vector2 x, Vector2 y) {
		if (x.y < y.y)
			return x;
		else return y;
	}
	////////////////////////////////////// END BASIC FUNCTION ///////////////////////////////////

	////////////////////////////////////// MAIN FUNCTION ///////////////////////////////////

	public static boolean checkFullLine(Vector2 v1, Vector2 v2, Basic[][] arrB) {
		// True when no cell on the segment, both ends included, is visible. The middle segment of
		// a detour needs this because its corners are empty cells rather than the tiles being
		// joined. Points that share neither x nor y are not checked and give true.
		if(v1.x == v2.x) {
			for (int i = (int) Math.min(v1.y, v2.y); i <= Math.max(v1.y, v2.y); i++) {
				if (arrB[(int) v1.x][i].isVisible())
					return false;
			}
		} else if(v1.y == v2.y) {
			for(int i = (int) Math.min(v1.x, v2.x);i <= Math.max(v1.x, v2.x); i++) {
				if (arrB[i][(int) v1.y].isVisible())
					return false;
			}
		}
		return true;
	}

	/**
	 * Like checkFullLine but skips both ends, since they are the tiles being joined or corners
	 * checked elsewhere. With equal x it walks y; otherwise it walks x along v1's y, so the points
	 * must share one axis. Adjacent points give an empty loop and true.
	 */
	public static boolean checkHalfLine(Vector2 v1, Vector2 v2, Basic[][] arrB) {
		if(v1.x == v2.x) {
			for (int i = (int) Math.min(v1.y, v2.y) + 1; i < Math.max(v1.y,v2.y); i++) {
				if(arrB[(int)v1.x][i].isVisible()) 
					return false;
			}
		} else {
			for (int i = (int) Math.min(v1.x, v2.x) + 1; i < Math.max(v1.x, v2.x); i++) {
				if (arrB[i][(int) v1.y].isVisible())
					return false;
			}
		}
		return true;
	}

	/**
	 * Tries the two L-shaped paths with one turn, at (v1.x, v2.y) and then (v2.x, v1.y), and
	 * returns the first corner that works, or null. The corner cell is tested on its own because
	 * checkHalfLine skips endpoints. Both corners are indexed directly, so they must lie on the
	 * board.
	 */
	public static Vector2 checkTwoLines(Vector2 v1, Vector2 v2, Basic [][] arrB) {
		Vector2 turning = new Vector2(v1.x, v2.y);
		Vector2 turning2 = new Vector2(v2.x, v1.y);
		// check matrix empty
		if (!arrB[(int) (turning.x)][(int) (turning.y)].isVisible()) {
			if (checkHalfLine(v1, turning, arrB) && checkHalfLine(turning, v2, arrB))
				return turning;
		}
			
		if (!arrB[(int) (turning2.x)][(int) (turning2.y)].isVisible()) {
			if (checkHalfLine(v1, turning2, arrB) && checkHalfLine(turning2, v2, arrB))
				return turning2;
		}
			
		return null;
	}

	/**
	 * Looks for a three-segment path whose middle segment lies strictly between the points. For
	 * v1=(1,2) and v2=(4,5) the first loop tries middles (2,2)-(2,5) and (3,2)-(3,5), reached from
	 * the point with the lower y and left toward the point with the higher y. The second loop
	 * tries (1,3)-(4,3) and (1,4)-(4,4) the same way along x. The first middle that works is
	 * returned, or null.
	 */
	public static Linker checkInsideThreeLines(Vector2 v1, Vector2 v2, Basic[][] arrB) {
		int x0 = (int) Math.min(v1.x, v2.x); // biên trái
		int x1 = (int) Math.max(v1.x, v2.x); // biên phải
		int y0 = (int) Math.min(v1.y, v2.y); // biên trên
		int y1 = (int) Math.max(v1.y, v2.y); // biên dưới

		// TH: theo chiều ngang
		if (x1 - x0 > 1 || y1 - y0 > 1) {
			// duyệt từ biên trên tới biên dưới (- dòng biên top đến dòng bot)
			for (int i = x0 + 1; i < x1; i++) {
				Vector2 temp1 = new Vector2(i, y0);
				Vector2 temp2 = new Vector2(i, y1);
				if (checkHalfLine(Calculation.minY(v1, v2), temp1, arrB) &&
						checkFullLine(temp1, temp2, arrB) &&
						checkHalfLine(Calculation.maxY(v1, v2), temp2, arrB)) {
					return new Linker(temp1, temp2);
				}
			}
			// TH: Theo chiều dọc
			for (int i = y0 + 1; i < y1; i++) {
				Vector2 temp1 = new Vector2(x0, i);
				Vector2 temp2 = new Vector2(x1, i);
				if (checkHalfLine(Calculation.minX(v1, v2), temp1, arrB) &&
						checkFullLine(temp1, temp2, arrB) &&
						checkHalfLine(Calculation.maxX(v1, v2), temp2, arrB)) {
					return new Linker(temp1, temp2);
				}
			}
		}
		return null;
	}

	/**
	 * Looks for a three-segment path whose middle lies outside the box spanned by the points,
	 * stepping one lane outward at a time so the nearest detour is found first. Rows run from x0-1
	 * down to -1 and from x1+1 up to getRow(), but only when the y values differ. Columns run from
	 * y0-1 down to -1 and from y1+1 up to getColumn(), but only when the x values differ.
	 */
	public static Linker checkOutsideThreeLines(Vector2 v1, Vector2 v2,
											 Basic[][] arrB, Initilizer initilizer) {

		int x0 = (int) Math.min(v1.x, v2.x); // biên trái
		int x1 = (int) Math.max(v1.x, v2.x); // biên phải
		int y0 = (int) Math.min(v1.y, v2.y); // biên trên
		int y1 = (int) Math.max(v1.y, v2.y); // biên dưới

		int col = initilizer.getColumn();
		int row = initilizer.getRow();

		// theo chiều ngang
		if (v1.y != v2.y) {
			// Biên trên
			for (int i = x0 - 1; i >= -1; i--) {
				Vector2 temp1 = new Vector2(i, y0);
				Vector2 temp2 = new Vector2(i, y1);

				// Row -1 is off the board and counts as empty, so only the two legs are checked;
				// calling checkFullLine here would index outside the array.
				if (i == -1) {
					if (checkHalfLine(Calculation.minY(v1, v2), temp1, arrB) &&
							checkHalfLine(temp2, Calculation.maxY(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				} else {
					// For v1=(1,2), v2=(3,5) and i=0 this needs an empty middle (0,2) to (0,5),
					// both ends included, and empty cells (1,5) and (2,5) on the second leg; the
					// first leg has no cell strictly between (1,2) and (0,2).
					if (checkHalfLine(Calculation.minY(v1, v2), temp1, arrB) &&
							checkFullLine(temp1, temp2, arrB) &&
							checkHalfLine(temp2, Calculation.maxY(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				}
			}

			// Biên dưới
			for (int i = x1 + 1; i < row + 1; i++) {
				Vector2 temp1 = new Vector2(i, y0);
				Vector2 temp2 = new Vector2(i, y1);
				// The lane at index getRow() lies past the last row and, like row -1, has only its
				// legs checked.
				if (i == row) {
					if (checkHalfLine(Calculation.minY(v1, v2), temp1, arrB) &&
							checkHalfLine(temp2, Calculation.maxY(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				} else {
					if (checkHalfLine(Calculation.minY(v1, v2), temp1, arrB) &&
							checkFullLine(temp1, temp2, arrB) &&
							checkHalfLine(temp2, Calculation.maxY(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				}
			}
		}

		// theo chiều dọc
		if (v1.x != v2.x) {
			// Biên trái
			for (int i = y0 - 1; i >= -1; i--) {
				Vector2 temp1 = new Vector2(x0, i);
				Vector2 temp2 = new Vector2(x1, i);
				// Column -1 follows the same off-board rule, as does column getColumn() further
				// down.
				if (i == -1) {
					if (checkHalfLine(Calculation.minX(v1, v2), temp1, arrB) &&
							checkHalfLine(temp2, Calculation.maxX(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				} else {
					if (checkHalfLine(Calculation.minX(v1, v2), temp1, arrB) &&
							checkFullLine(temp1, temp2, arrB) &&
							checkHalfLine(temp2, Calculation.maxX(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				}
			}

			// Biên phải
			for (int i = y1 + 1; i < col + 1; i++) {
				Vector2 temp1 = new Vector2(x0, i);
				Vector2 temp2 = new Vector2(x1, i);
				if (i == col) {
					if (checkHalfLine(Calculation.minX(v1, v2), temp1, arrB) &&
							checkHalfLine(temp2, Calculation.maxX(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				} else {
					if (checkHalfLine(Calculation.minX(v1, v2), temp1, arrB) &&
							checkFullLine(temp1, temp2, arrB) &&
							checkHalfLine(temp2, Calculation.maxX(v1, v2), arrB)) {
						return new Linker(temp1, temp2);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when the points coincide or no path of up to three segments exists. Slots 0 and
	 * 1 hold the legs and slot 2 the middle segment. Unused slots stay null from the end, as
	 * countLines expects: a straight link fills only slot 0, and a one-turn link fills slots 0 and
	 * 1.
	 */
	public static Linker[] checkTwoPoints(Vector2 v1, Vector2 v2, Basic[][] arrB,
										  Initilizer initilizer) {
		Linker[] link = new Linker[3];
		// TH: 2 Điểm trùng nhau
		if (v1.x == v2.x && v1.y == v2.y) {
			return null;
		}
				
		// TH: 2 điểm không cùng trục
		if (v1.x != v2.x && v1.y != v2.y) {
			// 1. Nối được 2 đoạn
			Vector2 turning = checkTwoLines(v1, v2, arrB);
			// One-turn result: slot 0 runs from the corner to v1 and slot 1 from v2 to the corner.
			if (turning !=null) {
				link[0] = new Linker(turning, v1);
				link[1] = new Linker(v2, turning);
				link[2] = null;
				return link;
			}

			// 2. Nối được 3 đoạn
			// 2.1 Bên trong
			Linker temp = checkInsideThreeLines(v1, v2, arrB);
			if (temp != null) {
				// The middle segment's p1 can belong to either point, because the searches start
				// from the point with the lower y or lower x. It is joined to whichever point
				// shares its x or y.
				if (temp.p1.x == v1.x || temp.p1.y == v1.y) {
					link[0] = new Linker(temp.p1, v1);
				} else {
					link[0] = new Linker(temp.p1, v2);
				}
						
				if (temp.p2.x == v2.x || temp.p2.y == v2.y) {
					link[1] = new Linker(temp.p2, v2);
				} else {
					link[1] = new Linker(temp.p2, v1);
				}
						
				link[2] = temp;
				return link;
			}

			// 2.2 Bên ngoài
			Linker temp2 = checkOutsideThreeLines(v1, v2, arrB, initilizer);

			if (temp2 != null) {
				if (temp2.p1.x == v1.x || temp2.p1.y == v1.y) {
					link[0] = new Linker(temp2.p1, v1);
				} else {
					link[0] = new Linker(temp2.p1, v2);
				}
						
				if (temp2.p2.x == v2.x || temp2.p2.y == v2.y) {
					link[1] = new Linker(temp2.p2, v2);
				} else {
					link[1] = new Linker(temp2.p2, v1);
				}
						
				link[2] = temp2;
				return link;
			}
		} else {
			// TH: 2 điểm cùng trục
			// 1. check cùng trục

			if (checkHalfLine(v1, v2, arrB)) {
				link[0] = new Linker(v1, v2);
				link[2] = null;
				link[1] = null;
				return link;
			} else {
				// 2. Nối được 3 đoạn
				// 2.1 Bên ngoài
				Linker temp2 = checkOutsideThreeLines(v1, v2, arrB, initilizer);

				// An inside detour is not tried for aligned points, because no lane lies strictly
				// between them on the other axis.
				if (temp2 != null) {
					if (temp2.p1.x == v1.x || temp2.p1.y == v1.y) {
						link[0] = new Linker(temp2.p1, v1);
					} else {
						link[0] = new Linker(temp2.p1, v2);
					}
							
					if (temp2.p2.x == v2.x || temp2.p2.y == v2.y) {
						link[1] = new Linker(temp2.p2, v2);
					} else {
						link[1] = new Linker(temp2.p2, v1);
					}
							
					link[2] = temp2;
					return link;
				}
			}
		}
		// Reached when no path was found in either branch.
		return null;
	}

	//////////////////////////////////// END MAIN FUNCTION //////////////////////////////////////////
	public static Vector2 convertPoint(Vector2 v, Basic[][] arrB, Initilizer initilizer) {

		// Copies v so the caller's grid point is left unchanged, then replaces its coordinates
		// with pixel positions taken from the tiles' getPosition().
		Vector2 p = new Vector2(v);
		// Off-board lanes sit 0.75 of a tile beyond the edge tiles. Row -1 is 0.75 tile height
		// above row 0's y and row getRow() 0.75 below the last row's y. Column -1 is 0.75 tile
		// width below column 0's x and column getColumn() 0.75 above the last column's x.
		if (v.x < 0) {
			p.y = (int) (arrB[0][0].getPosition().y + initilizer.getHeight() * 0.75f);
			if (v.y < 0) {
				p.x = (int) (arrB[0][0].getPosition().x - initilizer.getWidth() * 0.75f);
			} else if (v.y >= initilizer.getColumn()) {
				p.x = (int) (arrB[initilizer.getRow() - 1][initilizer.getColumn() - 1].getPosition().x
						+ initilizer.getWidth() * 0.75f);
			} else {
				p.x = (int) arrB[0][(int) v.y].getPosition().x;
			}
		} else if (v.x >= initilizer.getRow()) {
			p.y = (int) (arrB[initilizer.getRow() - 1][initilizer.getColumn() - 1].getPosition().y
					- initilizer.getHeight() * 0.75f);
			if (v.y < 0) {
				p.x = (int) (arrB[0][0].getPosition().x - initilizer.getWidth() * 0.75f);
			} else if (v.y >= initilizer.getColumn()) {
				p.x = (int) (arrB[initilizer.getRow() - 1][initilizer.getColumn() - 1].getPosition().x
						+ initilizer.getWidth() * 0.75f);
			} else {
				p.x = (int) arrB[initilizer.getRow() - 1][(int) v.y].getPosition().x;
			}
		} else {
			if (v.y < 0) {
				p.x = (int) (arrB[0][0].getPosition().x - initilizer.getWidth() * 0.75f);
				p.y = (int) arrB[(int) v.x][0].getPosition().y;
			} else if (v.y >= initilizer.getColumn()) {
				p.x = (int) (arrB[initilizer.getRow() - 1][initilizer.getColumn() - 1].getPosition().x
						+ initilizer.getWidth() * 0.75f);
				p.y = (int) arrB[(int) v.x][initilizer.getColumn() - 1].getPosition().y;
			} else {
				p.x = (int) arrB[(int) v.x][(int) v.y].getPosition().x;
				p.y = (int) arrB[(int) v.x][(int) v.y].getPosition().y;
			}
		}
		// Shifts to the tile centre. Example: arrB[0][0] at (100,500), width 40 and height 60 map
		// (-1,-1) to x=100-30=70 and y=500+45=545, then to the centre (90,575).
		p.x = (int) (p.x + initilizer.getWidth() / 2.0f);
		p.y = (int) (p.y + initilizer.getHeight() / 2.0f);
		return p;
	}

	public static Linker[] convertLines(Linker[] line, Basic[][] arrB, Initilizer initilizer) {
		// Returns null for a null path. Otherwise each slot is converted on its own and null slots
		// stay null, so countLines gives the same count for the result.
		Linker[] res = new Linker[3];
		if (line == null)
			return null;
		if (line[0] != null) {
			res[0] = new Linker(convertPoint(line[0].p1, arrB, initilizer),
					convertPoint(line[0].p2, arrB, initilizer));
		} else
			res[0] = null;
		if (line[1] != null) {
			res[1] = new Linker(convertPoint(line[1].p1, arrB, initilizer),
					convertPoint(line[1].p2, arrB, initilizer));
		} else
			res[1] = null;
		if (line[2] != null) {
			res[2] = new Linker(convertPoint(line[2].p1, arrB, initilizer),
					convertPoint(line[2].p2, arrB, initilizer));
		} else
			res[2] = null;
		return res;
	}

	/**
	 * Counts the leading non-null slots, relying on checkTwoPoints filling slot 0, then 1, then 2.
	 * The array must be non-null and have at least three slots.
	 */
	public static int countLines(Linker[] line) {
		if (line[0] == null)
			return 0;
		if (line[1] == null)
			return 1;
		if (line[2] == null)
			return 2;
		return 3;
	}
}
