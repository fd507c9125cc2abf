package com.hm.settings.widgets.tsnacker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ViewIds;

/**
 * Shows a TSnackbar at the top of the screen of anchor, as the builder describes it.
 */
public class SnackerHelper {

    public static TSnackbar show(View anchor, SnackerBuilder builder) {
        TSnackbar snackbar = TSnackbar.make(anchor, builder.getMessage(), builder.getDuration());
        View view = snackbar.getView();
        view.setBackgroundColor(builder.getBackgroundColor());
        ((TextView) view.findViewById(ViewIds.snackbar_text)).setTextColor(builder.getTextColor());
        if (builder.getActionText() != null && builder.getActionListener() != null) {
            snackbar.setAction(builder.getActionText(), builder.getActionListener());
            snackbar.setActionTextColor(builder.getActionColor());
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (builder.getWidth() > 0) {
            lp.width = builder.getWidth();
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = builder.getTopOffset();
        }
        view.setLayoutParams(lp);
        snackbar.show();
        return snackbar;
    }
}
