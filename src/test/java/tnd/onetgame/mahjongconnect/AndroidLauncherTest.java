/*
 * Checks the Android side of the game under Robolectric, each test on a fresh GameHost whose
 * constructor has already run frames until the assets loaded and the main menu was set.
 * Play-services state is never read from the clients directly: a test acts, then calls
 * showAchievements or showLeaderBoards and inspects the intent started for result, whose extras
 * report the unlocked names or the submitted score. The same intents show whether sign-in was
 * requested instead, so tests that need the clients call host.signIn first.
 */
package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.audio.Music;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import tnd.onetgame.mahjongconnect.gameplay.WaitForAction;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * Reads Speaker's private music field by reflection, since Speaker offers no way to ask
	 * whether the loop is playing.
	 */
	static boolean musicPlaying(MahjongConnect game) throws Exception {
		return GameHost.<Music>get(game.audio, "music").isPlaying();
	}

	@Test
	public void startsOnTheMainMenuWithMusic() throws Exception {
		// By now the loader is finished, the first screen is the main menu, the music is playing
		// and the activity is still running.
		GameHost host = new GameHost();
		assertTrue(host.game().asset.getManager().isFinished());
		assertTrue(host.screen() instanceof WaitForAction);
		assertTrue(musicPlaying(host.game()));
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void signInBuildsTheClientsOnlyWhenItSucceeds() {
		GameHost host = new GameHost();
		// The clients are null before any sign-in, so showLeaderBoards starts the sign-in request
		// instead of a leaderboard.
		assertNull(host.activity.achievements);
		host.activity.showLeaderBoards();
		IntentForResult signIn = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(9001, signIn.requestCode);
		// A cancelled sign-in result must leave both clients unset.
		shadowOf(host.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertNull(host.activity.achievements);
		assertNull(host.activity.leaderboards);

		host.signIn();
		assertNotNull(host.activity.achievements);
		assertNotNull(host.activity.leaderboards);
		// the next start signs in silently on resume
		assertNotNull(new GameHost().activity.leaderboards);
	}

	@Test
	public void scoresReachTheLeaderboardOnlyWhenSignedIn() {
		GameHost host = new GameHost();
		// This 900 is sent while signed out and never reaches the leaderboard; of the two later
		// scores the shown extra holds 300, so the lower 200 sent after it does not replace it.
		host.activity.submitScore(900);
		host.signIn();
		host.activity.submitScore(300);
		host.activity.submitScore(200);
		host.activity.showLeaderBoards();
		IntentForResult shown = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(LeaderboardsClient.ACTION_SHOW, shown.intent.getAction());
		assertEquals(9000, shown.requestCode);
		assertEquals("leaderboard_high_scores", shown.intent.getStringExtra("leaderboard"));
		assertEquals(300, shown.intent.getLongExtra("score", -1));
	}

	@Test
	public void achievementsUnlockByTheirNumber() {
		GameHost host = new GameHost();
		host.signIn();
		// Ten numbers give eight names: each achievement family appears by its first and last
		// member, and the names come back in the order they were unlocked.
		for (int n : new int[] { 0, 1, 8, 9, 28, 29, 42, 43, 57, 58 })
			host.activity.unlockAchievement(n);
		host.activity.showAchievements();
		IntentForResult shown = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(AchievementsClient.ACTION_SHOW, shown.intent.getAction());
		assertEquals(9000, shown.requestCode);
		assertArrayEquals(new String[] { "achievement_candy_boost_1", "achievement_candy_boost_8",
				"achievement_gem_of_fortune_1", "achievement_gem_of_fortune_20", "achievement_mission_accomplished_i",
				"achievement_mission_accomplished_xiv", "achievement_medal_of_honor_10k",
				"achievement_medal_of_honor_4m" }, shown.intent.getStringArrayExtra("unlocked"));
	}

	@Test
	public void isConnectedFollowsTheActiveNetwork() {
		GameHost host = new GameHost();
		// With Robolectric's default network the launcher reports connected; a disconnected active
		// network and no active network at all both read as not connected.
		assertTrue(host.activity.isConnected());
		ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(host.activity.isConnected());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(host.activity.isConnected());
	}

	@Test
	public void ratingAndSharingOpenTheStoreLink() {
		GameHost host = new GameHost();
		host.activity.rating();
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=tnd.onetgame.mahjongconnect", store.getDataString());

		// The share text is the given prefix followed by the same store link that rating opens,
		// sent through a chooser titled with the game's name.
		host.activity.sharing("Play ");
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Mahjong Connect", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Play market://details?id=tnd.onetgame.mahjongconnect", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void interstitialShowsOnTheUiThreadAndIsRequestedAgain() throws Exception {
		GameHost host = new GameHost();
		assertTrue(host.activity.interstitialAd.isLoaded());
		assertFalse(host.activity.noADS());
		AtomicInteger shown = host.adsShown();
		// The call runs off the main thread, so the ad is not shown during it; the count rises
		// only after the main looper runs, and a new ad is loaded afterwards.
		Thread game = new Thread(host.activity::showOrLoadInterstitialAds);
		game.start();
		game.join();
		assertEquals(0, shown.get());
		host.idle();
		assertEquals(1, shown.get());
		assertTrue(host.activity.interstitialAd.isLoaded());

		// one not loaded is skipped
		host.activity.interstitialAd = new InterstitialAd(host.activity);
		// This listener counts closes on its own, without the launcher's, and the count must stay
		// at 1.
		host.activity.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown.incrementAndGet();
			}
		});
		host.activity.showOrLoadInterstitialAds();
		host.idle();
		assertEquals(1, shown.get());
	}
}
