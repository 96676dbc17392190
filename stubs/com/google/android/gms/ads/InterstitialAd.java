// Stand-in for Google's ads SDK (not served on Maven Central): shows no ads, lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	// no ad is ever loaded
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
