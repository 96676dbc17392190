// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): shows no ads, lets the app run.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
