/*
 * Static helpers that hide or show a view with an animation loaded from a resource id. They set
 * the matching visibility and pass every animation event on to an optional listener.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class ViewAnimUtils {

    /**
     * View执行消失动画
     * @param c
     * @param view
     * @param animId
     */
    public static void fadeOut(Context c, final View view, int animId) {
        fadeOutWithListener(c, view, animId, null);
    }

    /**
     * View执行消失动画
     * @param c
     * @param view
     * @param animId
     * @param listener 监听动画过程
     */
    public static void fadeOutWithListener(Context c, final View view, int animId, final AnimationListener listener) {
        // A view that is already GONE is left alone, so the listener gets no callbacks in that
        // case.
        if (c == null || view == null || view.getVisibility() == View.GONE) {
            return;
        }
        Animation fadeOutAnim = AnimationUtils.loadAnimation(c, animId);
        if (fadeOutAnim != null) {
            fadeOutAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != listener) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != listener) {
                        listener.onAnimationRepeat(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only when the animation ends, so the view stays visible
                    // while it fades. If no animation is loaded, the view is hidden at once.
                    view.setVisibility(View.GONE);
                    if (null != listener) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            view.startAnimation(fadeOutAnim);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * View执行显示动画
     * @param c
     * @param view
     * @param animId
     */
    public static void fadeIn(Context c, View view, int animId) {
        fadeInWithListener(c,view,animId,null);
    }

    /**
     * View执行显示动画
     * @param c
     * @param view
     * @param animId
     * @param listener 监听动画过程
     */
    public static void fadeInWithListener(Context c, final View view, int animId, final AnimationListener listener) {
        if (c == null || view == null) {
            return;
        }
        // Runs for both INVISIBLE and GONE views, and an already visible view is left untouched.
        // The view is made visible before the animation starts so the animation can be seen, and
        // it stays visible even when no animation is loaded.
        if (view.getVisibility() != View.VISIBLE) {
            Animation fadeInAnim = AnimationUtils.loadAnimation(c, animId);
            view.setVisibility(View.VISIBLE);
            if (fadeInAnim != null) {
                fadeInAnim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (null != listener) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (null != listener) {
                            listener.onAnimationRepeat(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (null != listener) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                view.startAnimation(fadeInAnim);
            }
        }
    }
}
