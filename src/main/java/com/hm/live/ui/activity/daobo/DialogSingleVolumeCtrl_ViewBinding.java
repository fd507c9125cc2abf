/*
 * Binds the volume-control dialog's inflated layout to a DialogSingleVolumeCtrl: the constructor
 * looks up each view by id, stores it in the dialog's fields and routes clicks on the interactive
 * views to the dialog's click methods. Every view that gets a listener is also kept in a field
 * here, including the three buttons the dialog has no field for, so unbind can detach the
 * listeners later. The constructor must run on the UI thread after the layout exists. unbind nulls
 * every field and listener and may be called only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogSingleVolumeCtrl_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected and rejected.
   */
  private DialogSingleVolumeCtrl target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also handed to the dialog
   * as mVolumeLayoutAddBgm.
   */
  private View addBgmView;

  private View rbNoneView;

  private View rbPhoneView;

  private View rbBlueView;

  private View muteLocalView;

  private View muteSource1View;

  private View muteSource2View;

  private View muteSource3View;

  /**
   * This view and the two below have a listener but no matching dialog field, so this binding
   * holds the only reference that unbind uses to detach them.
   */
  private View delBgmView;

  private View fixBgmView;

  private View cancelView;

  @UiThread
  public DialogSingleVolumeCtrl_ViewBinding(DialogSingleVolumeCtrl target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException carrying the description string when the id is
    // absent from source, so a layout missing any of these ids fails here at bind time instead of
    // later in the dialog.
    target.mVolumeLayoutSource1 = Utils.findRequiredView(source, R.id.volume_layout_source1, "field 'mVolumeLayoutSource1'");
    target.mVolumeLayoutSource2 = Utils.findRequiredView(source, R.id.volume_layout_source2, "field 'mVolumeLayoutSource2'");
    target.mVolumeLayoutSource3 = Utils.findRequiredView(source, R.id.volume_layout_source3, "field 'mVolumeLayoutSource3'");
    // The description names both the field and the click method, so a failed lookup says which
    // binding broke.
    addBgmView = Utils.findRequiredView(source, R.id.volume_bgm_add_lyt, "field 'mVolumeLayoutAddBgm' and method 'clickAddBgm'");
    target.mVolumeLayoutAddBgm = addBgmView;
    // The debouncing listener drops rapid repeat clicks before they reach the dialog; the
    // anonymous class captures target, which is why unbind must clear it.
    addBgmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddBgm();
      }
    });
    target.mVolumeLayoutBgm = Utils.findRequiredView(source, R.id.volume_bgm_lyt, "field 'mVolumeLayoutBgm'");
    target.mVolumeSeekBarLocal = Utils.findRequiredViewAsType(source, R.id.volume_seekbar_local, "field 'mVolumeSeekBarLocal'", SeekBar.class);
    target.mVolumeSeekBarSource1 = Utils.findRequiredViewAsType(source, R.id.volume_seekbar_source1, "field 'mVolumeSeekBarSource1'", SeekBar.class);
    target.mVolumeSeekBarSource2 = Utils.findRequiredViewAsType(source, R.id.volume_seekbar_source2, "field 'mVolumeSeekBarSource2'", SeekBar.class);
    target.mVolumeSeekBarSource3 = Utils.findRequiredViewAsType(source, R.id.volume_seekbar_source3, "field 'mVolumeSeekBarSource3'", SeekBar.class);
    target.mVolumeSeekBarBgm = Utils.findRequiredViewAsType(source, R.id.volume_seekbar_bgm, "field 'mVolumeSeekBarBgm'", SeekBar.class);
    rbNoneView = Utils.findRequiredView(source, R.id.volume_local_rb_none, "field 'mVolumeRbNone' and method 'clickLocalNone'");
    // castView checks that the found view is a LinearLayout and throws naming the field if not;
    // the uncast View stays in rbNoneView for listener removal.
    target.mVolumeRbNone = Utils.castView(rbNoneView, R.id.volume_local_rb_none, "field 'mVolumeRbNone'", LinearLayout.class);
    rbNoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the add-BGM and mute handlers, the three local-output choices receive the clicked
        // view as an argument.
        target.clickLocalNone(v);
      }
    });
    rbPhoneView = Utils.findRequiredView(source, R.id.volume_local_rb_phone, "field 'mVolumeRbPhone' and method 'clickLocalPhone'");
    target.mVolumeRbPhone = Utils.castView(rbPhoneView, R.id.volume_local_rb_phone, "field 'mVolumeRbPhone'", LinearLayout.class);
    rbPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLocalPhone(v);
      }
    });
    rbBlueView = Utils.findRequiredView(source, R.id.volume_local_rb_blue, "field 'mVolumeRbBlue' and method 'clickLocalBlue'");
    target.mVolumeRbBlue = Utils.castView(rbBlueView, R.id.volume_local_rb_blue, "field 'mVolumeRbBlue'", LinearLayout.class);
    rbBlueView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLocalBlue(v);
      }
    });
    muteLocalView = Utils.findRequiredView(source, R.id.volume_mute_local, "field 'mVolumeMuteLocal' and method 'clickVolumeMuteLocal'");
    // Each mute toggle is bound as an ImageView, so a layout that uses another view type for these
    // ids fails at this cast.
    target.mVolumeMuteLocal = Utils.castView(muteLocalView, R.id.volume_mute_local, "field 'mVolumeMuteLocal'", ImageView.class);
    muteLocalView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeMuteLocal();
      }
    });
    muteSource1View = Utils.findRequiredView(source, R.id.volume_mute_source1, "field 'mVolumeMuteSource1' and method 'clickVolumeMuteSource1'");
    target.mVolumeMuteSource1 = Utils.castView(muteSource1View, R.id.volume_mute_source1, "field 'mVolumeMuteSource1'", ImageView.class);
    muteSource1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeMuteSource1();
      }
    });
    muteSource2View = Utils.findRequiredView(source, R.id.volume_mute_source2, "field 'mVolumeMuteSource2' and method 'clickVolumeMuteSource2'");
    target.mVolumeMuteSource2 = Utils.castView(muteSource2View, R.id.volume_mute_source2, "field 'mVolumeMuteSource2'", ImageView.class);
    muteSource2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeMuteSource2();
      }
    });
    muteSource3View = Utils.findRequiredView(source, R.id.volume_mute_source3, "field 'mVolumeMuteSource3' and method 'clickVolumeMuteSource3'");
    target.mVolumeMuteSource3 = Utils.castView(muteSource3View, R.id.volume_mute_source3, "field 'mVolumeMuteSource3'", ImageView.class);
    muteSource3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeMuteSource3();
      }
    });
    // Text views for the BGM name and the three source volume labels carry no listener, so unbind
    // only has to null them.
    target.mBgmNameTextView = Utils.findRequiredViewAsType(source, R.id.volume_bgm_text, "field 'mBgmNameTextView'", TextView.class);
    target.mVolumeTextSource1 = Utils.findRequiredViewAsType(source, R.id.volume_text_source1, "field 'mVolumeTextSource1'", TextView.class);
    target.mVolumeTextSource2 = Utils.findRequiredViewAsType(source, R.id.volume_text_source2, "field 'mVolumeTextSource2'", TextView.class);
    target.mVolumeTextSource3 = Utils.findRequiredViewAsType(source, R.id.volume_text_source3, "field 'mVolumeTextSource3'", TextView.class);
    // Bound by method only: the description mentions no field, and the dialog gets no reference to
    // this button.
    delBgmView = Utils.findRequiredView(source, R.id.vhome_bgm_del_btn, "method 'clickDelBgm'");
    delBgmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelBgm();
      }
    });
    fixBgmView = Utils.findRequiredView(source, R.id.vhome_bgm_edit_btn, "method 'clickFixBgm'");
    fixBgmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFixBgm();
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.cancel_btn, "method 'clickCancel'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSingleVolumeCtrl target = this.target;
    // Rejects a second unbind, since target and the held views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips even if a later step throws.
    this.target = null;

    // Releases every view the constructor handed to the dialog so the dialog no longer points at
    // the detached layout.
    target.mVolumeLayoutSource1 = null;
    target.mVolumeLayoutSource2 = null;
    target.mVolumeLayoutSource3 = null;
    target.mVolumeLayoutAddBgm = null;
    target.mVolumeLayoutBgm = null;
    target.mVolumeSeekBarLocal = null;
    target.mVolumeSeekBarSource1 = null;
    target.mVolumeSeekBarSource2 = null;
    target.mVolumeSeekBarSource3 = null;
    target.mVolumeSeekBarBgm = null;
    target.mVolumeRbNone = null;
    target.mVolumeRbPhone = null;
    target.mVolumeRbBlue = null;
    target.mVolumeMuteLocal = null;
    target.mVolumeMuteSource1 = null;
    target.mVolumeMuteSource2 = null;
    target.mVolumeMuteSource3 = null;
    target.mBgmNameTextView = null;
    target.mVolumeTextSource1 = null;
    target.mVolumeTextSource2 = null;
    target.mVolumeTextSource3 = null;

    // Removing each listener breaks the view-to-dialog reference that the anonymous listener holds
    // through its captured target; nulling the field then drops this binding's own reference.
    addBgmView.setOnClickListener(null);
    addBgmView = null;
    rbNoneView.setOnClickListener(null);
    rbNoneView = null;
    rbPhoneView.setOnClickListener(null);
    rbPhoneView = null;
    rbBlueView.setOnClickListener(null);
    rbBlueView = null;
    muteLocalView.setOnClickListener(null);
    muteLocalView = null;
    muteSource1View.setOnClickListener(null);
    muteSource1View = null;
    muteSource2View.setOnClickListener(null);
    muteSource2View = null;
    muteSource3View.setOnClickListener(null);
    muteSource3View = null;
    delBgmView.setOnClickListener(null);
    delBgmView = null;
    fixBgmView.setOnClickListener(null);
    fixBgmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
