// Stand-in for Google Sign-In's account (not served by any registry here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
