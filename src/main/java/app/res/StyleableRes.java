package app.res;

import com.hm.live.R;

/**
 * Attribute sets of the settings widgets (the settings title bar).
 */
public final class StyleableRes {
    public static final int[] SysTitlebar = R.styleable.SysTitlebar;
    public static final int SysTitlebar_systitlebar_title = R.styleable.SysTitlebar_systitlebar_title;
    public static final int SysTitlebar_systitlebar_leftDrawable = R.styleable.SysTitlebar_systitlebar_leftDrawable;
    public static final int SysTitlebar_systitlebar_bgColor = R.styleable.SysTitlebar_systitlebar_bgColor;
    public static final int SysTitlebar_systitlebar_titleColor = R.styleable.SysTitlebar_systitlebar_titleColor;
}
