// Stand-in for Google Play Games' leaderboards (not served by any registry here): keeps the best
// score submitted for each leaderboard id, and its screen's intent names the board and that score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";

	private final Map<String, Long> best = new HashMap<String, Long>();

	public void submitScore(String id, long score) {
		best.merge(id, score, Math::max);
	}

	public Task<Intent> getLeaderboardIntent(String id) {
		return new Task<Intent>(new Intent(ACTION_SHOW).putExtra("leaderboard", id)
				.putExtra("score", best.getOrDefault(id, 0L).longValue()), null);
	}
}
