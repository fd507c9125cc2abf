/*
 * Fragment base that, when onViewClicked hands it the root view, finds the title bar, optionally
 * adds a back button that finishes the host activity, runs initViews and paints the title bar with
 * the saved theme. Later theme changes repaint the title bar unless isThemeUpdatable returns
 * false.
 */
package app.base2;

import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.base.BaseFragment;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.adapter.ParticipantListener;
import app.model3.ThemeColor;
import app.util3.HmLogger;

public abstract class BaseTitleBarFragment extends BaseFragment
        implements ParticipantListener {

    TitleBar titleBar;

    /**
     * False until onViewClicked has set up the views, so theme calls arriving earlier return
     * without touching them.
     */
    private boolean viewsReady;

    protected abstract void initViews(View view);

    private void initTitleBar(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
        if (isBackButtonShown()) {
            titleBar.setLeftButtonImageAndShow(R.drawable.titlebar_ic_back, true);
            titleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    protected boolean isBackButtonShown() {
        return false;
    }

    protected boolean isThemeUpdatable() {
        return true;
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onViewClicked(View rootView) {
        this.initTitleBar(rootView);
        this.initViews(rootView);
        viewsReady = true;
        this.onParticipantChanged(ThemeColor.loadSavedTheme(), false);
    }

    @Override
    public void onParticipantChanged(ThemeColor color, boolean updateStatusBar) {
        if (!viewsReady || !(this.isThemeUpdatable())) {
            return;
        }
        if (titleBar != null) {
            HmLogger.logInfo(this.getClassName(), "....update theme...." + color.getCode());
            // getColor turns the theme's resource id into the colour value the title bar takes.
            int bgColor = getResources().getColor(color.getColorRes());
            titleBar.setTitleBarBackgroundColor(bgColor);
        }
    }

}
