/*
 * Stand-in for the old ad SDK's banner view (com.google.ads), an ad service that is not
 * rebuilt: no network, it shows an empty banner and never loads an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Activity activity, b size, String adUnitId) {
        super(activity);
        setBackgroundColor(Color.DKGRAY);
        setMinimumHeight(size.height);
    }

    /** Sets the ad listener; the stand-in never calls it. */
    public void a(c adListener) {
    }

    /** Asks for an ad; the stand-in loads none. */
    public void a(f request) {
    }

    /** Destroys the view. */
    public void b() {
        removeAllViews();
    }
}
