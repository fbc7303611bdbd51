// Stand-in for Google Play Games' client (not served by any registry here): no popups are shown,
// so where they would show needs keeping nowhere.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

	public void setGravityForPopups(int gravity) {
	}

	public void setViewForPopups(View view) {
	}
}
