/*
 * Turns a level number into a shuffled list of tile values plus board parameters. The constructor
 * clamps the level, picks a row of LEVELS and expands it with genLevel. It then shifts every
 * nonzero value by a random 0 to 2, shuffles the list, and uses the resulting tile count to choose
 * the grid size, tile size, the woff and hoff values, the time limit and the hint counts. The
 * getters expose these results, and getTime adds bonus seconds for some level bands.
 */
package tnd.onetgame.mahjongconnect.preparation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Initilizer {

	/**
	 * direction is level % 12, giving 0 to 11, for levels up to 1080, and it is 12 above that. adj
	 * is the random shift shared by every nonzero value.
	 */
	private int level, adj, direction, row, column, hint, extraHint;
	private float width, height, woff, hoff, time;
	private ArrayList<Integer> values;
	private Random random;

	// CONFIGURATION
	// 1. LEVELS (90 in total)
	// level1
	private int[] levelSpec1 = new int[] { 0, 0, 12, 6, 0 };
	// level2
	private int[] levelSpec2 = new int[] { 0, 0, 10, 10, 0 };
	// level3
	private int[] levelSpec3 = new int[] { 0, 0, 8, 14, 0 };
	// level4
	private int[] levelSpec4 = new int[] { 0, 0, 12, 8, 1 };
	// level5
	private int[] levelSpec5 = new int[] { 0, 0, 10, 12, 1 };
	// level6
	private int[] levelSpec6 = new int[] { 0, 0, 8, 16, 1 };
	// level7
	private int[] levelSpec7 = new int[] { 0, 1, 13, 10, 0 };
	// level8
	private int[] levelSpec8 = new int[] { 0, 1, 11, 14, 0 };
	// level9
	private int[] levelSpec9 = new int[] { 0, 1, 9, 18, 0 };
	// level10
	private int[] levelSpec10 = new int[] { 0, 0, 14, 11, 0 };
	// level11
	private int[] levelSpec11 = new int[] { 0, 0, 12, 15, 0 };
	// level12
	private int[] levelSpec12 = new int[] { 0, 0, 10, 19, 0 };
	// level13
	private int[] levelSpec13 = new int[] { 0, 0, 8, 23, 0 };
	// level14
	private int[] levelSpec14 = new int[] { 0, 1, 13, 13, 0 };
	// level15
	private int[] levelSpec15 = new int[] { 0, 1, 11, 17, 0 };
	// level16
	private int[] levelSpec16 = new int[] { 0, 1, 9, 21, 0 };
	// level17
	private int[] levelSpec17 = new int[] { 0, 0, 14, 14, 0 };
	// level18
	private int[] levelSpec18 = new int[] { 0, 0, 12, 18, 0 };
	// level19
	private int[] levelSpec19 = new int[] { 0, 0, 10, 22, 0 };
	// level20
	private int[] levelSpec20 = new int[] { 0, 0, 8, 26, 0 };
	// level21
	private int[] levelSpec21 = new int[] { 0, 1, 13, 16, 0 };
	// level22
	private int[] levelSpec22 = new int[] { 0, 1, 11, 20, 0 };
	// level23
	private int[] levelSpec23 = new int[] { 0, 1, 9, 24, 0 };
	// level24
	private int[] levelSpec24 = new int[] { 0, 0, 14, 17, 0 };
	// level25
	private int[] levelSpec25 = new int[] { 0, 0, 12, 21, 0 };
	// level26
	private int[] levelSpec26 = new int[] { 0, 0, 10, 25, 0 };
	// level27
	private int[] levelSpec27 = new int[] { 0, 0, 8, 29, 0 };
	// level28
	private int[] levelSpec28 = new int[] { 0, 2, 14, 18, 1 };
	// level29
	private int[] levelSpec29 = new int[] { 0, 2, 12, 22, 1 };
	// level30
	private int[] levelSpec30 = new int[] { 0, 2, 10, 26, 1 };
	// level31
	private int[] levelSpec31 = new int[] { 0, 2, 8, 30, 1 };
	// level32
	private int[] levelSpec32 = new int[] { 0, 1, 15, 19, 1 };
	// level33
	private int[] levelSpec33 = new int[] { 0, 1, 13, 23, 1 };
	// level34
	private int[] levelSpec34 = new int[] { 0, 1, 11, 27, 1 };
	// level35
	private int[] levelSpec35 = new int[] { 0, 1, 9, 31, 1 };
	// level36
	private int[] levelSpec36 = new int[] { 0, 0, 16, 20, 1 };
	// level37
	private int[] levelSpec37 = new int[] { 0, 0, 14, 24, 1 };
	// level38
	private int[] levelSpec38 = new int[] { 0, 0, 12, 28, 1 };
	// level39
	private int[] levelSpec39 = new int[] { 0, 0, 10, 32, 1 };
	// level40
	private int[] levelSpec40 = new int[] { 0, 0, 8, 36, 1 };
	// level41
	private int[] levelSpec41 = new int[] { 0, 2, 14, 22, 0 };
	// level42
	private int[] levelSpec42 = new int[] { 0, 2, 12, 26, 0 };
	// level43
	private int[] levelSpec43 = new int[] { 0, 2, 10, 30, 0 };
	// level44
	private int[] levelSpec44 = new int[] { 0, 2, 8, 34, 0 };
	// level45
	private int[] levelSpec45 = new int[] { 0, 1, 15, 23, 0 };
	// level46
	private int[] levelSpec46 = new int[] { 0, 1, 13, 27, 0 };
	// level47
	private int[] levelSpec47 = new int[] { 0, 1, 11, 31, 0 };
	// level48
	private int[] levelSpec48 = new int[] { 0, 1, 9, 35, 0 };
	// level49
	private int[] levelSpec49 = new int[] { 0, 0, 16, 24, 0 };
	// level50
	private int[] levelSpec50 = new int[] { 0, 0, 14, 28, 0 };
	// level51
	private int[] levelSpec51 = new int[] { 0, 0, 12, 32, 0 };
	// level52
	private int[] levelSpec52 = new int[] { 0, 0, 10, 36, 0 };
	// level53
	private int[] levelSpec53 = new int[] { 1, 0, 15, 25, 1 };
	// level54
	private int[] levelSpec54 = new int[] { 1, 0, 13, 29, 1 };
	// level55
	private int[] levelSpec55 = new int[] { 1, 0, 11, 33, 1 };
	// level56
	private int[] levelSpec56 = new int[] { 1, 0, 9, 37, 1 };
	// level57
	private int[] levelSpec57 = new int[] { 0, 2, 14, 25, 1 };
	// level58
	private int[] levelSpec58 = new int[] { 0, 2, 12, 29, 1 };
	// level59
	private int[] levelSpec59 = new int[] { 0, 2, 10, 33, 1 };
	// level60
	private int[] levelSpec60 = new int[] { 0, 2, 8, 37, 1 };
	// level61
	private int[] levelSpec61 = new int[] { 0, 1, 15, 26, 1 };
	// level62
	private int[] levelSpec62 = new int[] { 0, 1, 13, 30, 1 };
	// level63
	private int[] levelSpec63 = new int[] { 0, 1, 11, 34, 1 };
	// level64
	private int[] levelSpec64 = new int[] { 0, 1, 9, 38, 1 };
	// level65
	private int[] levelSpec65 = new int[] { 0, 0, 16, 27, 1 };
	// level66
	private int[] levelSpec66 = new int[] { 0, 0, 14, 31, 1 };
	// level67
	private int[] levelSpec67 = new int[] { 0, 0, 12, 35, 1 };
	// level68
	private int[] levelSpec68 = new int[] { 0, 0, 10, 39, 1 };
	// level69
	private int[] levelSpec69 = new int[] { 1, 1, 16, 29, 0 };
	// level70
	private int[] levelSpec70 = new int[] { 1, 1, 14, 33, 0 };
	// level71
	private int[] levelSpec71 = new int[] { 1, 1, 12, 37, 0 };
	// level72
	private int[] levelSpec72 = new int[] { 1, 0, 15, 34, 0 };
	// level73
	private int[] levelSpec73 = new int[] { 1, 0, 13, 38, 0 };
	// level74
	private int[] levelSpec74 = new int[] { 0, 2, 16, 30, 0 };
	// level75
	private int[] levelSpec75 = new int[] { 0, 2, 14, 34, 0 };
	// level76
	private int[] levelSpec76 = new int[] { 0, 2, 12, 38, 0 };
	// level77
	private int[] levelSpec77 = new int[] { 0, 1, 15, 35, 0 };
	// level78
	private int[] levelSpec78 = new int[] { 0, 1, 13, 39, 0 };
	// level79
	private int[] levelSpec79 = new int[] { 0, 0, 16, 36, 0 };
	// level80
	private int[] levelSpec80 = new int[] { 0, 0, 14, 40, 0 };
	// level81
	private int[] levelSpec81 = new int[] { 1, 1, 10, 41, 0 };
	// level82
	private int[] levelSpec82 = new int[] { 1, 1, 8, 45, 0 };
	// level83
	private int[] levelSpec83 = new int[] { 1, 0, 11, 42, 0 };
	// level84
	private int[] levelSpec84 = new int[] { 1, 0, 9, 46, 0 };
	// level85
	private int[] levelSpec85 = new int[] { 0, 2, 10, 42, 0 };
	// level86
	private int[] levelSpec86 = new int[] { 0, 2, 8, 46, 0 };
	// level87
	private int[] levelSpec87 = new int[] { 0, 1, 11, 43, 0 };
	// level88
	private int[] levelSpec88 = new int[] { 0, 1, 9, 47, 0 };
	// level89
	private int[] levelSpec89 = new int[] { 0, 0, 12, 44, 0 };
	// level90
	private int[] levelSpec90 = new int[] { 0, 0, 10, 48, 0 };
	// level set
	private int LEVELS[][] = new int[][] { levelSpec1, levelSpec2, levelSpec3, levelSpec4, levelSpec5, levelSpec6,
			levelSpec7, levelSpec8, levelSpec9, levelSpec10, levelSpec11, levelSpec12, levelSpec13, levelSpec14,
			levelSpec15, levelSpec16, levelSpec17, levelSpec18, levelSpec19, levelSpec20, levelSpec21, levelSpec22,
			levelSpec23, levelSpec24, levelSpec25, levelSpec26, levelSpec27, levelSpec28, levelSpec29, levelSpec30,
			levelSpec31, levelSpec32, levelSpec33, levelSpec34, levelSpec35, levelSpec36, levelSpec37, levelSpec38,
			levelSpec39, levelSpec40, levelSpec41, levelSpec42, levelSpec43, levelSpec44, levelSpec45, levelSpec46,
			levelSpec47, levelSpec48, levelSpec49, levelSpec50, levelSpec51, levelSpec52, levelSpec53, levelSpec54,
			levelSpec55, levelSpec56, levelSpec57, levelSpec58, levelSpec59, levelSpec60, levelSpec61, levelSpec62,
			levelSpec63, levelSpec64, levelSpec65, levelSpec66, levelSpec67, levelSpec68, levelSpec69, levelSpec70,
			levelSpec71, levelSpec72, levelSpec73, levelSpec74, levelSpec75, levelSpec76, levelSpec77, levelSpec78,
			levelSpec79, levelSpec80, levelSpec81, levelSpec82, levelSpec83, levelSpec84, levelSpec85, levelSpec86,
			levelSpec87, levelSpec88, levelSpec89, levelSpec90 };

	// 2. MAP SIZE
	private int rowCount5 = 5;
	/**
	 * Each size band below uses rows times columns equal to the largest tile count it accepts, for
	 * example 5 × 12 = 60 and 8 × 17 = 136, so the list fills the grid exactly at each band's
	 * upper limit.
	 */
	private int rowCount6 = 6;
	private int rowCount7 = 7;
	private int rowCount8 = 8;
	private int columnCount12 = 12;
	private int columnCount13 = 13;
	private int columnCount14 = 14;
	private int columnCount15 = 15;
	private int columnCount16 = 16;
	private int columnCount17 = 17;

	/**
	 * A negative level becomes 1, and anything above 1102 becomes 1102. Level 0 is kept, and
	 * because (0 - 1) / 12 truncates to 0, it uses the first spec.
	 */
	public Initilizer(int level) {
		// adjust
		if (level < 0) {
			this.level = 1;
		} else if (level > 1102) {
			this.level = 1102;
		} else {
			this.level = level;
		}
		// create instance
		random = new Random();
		// decide random adjust variable
		adj = random.nextInt(3);
		// generate level data
		if (this.level > 1080) {
			// Levels 1081 to 1102 each get their own spec, from index 68 to index 89. Level 1081
			// gives 1081 - 1080 + 67 = 68, which is levelSpec69.
			direction = 12;
			values = genLevel(LEVELS[this.level - 1080 + 68 - 1]);
		} else {
			// Levels 1 to 1080 share each spec across 12 consecutive levels. Level 13 gives (13 -
			// 1) / 12 = 1 and direction 1, and level 1080 gives spec index 89.
			direction = this.level % 12;
			values = genLevel(LEVELS[(this.level - 1) / 12]);
		}
		// adjust values randomly + shuffle
		for (int i = 0; i < values.size(); i++) {
			// Zero is skipped so the single special tile keeps the value 0. With adj 2, the value
			// 5 becomes 7.
			if (values.get(i) != 0) {
				values.set(i, values.get(i) + adj);
			}
		}
		// Shuffling after the shift randomizes the order of the list. Its size then selects the
		// first band below whose upper limit it does not exceed.
		Collections.shuffle(values);
		// decide parameter
		if (values.size() <= 60) {
			// grid size
			row = rowCount5;
			// For example, levelSpec1 yields 48 + 12 = 60 values and lands in this 5 × 12 band. A
			// list longer than 136 matches no branch, and row, column and the sizes stay at zero.
			column = columnCount12;
			width = 96;
			height = 110;
			woff = 36f;
			hoff = 45f;
			time = 150.0f;
			hint = 6;
			extraHint = 8;
		} else if (values.size() <= 65) {
			// grid size
			row = rowCount5;
			column = columnCount13;
			width = 92;
			height = 105;
			woff = 14f;
			hoff = 57f;
			time = 160.0f;
			hint = 6;
			extraHint = 8;
		} else if (values.size() <= 78) {
			// grid size
			row = rowCount6;
			column = columnCount13;
			width = 88;
			height = 102;
			woff = 40f;
			hoff = 14f;
			time = 200.0f;
			hint = 8;
			extraHint = 10;
		} else if (values.size() <= 84) {
			// grid size
			row = rowCount6;
			column = columnCount14;
			width = 84;
			height = 97;
			woff = 24f;
			hoff = 29f;
			time = 220.0f;
			hint = 8;
			extraHint = 10;
		} else if (values.size() <= 90) {
			// grid size
			row = rowCount6;
			column = columnCount15;
			width = 80;
			height = 92;
			woff = 12f;
			hoff = 44f;
			time = 240.0f;
			hint = 9;
			extraHint = 12;
		} else if (values.size() <= 105) {
			// grid size
			row = rowCount7;
			column = columnCount15;
			width = 76;
			height = 88;
			woff = 42f;
			hoff = 12f;
			time = 295.0f;
			hint = 10;
			extraHint = 13;
		} else if (values.size() <= 112) {
			// grid size
			row = rowCount7;
			column = columnCount16;
			width = 74;
			height = 86;
			woff = 20f;
			hoff = 19f;
			time = 325.0f;
			hint = 11;
			extraHint = 14;
		} else if (values.size() <= 119) {
			// grid size
			row = rowCount7;
			column = columnCount17;
			width = 72;
			height = 84;
			woff = 0f;
			hoff = 26f;
			time = 355.0f;
			hint = 12;
			extraHint = 15;
		} else if (values.size() <= 136) {
			// grid size
			row = rowCount8;
			column = columnCount17;
			width = 72;
			height = 80;
			woff = 0f;
			hoff = 0f;
			time = 435.0f;
			hint = 14;
			extraHint = 18;
		}
	}

	/**
	 * This returns the internal list itself, so a caller that changes it changes this object's
	 * values.
	 */
	public ArrayList<Integer> getValues() {
		return values;
	}

	public void setValues(ArrayList<Integer> values) {
		this.values = values;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWoff() {
		return woff;
	}

	public float getHoff() {
		return hoff;
	}

	/**
	 * Each band covers 24 levels, and the bonus rises by 5 seconds per band from +10 at 961 to 984
	 * up to +30 at 1057 to 1080. Levels above 1080 get no bonus. For example, level 1000 with a
	 * base of 240 returns 255.
	 */
	public float getTime() {
		// offset extra time implicitly for higher level
		if (level > 1080) {
			return time;
		} else if (level > 1056) {
			return time + 30;
		} else if (level > 1032) {
			return time + 25;
		} else if (level > 1008) {
			return time + 20;
		} else if (level > 984) {
			return time + 15;
		} else if (level > 960) {
			return time + 10;
		} else {
			return time;
		}
	}

	public void setTime(float time) {
		this.time = time;
	}

	public int getHint() {
		return hint;
	}

	public int getExtraHint() {
		return extraHint;
	}

	// generate level contents
	private ArrayList<Integer> genLevel(int[] config) {
		// initialize and get ready
		ArrayList<Integer> values = new ArrayList<Integer>();
		// genLevel numbers the values consecutively across four groups. First come config[2]
		// values four times each, then config[3] values twice, then config[1] values six times,
		// then config[0] values eight times. A positive config[4] adds one 0. The size is
		// therefore 8·c0 + 6·c1 + 4·c2 + 2·c3 (+1). For example, {0, 0, 12, 8, 1} gives values 1
		// to 12 four times each, 13 to 20 twice each, and a single 0, for 65 in all.
		int head = 0;
		// tiles appearing 4 times
		for (int i = 0; i < 4; i++) {
			for (int j = head + 1; j <= head + config[2]; j++)
				values.add(j);
		}
		// head carries the last value used, so each group continues the numbering instead of
		// repeating it.
		head += config[2];
		// tiles appearing 2 times
		for (int i = 0; i < 2; i++) {
			for (int j = head + 1; j <= head + config[3]; j++)
				values.add(j);
		}
		head += config[3];
		// tiles appearing 6 times
		for (int i = 0; i < 6; i++) {
			for (int j = head + 1; j <= head + config[1]; j++)
				values.add(j);
		}
		head += config[1];
		// tiles appearing 8 times
		for (int i = 0; i < 8; i++) {
			for (int j = head + 1; j <= head + config[0]; j++)
				values.add(j);
		}
		// special tile with value 0
		if (config[4] > 0) {
			values.add(0);
		}
		// return data
		return values;
	}

}
