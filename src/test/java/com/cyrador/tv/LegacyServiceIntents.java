/*
 * Robolectric shadow of the context implementation that runs the implicit-service-intent check
 * only for apps targeting Lollipop (API 21) or later; for older targets validateServiceIntent
 * accepts every intent.
 */
package com.cyrador.tv;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's rule for implicit service intents: Android refuses them only from apps that target
 * SDK 21 or later, so the app's (target 19) pass, and one that no service matches does nothing.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class LegacyServiceIntents extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent intent) {
        // Read from the running application's info on every call, so the check follows the
        // manifest's targetSdkVersion.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        }
    }
}
