/*
 * Shows QR codes for up to two SRT addresses of a SourceRecord and lets the user request those
 * addresses. getId registers the activity with ListenerRegistry2, and onCreate2 undoes this, drops
 * pending handler posts and cancels any QR jobs still running. The set button asks the service to
 * apply a local SRT and shows a loading state. Replies arrive through onResult or onMessage, which
 * post to the handler; onResult stores the record and calls refreshCodeViews. That method picks
 * which layouts to show and hands each URL to loadCodeImage, which builds the bitmap on an io
 * thread and sets it on the main thread. Long-pressing a code copies its URL.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;

import java.util.List;

import account.ReportEvent;

import app.base2.TitleBarActivity;
import app.listener.ListenerRegistry2;
import app.listener.StringCallback;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.util2.ShareUtils;
import app.util2.KeyboardUtils;

import live.habit.HabitLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class InputAddLocalSRTActivity extends TitleBarActivity implements StringCallback {
    @BindView(R.id.layout_codes)
    View mCodeLayout;
    @BindView(R.id.layout_code1)
    View mCodeLayout1;
    @BindView(R.id.img_code1)
    ImageView mCode1;

    @BindView(R.id.layout_code2)
    View mCodeLayout2;
    @BindView(R.id.img_code2)
    ImageView mCode2;

    /**
     * Stays null until onNewIntent2 or onResult supplies it. While it is null, the code area is
     * hidden and the set button is shown.
     */
    SourceRecord info;
    /**
     * Bound to the looper of the thread that constructs the activity. Callbacks are posted here
     * before they touch views.
     */
    private Handler handler = new Handler();
    /**
     * Collects every QR subscription so that onCreate2 can cancel them all. Once this is disposed,
     * any job added later is disposed as soon as it subscribes.
     */
    private final CompositeDisposable qrDisposables = new CompositeDisposable();


    /**
     * Sets visibility from the URL count. With no record, the codes are hidden and the set button
     * is shown. With an empty or null list, the codes are hidden and the button stays gone. With
     * one URL, the first code is loaded and the second layout is hidden. With two or more URLs,
     * both codes are loaded and any extra URLs are ignored.
     */
    private void refreshCodeViews() {
        if (info != null) {
            findViewById(R.id.set_btn).setVisibility(View.GONE);
            List<String> srts = info.getSrtUrls();
            if (srts != null && srts.size() > 0) {
                mCodeLayout.setVisibility(View.VISIBLE);
                String url = srts.get(0);
                loadCodeImage(url,mCode1);
                if (srts.size() > 1) {
                    mCodeLayout2.setVisibility(View.VISIBLE);
                    loadCodeImage(srts.get(1), mCode2);
                } else {
                    mCodeLayout2.setVisibility(View.GONE);
                }
            } else {
                mCodeLayout.setVisibility(View.GONE);
            }
        } else {
            mCodeLayout.setVisibility(View.GONE);
            findViewById(R.id.set_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null code emits no bitmap and only completes, so the ImageView keeps whatever it showed
     * before.
     */
    private void loadCodeImage(String code,ImageView view) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
                if (code != null) {
                    Bitmap bm = ShareUtils.createQrCode(code);
                    emitter.onNext(bm);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered here so the job can be cancelled if the activity is torn down
                        // before the bitmap arrives.
                        qrDisposables.add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        view.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while building the QR code is shown as a toast carrying the
                        // exception's message.
                        showErrorToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onMessage(String errMsg) {
        // Posted to the handler so the loading dialog and toast are handled on the handler's
        // thread rather than the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showErrorToast(errMsg);
            }
        });
    }

    @Override
    public void onCreate2() {
        // The pending posts are removed so that no queued onResult or onMessage runnable touches
        // views after teardown.
        ListenerRegistry2.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        qrDisposables.dispose();
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_input_add_local_srt;
    }

    @Override
    public void getId() {
        ListenerRegistry2.getInstance().register(this);
    }

    @Override
    public void getIp() {
        refreshCodeViews();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
        // The key is checked on the activity's current intent, but the record is read from the
        // intent argument.
        if (getIntent().hasExtra(IntentKey.parcelable.getKey())) {
            this.info = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
        }
    }

    /**
     * Copies the first URL. It returns false, so the long press is not reported as consumed.
     */
    @OnLongClick(R.id.img_code1)
    public boolean longClick1() {
        if (info != null) {
            List<String> srts = info.getSrtUrls();
            if (srts != null && srts.size() > 0) {
                String url = srts.get(0);
                KeyboardUtils.copyText(this.getApplicationContext(), url);
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        }
        return false;
    }

    /**
     * Needs at least two URLs, because it copies the entry at index 1.
     */
    @OnLongClick(R.id.img_code2)
    public boolean longClick2() {
        if (info != null) {
            List<String> srts = info.getSrtUrls();
            if (srts != null && srts.size() > 1) {
                String url = srts.get(1);
                KeyboardUtils.copyText(this.getApplicationContext(), url);
                showErrorToastResTimed(R.string.copy_addr_success, 1);
            }
        }
        return false;
    }

    @OnClick(R.id.set_btn)
    public void set() {
        // When there is no service, the tap does nothing: no request is sent, no loading is shown
        // and no log is added.
        if (service != null) {
            service.applyLocalSrt();
            showLoading();
            HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_LocalSrt);
        }
    }

    @Override
    public void onResult(SourceRecord source) {
        // The loading state started by set is cleared only here or in onMessage.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                InputAddLocalSRTActivity.this.info = source;
                refreshCodeViews();
            }
        });
    }
}
