// Stand-in for Google Play Games' achievements (not served by any registry here): keeps the ids
// unlocked, and its screen's intent names them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {

	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private final Set<String> unlocked = new LinkedHashSet<String>();

	public void unlock(String id) {
		unlocked.add(id);
	}

	public Task<Intent> getAchievementsIntent() {
		return new Task<Intent>(new Intent(ACTION_SHOW).putExtra("unlocked", unlocked.toArray(new String[0])), null);
	}
}
