package com.hm.settings.widgets.tsnacker;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The easing of the snackbar's slide in and out.
 */
final class Interpolators {
    static final Interpolator SLIDE_INTERPOLATOR = new FastOutSlowInInterpolator();

    private Interpolators() {
    }
}
