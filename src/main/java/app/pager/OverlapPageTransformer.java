/*
 * Scales and shifts ViewPager pages so the centred page is full size while its neighbours shrink
 * to 0.9 and slide toward it by the width their shrinking removed. The padding ratio and page
 * width are measured on the first call that yields non-zero values and reused afterwards.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

// 设置相邻page的大小和page的扩大与缩小
public class OverlapPageTransformer implements ViewPager.PageTransformer {
    private float offsetX = 0;
    private float pageWidth = 0;
    /**
     * Left padding as a fraction of the content width; subtracting it shifts positions so the page
     * just after the padding counts as position 0.
     */
    private float paddingRatio = 0;
    private float maxScale = 1f;
    private float minScale = 0.9f;
    private int pageMargin;
    private ViewPager viewPager;
    public OverlapPageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float relativePosition) {
        if (paddingRatio == 0) {
            float left = viewPager.getPaddingLeft();
            float right = viewPager.getPaddingRight();
            // Example: 60 px padding on each side of a 600 px pager gives 60 / 480 = 0.125. A
            // result of 0, as with no left padding, is recomputed on every call.
            paddingRatio = left / (viewPager.getMeasuredWidth() - left
                    - right);
        }
        relativePosition -= paddingRatio;

        if (pageWidth == 0) {
            // Taken from the first page transformed; every page afterwards is treated as having
            // this width.
            pageWidth = page.getWidth();
            // 第一个元素和最后一个元素居中的偏移程度
            offsetX = pageWidth * (2 - maxScale - minScale) / 2;
        }
        // More than one page to the left: minimum scale, shifted right by offsetX plus pageMargin.
        if (relativePosition <= -1f) {
            page.setTranslationX(offsetX + pageMargin);
            page.setScaleX(minScale);
            page.setScaleY(minScale);

        } else if (relativePosition <= 1f) {
            // Scale runs linearly from 0.9 at |p| = 1 to 1 at p = 0; e.g. p = 0.5 gives 0.9 + 0.1
            // * 0.5 = 0.95.
            float scaleFactor = (maxScale - minScale)
                    * Math.abs(1 - Math.abs(relativePosition));
            float translationX = (-offsetX) * relativePosition;
            // For |p| of 0.5 or more, pageMargin is blended in from 0 at |p| = 0.5 to its full
            // value at |p| = 1, so p = -1 gives offsetX + pageMargin and p = 1 gives -offsetX -
            // pageMargin, matching the outer branches.
            if (relativePosition <= -0.5f) {
                page.setTranslationX(translationX + pageMargin
                        * Math.abs(Math.abs(relativePosition) - 0.5f) / 0.5f);
            } else if (relativePosition <= 0f) {
                page.setTranslationX(translationX);
            } else if (relativePosition >= 0.5f) {
                page.setTranslationX(translationX - pageMargin
                        * Math.abs(Math.abs(relativePosition) - 0.5f) / 0.5f);
            } else if (relativePosition <= 1f) {
                page.setTranslationX(translationX);
            }
            page.setScaleX(minScale + scaleFactor);
            page.setScaleY(minScale + scaleFactor);
        } else {
            // More than one page to the right: the mirror of the left case.
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setTranslationX(-offsetX - pageMargin);
        }
    }
}
