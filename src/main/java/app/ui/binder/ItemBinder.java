/*
 * bind receives no View, so any view it updates must be held by the implementer.
 */
package app.ui.binder;

import android.content.Context;
import android.view.View;

public interface ItemBinder<T> {
    public View createView(Context context);

    public void bind(Context context, int pos, T item);
}
