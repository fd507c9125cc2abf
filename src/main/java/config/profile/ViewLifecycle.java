package config.profile;

import android.os.Bundle;
import android.view.View;

/**
 * 页面生命周期管理
 */
public interface ViewLifecycle {
    /**
     * Page view lifecycle hooks. onRestore receives the saved state Bundle.
     */
    int getLayoutId();

    void onStart();

    void onStop2();

    void onDestroyView2();

    void onViewReady(View view);

    void onRestore(Bundle savedInstanceState);
}
