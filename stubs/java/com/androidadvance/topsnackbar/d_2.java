// Stand-in for TSnackbar (com.androidadvance:topsnackbar, not served by Maven Central) under the obfuscated name the
// director screens use: a bar at the top of the given layout with a message and an optional action, removed after
// its duration. a shows it with c_2 settings; b and f (both names are called) with the default colours and the short
// duration, d the same across the whole layout.
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class d_2 {
    private static final long SHORT_MS = 1500;
    private static final long LONG_MS = 2750;

    public static View a(View view, c_2 settings) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view
                : view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (parent == null) {
            return null;
        }
        final LinearLayout bar = new LinearLayout(view.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(settings.backgroundColor);
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(view.getContext());
        text.setText(settings.message);
        text.setTextColor(settings.textColor);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final ViewGroup host = parent;
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                host.removeView(bar);
            }
        };
        if (settings.actionText != null) {
            Button action = new Button(view.getContext());
            action.setText(settings.actionText);
            action.setTextColor(settings.actionColor);
            action.setBackgroundColor(0);
            final View.OnClickListener listener = settings.actionListener;
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss.run();
                }
            });
            bar.addView(action);
        }
        // no wider than the layout it sits in (the directors hand the screen's width)
        int width = settings.width > 0 && settings.width < parent.getWidth() ? settings.width : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params;
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params = rp;
        } else {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(bar, params);
        if (settings.duration != -2) {
            long ms = settings.duration == -1 ? SHORT_MS : settings.duration == 0 ? LONG_MS : settings.duration;
            bar.postDelayed(dismiss, ms);
        }
        return bar;
    }

    public static View b(View view, int width, CharSequence message) {
        return a(view, new c_2().u(message).t(width));
    }

    public static View f(View view, int width, CharSequence message) {
        return b(view, width, message);
    }

    public static View d(View view, CharSequence message) {
        return b(view, -1, message);
    }
}
