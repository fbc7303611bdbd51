// Stand-in for the Google Mobile Ads SDK's InterstitialAd (not served by any registry here): an ad
// is loaded once asked to load, and showing it closes it at once through the listener, as a user
// closing it would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Ready at once; the real SDK loads asynchronously.
		loaded = adUnitId != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
