// Stand-in for Google's ads SDK (not served on Maven Central): an empty view that shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request and loads nothing, unlike the SDK, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
