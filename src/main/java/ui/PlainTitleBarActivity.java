/*
 * TitleBarActivity variant with the themed status bar turned off, so onCreate picks the
 * transparent color.
 */
package ui;

public abstract class PlainTitleBarActivity extends TitleBarActivity {
    @Override
    protected boolean useCustomStatusBar() {
        return false;
    }
}
