/*
 * Turns off theme updates and the colored status bar for screens built on it.
 */
package app.base2;

public abstract class BasePlainActivity extends TitleBarActivity {
    @Override
    protected boolean isThemeUpdatable() {
        return false;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
