/*
 * Fragment-activity base that sets up the title bar in onRefresh, which BaseFragmentActivity's
 * onCreate calls after the layout is set, and then calls initContent. The layout must contain the
 * systitlebar view, or initTitleBar throws.
 */
package ui;

import android.view.View;

import com.hm.settings.widgets.titlebar.TitleBar;

import app.res.DrawableRes2;
import app.res.ViewIds;

public abstract class TitleBarFragmentActivity extends BaseFragmentActivity {
    TitleBar titleBar;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(ViewIds.systitlebar);
        if (showBackButton()) {
            // Uses a fixed back drawable, not a theme icon. The button calls finish.
            titleBar.setLeftBtnWithImage(DrawableRes2.sys_settings_titlebar_ic_back_333, true);
            titleBar.setOnTitleBtnOnClickListener(new TitleBar.TitleBarClickListener() {

                @Override
                public void onLeftBtnClick(View v) {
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

    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void onRefresh() {
        initTitleBar();
        initContent();
    }

    protected abstract void initContent();

}
