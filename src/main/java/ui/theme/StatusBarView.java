package ui.theme;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The tint that sits under a translucent status bar: a view as tall as the status bar at the top
 * of the window's decor view, filled with a colour resource. Colours are resource ids.
 */
public class StatusBarView extends View {
    private final Activity activity;
    private boolean tintEnabled;
    private boolean added;

    public StatusBarView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Adds the tint to the decor view. With overlay the content is drawn under the status bar;
     * without it the content view is padded by the bar's height.
     */
    public void setOverlay(boolean overlay, Activity target) {
        ViewGroup decor = (ViewGroup) target.getWindow().getDecorView();
        if (!added) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            decor.addView(this, params);
            added = true;
        }
        View content = target.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), overlay ? 0 : getStatusBarHeight(),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    public void setTintColor(int colorRes) {
        setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    public void setColor(int colorRes) {
        setTintColor(colorRes);
    }

    /** Shows the tint while active and hides it otherwise. */
    public void setActive(boolean active) {
        setTintEnabled(active);
    }
}
