/*
 * Shows up to two QR codes built from URLs passed in the intent, each with optional description
 * and address text. The mode extra selects the behavior. Outside rtmp mode, a long press copies
 * the address. In rtmp mode, tapping a code shows loading, and events from EventDispatcher2 arrive
 * as onTextDone, onTextAck and onTextFail. These are posted to messageHandler, which redraws the
 * first code, returns a result, or shows an error. QR bitmaps are built on the io scheduler and
 * applied on the main thread. Each subscription is kept in qrDisposables until unregisterListeners
 * disposes them. Any unconsumed touch closes the dialog.
 */
package com.hm.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.listener.EventDispatcher2;
import app.listener.TextListener5;
import app.model3.IntentKey;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtils;
import app.util2.ShareUtils;
import app.util3.DeviceChecks;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DialogQRCode extends BaseCompatActivity implements TextListener5 {

  /**
   * parseIntent chooses a constant by name with valueOf, so an unknown name in the type extra
   * throws IllegalArgumentException.
   */
  public enum DisplayMode {
    normal,
    rtmp,
    code
  }

  @BindView(R.id.code_share)
  ImageView mShareCodeView;

  @BindView(R.id.code_share2)
  ImageView mShareCodeView2;

  @BindView(R.id.item_url)
  TextView mUrlTextView;

  @BindView(R.id.item_url2)
  TextView mUrlTextView2;

  @BindView(R.id.text_tips)
  TextView mDescTextView;
  /**
   * Collects every QR subscription so unregisterListeners can cancel pending ones. Otherwise they
   * could still call onNext after the views are unbound.
   */
  private final CompositeDisposable qrDisposables = new CompositeDisposable();

  @BindView(R.id.text_tips2)
  TextView mDescTextView2;

  @BindView(R.id.layout2)
  View mLayout2;

  private String url;
  private String desc;

  private String url2;
  private String desc2;

  /**
   * When showUrl is false, loadData hides both address text views.
   */
  private boolean showUrl = true;
  DisplayMode mode = DisplayMode.normal;

  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      super.handleMessage(msg);

      switch(msg.what) {

        // return the result to the caller
        case 255:
          String json = (String)msg.obj;
          Intent intent = new Intent();
          intent.putExtra(IntentKey.data.getKey(), json);
          setResult(Activity.RESULT_OK, intent);
          finish();
          break;

        // request failed
        case 254:
          dismissLoading();
          showErrorToast((String)msg.obj);
          break;

        // address received, show its code
        case 253:
          // These messages are only posted in rtmp mode, so onNext leaves mDescTextView's text
          // alone here and only the image changes.
          dismissLoading();
          url = (String)msg.obj;

          generateCode(url, mDescTextView, mShareCodeView);
          break;

      }
    }
  };

  @Override
  public void onTextDone(String json) {

    // The event is ignored outside rtmp mode, so the other modes never react to dispatcher
    // traffic.
    if(mode == DisplayMode.rtmp) {
      sendMessageWithObj(messageHandler, 253, json);
    }
  }

  @Override
  public void onTextAck(String json) {

    if(mode == DisplayMode.rtmp) {
      sendMessageWithObj(messageHandler, 255, json);
    }
  }

  @Override
  public void onTextFail(String topic) {

    if(mode == DisplayMode.rtmp) {
      sendMessageWithObj(messageHandler, 254, topic);
    }
  }

  private void showLoadingOrFailure() {

    // If service is null, the tap gives no feedback. In a normal state the spinner waits for
    // onTextDone or onTextFail, which dismiss it. Any other state is reported as a failure.
    if (service != null) {

      final int state = service.getState();

      if (DeviceChecks.isNotSpecialState(state)) {

        showLoading();
      }
      else {
        showSubmitFailure(state);
      }
    }
  }

  private void generateCode(final String addr, final TextView textView, final ImageView imageView) {

    Observable.create(new ObservableOnSubscribe<Bitmap>() {

      @Override
      public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
        // A null address completes without calling onNext, so the text and image views stay as
        // they were.
        if(addr != null) {
          emitter.onNext(ShareUtils.createQrCode(addr));
        }
        emitter.onComplete();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Bitmap>() {
          @Override
          public void onNext(Bitmap qrCode) {

            // In rtmp mode the text view keeps the tip set in getStrategy instead of showing the
            // address.
            if(mode != DisplayMode.rtmp) {
              textView.setText(addr); //url
            }

            imageView.setImageBitmap(qrCode);
          }

          @Override
          public void onSubscribe(Disposable d) {
            qrDisposables.add(d);
          }

          @Override
          public void onError(Throwable e) {
            // This shows the message of any exception thrown while building the bitmap.
            showErrorToast(e.getMessage());
          }

          @Override
          public void onComplete() {
          }
      });
  }

  @Override
  public void unregisterListeners() {
    EventDispatcher2.getInstance().removeListener(this);
    // After dispose, a CompositeDisposable disposes anything added later straight away, so
    // generateCode calls made after this point never update the views.
    qrDisposables.dispose();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_qr_code;
  }

  @Override
  public void registerListeners() {
    EventDispatcher2.getInstance().addListener(this);
  }

  @OnClick(R.id.code_share)
  public void clickCode() {

    if(mode == DisplayMode.rtmp) {
      showLoadingOrFailure();
    }
  }

  @OnLongClick(R.id.code_share)
  public boolean longclick() {

    if(url != null && mode != DisplayMode.rtmp) {
      Context context = getApplicationContext();

      KeyboardUtils.copyText(context, url);

      showErrorToastResTimed(R.string.copy_addr_success, 1);
    }
    // Returning false leaves the long press unconsumed, so the release can still deliver
    // clickCode. Outside rtmp mode that call is a no-op.
    return false;
  }

  @OnClick(R.id.code_share2)
  public void clickCode2() {

    if(mode == DisplayMode.rtmp) {
      showLoadingOrFailure();
    }
  }

  @OnLongClick(R.id.code_share2)
  public boolean longclick2() {

    if(url2 != null && mode != DisplayMode.rtmp) {

      Context context = getApplicationContext();

      KeyboardUtils.copyText(context, url2);

      showErrorToastResTimed(R.string.copy_addr_success, 1);
    }

    // Like longclick, this returns false, and the following clickCode2 does nothing outside rtmp
    // mode.
    return false;
  }

  @Override
  public void loadData() {

    // 是否显示地址
    if(showUrl == false) {
      mUrlTextView.setVisibility(View.GONE);
      mUrlTextView2.setVisibility(View.GONE);
    }

    if(desc != null) {
      mDescTextView.setText(desc);
    }
    if(desc2 != null) {
      mDescTextView2.setText(desc2);
    }

    // The first code is always attempted. The second layout is only made visible when url2 is
    // present.
    generateCode(url, mUrlTextView, mShareCodeView);

    if(url2 != null) {
      mLayout2.setVisibility(View.VISIBLE);

      generateCode(url2, mUrlTextView2, mShareCodeView2);
    }
  }

  @Override
  public void parseIntent(Intent intent) {

    // The window is made full screen before the extras are read.
    ScreenUtils.setFullScreenFlags(getWindow());

    url = intent.getStringExtra(IntentKey.url.getKey());
    desc = intent.getStringExtra(IntentKey.desc.getKey());

    url2 = intent.getStringExtra(IntentKey.url2.getKey());
    desc2 = intent.getStringExtra(IntentKey.desc2.getKey());

    // The flag extra defaults to true, so addresses are shown unless the caller turns them off.
    showUrl = intent.getBooleanExtra(IntentKey.flag.getKey(), true);

    final String key = IntentKey.type.getKey();
    // Without a type extra, mode stays normal.
    if(intent.hasExtra(key)) {
      mode = DisplayMode.valueOf(intent.getStringExtra(key));
    }
  }

  @Override
  public void getStrategy() {

    // The scrolling movement method lets a long address scroll inside mUrlTextView.
    mUrlTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

    if(mode == DisplayMode.rtmp) {
      // Because onNext skips text in rtmp mode, this tip is not overwritten by the URL later.
      mUrlTextView.setText(R.string.showaddr_qrcode_tips2);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Unlike the other dialogs, any touch the views do not consume closes this one.
    this.finish();
    return true;
  }
}
