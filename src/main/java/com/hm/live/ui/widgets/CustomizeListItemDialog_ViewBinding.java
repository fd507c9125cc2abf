/*
 * ButterKnife-style binding that fills CustomizeListItemDialog.mListView from R.id.listView in the
 * source view, failing there if the view is missing or not a ListView. unbind clears both the
 * field and the stored target.
 */
package com.hm.live.ui.widgets;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CustomizeListItemDialog_ViewBinding implements Unbinder {
   private CustomizeListItemDialog target;

   @UiThread
   public CustomizeListItemDialog_ViewBinding(CustomizeListItemDialog target, View source) {
      this.target = target;
      target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      CustomizeListItemDialog target = this.target;
      // The nulled target marks the binding as cleared, so a second unbind throws instead of
      // silently passing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mListView = null;
      }
   }
}
