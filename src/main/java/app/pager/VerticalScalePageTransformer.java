package app.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleY(0.9f);
        } else if (position <= 1) { // [-1,1]
            // Height shrinks with distance but is clamped at 0.9, so beyond 0.1 of a page it
            // matches off-screen pages.
            page.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleY(0.9f);
        }


    }
}
