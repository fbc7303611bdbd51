// Stand-in for Google Play Games' client (not served by any registry here): keeps where its
// sign-in and unlock popups would show.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

	private int gravity;
	private View view;

	public void setGravityForPopups(int gravity) {
		this.gravity = gravity;
	}

	public void setViewForPopups(View view) {
		this.view = view;
	}
}
