/*
 * BaseActivity2 with a transparent status bar that setStatusBarTheme leaves unchanged.
 */
package app.base2;

public abstract class BaseNoTitleActivity extends BaseActivity2 {

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

}
