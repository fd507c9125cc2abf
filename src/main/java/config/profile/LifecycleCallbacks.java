package config.profile;

import android.content.Intent;

/**
 * Page lifecycle hooks, plus the page's layout id, in the order the base pages run them:
 * handleIntent, getLayoutId, onRefresh, initData, initListeners; onStop2 when the page goes away.
 */
public interface LifecycleCallbacks {
    int getLayoutId();

    void handleIntent(Intent intent);

    void onRefresh();

    void initData();

    void initListeners();

    void onStop2();
}
