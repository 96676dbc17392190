package com.lorrono.qurankareemgplay;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric's AssetManager does not skip the leading '@' of a name given to
 * Resources.getIdentifier ("@drawable/q0"), as a device does: this shadow skips it.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class DeviceResourceNames extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        // Only a leading '@' is dropped, so "@drawable/q0" becomes "drawable/q0". Names without it
        // pass through unchanged.
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
