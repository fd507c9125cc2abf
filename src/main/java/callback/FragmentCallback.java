package callback;

import android.os.Bundle;
import android.view.View;

/**
 * The steps BaseFragment runs for its subclasses: getMenuId gives the layout (0: no view),
 * onSaveState takes the arguments on create, onViewClicked sets up the bound views,
 * registerListeners and loadData run after it, onRelease on destroy. A fragment overrides the
 * steps it needs; the others do nothing.
 */
public interface FragmentCallback {
    default int getMenuId() {
        return 0;
    }

    default void onSaveState(Bundle arguments) {
    }

    default void onViewClicked(View root) {
    }

    default void registerListeners() {
    }

    default void loadData() {
    }

    default void onRelease() {
    }
}
