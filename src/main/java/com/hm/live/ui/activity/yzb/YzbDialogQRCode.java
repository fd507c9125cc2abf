/*
 * Shows a QR code for scan-based login and closes itself once the account is updated. initData
 * loads the QR content on an io thread and draws it into mShareCodeView on the main thread. It
 * then starts a Timer that asks the service every 2 seconds to check that same content. qrContent
 * is the state shared by the load and the poll, so checks are skipped until the load has set it.
 * onAccountUpdated or any touch finishes the activity, and onRelease unregisters the listener,
 * cancels the timer and disposes the load.
 */
package com.hm.live.ui.activity.yzb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.BindView;

import app.base2.BaseCompatActivity;
import app.liveinfo.LiveSessionInfo;
import app.listener.AccountListener2;
import app.listener.ImListenerRegistry;
import app.util2.ShareUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public class YzbDialogQRCode extends BaseCompatActivity implements
        AccountListener2 {

    /**
     * Holds the content fetched from the service. It stays null until loadQrCode obtains it, and
     * the polling task skips its check while it is null.
     */
    private String qrContent = null;
    /**
     * Kept so onRelease can dispose the load if it is still running.
     */
    private Disposable qrDisposable;
    @BindView(R.id.code_share)
    ImageView mShareCodeView;

    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Cancels both objects and clears them to null so startRefresh builds fresh ones; a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    private void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    // Polls the QR login state every 2 seconds
    private void startRefresh() {
        // Clearing first means the null checks below always create new objects, so a repeat call
        // never stacks a second poll or schedules on a cancelled timer.
        stopTimers();

        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (service != null && qrContent != null) {
                        service.checkQrLogin(qrContent);
                    }
                }
            };
        }

        if (refreshTimer != null && refreshTask != null) {
            // A delay of 0 runs the first check at once, then every 2000 ms on the Timer's own
            // background thread, not the UI thread.
            refreshTimer.schedule(refreshTask, 0, 2000);
        }
    }

    private void loadQrCode() {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Throwable {
                // If the service is null or returns no content, nothing is emitted and the stream
                // just completes, which leaves the image empty and the poll idle.
                if (service != null) {
                    qrContent = service.getQrLoginContent();
                    if (qrContent != null) {
                        Bitmap bitmap = ShareUtils.createQrCode(qrContent);
                        e.onNext(bitmap);
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                // This runs on the main thread because of observeOn, so the view can be updated
                // here.
                mShareCodeView.setImageBitmap(bitmap);
            }

            @Override
            public void onSubscribe(Disposable d) {
                qrDisposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // Anything thrown inside subscribe, for example by createQrCode, ends up here as a
                // toast.
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRelease() {
        // Undoes registerListeners and initData, so no callback, poll or load outlives the screen.
        ImListenerRegistry.getInstance().unregister(this);
        stopTimers();
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_yzb_qr_code;
    }

    @Override
    public void registerListeners() {
        ImListenerRegistry.getInstance().register(this);
    }

    @Override
    public void initData() {
        loadQrCode();
        startRefresh();
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAccountChanged(String from, String to) {

    }

    @Override
    public void onAccountUpdated(String accoutId, LiveSessionInfo sessionInfo) {
        // finish is posted through runOnUiThread so it runs on the main thread whichever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it, and returning true marks the event as
        // consumed.
        finish();
        return true;
    }
}
