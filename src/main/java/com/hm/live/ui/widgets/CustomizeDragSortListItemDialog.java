/*
 * Dialog subclass whose only constructor is protected and simply forwards the context to Dialog.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;

public class CustomizeDragSortListItemDialog extends Dialog {
   protected CustomizeDragSortListItemDialog(Context context) {
      super(context);
   }
}
