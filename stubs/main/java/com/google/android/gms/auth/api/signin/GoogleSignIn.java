// Stand-in for Google Sign-In (not served by any registry here): nobody is signed in until the
// interactive sign-in's result comes back with data; the account is then kept in the app's
// storage, as the real service caches it, for the silent sign-ins that follow.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	// the app whose client started the sign-in, where its result is kept
	private static Context app;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		app = activity.getApplicationContext();
		return new GoogleSignInClient(activity);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return storage(context).getBoolean("signed_in", false) ? new GoogleSignInAccount() : null;
	}

	/**
	 * A result with no data is a cancelled sign-in.
	 */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null)
			return new Task<GoogleSignInAccount>(null, new ApiException("sign-in cancelled"));
		// Any data counts as signed in; the real one reads the account from it.
		storage(app).edit().putBoolean("signed_in", true).commit();
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(), null);
	}

	private static SharedPreferences storage(Context context) {
		return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
	}
}
