// Stand-in for Google Play Games (not served by any registry here): hands out its clients.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		// Empty each call; Play Games keeps unlocks.
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}
}
