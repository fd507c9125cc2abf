/*
 * A BaseActivity variant whose isStatusBarEnabled override always returns false.
 */
package app.base2;

public abstract class BaseCompatActivity extends BaseActivity {

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
