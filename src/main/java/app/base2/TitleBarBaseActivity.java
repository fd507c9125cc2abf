/*
 * BaseActivity2 subclass that replaces the getStrategy hook with title bar setup, initViews and
 * the saved theme, so BaseActivity2's init and initViews path does not run. Theme changes repaint
 * the title bar and, when asked, the status bar through setStatusBarTheme.
 */
package app.base2;

import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.model3.ThemeColor;
import app.util3.HmLogger;

public abstract class TitleBarBaseActivity extends BaseActivity2 {

    TitleBar titleBar;

    /**
     * init views
     */
    protected abstract void initViews();

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // Requires a view with id titlebar in the layout set from getLayoutId.
        if (isBackButtonShown()) {
            this.titleBar.setLeftButtonImageAndShow(R.drawable.titlebar_ic_back, true);
            titleBar.setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                    finish();
                }
            });
        } else {
            titleBar.setLeftBtnShow(false);
        }
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    protected boolean isBackButtonShown() {
        return true;
    }

    protected boolean isThemeUpdatable() {
        return true;
    }
    @Override
    public void getStrategy() {
        // Runs after ButterKnife binding in onCreate, so views are bound before initViews.
        this.initTitleBar();
        this.initViews();
        this.onParticipantChanged(ThemeColor.loadSavedTheme(), false);
    }

    @Override
    public void onParticipantChanged(ThemeColor color, boolean updateStatusBar) {
        if (!this.isThemeUpdatable()) {
            return;
        }
        if (titleBar != null) {
            HmLogger.logInfo(this.getClassName(), "....update theme...." + color.getCode());
            int bgColor = getResources().getColor(color.getColorRes());
            titleBar.setTitleBarBackgroundColor(bgColor);
        }
        if (updateStatusBar) {
            int bgColor = color.getColorRes();
            // The status bar takes the raw colour resource id, unlike the title bar above.
            this.setStatusBarTheme(bgColor);
        }
    }

}
