/*
 * Robolectric tests that drive the game through GameHost taps, back presses and pause/resume, then
 * read screen fields by name with GameHost.get and check the app's SharedPreferences store. Every
 * test shares that one store, so a test that needs a given state writes it with commit() before it
 * builds a GameHost, and the launch then reads it. A tap only hits what the current screen and its
 * open dialog show, so the order of taps in each test is significant.
 */
package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tnd.onetgame.mahjongconnect.AndroidLauncherTest.musicPlaying;
import static tnd.onetgame.mahjongconnect.GameHost.get;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tnd.onetgame.mahjongconnect.gameplay.ChooseLvl;
import tnd.onetgame.mahjongconnect.gameplay.DoSomething;
import tnd.onetgame.mahjongconnect.gameplay.WaitForAction;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Diamond;
import tnd.onetgame.mahjongconnect.preparation.Cookie;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.preparation.Speaker;
import tnd.onetgame.mahjongconnect.showing.EasyToHard;
import tnd.onetgame.mahjongconnect.showing.FeedBackDlg;
import tnd.onetgame.mahjongconnect.showing.OptionalDlg;
import tnd.onetgame.mahjongconnect.showing.ShowRoom;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The long literal keeps products long: 30 * DAY is 2,592,000,000, past the int maximum of
	 * 2,147,483,647.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Opens the same preferences file the game uses, so what a test writes here is what the next
	 * launch reads.
	 */
	static SharedPreferences store() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("tnd.onetgame.mahjongconnect", Context.MODE_PRIVATE);
	}

	/**
	 * The dialog is looked up again on each call, so a check always sees the dialog of the screen
	 * shown at that moment.
	 */
	static FeedBackDlg rating(GameHost host) throws Exception {
		return get(host.screen(), "rating");
	}

	/** Starts the app with the rating date that many days back. */
	static GameHost startDaysAfterDate(long days) {
		// With days = 3 this stores now minus 259,200,000 ms; commit() writes at once, before the
		// constructor below reads it.
		store().edit().putLong("date", TimeUtils.millis() - days * DAY).commit();
		return new GameHost();
	}

	@Test
	public void mainMenuButtonsAndBack() throws Exception {
		GameHost host = new GameHost();
		OptionalDlg setting = get(host.screen(), "setting");
		// Opens the settings dialog; the taps below toggle sound, then music twice, then close it.
		host.tap(800, 155);
		assertTrue(setting.isVisible());
		host.tap(785, 415);
		assertFalse(host.game().stored.hasSound());
		host.tap(785, 295);
		assertFalse(host.game().stored.hasMusic());
		assertFalse(musicPlaying(host.game()));
		host.tap(785, 295);
		assertTrue(host.game().stored.hasMusic());
		assertTrue(musicPlaying(host.game()));
		host.tap(902, 567);
		assertFalse(setting.isVisible());
		host.tap(800, 155);
		// Back closes the settings dialog as the close button does.
		host.back();
		assertFalse(setting.isVisible());

		host.tap(470, 155);
		// This button and the next both start an activity for result with request code 9001.
		assertEquals(9001, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
		host.tap(580, 155);
		assertEquals(9001, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
		host.tap(690, 155);
		// The started activity carries the send intent as its EXTRA_INTENT, so the shared text is
		// read from that inner intent.
		Intent send = shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Mahjong Connect market://details?id=tnd.onetgame.mahjongconnect", send.getStringExtra(Intent.EXTRA_TEXT));

		host.tap(635, 310);
		assertTrue(host.screen() instanceof ChooseLvl);
		host.back(); // closes the difficulty dialog of the first launch
		host.back();
		assertTrue(host.screen() instanceof WaitForAction);
		// Back on the main menu with nothing open finishes the activity.
		host.back();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void ratingPromptExcellentAndPoorStopAsking() throws Exception {
		GameHost host = startDaysAfterDate(3);
		assertTrue(rating(host).isVisible());
		// This button opens the market page, and after it even a date 100 days back shows no
		// prompt.
		host.tap(650, 384);
		assertFalse(rating(host).isVisible());
		assertEquals("market://details?id=tnd.onetgame.mahjongconnect",
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertFalse(rating(startDaysAfterDate(100)).isVisible());

		// Sets rate back to true so that the other button can be tried on a new launch.
		store().edit().putBoolean("rate", true).commit();
		host = startDaysAfterDate(3);
		host.tap(650, 284);
		assertFalse(rating(host).isVisible());
		assertFalse(rating(startDaysAfterDate(100)).isVisible());
	}

	@Test
	public void ratingPromptLaterAsksAgainInThirtyDays() throws Exception {
		// Two days back is not yet enough for the prompt; three days is.
		assertFalse(rating(startDaysAfterDate(2)).isVisible());
		float[][] later = { { 650, 184 }, { 895, 630 } };
		for (float[] button : later) {
			GameHost host = startDaysAfterDate(3);
			host.tap(button[0], button[1]);
			assertFalse(rating(host).isVisible());
			// Both buttons move the date to 30 days from now, checked within 1000 ms.
			assertEquals(TimeUtils.millis() + 30 * DAY, host.game().stored.getDate(), 1000);
		}
		GameHost host = startDaysAfterDate(3);
		// Back dismisses the prompt as those buttons do, without finishing the activity, and
		// leaves rate set.
		host.back();
		assertFalse(rating(host).isVisible());
		assertFalse(host.activity.isFinishing());
		assertEquals(TimeUtils.millis() + 30 * DAY, host.game().stored.getDate(), 1000);
		assertTrue(host.game().stored.isRate());

		// only while connected
		store().edit().putLong("date", TimeUtils.millis() - 3 * DAY).commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A new WaitForAction checks again; with no active network the prompt stays hidden
		// although the date is due.
		host.game().setScreen(new WaitForAction(host.game()));
		assertFalse(rating(host).isVisible());
	}

	@Test
	public void levelSelectShowsTotalPagesAndStartsUnlockedLevels() throws Exception {
		GameHost host = new GameHost();
		host.game().stored.setScore(1, 1200);
		host.game().stored.setScore(1102, 34);
		host.game().stored.setLevel(40, 0);
		host.tap(635, 310);
		ChooseLvl select = (ChooseLvl) host.screen();
		// The total is the sum of all stored scores: 1200 + 34 = 1234.
		assertEquals(1234L, (long) get(select, "score"));
		// first launch: the difficulty dialog opens by itself and the coin blinks, once
		EasyToHard mode = get(select, "mode");
		assertTrue(mode.isVisible());
		assertTrue(GameHost.<ControlView>get(select, "btcoin").isHinted());
		assertFalse(host.game().stored.isFirstTime());
		host.tap(902, 567);
		assertFalse(mode.isVisible());

		// Each flag marks one page; the screen opens with ons[1] set, two taps left reach ons[0],
		// and 31 taps right leave ons[30] set.
		boolean[] ons = get(select, "ons");
		assertTrue(ons[1]);
		host.tap(42, 335);
		host.tap(42, 335);
		assertTrue(ons[0]);
		for (int i = 0; i < 31; i++)
			host.tap(1237, 335);
		assertTrue(ons[30]);

		// Back to the main menu; on the second visit the difficulty dialog and coin hint stay off
		// because first time was cleared.
		host.tap(1163, 755);
		assertTrue(host.screen() instanceof WaitForAction);
		host.tap(635, 310);
		select = (ChooseLvl) host.screen();
		assertFalse(GameHost.<EasyToHard>get(select, "mode").isVisible());
		assertFalse(GameHost.<ControlView>get(select, "btcoin").isHinted());
		host.tap(143, 590); // level 37 is locked
		assertTrue(host.screen() == select);
		host.tap(518, 590);
		// Level 40 was unlocked with setLevel(40, 0), and tapping its slot starts a level
		// reporting 40.
		assertEquals(40, GameHost.<Initilizer>get(host.screen(), "level").getLevel());
	}

	@Test
	public void difficultySetsModeTimeAndPoints() throws Exception {
		GameHost host = new GameHost();
		// Each row holds tap x, tap y, expected mode, timer offset and points; the first gives
		// mode 3, a timer of 150 - 30 = 120 and 20 points.
		int[][] modes = { { 642, 256, 3, -30, 20 }, { 642, 354, 2, 0, 15 }, { 642, 452, 1, 30, 10 } };
		for (int[] m : modes) {
			// A fresh ChooseLvl each round, so the dialog is opened anew by the tap at 1045, 755.
			host.game().setScreen(new ChooseLvl(host.game()));
			host.tap(1045, 755);
			host.tap(m[0], m[1]);
			assertEquals(m[2], host.game().stored.getMode());
			assertFalse(GameHost.<EasyToHard>get(host.screen(), "mode").isVisible());
			host.tap(143, 590);
			DoSomething level = (DoSomething) host.screen();
			assertEquals(150 + m[3], (float) get(level, "timer"), 0.001);
			assertEquals(m[4], (int) get(level, "point"));
		}
	}

	@Test
	public void galleryShowsCollectedGems() throws Exception {
		GameHost host = new GameHost();
		host.game().stored.setGem(0, 1);
		host.game().stored.setGem(7, 1);
		// Clearing first time keeps the difficulty dialog from opening over the gallery.
		host.game().stored.setFirstTime(false);
		host.tap(635, 310);
		ShowRoom gallery = get(host.screen(), "gallery");
		host.tap(127, 759);
		assertTrue(gallery.isVisible());
		Diamond[][] gems = get(gallery, "gems");
		for (int i = 0; i < 20; i++)
			assertEquals(i != 0 && i != 7, gems[i / 5][i % 5].isHidden());
		host.tap(895, 623);
		assertFalse(gallery.isVisible());
		host.tap(127, 759);
		host.back();
		assertFalse(gallery.isVisible());
		assertTrue(host.screen() instanceof ChooseLvl);

		DoSomething level = host.startLevel(1);
		host.tap(895, 623);
		// The same gallery button inside a level sets the level's collected flag, and the close
		// tap clears it.
		host.tap(242, 759);
		assertTrue((boolean) get(level, "collected"));
		host.tap(895, 623);
		assertFalse((boolean) get(level, "collected"));
	}

	@Test
	public void musicAndSoundsFollowTheSettings() throws Exception {
		GameHost host = new GameHost();
		// Pausing stops the music and resuming restarts it while music is on.
		host.pause();
		assertFalse(musicPlaying(host.game()));
		host.resume();
		assertTrue(musicPlaying(host.game()));
		host.game().stored.setMusic(false);
		host.game().audio.playMusic(false, 0);
		host.pause();
		// With music off in the settings, resume leaves it silent.
		host.resume();
		assertFalse(musicPlaying(host.game()));

		List<String> played = new ArrayList<>();
		// Records each sound path before playing it, so the test can count the sounds.
		host.game().audio = new Speaker(host.game().asset) {
			@Override
			public void playSound(String path, float volume) {
				played.add(path);
				super.playSound(path, volume);
			}
		};
		DoSomething level = host.startLevel(1);
		host.tap(895, 623);
		host.tap(LevelTest.tiles(level)[2][2]);
		assertEquals(List.of("sfx/click.wav"), played);
		host.game().stored.setSound(false);
		// With sound off, this tile tap adds nothing to the list.
		host.tap(LevelTest.tiles(level)[3][3]);
		assertEquals(1, played.size());
	}

	@Test
	public void progressIsStoredAndSurvivesARestart() throws Exception {
		GameHost host = new GameHost();
		SharedPreferences store = store();
		// A first launch writes every setting, with 1102 levels, level 0 at 0 and the rest at -1;
		// the default of -2 shows a missing key.
		assertTrue(store.getBoolean("sound", false) && store.getBoolean("music", false));
		assertTrue(store.getBoolean("rate", false) && store.getBoolean("first", false));
		assertEquals(1, store.getInt("mode", 0));
		assertEquals(TimeUtils.millis(), store.getLong("date", 0), 60000);
		assertEquals(5, store.getInt("version", 0));
		assertEquals(1102, store.getInt("levels_size", 0));
		assertEquals(0, store.getInt("levels_0", -2));
		assertEquals(-1, store.getInt("levels_1101", -2));
		assertEquals(0, store.getInt("scores_1101", -2));
		assertEquals(0, store.getInt("gems_19", -2));

		host.tap(800, 155);
		host.tap(785, 415);
		host.game().stored.setMode(3);
		host.game().stored.setLevel(2, 3);
		host.game().stored.setScore(2, 500);
		host.game().stored.setGem(4, 1);
		// A second GameHost reads the same store and sees the changes from the first.
		Cookie again = new GameHost().game().stored;
		assertFalse(again.hasSound());
		assertEquals(3, again.getMode());
		assertEquals(3, again.getLevel(2));
		assertEquals(500, again.getScore(2));
		assertEquals(1, again.getGem(4));
	}

	@Test
	public void olderStoresGetTheLevelsAddedSince() {
		new GameHost();
		// Each pair is an old store version and its level count, all saved with level 2 and score
		// 70.
		int[][] versions = { { 1, 396 }, { 2, 451 }, { 3, 880 }, { 4, 990 } };
		for (int[] v : versions) {
			SharedPreferences.Editor old = store().edit().clear().putInt("version", v[0]);
			for (int i = 0; i < v[1]; i++)
				old.putInt("levels_" + i, 2).putInt("scores_" + i, 70);
			old.commit();
			Cookie stored = new Cookie(null);
			assertEquals(5, store().getInt("version", 0));
			// Upgrading to version 5 leaves the index at the old count reading 2 and 70 and the
			// one after it at -1; for version 1 that is index 396 and 397.
			assertEquals(2, stored.getLevel(v[1]));
			assertEquals(70, stored.getScore(v[1]));
			assertEquals(-1, stored.getLevel(v[1] + 1));
			// Index 1102 lies past the last level and reads score 0 and level -1.
			assertEquals(0, stored.getScore(1102));
			assertEquals(-1, stored.getLevel(1102));
		}
	}
}
