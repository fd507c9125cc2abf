/*
 * Attaches a LiveCodeAddrActivity to its layout: the address and code text fields, and for each
 * field a clear button, a QR code button and a scan button, plus the set button. The constructor
 * stores each view in the activity's fields and wires each button's click to the matching activity
 * method. Views with listeners are also kept here, so unbind can detach them and null every
 * reference. A second unbind call throws.
 */
package com.hm.live.ui.activity.addr;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LiveCodeAddrActivity_ViewBinding implements Unbinder {
  private LiveCodeAddrActivity target;

  /**
   * Listener-carrying views, held only so unbind can remove their listeners.
   */
  private View cancelAddrView;

  private View addrQrCodeView;

  private View scanView;

  private View cancelCodeView;

  private View codeQrCodeView;

  private View codeScanView;

  private View setView;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type throws, so the layout must
   * contain all nine ids looked up below.
   */
  @UiThread
  public LiveCodeAddrActivity_ViewBinding(final LiveCodeAddrActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or not an
    // EditText.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mCancelBtn' and method 'cancelAddr'");
    // The button fields are declared as plain View, so the view is stored without a cast.
    target.mCancelBtn = view;
    this.cancelAddrView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap clears the field
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_qrcode_btn, "field 'mCodeBtn' and method 'code0'");
    target.mCodeBtn = view;
    this.addrQrCodeView = view;
    // code0 and code1 differ only in which field, address or code, a later result fills.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code0();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScan'");
    target.mScanBtn = view;
    this.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_cancel_btn, "field 'mCodeCancelBtn' and method 'cancelCode'");
    target.mCodeCancelBtn = view;
    this.cancelCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_qrcode_btn, "field 'mCodeCodeBtn' and method 'code1'");
    target.mCodeCodeBtn = view;
    this.codeQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code1();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_scan_btn, "field 'mCodeScanBtn' and method 'clickCodeScan'");
    target.mCodeScanBtn = view;
    this.codeScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodeScan();
      }
    });
    // The set button has no activity field; only its click handler is wired, so it is kept just in
    // setView.
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'set'");
    this.setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCodeAddrActivity target = this.target;
    // A repeated unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views.
    target.mEditText = null;
    target.mCancelBtn = null;
    target.mCodeBtn = null;
    target.mScanBtn = null;
    target.mCodeEditText = null;
    target.mCodeCancelBtn = null;
    target.mCodeCodeBtn = null;
    target.mCodeScanBtn = null;

    // Each listener is removed before the view reference is dropped, so no view keeps the activity
    // reachable through an anonymous listener.
    this.cancelAddrView.setOnClickListener(null);
    this.cancelAddrView = null;
    this.addrQrCodeView.setOnClickListener(null);
    this.addrQrCodeView = null;
    this.scanView.setOnClickListener(null);
    this.scanView = null;
    this.cancelCodeView.setOnClickListener(null);
    this.cancelCodeView = null;
    this.codeQrCodeView.setOnClickListener(null);
    this.codeQrCodeView = null;
    this.codeScanView.setOnClickListener(null);
    this.codeScanView = null;
    this.setView.setOnClickListener(null);
    this.setView = null;
  }
}
