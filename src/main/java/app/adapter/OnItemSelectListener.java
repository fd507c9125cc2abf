/*
 * Selection callback carrying the selected view, its position and the item bound there.
 */
package app.adapter;

import android.view.View;

public interface OnItemSelectListener {
    void onItemSelected(View view, int position, Object item);
}
