/*
 * Checks Initilizer alone, without the engine: every level's deal, and the time, hint and
 * direction values it derives from the level number.
 */
package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import tnd.onetgame.mahjongconnect.preparation.Initilizer;

public class InitilizerTest {

	@Test
	public void everyLevelDealsItsGridInPairs() {
		for (int level = 1; level <= 1102; level++) {
			Initilizer deal = new Initilizer(level);
			// The deal fills the grid exactly; values stay at most 60, 0 appears at most once, and
			// every other value appears an even number of times, so the tiles form pairs.
			assertEquals("level " + level, deal.getRow() * deal.getColumn(), deal.getValues().size());
			Map<Integer, Integer> counts = new HashMap<>();
			for (int value : deal.getValues())
				counts.merge(value, 1, Integer::sum);
			for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
				assertTrue(count.getKey() <= 60);
				assertTrue("level " + level, count.getKey() == 0 ? count.getValue() == 1 : count.getValue() % 2 == 0);
			}
		}
	}

	@Test
	public void timeHintsAndDirectionFollowTheLevel() {
		Initilizer first = new Initilizer(1);
		assertEquals(150f, first.getTime(), 0);
		assertEquals(6, first.getHint());
		assertEquals(8, first.getExtraHint());
		assertEquals(1, first.getDirection());
		assertEquals(0, new Initilizer(12).getDirection());
		assertEquals(11, new Initilizer(1079).getDirection());
		assertEquals(12, new Initilizer(1081).getDirection());
		// Numbers out of range clamp to 1 or 1102.
		assertEquals(1102, new Initilizer(5000).getLevel());
		assertEquals(1, new Initilizer(-3).getLevel());
		// 8 rows of 17 from level 1069 on; extra time by level
		float base = 435f;
		// Each pair is a level and the time it gets above its grid's base: level 961 gets the base
		// plus 10, while 960 and 1081 get the base alone.
		int[][] extra = { { 960, 0 }, { 961, 10 }, { 985, 15 }, { 1009, 20 }, { 1033, 25 }, { 1057, 30 }, { 1080, 30 }, { 1081, 0 } };
		for (int[] e : extra) {
			Initilizer deal = new Initilizer(e[0]);
			assertEquals("level " + e[0], deal.getTime() - e[1], timeOfGrid(deal), 0);
		}
		assertEquals(base, timeOfGrid(new Initilizer(1069)), 0);
		assertEquals(18, new Initilizer(1069).getExtraHint());
	}

	private static float timeOfGrid(Initilizer deal) {
		int[][] grids = { { 60, 150 }, { 65, 160 }, { 78, 200 }, { 84, 220 }, { 90, 240 }, { 105, 295 }, { 112, 325 },
				{ 119, 355 }, { 136, 435 } };
		// Base time is looked up by cell count, so 60 cells give 150; an unknown size fails the
		// test.
		for (int[] grid : grids)
			if (deal.getRow() * deal.getColumn() == grid[0])
				return grid[1];
		throw new AssertionError();
	}
}
