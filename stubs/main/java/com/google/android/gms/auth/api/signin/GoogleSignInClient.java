// Stand-in for Google Sign-In's client (not served by any registry here): a silent sign-in
// succeeds only for an account already signed in; the interactive one is a sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	private final Context context;

	GoogleSignInClient(Context context) {
		this.context = context;
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
		return new Task<GoogleSignInAccount>(account, account == null ? new ApiException("sign-in required") : null);
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}
}
