/*
 * Connects DTimeActivity to its layout. The constructor looks up six views by id and stores them
 * in the activity's fields, then wires six step buttons to the activity's increment and decrement
 * methods through debounced listeners. unbind reverses both steps and leaves those activity fields
 * null. The constructor must run before the activity touches the fields.
 */
package com.hm.live.ui.activity.plan;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DTimeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private DTimeActivity target;

  /**
   * The six button views are kept only so that unbind can detach their listeners.
   */
  private View hourSubView;

  private View hourAddView;

  private View minSubView;

  private View minAddView;

  private View secSubView;

  private View secAddView;

  /**
   * Runs on the UI thread as marked; source is the view tree searched by id.
   */
  @UiThread
  public DTimeActivity_ViewBinding(DTimeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTipsText'", TextView.class);
    target.mHourEditText = Utils.findRequiredViewAsType(source, R.id.edit_h, "field 'mHourEditText'", EditText.class);
    target.mMinEditText = Utils.findRequiredViewAsType(source, R.id.edit_m, "field 'mMinEditText'", EditText.class);
    target.mSecEditText = Utils.findRequiredViewAsType(source, R.id.edit_s, "field 'mSecEditText'", EditText.class);
    target.mModeRecycler = Utils.findRequiredViewAsType(source, R.id.recycleview_mode, "field 'mModeRecycler'", RecyclerView.class);
    target.mLogoRecycler = Utils.findRequiredViewAsType(source, R.id.recycleview_overlay, "field 'mLogoRecycler'", RecyclerView.class);
    hourSubView = Utils.findRequiredView(source, R.id.edit_h_sub, "method 'subH'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so
    // rapid taps do not each step the hour.
    hourSubView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subH();
      }
    });
    hourAddView = Utils.findRequiredView(source, R.id.edit_h_add, "method 'addH'");
    hourAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addH();
      }
    });
    minSubView = Utils.findRequiredView(source, R.id.edit_m_sub, "method 'subM'");
    minSubView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subM();
      }
    });
    minAddView = Utils.findRequiredView(source, R.id.edit_m_add, "method 'addM'");
    minAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addM();
      }
    });
    secSubView = Utils.findRequiredView(source, R.id.edit_s_sub, "method 'subS'");
    secSubView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subS();
      }
    });
    secAddView = Utils.findRequiredView(source, R.id.edit_s_add, "method 'addS'");
    secAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addS();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DTimeActivity target = this.target;
    // A second call throws IllegalStateException, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsText = null;
    target.mHourEditText = null;
    target.mMinEditText = null;
    target.mSecEditText = null;
    target.mModeRecycler = null;
    target.mLogoRecycler = null;

    // Removing the listeners stops the buttons from calling into the activity after unbinding.
    hourSubView.setOnClickListener(null);
    hourSubView = null;
    hourAddView.setOnClickListener(null);
    hourAddView = null;
    minSubView.setOnClickListener(null);
    minSubView = null;
    minAddView.setOnClickListener(null);
    minAddView = null;
    secSubView.setOnClickListener(null);
    secSubView = null;
    secAddView.setOnClickListener(null);
    secAddView = null;
  }
}
