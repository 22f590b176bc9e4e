/*
 * Stand-in for the Mobclix ad banner (an ad service that cannot be had here):
 * a blank view that takes the banner's place in the layouts and shows no ad.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {

    public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
    }
}
