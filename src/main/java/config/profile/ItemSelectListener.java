/*
 * Callback that receives the view, its position and the item chosen there.
 */
package config.profile;

import android.view.View;

public interface ItemSelectListener {
    void onItemSelected(View view, int position, Object item);
}
