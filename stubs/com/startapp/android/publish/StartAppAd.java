// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): shows no ads, lets the app run.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void showAd() {
	}
}
