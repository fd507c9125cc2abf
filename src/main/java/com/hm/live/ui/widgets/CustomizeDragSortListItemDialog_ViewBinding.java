/*
 * ButterKnife-style binding for CustomizeDragSortListItemDialog. The constructor looks up
 * R.id.listView under the source view as a DragSortListView. ButterKnife's findRequiredViewAsType
 * reports the given field description if that view is missing or has another type.
 */
package com.hm.live.ui.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

public class CustomizeDragSortListItemDialog_ViewBinding implements Unbinder {
   @UiThread
   public CustomizeDragSortListItemDialog_ViewBinding(CustomizeDragSortListItemDialog target, View source) {
      DragSortListView mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", DragSortListView.class);
      throw null;
   }

   @Override
   @CallSuper
   public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
   }
}
