/*
 * BaseActivity subclass whose init finds the title bar, either shows a back button that finishes
 * the activity or hides the left button, runs initViews and applies the saved theme. Theme changes
 * repaint the title bar and, when asked, the status bar; applyTheme picks dialog or normal title
 * bar colours for full-screen windows.
 */
package app.base2;

import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.adapter.ParticipantListener;
import app.model3.ThemeColor;
import app.util2.ScreenUtils;
import app.util3.HmLogger;

public abstract class TitleBarActivity extends BaseActivity
        implements ParticipantListener {

    TitleBar titleBar;

    protected abstract void initViews();

    /**
     * Needs a view with id titlebar in the current layout; the back button shows unless
     * isBackButtonShown is overridden.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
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


    /**
     * Full and not dialog gives the dark back icon and dialog title bar colours; every other case
     * gives the normal colours, and only full sets full-screen flags. Call after init, because the
     * title bar field is null before it.
     */
    protected void applyTheme(boolean full, boolean dialog) {
        if (full) {
            ScreenUtils.setFullScreenFlags(getWindow());
            if (!dialog) {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.dialog_titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.dialog_titlebarTextcolor));
            } else {
                getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
                getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
            }
        } else {
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.titlebarBgColor));
            getTitleBar().setTitleColor(getResources().getColor(R.color.titlebarTextcolor));
        }
    }

    @Override
    public void init() {
        // The title bar is found first so initViews and the theme call can use it.
        this.initTitleBar();
        this.initViews();
        onParticipantChanged(ThemeColor.loadSavedTheme(), false);
    }

    @Override
    public void onParticipantChanged(ThemeColor color, boolean updateStatusBar) {
        // Returning here also skips the status bar update.
        if (!this.isThemeUpdatable()) {
            return;
        }
        if (titleBar != null) {
            HmLogger.logInfo(this.getClassTag(), "....update theme...." + color.getCode());
            int bgColor = getResources().getColor(color.getColorRes());
            titleBar.setTitleBarBackgroundColor(bgColor);
        }
        if (updateStatusBar) {
            int bgColor = color.getColorRes();
            this.setStatusBarColor(bgColor);
        }
    }

}
