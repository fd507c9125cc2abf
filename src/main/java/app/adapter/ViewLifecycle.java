/*
 * Lifecycle and click hooks: start, detach, low memory, saving state and a menu id.
 */
package app.adapter;

import android.os.Bundle;
import android.view.View;

public interface ViewLifecycle {
    void onStart();

    int getMenuId();

    void onDetach();

    void onLowMemory();

    void onViewClicked(View view);

    void onSaveState(Bundle bundle);
}
