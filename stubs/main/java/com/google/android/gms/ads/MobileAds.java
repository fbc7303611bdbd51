// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad network is
// reached, so initialising needs nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
