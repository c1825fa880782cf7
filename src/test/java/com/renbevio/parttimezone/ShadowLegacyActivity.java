package com.renbevio.parttimezone;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity overrides getParent() to return a shadow-only field (set via
 * shadowOf(a).setParent), so an activity embedded by LocalActivityManager sees null although
 * Activity.attach() did set the real mParent. Fall back to the real field.
 */
@Implements(Activity.class)
public class ShadowLegacyActivity extends ShadowActivity {
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
