package config.profile;

import android.content.Intent;

/**
 * Page lifecycle hooks, plus the page's layout id.
 */
public interface LifecycleCallbacks {
    int getLayoutId();

    void onPause();

    void onDestroy2();

    void onNewIntent(Intent intent);

    void onRefresh();

    void onResume4();
}
