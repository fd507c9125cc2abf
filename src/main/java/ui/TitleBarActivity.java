/*
 * Activity base that sets up the title bar in onRefresh, which BaseActivity's onCreate calls after
 * the layout is set, and then calls initContent. The layout must contain the systitlebar view, or
 * findViewById returns null and initTitleBar throws.
 */
package ui;

import android.view.View;

import com.hm.settings.widgets.titlebar.TitleBar;

import app.res.ViewIds;
import ui.theme.TitlebarTheme;

public abstract class TitleBarActivity extends BaseActivity {
    TitleBar titleBar;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(ViewIds.systitlebar);
        // The back button uses the theme's icon and calls finish. Returning false from
        // showBackButton hides the left button.
        if (showBackButton()) {
            titleBar.setLeftBtnWithImage(TitlebarTheme.getInstance().getBackIcon(), true);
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
