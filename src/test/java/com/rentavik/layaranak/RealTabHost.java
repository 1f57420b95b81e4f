package com.rentavik.layaranak;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost and TabSpec shadows keeps tabs in a list and never adds their indicators
 * to the TabWidget. This shadow replaces it and lets the platform's TabHost run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs keep their own indicators too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
