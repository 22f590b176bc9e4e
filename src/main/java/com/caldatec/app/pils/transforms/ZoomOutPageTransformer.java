/*
 * Shrinks and fades pages according to their distance from the centre, and hides pages that are
 * more than one page width away.
 */
package com.caldatec.app.pils.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages as they slide away from the centre
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen
            page.setAlpha(0);
        } else {
            // Scale falls from 1 down to a floor of 0.85, and alpha follows the scale, e.g.
            // position 0.1 gives scale 0.9 and alpha 0.5+(0.05/0.15)*0.5≈0.67, and position 0.5
            // gives scale 0.85 and alpha 0.5.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
