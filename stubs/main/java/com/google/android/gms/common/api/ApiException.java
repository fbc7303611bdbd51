// Stand-in for Google Play services' ApiException (not served by any registry here): a failed
// call, such as a sign-in that was cancelled or is needed first.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
