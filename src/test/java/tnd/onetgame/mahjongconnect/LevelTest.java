/*
 * Plays levels through the real screens: GameHost taps menu coordinates to reach a DoSomething,
 * and private level state such as tiles, score, timer and dialog flags is read and written by
 * reflection. begin makes a level predictable by starting it, fixing the gem draw to none and
 * clearing every tile's boost, so a match only adds its path score. Pairs are found with the same
 * Calculation search the level uses, so a test can match without knowing the deal. Tests that
 * check achievements sign in first and read the unlocked names back from the achievements intent.
 */
package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tnd.onetgame.mahjongconnect.GameHost.get;
import static tnd.onetgame.mahjongconnect.GameHost.set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import tnd.onetgame.mahjongconnect.gameplay.ChooseLvl;
import tnd.onetgame.mahjongconnect.gameplay.DoSomething;
import tnd.onetgame.mahjongconnect.gameplay.WaitForAction;
import tnd.onetgame.mahjongconnect.interfaces.Dimension;
import tnd.onetgame.mahjongconnect.interfaces.OnTheTop;
import tnd.onetgame.mahjongconnect.interfaces.Progression;
import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.showing.HelpDlg;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/** Random for the level whose gem draw gives the given number (no gem from 20 up). */
	static Random gemDraw(int draw) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				// Only the draw with bound 20000 is fixed, so every other random call of the level
				// stays random; gemDraw(19999) gives 19999, far above 20, so no gem comes.
				return bound == 20000 ? draw : super.nextInt(bound);
			}
		};
	}

	/** Starts the level from level select and its start dialog; no tile carries a boost, no gem comes. */
	static DoSomething begin(GameHost host, int number) throws Exception {
		DoSomething level = host.startLevel(number);
		// Presses the start dialog's start button, which the started flag confirms.
		host.tap(650, 290);
		assertTrue((boolean) get(level, "started"));
		set(level, "random", gemDraw(19999));
		// Clearing every bonus keeps a boost dialog from opening when a pair is matched.
		for (Basic[] row : tiles(level))
			for (Basic tile : row)
				tile.setBonus(0);
		return level;
	}

	static Basic[][] tiles(DoSomething level) throws Exception {
		return get(level, "tiles");
	}

	static int score(DoSomething level) throws Exception {
		return get(level, "score");
	}

	static float timer(DoSomething level) throws Exception {
		return get(level, "timer");
	}

	static boolean is(DoSomething level, String flag) throws Exception {
		return get(level, flag);
	}

	/** The first pair that a path joins. */
	static Basic[] pair(DoSomething level) throws Exception {
		Basic[][] tiles = tiles(level);
		// a != b stops a tile from pairing with itself, and value 0 is left out because such a
		// tile hides when tapped instead of joining; the level's own Initilizer gives the search
		// its bounds.
		for (Basic[] row : tiles)
			for (Basic a : row)
				for (Basic[] other : tiles)
					for (Basic b : other)
						if (a != b && a.isVisible() && b.isVisible() && a.getValue() > 0 && a.getValue() == b.getValue()
								&& Calculation.checkTwoPoints(a.getCoordinate(), b.getCoordinate(), tiles,
										get(level, "level")) != null)
							return new Basic[] { a, b };
		throw new AssertionError("no pair");
	}

	static int[] visibleValues(DoSomething level) throws Exception {
		// Sorted values of the visible tiles, compared before and after a dialog to show that it
		// changed no tile.
		return Arrays.stream(tiles(level)).flatMapToInt(row -> Arrays.stream(row).filter(Basic::isVisible)
				.mapToInt(Basic::getValue)).sorted().toArray();
	}

	static void match(GameHost host, Basic[] pair) {
		// The first tap selects a tile, and the second tries the join.
		host.tap(pair[0]);
		host.tap(pair[1]);
	}

	static String[] unlocked(GameHost host) {
		host.activity.showAchievements();
		// Each call starts its own achievements intent and reads the unlocked names from it.
		return shadowOf(host.activity).getNextStartedActivityForResult().intent.getStringArrayExtra("unlocked");
	}

	@Test
	public void startDialogBeginsTheLevel() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = host.startLevel(1);
		float time = timer(level);
		// Before the start dialog is closed, the timer does not run.
		host.pass(5);
		assertEquals(time, timer(level), 0);
		boolean[] pages = get(get(level, "starting"), "pages");
		// Opens the help pages; each tap at (643,155) turns one page, and after page 5 it returns
		// to page 0.
		host.tap(650, 180);
		for (int page = 1; page <= 5; page++) {
			assertTrue(pages[page]);
			host.tap(643, 155);
		}
		assertTrue(pages[0]);
		// Starts the level, so from here two seconds on the frame clock take two seconds off the
		// timer.
		host.tap(895, 623);
		assertTrue(is(level, "started"));
		host.pass(2);
		assertEquals(time - 2, timer(level), 0.1);

		// Pause, then the main menu; Back on the start dialog of the newly chosen level leads to
		// level select.
		host.tap(1163, 755);
		host.tap(769, 270);
		host.startLevel(1);
		host.back();
		assertTrue(host.screen() instanceof ChooseLvl);
	}

	@Test
	public void joinedPairsVanishAndScore() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = begin(host, 1);
		Basic[][] tiles = tiles(level);
		Basic[] pair = pair(level);
		int lines = Calculation.countLines(Calculation.checkTwoPoints(pair[0].getCoordinate(), pair[1].getCoordinate(),
				tiles, get(level, "level")));
		match(host, pair);
		assertFalse(pair[0].isVisible() || pair[1].isVisible());
		// Each line of the path scores 10, so a two-line join adds 20.
		assertEquals(lines * 10, score(level));
		Dimension drawer = get(level, "drawer");
		// The drawer shows while the matched flag holds, and the flag clears once 0.6 seconds
		// pass.
		assertTrue(is(level, "matched") && drawer.isVisible());
		host.pass(0.6f);
		assertFalse(is(level, "matched"));

		// the combo boost adds one more point
		set(level, "combo", true);
		pair = pair(level);
		lines = Calculation.countLines(Calculation.checkTwoPoints(pair[0].getCoordinate(), pair[1].getCoordinate(),
				tiles, get(level, "level")));
		int before = score(level);
		match(host, pair);
		// The combo boost adds 10 on top of the path score.
		assertEquals(before + lines * 10 + 10, score(level));
		host.pass(0.6f);

		// two values, or one value that no path joins, are let go
		Basic a = tiles[2][5], b = tiles[2][7];
		for (int i = 1; i <= 3; i++)
			for (int j = 5; j <= 7; j++) {
				tiles[i][j].setVisible(true);
				tiles[i][j].setSelected(false);
			}
		a.setValue(3);
		b.setValue(4);
		match(host, new Basic[] { a, b });
		assertTrue(a.isVisible() && b.isVisible() && !a.isSelected() && !b.isSelected());
		b.setValue(3);
		match(host, new Basic[] { a, b });
		assertTrue(a.isVisible() && b.isVisible() && !a.isSelected() && !b.isSelected());

		// a tile of value 0 hides when tapped
		tiles[0][0].setValue(0);
		tiles[0][0].setVisible(true);
		host.tap(tiles[0][0]);
		assertFalse(tiles[0][0].isVisible());
	}

	@Test
	public void matchedColumnsCloseUpInVerticalPullLevels() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = begin(host, 8);
		// In this level the emptied cells of the matched columns are filled from below, as the
		// asserts show.
		assertEquals(8, GameHost.<Initilizer>get(level, "level").getDirection());
		Basic[][] tiles = tiles(level);
		for (Basic[] row : tiles)
			for (Basic t : row)
				t.setVisible(true);
		// Hiding four cells between the two 60s gives them a straight one-line join along row 2,
		// while every other cell stays visible.
		for (int j = 4; j <= 7; j++)
			tiles[2][j].setVisible(false);
		tiles[2][3].setValue(60);
		tiles[2][8].setValue(60);
		tiles[0][0].setValue(59); // a pair left to join afterwards
		tiles[0][11].setValue(59);
		int below3 = tiles[3][3].getValue(), bottom3 = tiles[4][3].getValue();
		int below8 = tiles[3][8].getValue(), bottom8 = tiles[4][8].getValue();
		match(host, new Basic[] { tiles[2][3], tiles[2][8] });
		// The shift runs only after the 0.6-second match delay: columns 3 and 8 each move up one
		// row, and their bottom cells empty.
		host.pass(0.6f);
		assertEquals(below3, tiles[2][3].getValue());
		assertEquals(bottom3, tiles[3][3].getValue());
		assertFalse(tiles[4][3].isVisible());
		assertEquals(below8, tiles[2][8].getValue());
		assertEquals(bottom8, tiles[3][8].getValue());
		assertFalse(tiles[4][8].isVisible());
	}

	@Test
	public void hintMarksAPairWhenTheRingIsFull() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = begin(host, 1);
		// The first tap only opens the hint dialog and spends nothing.
		host.tap(1045, 755);
		assertTrue(is(level, "hinted"));
		assertFalse(GameHost.<Boolean>get(get(level, "hint"), "over"));
		host.tap(902, 567);
		assertFalse(is(level, "hinted"));
		// After 10.5 seconds the same tap marks a pair at once, without a dialog, and spends one
		// of level 1's 6 hints.
		for (int i = 0; i < 21; i++)
			host.pass(0.5f);
		host.tap(1045, 755);
		assertFalse(is(level, "hinted"));
		assertEquals(5, (int) get(level, "hints"));
		assertEquals(2, BoardRulesTest.hinted(tiles(level)));
		// The header copies the counts only on the next frame.
		host.frame();
		OnTheTop header = get(level, "header");
		assertEquals(5, (int) get(header, "hint"));
		assertEquals(timer(level), (float) get(header, "time"), 0.1);

		set(level, "hints", 0);
		// With no hints left, the dialog opens with its over flag set.
		host.tap(1045, 755);
		HelpDlg out = get(level, "hint");
		assertTrue(is(level, "hinted") && (boolean) get(out, "over"));
	}

	@Test
	public void pauseDialogResumesRestartsOrLeaves() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = begin(host, 3);
		host.tap(1163, 755);
		assertTrue(is(level, "paused"));
		float time = timer(level);
		// The timer stands still while paused.
		host.pass(3);
		assertEquals(time, timer(level), 0);
		host.tap(529, 270);
		assertFalse(is(level, "paused"));
		// Back opens the pause dialog, as the pause button does.
		host.back();
		assertTrue(is(level, "paused"));
		host.tap(902, 567);
		assertFalse(is(level, "paused"));
		host.tap(1045, 755); // hint dialog over the level: Back closes it first
		host.back();
		assertFalse(is(level, "hinted") || is(level, "paused"));
		// Pausing the activity pauses the level, which stays paused after resume until Back closes
		// the dialog.
		host.pause();
		host.resume();
		assertTrue(is(level, "paused"));
		host.back();
		assertFalse(is(level, "paused"));

		host.tap(1163, 755);
		// Restart replaces the screen with a new DoSomething for the same level 3; its start,
		// pause and menu buttons then lead back to the main menu.
		host.tap(649, 270);
		DoSomething again = (DoSomething) host.screen();
		assertNotSame(level, again);
		assertEquals(3, GameHost.<Initilizer>get(again, "level").getLevel());
		host.tap(650, 290);
		host.tap(1163, 755);
		host.tap(769, 270);
		assertTrue(host.screen() instanceof WaitForAction);
	}

	@Test
	public void boostsApplyAndUnlockTheirAchievement() throws Exception {
		GameHost host = new GameHost();
		host.signIn();
		DoSomething level = begin(host, 1);
		Initilizer init = get(level, "level");
		List<String> expected = new ArrayList<>();
		for (int bonus = 1; bonus <= 8; bonus++) {
			Basic[] pair = pair(level);
			// A bonus on the first tile of the pair makes the match open that boost's dialog,
			// which boost 8 closes at a different spot from the others.
			pair[0].setBonus(bonus);
			match(host, pair);
			assertTrue(is(level, "boosted"));
			float time = timer(level);
			int score = score(level);
			int[] values = visibleValues(level);
			if (bonus == 8)
				host.tap(902, 567);
			else
				host.tap(640, 254);
			assertFalse(is(level, "boosted"));
			switch (bonus) {
			// Boost 1 adds 15 seconds, 2 adds the bscore amount, 3 gives two hints and an 8-second
			// cooldown, 4 joins one more pair at once, 6 turns combo on and 8 freezes; 5 and 7 are
			// only checked to leave the tiles alone.
			case 1: assertEquals(time + 15, timer(level), 0.1); break;
			case 2: assertEquals(score + (int) get(level, "bscore"), score(level)); break;
			case 3:
				assertEquals(init.getHint() + 2, (int) get(level, "hints"));
				assertEquals(8f, GameHost.<Progression>get(get(level, "header"), "cooldown").getTime(), 0);
				break;
			case 4: // one pair is selected, and joined at once
				assertEquals(values.length - 2, visibleValues(level).length);
				values = visibleValues(level);
				break;
			case 6: assertTrue(is(level, "combo")); break;
			case 8: assertTrue(is(level, "frozen")); break;
			}
			// Apart from boost 4, closing the dialog changes no tile.
			assertArrayEquals(values, visibleValues(level));
			host.pass(0.6f);
			// Names come from the string resources, and they unlock in boost order.
			expected.add(host.activity.getString(R.string.class.getField("achievement_candy_boost_" + bonus).getInt(null)));
		}
		assertEquals(expected, Arrays.asList(unlocked(host)));
	}

	@Test
	public void gemsScoreByColourAndAreCollected() throws Exception {
		GameHost host = new GameHost();
		host.signIn();
		DoSomething level = begin(host, 1);
		// gem 0 blue +500, 5 violet x2, 10 green +1000, 15 red x3
		int[][] gems = { { 0, 500, 1 }, { 5, 0, 2 }, { 10, 1000, 1 }, { 15, 0, 3 } };
		for (int[] gem : gems) {
			set(level, "random", gemDraw(gem[0]));
			match(host, pair(level));
			// The bonus field holds the gem number plus 10, so gem 5 sets 15.
			assertEquals(gem[0] + 10, (int) get(level, "bonus"));
			set(level, "random", gemDraw(19999));
			int score = score(level);
			host.tap(640, 254);
			// A gem multiplies the score, then adds its points: if the score were 40, red would
			// make it 120.
			assertEquals(score * gem[2] + gem[1], score(level));
			assertEquals(1, host.game().stored.getGem(gem[0]));
			host.pass(0.6f);
		}
		// Only the kinds drawn are collected, so gem 1, never drawn, stays at 0.
		assertEquals(0, host.game().stored.getGem(1));
		// Achievement numbers run one above the gem number, so gem 0 unlocks gem_of_fortune_1.
		assertEquals(Arrays.asList("achievement_gem_of_fortune_1", "achievement_gem_of_fortune_6",
				"achievement_gem_of_fortune_11", "achievement_gem_of_fortune_16"), Arrays.asList(unlocked(host)));
	}

	@Test
	public void clearingTheBoardInTimeWinsAndRecords() throws Exception {
		GameHost host = new GameHost();
		host.signIn();
		host.game().stored.setLevel(1, 3);
		host.game().stored.setScore(5, 20000);
		DoSomething level = begin(host, 1);
		Basic[][] tiles = tiles(level);
		for (Basic[] row : tiles)
			for (Basic t : row)
				t.setVisible(false);
		tiles[0][0].setVisible(true);
		tiles[0][1].setVisible(true);
		tiles[0][1].setValue(tiles[0][0].getValue());
		set(level, "timer", 45f); // a quarter of the time: 1 star, +1 for the hints kept
		AtomicInteger ads = host.adsShown();
		match(host, new Basic[] { tiles[0][0], tiles[0][1] });
		host.frame();
		assertTrue(is(level, "completed"));
		assertEquals(2, (int) get(level, "stars"));
		assertEquals(10 + 6 * 10 + 6 * 10, score(level));
		// The stored stars stay 3 because the 2 earned are fewer, while the best score becomes the
		// new 130.
		assertEquals(3, host.game().stored.getLevel(1));
		assertEquals(130, host.game().stored.getScore(1));
		// Winning opens level 2 with 0 stars.
		assertEquals(0, host.game().stored.getLevel(2));
		assertTrue((boolean) get(get(level, "complete"), "win"));

		host.activity.showLeaderBoards();
		// The leaderboard gets 20130, which is the stored 20000 plus this level's 130.
		assertEquals(20130, shadowOf(host.activity).getNextStartedActivityForResult().intent.getLongExtra("score", 0));
		// Only the 20k medal unlocks for that total.
		assertEquals(Arrays.asList("achievement_medal_of_honor_20k"), Arrays.asList(unlocked(host)));

		// Next starts level 2 and shows one interstitial on the way.
		host.tap(650, 162);
		assertEquals(2, GameHost.<Initilizer>get(host.screen(), "level").getLevel());
		assertEquals(1, ads.get());
	}

	@Test
	public void runningOutOfTimeLosesAndRecordsNothing() throws Exception {
		GameHost host = new GameHost();
		DoSomething level = begin(host, 1);
		set(level, "timer", 0.5f);
		// Half a second left and a full second passing end the level in a loss on the next frame.
		host.pass(1);
		host.frame();
		assertTrue(is(level, "completed"));
		assertFalse((boolean) get(get(level, "complete"), "win"));
		// A loss keeps level 2 locked at -1 and stores no score.
		assertEquals(-1, host.game().stored.getLevel(2));
		assertEquals(0, host.game().stored.getScore(1));
	}

	@Test
	public void resultDialogLeadsOnWithAnAd() throws Exception {
		GameHost host = new GameHost();
		AtomicInteger ads = host.adsShown();
		// close, replay, menu; next only after a win
		float[][] buttons = { { 895, 623 }, { 530, 162 }, { 770, 162 } };
		Class<?>[] screens = { ChooseLvl.class, DoSomething.class, WaitForAction.class };
		for (int i = 0; i < 3; i++) {
			host.game().setScreen(new WaitForAction(host.game()));
			DoSomething level = begin(host, 2);
			set(level, "timer", 0f);
			host.frame();
			// After a loss, Next does nothing and the level stays on screen.
			host.tap(650, 162);
			assertTrue(host.screen() == level);
			host.tap(buttons[i][0], buttons[i][1]);
			assertTrue(screens[i].isInstance(host.screen()));
			assertNotSame(level, host.screen());
			// Close, replay and menu each lead to their own screen and show one ad each.
			assertEquals(i + 1, ads.get());
		}
		host.game().stored.setNoAds(true);
		host.game().setScreen(new WaitForAction(host.game()));
		DoSomething level = begin(host, 2);
		set(level, "timer", 0f);
		host.frame();
		host.tap(530, 162);
		assertNotSame(level, host.screen());
		// With no-ads stored, replay still leaves the level but shows no further ad.
		assertEquals(3, ads.get());
	}
}
