package app.res;

import com.hm.live.R;

/**
 * Style ids of the settings pages.
 */
public final class StyleRes {
    public static final int SysSettingsDefaultDialogStyle = R.style.SysSettingsDefaultDialogStyle;
}
