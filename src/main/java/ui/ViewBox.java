/*
 * Its constructor accepts a root view but keeps no reference to it.
 */
package ui;

import android.view.View;

public class ViewBox {
    public ViewBox(View rootView) {
    }
}
