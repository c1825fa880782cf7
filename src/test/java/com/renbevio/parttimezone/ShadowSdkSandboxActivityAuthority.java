package com.renbevio.parttimezone;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityGroup/LocalActivityManager.startActivity -> ActivityThread.startActivityNow -> performLaunchActivity
 * calls SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent) on SDK 34+.
 * Under Robolectric mSystemContext is null (NPE) and IPackageManager.getSdkSandboxPackageName is unsupported.
 * An embedded legacy activity is never an SDK-sandbox activity, so answer false.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
