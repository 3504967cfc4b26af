package mwg.com.appevento.MM13.adapters.PageTransformer.Tablet;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the current one, the more the farther they are.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7F;
    private static final float MIN_ALPHA = 0.4F;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1F);
        float scale = 1F - distance * (1F - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1F - distance * (1F - MIN_ALPHA));
    }
}
