package com.hm.live.ui.widgets;

import android.app.Dialog;

/**
 * Can be created only from this package or subclasses.
 */
public class CustomizeDragSortListItemDialog extends Dialog {
   protected CustomizeDragSortListItemDialog() {
      super(null);
   }
}
