/*
 * Hosts the libGDX game on Android and answers its requests for platform services through the
 * GameResolver methods: network checks, store rating and sharing, interstitial ads, leaderboard
 * scores and achievements. onCreate starts the game, builds the games sign-in client and begins
 * loading the first ad, and each closed ad starts loading the next one. Each onResume tries a
 * silent sign-in. A successful silent sign-in, or an interactive one returned through
 * onActivityResult, fills the achievements and leaderboards fields that the score, unlock and
 * display methods read. Until those fields are set, scores and unlocks are skipped without error,
 * while the display methods fall back to the interactive sign-in.
 */
package tnd.onetgame.mahjongconnect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * The instance is handed to MahjongConnect in onCreate, and that is how the game reaches the
 * service methods below.
 */
public class AndroidLauncher extends AndroidApplication implements GameResolver, ICallBack {

	/**
	 * Created once in onCreate and reloaded after each close, so at most one ad is pending at a
	 * time; showOrLoadInterstitialAds checks for null and isLoaded before showing it.
	 */
	InterstitialAd interstitialAd;

	GoogleSignInClient signInClient;
	/**
	 * Null until onSignInSuccess runs; every method that uses it checks for null as well as
	 * isSignedIn, because a cached account can exist before this process has built the client.
	 */
	AchievementsClient achievements;
	/**
	 * Set by onSignInSuccess under the same rule as achievements, and read by submitScore and
	 * showLeaderBoards.
	 */
	LeaderboardsClient leaderboards;
	/**
	 * Request code for the leaderboard and achievement screens; onActivityResult only acts on
	 * REQUEST_CODE_GPGS, so results from those screens are ignored.
	 */
	int REQUEST_CODE_UNUSED = 9000;
	/**
	 * Marks the interactive sign-in result so that onActivityResult can pick it out.
	 */
	int REQUEST_CODE_GPGS = 9001;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game is initialized first because onSignInSuccess later attaches popups to the
		// graphics view that this call creates.
		initialize(new MahjongConnect(this,getPackageName()), config);

		// google play games sign-in client
		signInClient = GoogleSignIn.getClient(this,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

		// admob initialize id
		MobileAds.initialize(this, getResources().getString(R.string.admob_id));

		// initialize admob interstitial ads
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests a fresh ad as soon as one is dismissed, because an interstitial can be
				// shown only once; the next showOrLoadInterstitialAds call finds it ready only if
				// that request has finished.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	private boolean isSignedIn() {
		// Only checks for an account cached on the device; it does not show that the games clients
		// have been built, hence the extra null checks in the callers.
		GoogleSignInAccount alreadySignedIn = GoogleSignIn.getLastSignedInAccount(this);
		return alreadySignedIn != null;
	}

	private void signInSilently() {
		// Runs on every resume so a returning user is reconnected without a prompt; a failed
		// attempt is ignored here, and the interactive flow starts only when a leaderboard or
		// achievement screen is requested.
		Task<GoogleSignInAccount> task = signInClient.silentSignIn();
		// Passing the activity scopes the listener to its lifecycle, so the result is not
		// delivered to a stopped activity.
		task.addOnCompleteListener(this,
			new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
					if (task.isSuccessful()) {
						GoogleSignInAccount account = task.getResult();
						onSignInSuccess(account);
					}
				}
			});
	}

	private void startSignInIntent() {
		Intent intent = signInClient.getSignInIntent();
		startActivityForResult(intent, REQUEST_CODE_GPGS);
	}

	private void onSignInSuccess(GoogleSignInAccount account) {
		// Rebuilt on every successful sign-in, including each silent one on resume, so the clients
		// follow the latest account.
		achievements = Games.getAchievementsClient(this, account);
		leaderboards = Games.getLeaderboardsClient(this, account);
		GamesClient gamesClient = Games.getGamesClient(this, account);
		// Popups such as unlock banners appear centred at the top of the game's own view; the cast
		// relies on the Android backend graphics that AndroidApplication provides after
		// initialize.
		gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		gamesClient.setViewForPopups(((AndroidGraphics)getGraphics()).getView());
	}

	@Override
	protected void onResume(){
        super.onResume();
		signInSilently();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the sign-in request is handled here; other request codes just reach super.
		if (requestCode == REQUEST_CODE_GPGS) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

			try {
				// getResult throws ApiException when sign-in failed or was cancelled, which skips
				// onSignInSuccess and leaves the clients as they were.
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onSignInSuccess(account);
			} catch (ApiException e) {
			}

		}
	}

	@Override
	public boolean isConnected() {
		// getSystemService can return null, and then the device is reported as offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null){
			NetworkInfo info = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo is null when there is no active network, and a network that
			// exists but is still connecting also counts as offline.
			return info != null && info.isConnected();
		}
		return false;
	}

	@Override
	public void rating() {
		// The link is app_url followed directly by the package name with nothing added between
		// them, so app_url must end where the package id belongs.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.app_url) + getPackageName())));
	}

	@Override
	public void sharing(String data) {
		// The shared text is the caller's data, then app_url, then the package name, with no
		// separator between data and the link; the chooser is titled with app_name.
		startActivity(Intent.createChooser(new Intent().setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT,data+getResources().getString(R.string.app_url)+getPackageName()).setType("text/plain"),getResources().getString(R.string.app_name)));
	}

	@Override
	public void showOrLoadInterstitialAds() {
		try{
			// Ad calls are made on the UI thread, because this method can be reached from the
			// game's render thread rather than the main thread.
			runOnUiThread(new Runnable(){
				@Override
				public void run(){
					// When no ad has loaded yet, nothing is shown and no new request is made here;
					// loading happens only in onCreate and after a close.
					if(interstitialAd != null && interstitialAd.isLoaded())
						interstitialAd.show();
				}
			});
		}
		catch (Exception e){
		}
	}

	@Override
	public void OnPurchaseFinished(int response) {
	}

	@Override
	public void restorePurchases() {
	}

	@Override
	public void buyNoAds(ICallBack purchaseFinished) {
	}

	@Override
	public boolean noADS() {
		return false;
	}

	@Override
	public void submitScore(long score) {
		// The score goes to the leaderboard_high_scores board; when not signed in or not yet
		// connected, it is dropped rather than queued.
		if (isSignedIn() && leaderboards != null) {
			leaderboards.submitScore(getResources().getString(R.string.leaderboard_high_scores), score);
		}
	}

	@Override
	public void unlockAchievement(int num_of_achievements) {
		if (isSignedIn() && achievements != null) {
			// Maps 1 to 57 onto fixed achievement ids in four groups: 1-8 candy boost, 9-28 gem of
			// fortune, 29-42 mission accomplished and 43-57 medal of honor. For example, 10
			// unlocks gem_of_fortune_2 (10 - 8). Values outside 1 to 57 match no case and do
			// nothing.
			switch (num_of_achievements) {
				case 1:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_1));
					break;
				case 2:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_2));
					break;
				case 3:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_3));
					break;
				case 4:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_4));
					break;
				case 5:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_5));
					break;
				case 6:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_6));
					break;
				case 7:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_7));
					break;
				case 8:
					achievements.unlock(getResources().getString(R.string.achievement_candy_boost_8));
					break;
				case 9:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_1));
					break;
				case 10:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_2));
					break;
				case 11:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_3));
					break;
				case 12:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_4));
					break;
				case 13:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_5));
					break;
				case 14:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_6));
					break;
				case 15:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_7));
					break;
				case 16:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_8));
					break;
				case 17:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_9));
					break;
				case 18:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_10));
					break;
				case 19:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_11));
					break;
				case 20:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_12));
					break;
				case 21:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_13));
					break;
				case 22:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_14));
					break;
				case 23:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_15));
					break;
				case 24:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_16));
					break;
				case 25:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_17));
					break;
				case 26:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_18));
					break;
				case 27:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_19));
					break;
				case 28:
					achievements.unlock(getResources().getString(R.string.achievement_gem_of_fortune_20));
					break;
				case 29:
					// Mission entries are numbered in Roman numerals, so 29 is i and 42 is xiv.
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_i));
					break;
				case 30:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_ii));
					break;
				case 31:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_iii));
					break;
				case 32:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_iv));
					break;
				case 33:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_v));
					break;
				case 34:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_vi));
					break;
				case 35:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_vii));
					break;
				case 36:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_viii));
					break;
				case 37:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_ix));
					break;
				case 38:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_x));
					break;
				case 39:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xi));
					break;
				case 40:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xii));
					break;
				case 41:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xiii));
					break;
				case 42:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xiv));
					break;
				case 43:
					// Medal entries run in resource-name order from 10k at 43 to 4m at 57, and 57
					// is the last case.
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_10k));
					break;
				case 44:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_20k));
					break;
				case 45:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_50k));
					break;
				case 46:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_100k));
					break;
				case 47:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_200k));
					break;
				case 48:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_400k));
					break;
				case 49:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_600k));
					break;
				case 50:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_800k));
					break;
				case 51:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_1m));
					break;
				case 52:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_1_5m));
					break;
				case 53:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_2m));
					break;
				case 54:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_2_5m));
					break;
				case 55:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_3m));
					break;
				case 56:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_3_5m));
					break;
				case 57:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_4m));
					break;
			}
		}
	}

	@Override
	public void showLeaderBoards() {
		// When the user is not signed in, the clients are not yet built or the request fails,
		// this opens the interactive sign-in instead. The leaderboard is not shown after that
		// succeeds; the user has to ask again.
		if (isSignedIn() && leaderboards != null) {
			leaderboards.getLeaderboardIntent(getResources().getString(R.string.leaderboard_high_scores)).addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, REQUEST_CODE_UNUSED);
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception exception) {
					startSignInIntent();
				}
			});
		} else {
			startSignInIntent();
		}
	}

	@Override
	public void showAchievements() {
		if (isSignedIn() && achievements != null) {
			// Same flow as showLeaderBoards: open the screen when signed in and the client exists,
			// otherwise, or on failure, start the interactive sign-in without reopening this
			// screen afterwards.
			achievements.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, REQUEST_CODE_UNUSED);
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception exception) {
					startSignInIntent();
				}
			});
		}else {
			startSignInIntent();
		}
	}

}
