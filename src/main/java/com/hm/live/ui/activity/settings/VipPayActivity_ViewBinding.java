/*
 * Connects the layout's views to VipPayActivity's fields by id, failing with a named-field error
 * when a required view is missing, and routes clicks on set_btn to set(). unbind clears every
 * field and the click listener, and it may run only once per binding.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class VipPayActivity_ViewBinding implements Unbinder {
      private VipPayActivity target;
      private View setBtnView;
      @UiThread
      public VipPayActivity_ViewBinding(final VipPayActivity target, View source) {      this.target = target;
            View view;
            target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
            target.mTopName = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'mTopName'", TextView.class);
            target.mTopDesc = Utils.findRequiredViewAsType(source, R.id.top_desc, "field 'mTopDesc'", TextView.class);
            target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
            target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
            target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'mRecyclerView2'", RecyclerView.class);
            target.mSSVIPLayout = Utils.findRequiredView(source, R.id.ssvip_layout, "field 'mSSVIPLayout'");
            target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
            target.mSSVIPUpdateLayout = Utils.findRequiredView(source, R.id.ssvip_update_layout, "field 'mSSVIPUpdateLayout'");
            target.mSSVIPUpdateDay = Utils.findRequiredViewAsType(source, R.id.ssvip_day, "field 'mSSVIPUpdateDay'", TextView.class);
            target.mSSVIPUpdateRebate = Utils.findRequiredViewAsType(source, R.id.ssvip_rebate, "field 'mSSVIPUpdateRebate'", TextView.class);
            target.mUserCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'mUserCheck'", CheckBox.class);
            target.protocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'protocolText'", TextView.class);
            // set_btn is looked up once and used both as the mSetBtn field and as the click
            // source, which is why the error text names both.
            view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'set'");
            target.mSetBtn = Utils.castView(view, R.id.set_btn, "field 'mSetBtn'", Button.class);
            setBtnView = view;
            // Butter Knife's debouncing listener drops clicks that follow another click too
            // quickly, which guards set() against a double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
          public void doClick(View v) {            target.set();
      }
    });
            target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", TextView.class);
    }

    @Override
      @CallSuper
  public void unbind() {          VipPayActivity target = this.target;
      // A second unbind throws instead of quietly running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the binding stops referring to the activity.
    this.target = null;
        target.mSimpleDraweeView = null;
        target.mTopName = null;
        target.mTopDesc = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mRecyclerView2 = null;
        target.mSSVIPLayout = null;
        target.mRadioGroup = null;
        target.mSSVIPUpdateLayout = null;
        target.mSSVIPUpdateDay = null;
        target.mSSVIPUpdateRebate = null;
        target.mUserCheck = null;
        target.protocolText = null;
        target.mSetBtn = null;
        target.mTipsText = null;
        // The click listener holds target, so removing it lets the activity be released.
        setBtnView.setOnClickListener(null);
    setBtnView = null;
    }
}
