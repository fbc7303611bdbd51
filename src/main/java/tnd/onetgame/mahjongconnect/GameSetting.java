package tnd.onetgame.mahjongconnect;

import java.util.Arrays;

/**
 * Initial contents of the stored progress: 20 gem kinds (0 = not collected), 1102 levels (level 1
 * open with 0 stars, the others locked at -1) and 1102 best scores.
 */
public class GameSetting {

	public static final int[] GEMS = new int[20];

	public static final int[] LEVELS = new int[1102];

	public static final int[] SCORES = new int[1102];

	static {
		// Every level starts locked at -1; index 0 is level 1, the only level open from the start.
		Arrays.fill(LEVELS, -1);
		LEVELS[0] = 0;
	}

}
