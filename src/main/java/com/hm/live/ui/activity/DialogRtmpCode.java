/*
 * Shows up to three stream addresses from the launching intent, each as text beside a QR code
 * image, in a screen that closes on any touch no view handles. onNewIntent2 fills the three url
 * fields and pageType from the intent. getIp sets the tip text and starts the QR job, and
 * getStrategy lays out the panel and shows the second and third blocks only for addresses that
 * exist. The QR job builds bitmaps on an io thread, keyed by address, and posts them to the main
 * thread; qrDisposable holds the job so onCreate2 can stop it. Long-pressing a QR image copies its
 * address.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;


import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;



import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.ShareUtils;

public class DialogRtmpCode extends BaseCompatActivity {
    @BindView(R.id.code_share)
    ImageView mShareCodeView;
    @BindView(R.id.code_share2)
    ImageView mShareCodeView2;
    @BindView(R.id.code_share3)
    ImageView mShareCodeView3;
    @BindView(R.id.item_url)
    TextView mUrlTextView;
    @BindView(R.id.item_url2)
    TextView mUrlTextView2;
    @BindView(R.id.item_url3)
    TextView mUrlTextView3;
    @BindView(R.id.code_layout2)
    View mCodeLayout2;
    @BindView(R.id.code_layout3)
    View mCodeLayout3;
    @BindView(R.id.text_tips)
    TextView mTips;
    @BindView(R.id.text_tips1)
    TextView mTips1;

    /**
     * Filled in order from the intent list by onNewIntent2; an address the list lacks stays null,
     * and its block stays hidden and empty.
     */
    private String firstUrl;
    private String secondUrl;
    private String thirdUrl;

    /**
     * Read from the intent with default 0; only the value 1 changes anything, and it switches both
     * tip texts to the pull tips string.
     */
    private int pageType = 0;
    /**
     * Set in onSubscribe so onCreate2 can dispose the running QR job; once disposed, the job's
     * onNext no longer reaches the views.
     */
    private Disposable qrDisposable;

    @Override
    public void onCreate2() {
        // Null when the QR job never subscribed.
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.dialog_rtmp_code;
    }

    @Override
    public void getId() { }

    @Override
    public void getIp() {
        // Both tip views get the same string; getStrategy decides which of the two is visible.
        if (pageType == 1) {
            mTips.setText(R.string.code_rtmp_pull_tips);
            mTips1.setText(R.string.code_rtmp_pull_tips);
        }
        // Reads the url fields, so onNewIntent2 must have run first; otherwise all three are null
        // and the job emits an empty map.
        isThemeUpdatable();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        ArrayList<String> mList = intent.getStringArrayListExtra(IntentKey.list.getKey());
        // Only the first three entries are used: the index checks skip extra entries, and a
        // shorter list leaves the remaining fields null.
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                firstUrl = mList.get(i);
            } else if (i == 1) {
                secondUrl = mList.get(i);
            } else if (i == 2) {
                thirdUrl = mList.get(i);
            }
        }
        pageType = intent.getIntExtra(IntentKey.type.getKey(), 0);
    }

    @Override
    public void getStrategy() {

        // In portrait the code blocks are stacked vertically and the outer panel is narrowed to
        // 240 dp converted to pixels; its layout params must be FrameLayout ones or the cast
        // throws.
        if (!isLandscape()) {
            ((LinearLayout) findViewById(R.id.code_out_layout)).setOrientation(LinearLayout.VERTICAL);
            LinearLayout outOutLayout = (LinearLayout) findViewById(R.id.code_out_out_layout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) outOutLayout.getLayoutParams();
            params.width = DensityUtils.dpToPx(this, 240.0F);
            outOutLayout.setLayoutParams(params);
        }

        // Lets a long address scroll inside its text view rather than being cut off.
        mUrlTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mUrlTextView2.setMovementMethod(ScrollingMovementMethod.getInstance());
        mUrlTextView3.setMovementMethod(ScrollingMovementMethod.getInstance());
        // With more than one address, mTips shows, mTips1 hides, and only the blocks that have an
        // address appear. With only the first address, only mTips1 shows and both extra blocks
        // keep the visibility the layout gives them.
        if (secondUrl != null || null != thirdUrl) {
            mTips1.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
            if (null != secondUrl) {
                mCodeLayout2.setVisibility(View.VISIBLE);
            }
            if (null != thirdUrl) {
                mCodeLayout3.setVisibility(View.VISIBLE);
            }
        } else {
            mTips1.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.GONE);
        }
    }

    // Builds the QR codes off the main thread, then shows them with their urls
    private void isThemeUpdatable() {
        // subscribeOn runs the QR building on an io thread, and observeOn hands the map to the
        // main thread, where the views may be touched.
        Observable.create(new ObservableOnSubscribe<Map<String, Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Bitmap>> emitter) throws Throwable {
                // When service is null no map is emitted, only completion, so images and texts
                // stay blank. Keys are the addresses themselves, so two equal addresses share one
                // entry and one bitmap.
                if (service != null) {
                    Map<String, Bitmap> bitmapList = new HashMap<>();
                    if (firstUrl != null) {
                        Bitmap bitmap = ShareUtils.createQrCode(firstUrl);
                        bitmapList.put(firstUrl, bitmap);
                    }
                    if (secondUrl != null) {
                        Bitmap bitmap = ShareUtils.createQrCode(secondUrl);
                        bitmapList.put(secondUrl, bitmap);
                    }
                    if (thirdUrl != null) {
                        Bitmap bitmap = ShareUtils.createQrCode(thirdUrl);
                        bitmapList.put(thirdUrl, bitmap);
                    }
                    emitter.onNext(bitmapList);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, Bitmap>>() {
            @Override
            public void onNext(Map<String, Bitmap> data) {
                // Each bitmap is looked up by its address, the same key the worker used to store
                // it.
                if (firstUrl != null) {
                    mUrlTextView.setText(firstUrl);
                    mShareCodeView.setImageBitmap(data.get(firstUrl));
                }
                if (secondUrl != null) {
                    mUrlTextView2.setText(secondUrl);
                    mShareCodeView2.setImageBitmap(data.get(secondUrl));
                }
                if (thirdUrl != null) {
                    mUrlTextView3.setText(thirdUrl);
                    mShareCodeView3.setImageBitmap(data.get(thirdUrl));
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                qrDisposable = d;
            }

            // A failure while building a QR code is dropped here, leaving every image blank.
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnLongClick(R.id.code_share)
    public boolean longclick() {
        // Does nothing when this block has no address; returning false leaves the long press
        // unconsumed.
        if (firstUrl != null) {
            KeyboardUtils.copyText(getApplicationContext(), firstUrl);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }
        return false;
    }

    @OnLongClick(R.id.code_share2)
    public boolean longclick2() {
        if (secondUrl != null) {
            KeyboardUtils.copyText(getApplicationContext(), secondUrl);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }
        return false;
    }

    @OnLongClick(R.id.code_share3)
    public boolean longclick3() {
        if (thirdUrl != null) {
            KeyboardUtils.copyText(getApplicationContext(), thirdUrl);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view handled, so a tap outside the
        // images and texts closes the screen.
        finish();
        return true;
    }
}
