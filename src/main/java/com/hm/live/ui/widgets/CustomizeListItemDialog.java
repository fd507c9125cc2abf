/*
 * List dialog that inflates a layout holding a ListView, binds it with ButterKnife and lets
 * callers set an adapter and an arbitrary tag object. It is cancelable by back or by touching
 * outside. The used flag is passed to ScreenUtils to choose the width behavior, and when it is
 * false the height is also set explicitly.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import app.util2.ScreenUtils;

public class CustomizeListItemDialog extends Dialog {
   @BindView(R.id.listView)
   ListView mListView;
   /**
    * Opaque caller-owned value; the dialog never reads it.
    */
   Object tag;

   public CustomizeListItemDialog(Context context) {
      // The one-argument form always passes true, so no explicit height is set.
      this(context, true);
   }

   public Object getTag() {
      return tag;
   }

   public void setAdapter(ListAdapter adapter) {
      mListView.setAdapter(adapter);
   }

   public void setTag(Object tag) {
      this.tag = tag;
   }

   public CustomizeListItemDialog(Context context, boolean used) {
      super(context, R.style.DefaultDialogStyle65);
      View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_listitem, null);
      // Binding must run before setAdapter, since it is what fills mListView from the inflated
      // view.
      ButterKnife.bind(this, view);
      setContentView(view);
      Window window = this.getWindow();
      window.setGravity(Gravity.CENTER);
      this.setCancelable(true);
      this.setCanceledOnTouchOutside(true);
      window.setGravity(Gravity.CENTER);
      ScreenUtils.setDialogWidthWrap(window, used);
      // Only the false case overrides the window height, using the value from
      // ScreenUtils.getThreeQuartersHeight.
      if(!used) {
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.height = ScreenUtils.getThreeQuartersHeight(context);
         window.setAttributes(attributes);
      }

   }
}
