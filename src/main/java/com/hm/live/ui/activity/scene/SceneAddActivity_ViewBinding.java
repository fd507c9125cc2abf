/*
 * Binds the views of a scene-editing screen into a SceneAddActivity and forwards their clicks to
 * its handlers. The constructor finds each view by id in source, assigns 13 single-view fields and
 * two four-element arrays, and gives fourteen views a debouncing click listener that calls a
 * no-argument method on the activity. Those fourteen views are also kept here so that unbind can
 * take the listeners off. unbind clears everything the constructor set and may be called only
 * once, after construction has finished.
 */
package com.hm.live.ui.activity.scene;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class SceneAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null on unbind, which makes any repeated unbind throw
   * IllegalStateException.
   */
  private SceneAddActivity target;

  /**
   * These fourteen fields hold the views that received a listener and exist only so that unbind
   * can clear them.
   */
  private View textColorItem;

  private View delButton;

  private View cancelButton;

  private View confirmButton;

  private View textDelButton;

  private View picDelButton;

  private View upButton;

  private View leftButton;

  private View rightButton;

  private View downButton;

  private View addTextButton;

  private View addPicButton;

  private View addBgButton;

  private View delBgButton;

  @UiThread
  public SceneAddActivity_ViewBinding(SceneAddActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes the lookup throw with the quoted field name,
    // so the activity never receives a null or a mistyped view.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    // SimpleDraweeView is Fresco's image view, which the activity can load by URI.
    target.mBgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'mBgImage'", SimpleDraweeView.class);
    target.mShowView = Utils.findRequiredViewAsType(source, R.id.show_view, "field 'mShowView'", RelativeLayout.class);
    target.mTextLayout = Utils.findRequiredView(source, R.id.text_layout, "field 'mTextLayout'");
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mTextEdit'", EditText.class);
    target.mTextSeekbar = Utils.findRequiredViewAsType(source, R.id.text_size_seekBar, "field 'mTextSeekbar'", SeekBar.class);
    // text_color_view is both stored in the activity and made clickable, so one lookup feeds the
    // field, the listener and the kept reference.
    view = Utils.findRequiredView(source, R.id.text_color_view, "field 'mTextColorView' and method 'pickColor'");
    target.mTextColorView = view;
    textColorItem = view;
    // Clicks are debounced across all such listeners, so a quick second tap before the main thread
    // re-enables clicks is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor parameter captured by the listener, which stays set after unbind
        // nulls the field; clearing the listener is what stops the call.
        target.pickColor();
      }
    });
    target.mPicLayout = Utils.findRequiredView(source, R.id.pic_layout, "field 'mPicLayout'");
    target.mPicSeekbar = Utils.findRequiredViewAsType(source, R.id.pic_size_seekBar, "field 'mPicSeekbar'", SeekBar.class);
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_radiogroup, "field 'mVideoGroup'", RadioGroup.class);
    target.mVideoSeekbar = Utils.findRequiredViewAsType(source, R.id.video_size_seekBar, "field 'mVideoSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'del'");
    target.mDelBtn = view;
    delButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
    // The views from here through btn_del_bg are bound to methods only, so the activity holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_confirm, "method 'confirm'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_del_btn, "method 'clickTextDel'");
    textDelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_del_btn, "method 'clickPicDel'");
    picDelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.up_button, "method 'clickUp'");
    upButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'clickLeft'");
    leftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'clickRight'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.down_button, "method 'clickDown'");
    downButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_text, "method 'addText'");
    addTextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "method 'addPic'");
    addPicButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_bg, "method 'addBg'");
    addBgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_bg, "method 'delBg'");
    delBgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delBg();
      }
    });
    // All four lookups throw instead of returning null, so arrayFilteringNull drops nothing here
    // and mCheckBoxs has length 4, ordered cb_1 to cb_4; index 0 is cb_1.
    target.mCheckBoxs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'mCheckBoxs'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'mCheckBoxs'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'mCheckBoxs'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'mCheckBoxs'", CheckBox.class));
    // Built the same way, so mCheckLayouts also has four entries in the order check1_layout to
    // check4_layout, which keeps index i matching mCheckBoxs[i].
    target.mCheckLayouts = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.check1_layout, "field 'mCheckLayouts'"), Utils.findRequiredView(source, R.id.check2_layout, "field 'mCheckLayouts'"), Utils.findRequiredView(source, R.id.check3_layout, "field 'mCheckLayouts'"), Utils.findRequiredView(source, R.id.check4_layout, "field 'mCheckLayouts'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and nulled before the rest runs, so a second call fails at the check
    // instead of part-way through.
    SceneAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references, including both arrays, so the activity no longer
    // holds its views.
    target.mTitleTextView = null;
    target.mBgImage = null;
    target.mShowView = null;
    target.mTextLayout = null;
    target.mTextEdit = null;
    target.mTextSeekbar = null;
    target.mTextColorView = null;
    target.mPicLayout = null;
    target.mPicSeekbar = null;
    target.mVideoLayout = null;
    target.mVideoGroup = null;
    target.mVideoSeekbar = null;
    target.mDelBtn = null;
    target.mCheckBoxs = null;
    target.mCheckLayouts = null;

    // Every listener captures the activity and is removed before the view reference is dropped;
    // these calls have no null checks and depend on the constructor having finished.
    textColorItem.setOnClickListener(null);
    textColorItem = null;
    delButton.setOnClickListener(null);
    delButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    textDelButton.setOnClickListener(null);
    textDelButton = null;
    picDelButton.setOnClickListener(null);
    picDelButton = null;
    upButton.setOnClickListener(null);
    upButton = null;
    leftButton.setOnClickListener(null);
    leftButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
    downButton.setOnClickListener(null);
    downButton = null;
    addTextButton.setOnClickListener(null);
    addTextButton = null;
    addPicButton.setOnClickListener(null);
    addPicButton = null;
    addBgButton.setOnClickListener(null);
    addBgButton = null;
    delBgButton.setOnClickListener(null);
    delBgButton = null;
  }
}
