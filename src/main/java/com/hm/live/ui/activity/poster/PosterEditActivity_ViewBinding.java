/*
 * Binds the poster editor's views to PosterEditActivity with ButterKnife. Seventeen views go into
 * activity fields, and fourteen views get debounced click listeners that call the activity's
 * handlers. Five views are in both groups, so each of them is looked up once, stored, and given a
 * listener. The constructor needs an inflated layout on the UI thread and fails fast on a missing
 * id or a wrong type. unbind nulls the activity fields, removes every listener through the
 * references kept here, and throws if called again.
 */
package com.hm.live.ui.activity.poster;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PosterEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private PosterEditActivity activity;

  /**
   * Views with listeners are held here for unbind. The first five are also stored in activity
   * fields.
   */
  private View textCancelBtnView;

  private View fontBView;

  private View fontIView;

  private View fontUView;

  private View textColorView;

  /**
   * From here on the views have handlers only, so unbind can reach them only through these
   * references.
   */
  private View titleCancelView;

  private View titleConfirmView;

  private View backgroundBtnView;

  private View textBtnView;

  private View imageBtnView;

  private View textSizeDelView;

  private View textSizeAddView;

  private View textDelBtnView;

  private View picDelBtnView;

  /**
   * Every lookup is required, and a missing id throws IllegalStateException naming the field or
   * method. The layout and this binding must therefore change together.
   */
  @UiThread
  public PosterEditActivity_ViewBinding(PosterEditActivity target, View source) {
    this.activity = target;

    View view;
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // mTextLayout and mPicLayout are stored as plain View, so any container type in the layout
    // passes without a cast check.
    target.mTextLayout = Utils.findRequiredView(source, R.id.view_text, "field 'mTextLayout'");
    target.mPicLayout = Utils.findRequiredView(source, R.id.pic_view, "field 'mPicLayout'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    target.mContainerOut = Utils.findRequiredViewAsType(source, R.id.container_out, "field 'mContainerOut'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // SimpleDraweeView is the Fresco image view. Binding fails at creation if the layout uses a
    // different view class for this id.
    target.mBackGroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mBackGroundImageView'", SimpleDraweeView.class);
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mTextEdit'", EditText.class);
    // Looked up once and used twice: stored uncast as mTextCancelBtn and wired to clickTextCancel.
    view = Utils.findRequiredView(source, R.id.text_edit_cancel_btn, "field 'mTextCancelBtn' and method 'clickTextCancel'");
    target.mTextCancelBtn = view;
    textCancelBtnView = view;
    // Like every listener here, it drops a tap that lands before the previous debounced click is
    // re-enabled on the main thread, so a quick double tap does not run clickTextCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_b, "field 'mTextFontB' and method 'clickFontB'");
    target.mTextFontB = view;
    fontBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFontB();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_i, "field 'mTextFontI' and method 'clickFontI'");
    target.mTextFontI = view;
    fontIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFontI();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_u, "field 'mTextFontU' and method 'clickFontU'");
    target.mTextFontU = view;
    fontUView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFontU();
      }
    });
    // The seek bars are only stored; this binding attaches no change listener to any of them.
    target.mTextSizeSeekbar = Utils.findRequiredViewAsType(source, R.id.text_size_seekBar, "field 'mTextSizeSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.text_color, "field 'mTextColorView' and method 'clickTextColor'");
    target.mTextColorView = view;
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextColor();
      }
    });
    target.mTextAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.text_alpha_seekBar, "field 'mTextAlphaSeekBar'", SeekBar.class);
    target.mPicAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.pic_alpha_seekBar, "field 'mPicAlphaSeekBar'", SeekBar.class);
    target.mPicSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.pic_size_seekBar, "field 'mPicSizeSeekBar'", SeekBar.class);
    // The title bar's cancel and confirm views call cancel and confirm; neither view is kept in an
    // activity field.
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
    titleCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_confirm, "method 'confirm'");
    titleConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_backgroud, "method 'clickBackGround'");
    backgroundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackGround();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_text, "method 'clickText'");
    textBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_img, "method 'clickImage'");
    imageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImage();
      }
    });
    // These step buttons have their own handlers; this binding does not link them to
    // mTextSizeSeekbar.
    view = Utils.findRequiredView(source, R.id.text_edit_size_del, "method 'clickTextSizeDel'");
    textSizeDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextSizeDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_edit_size_add, "method 'clickTextSizeAdd'");
    textSizeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextSizeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_del_btn, "method 'clickTextDel'");
    textDelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTextDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_del_btn, "method 'clickPicDel'");
    picDelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterEditActivity target = activity;
    // Reached on any call after the first, since activity is cleared on the next line before any
    // other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling these fields lets the view hierarchy be released even while the activity object is
    // still referenced.
    target.mBottomLayout = null;
    target.mTextLayout = null;
    target.mPicLayout = null;
    target.mTitleTextView = null;
    target.mContainerOut = null;
    target.mContainer = null;
    target.mBackGroundImageView = null;
    target.mTextEdit = null;
    target.mTextCancelBtn = null;
    target.mTextFontB = null;
    target.mTextFontI = null;
    target.mTextFontU = null;
    target.mTextSizeSeekbar = null;
    target.mTextColorView = null;
    target.mTextAlphaSeekBar = null;
    target.mPicAlphaSeekBar = null;
    target.mPicSizeSeekBar = null;

    // Each anonymous listener captured target, so removing it breaks the path from the view back
    // to the activity before this binding drops its own reference.
    textCancelBtnView.setOnClickListener(null);
    textCancelBtnView = null;
    fontBView.setOnClickListener(null);
    fontBView = null;
    fontIView.setOnClickListener(null);
    fontIView = null;
    fontUView.setOnClickListener(null);
    fontUView = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    titleCancelView.setOnClickListener(null);
    titleCancelView = null;
    titleConfirmView.setOnClickListener(null);
    titleConfirmView = null;
    backgroundBtnView.setOnClickListener(null);
    backgroundBtnView = null;
    textBtnView.setOnClickListener(null);
    textBtnView = null;
    imageBtnView.setOnClickListener(null);
    imageBtnView = null;
    textSizeDelView.setOnClickListener(null);
    textSizeDelView = null;
    textSizeAddView.setOnClickListener(null);
    textSizeAddView = null;
    textDelBtnView.setOnClickListener(null);
    textDelBtnView = null;
    picDelBtnView.setOnClickListener(null);
    picDelBtnView = null;
  }
}
