// Stand-in for Google's ads SDK (not served on Maven Central): shows no ads, lets the app run.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
