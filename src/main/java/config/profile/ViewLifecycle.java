package config.profile;

import android.os.Bundle;
import android.view.View;

/**
 * Fragment page hooks in the order the base fragment runs them: onRestore (with arguments),
 * getLayoutId, onViewReady, initData, initListeners; release when the page goes away.
 */
public interface ViewLifecycle {
    int getLayoutId();

    void onRestore(Bundle savedInstanceState);

    void onViewReady(View view);

    void initData();

    void initListeners();

    void release();
}
