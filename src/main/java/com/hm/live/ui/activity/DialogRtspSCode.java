/*
 * Shows the address for one share type, plus an optional second address derived from it, each as
 * text beside a QR code, and rebuilds them when reset or clear events arrive. onNewIntent2 picks
 * the share type from the intent. getIp sets the tip text and runs refreshCodes, which fetches the
 * address from service and builds the QR bitmaps on an io thread. Back on the main thread it fills
 * the views and chooses between the one-code and two-code layout. getId registers the activity
 * with ListenerRegistry, and onCreate2 unregisters it and stops any running refresh.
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

import java.util.HashMap;
import java.util.Map;

import app.base2.BaseCompatActivity;

import app.model3.IntentKey;
import app.model3.RtspType;

import app.dispatch.ListenerRegistry;
import app.dispatch.ResetListener;
import app.dispatch.ClearListener;



import app.util2.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.ShareUtils;

public class DialogRtspSCode extends BaseCompatActivity implements ResetListener, ClearListener {
    @BindView(R.id.code_share)
    ImageView mShareCodeView;
    @BindView(R.id.code_share2)
    ImageView mShareCodeView2;
    @BindView(R.id.item_url)
    TextView mUrlTextView;
    @BindView(R.id.item_url2)
    TextView mUrlTextView2;
    @BindView(R.id.code_layout2)
    View mCodeLayout2;
    @BindView(R.id.text_tips)
    View mTips;
    @BindView(R.id.text_tips1)
    View mTips1;

    /**
     * Set by onNewIntent2 and read by getIp and by every refresh, so it must be set before either
     * runs.
     */
    private RtspType shareType;
    /**
     * Written only on the main thread from a delivered result, so long presses and onComplete see
     * the addresses of the last result that arrived.
     */
    private String url;
    private String secondUrl;
    /**
     * Holds the current refresh so a newer refresh or onCreate2 can stop it.
     */
    private Disposable mDisposable;

    @Override
    public void onCreate2() {
        // Unregistering first keeps reset or clear events from starting a new refresh after the
        // running one is disposed.
        ListenerRegistry.getInstance().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public int getBitrate() {
        return R.layout.dialog_rtsps_code;
    }

    @Override
    public void getId() {
        // From here on, reset and clear events reach onResetText and onClearText.
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void getIp() {
        if (!isLandscape()) {
            ((LinearLayout) findViewById(R.id.code_out_layout)).setOrientation(LinearLayout.VERTICAL);
            LinearLayout outOutLayout = (LinearLayout) findViewById(R.id.code_out_out_layout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) outOutLayout.getLayoutParams();
            params.width = DensityUtils.dpToPx(this, 240.0F);
            outOutLayout.setLayoutParams(params);
        }
        ((TextView) findViewById(R.id.text_tips)).setText(shareType.getTipsTextRes());
        refreshCodes();
    }

    @Override
    public void onNewIntent2(Intent intent) {
        ScreenUtils.setFullScreenFlags(getWindow());
        // Enum valueOf throws when the extra is null or names no RtspType constant.
        shareType = RtspType.valueOf(intent.getStringExtra(IntentKey.data.getKey()));
    }


    @Override
    public void getStrategy() {
        mUrlTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mUrlTextView2.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    // Fetches the address for the share type, builds its QR codes off the main thread and shows them
    private void refreshCodes() {
        // Disposing the previous refresh keeps its results from reaching the views, so a slower
        // earlier refresh cannot overwrite a newer one.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Index 0 holds the main address, and index 1 holds the derived one or null.
        final String[] urls = new String[2];
        Observable.create(new ObservableOnSubscribe<Map<String, Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Bitmap>> emitter) throws Throwable {
                if (service != null) {
                    String text = null;
                    // Only RtspS and Sip yield an address; any other share type leaves text null
                    // and takes the error path.
                    switch (shareType) {
                        case RtspS:
                            text = service.getRtspsUrl();
                            break;
                        case Sip:
                            text = service.getSipUrl();
                            break;
                    }
                    if (text != null) {
                        // The addresses are kept per refresh and copied to url and secondUrl in
                        // the result callback, which the completion callback then reads.
                        urls[0] = text;
                        Map<String, Bitmap> map = new HashMap<String, Bitmap>();
                        Bitmap bitmap = ShareUtils.createQrCode(text);
                        map.put(text, bitmap);

                        // The second address is derived from the first; when it is null, the map
                        // holds a single bitmap.
                        urls[1] = service.getSecondUrl(text);
                        if (urls[1] != null) {
                            bitmap = ShareUtils.createQrCode(urls[1]);
                            map.put(urls[1], bitmap);
                        }
                        emitter.onNext(map);
                    } else {
                        // After onError the emitter ignores the onComplete below, so only the
                        // error handler sets the layout on this path.
                        emitter.onError(new Throwable(getString(R.string.param_error)));
                    }
                }
                // When service is null nothing is emitted, and this completion alone runs
                // onComplete, which then decides from url and secondUrl as they already stand.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, Bitmap>>() {
            @Override
            public void onNext(Map<String, Bitmap> data) {
                url = urls[0];
                secondUrl = urls[1];
                if (url != null) {
                    mUrlTextView.setText(url);
                    mShareCodeView.setImageBitmap(data.get(url));
                }

                if (secondUrl != null) {
                    mUrlTextView2.setText(secondUrl);
                    mShareCodeView2.setImageBitmap(data.get(secondUrl));
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onError(Throwable t) {
                // The message is the param_error string when no address was found, or the message
                // of whatever the worker threw.
                showErrorToast(t.getMessage());
                mCodeLayout2.setVisibility(View.GONE);
                mTips1.setVisibility(View.VISIBLE);
                mTips.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // The two-code layout needs both addresses; for example, a Sip address with no
                // derived second one gives the single-code layout with mTips1 shown.
                if (url != null && secondUrl != null) {
                    mCodeLayout2.setVisibility(View.VISIBLE);
                    mTips1.setVisibility(View.GONE);
                    mTips.setVisibility(View.VISIBLE);
                } else {
                    mCodeLayout2.setVisibility(View.GONE);
                    mTips1.setVisibility(View.VISIBLE);
                    mTips.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnLongClick(R.id.code_share)
    public boolean longclick() {
        if (url != null) {
            KeyboardUtils.copyText(getApplicationContext(), url);
            showErrorToastResTimed(R.string.copy_addr_success, 1);
        }
        // Does nothing without an address; false leaves the long press unconsumed.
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

    @Override
    public void onResetText(String username) {
        // runOnUiThread keeps refreshCodes on the main thread, whatever thread the event arrives
        // on; the username is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCodes();
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view handled, so such a tap closes
        // the screen.
        finish();
        return true;
    }


    @Override
    public void onClearText(String username) {
        // As with a reset, a clear event rebuilds both codes on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCodes();
            }
        });
    }

    @Override
    public void onClear() {

    }
}
