/*
 * Click callback carrying the clicked view, its position and the item bound there.
 */
package app.adapter;

import android.view.View;

public interface OnItemActionListener {
    void onItemClick(View view, int position, Object item);
}
