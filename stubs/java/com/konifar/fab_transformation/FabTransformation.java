package com.konifar.fab_transformation;

import android.view.View;

/**
 * Stand-in for the FAB transformation library (com.konifar:fab-transformation, not served by Maven
 * Central): the floating button turns into a sheet and back. transformTo hides the button and shows
 * the sheet and the overlay behind it; transformFrom hides them and shows the button again. The
 * library's morphing animation is left out, the views fade in.
 */
public class FabTransformation {

    private final View fab;
    private View overlay;

    private FabTransformation(View fab) {
        this.fab = fab;
    }

    public static FabTransformation with(View fab) {
        return new FabTransformation(fab);
    }

    public FabTransformation setOverlay(View overlay) {
        this.overlay = overlay;
        return this;
    }

    public void transformTo(View target) {
        fab.setVisibility(View.INVISIBLE);
        show(overlay);
        show(target);
    }

    public void transformFrom(View target) {
        target.setVisibility(View.INVISIBLE);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        show(fab);
    }

    private static void show(View v) {
        if (v == null) {
            return;
        }
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        v.animate().alpha(1f).setDuration(200).start();
    }
}
