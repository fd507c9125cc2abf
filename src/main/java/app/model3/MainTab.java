/*
 * Each entry binds a main-screen tab to its title string, its icon drawable and the fragment class
 * shown for it. TAB_KWAI has no fragment class, so getFragmentClass returns null for it and
 * callers must handle that case on their own.
 */
package app.model3;

import com.hm.live.R;
import com.hm.live.ui.fragment.CircleTitleFragment;
import com.hm.live.ui.fragment.DiscoverFragment;
import com.hm.live.ui.fragment.FoundTitleFragment;
import com.hm.live.ui.fragment.FoundWebFragment;
import com.hm.live.ui.fragment.HelpWebFragment;
import com.hm.live.ui.fragment.InfoFragment;
import com.hm.live.ui.fragment.InputListFragment;
import com.hm.live.ui.fragment.LiveFragment;

public enum MainTab {
    TAB_PHONE(R.string.main_t0, R.drawable.main_tab_phone_selector, LiveFragment.class),

    TAB_PLAY(R.string.main_t1, R.drawable.main_tab_play_selector, InputListFragment.class),

    TAB_KWAI(R.string.third_login_kuaishou_title, R.drawable.kwai_icon, null),

    /**
     * These three have identical title and icon and differ only in fragment class; TAB_DAGUAN
     * below reuses the same icon with its own title.
     */
    TAB_FOUND(R.string.main_t2, R.drawable.main_tab_find_selector, FoundTitleFragment.class),
    TAB_FOUND_CIRCLE(R.string.main_t2, R.drawable.main_tab_find_selector, DiscoverFragment.class),
    TAB_TITLE_CIRCLE(R.string.main_t2, R.drawable.main_tab_find_selector, CircleTitleFragment.class),
    TAB_DAGUAN(R.string.found_pt_dg, R.drawable.main_tab_find_selector, FoundWebFragment.class),

    TAB_HELP(R.string.help, R.drawable.main_tab_help_selector, HelpWebFragment.class),

    TAB_INFO(R.string.main_t3, R.drawable.main_tab_settings_selector, InfoFragment.class);

    private int titleRes;
    private int iconRes;
    /**
     * Null for TAB_KWAI.
     */
    private Class<?> fragmentClass;

    MainTab(int titleRes, int iconRes, Class<?> fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
