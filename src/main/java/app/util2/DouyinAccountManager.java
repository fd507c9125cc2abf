/*
 * Wraps the shared BroadcastManager to track one account's authorization, cached profile, account
 * id, room id and broadcast flag, and runs the SDK's blocking calls on worker threads. authorize
 * starts the SDK login. Once isSdkReady reports the SDK authorized, fetchAccountInfo loads the
 * profile in the background and caches it. reset logs out and clears every field, and bumps a
 * generation counter so that a fetch still running cannot put stale info back. Callbacks from
 * checkSdkStatus and from an uncached fetchAccountInfo arrive on a background thread, not the
 * caller's.
 */
package app.util2;

import android.app.Activity;

import app.live.broadcast.BroadcastManager;
import app.util3.HmLogger;

import com.bytedance.android.live.base.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.ILiveViewCallback;
import com.bytedance.android.openlive.broadcast.model.AccountInfoResp;
import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

public class DouyinAccountManager {
    private final static String TAG = "s9.i";

    /**
     * Cached profile. fetchAccountInfo writes it and reset clears it, both while holding this
     * object's lock.
     */
    AccountInfoResp accountInfo;
    private boolean authorized = false;
    boolean broadcasting = false;

    private String accountId;

    /**
     * Generation counter that reset increments. A background fetch stores its result only if the
     * counter has not changed since the fetch started.
     */
    private volatile int resetCount = 0;

    BroadcastManager sdkManager;
    private String roomId;

    LiveStateListener stateListener;

    public DouyinAccountManager() {
        sdkManager = BroadcastManager.getInstance(SnApplication.getInstance().getApplicationContext());
    }

    public interface StatusCallback {
        void onResult(boolean success, String hint);
    }

    /**
     * Runs sdkManager.startLive off the calling thread. A null return means success, so the hint
     * is null in that case.
     */
    public void checkSdkStatus(final StatusCallback callback) {

        new Thread() {
            @Override
            public void run() {
                // Without a manager the callback is never invoked, so callers must not wait on it
                // unconditionally.
                if (sdkManager != null) {
                    String error = sdkManager.startLive();

                    if (callback != null) {
                        // An empty error string is swapped for the generic localized message, so a
                        // failure never reports a blank hint; a non-empty error is passed through
                        // as is.
                        callback.onResult(error == null,
                                "".equals(error) ? LiveUtils.getStringRes(R.string.dysdk_live_error) : error);
                    }
                }
            }
        }.start();
    }

    public interface AccountInfoCallback {
        void onAccountInfo(AccountInfoResp info);
    }

    public ILiveOuterBroadcastView createBroadcastView(Activity activity, ILiveViewCallback callback) {
        if (sdkManager != null) {
            ILiveOuterBroadcastView view =  sdkManager.createPreviewView(activity, callback);
            // The broadcast background is turned off right after the preview view is created,
            // before the view is handed back.
            sdkManager.showBroadcastBackground(false);
            return view;
        }
        return null;
    }

    public AccountInfoResp getAccountInfo() {
        return accountInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Returns false and never calls the callback when the SDK is not authorized. Otherwise it
     * returns true and the callback fires later, either at once or from a worker thread.
     */
    public boolean fetchAccountInfo(final AccountInfoCallback callback) {
        // get user info from cn sdk
        // call this after sdk authorized
        if (isSdkReady()) {
            // Cache hit: the callback runs synchronously on the caller's thread with no SDK call.
            if (accountInfo != null) {
                if (callback != null) {
                    callback.onAccountInfo(accountInfo);
                }
                return true;
            }

            // Snapshot the generation. If reset runs while getAccountInfo is blocking, the counter
            // no longer matches and the result is not cached.
            final int gen = resetCount;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (sdkManager != null) {
                        AccountInfoResp info = sdkManager.getAccountInfo();
                        HmLogger.logDebug(TAG, "DouyinSDKManager account name=" + info.getNickName() + ", avatar=" + info.getAvatarLarge());
                        synchronized (DouyinAccountManager.this) {
                            if (gen == resetCount) {
                                accountInfo = info;
                            }
                        }
                        // The callback still receives the fetched info even when a reset discarded
                        // it from the cache.
                        if (callback != null) {
                            callback.onAccountInfo(info);
                        }
                    }
                }
            });
            thread.start();
            return true;
        }
        return false;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public boolean isSdkReady() {
        if (sdkManager != null) {
            return sdkManager.isAuthorized();
        }
        return false;
    }

    public void authorize(Activity activity, AccountAuthCallback callback) {
        if (sdkManager != null) {
            sdkManager.login(activity,callback);
        }
    }

    /**
     * Order matters: listeners hear onStop before logout, and onReset only after every field is
     * cleared, so onReset observes the empty state.
     */
    public void reset() {
        // inform
        if (stateListener != null) {
            stateListener.onStop();
        }

        if (sdkManager != null) {
            sdkManager.logout();
        }
        // Incrementing under the same lock the fetch thread uses keeps a running fetch from
        // writing accountInfo after it is cleared here.
        synchronized (this) {
            resetCount++;
            accountInfo = null; // clear account info
        }
        setAccountId(null);
        setAuthorized(false);
        setBroadcasting(false);
        roomId = null;

        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    public interface LiveStateListener {
        void onReset();

        void onStop();
    }

    public void setStateListener(LiveStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void bindRoom() {
        // call stopLive at the background thread
        final String id = roomId;
        if (sdkManager != null && id != null) {
            new Thread() {
                @Override
                public void run() {
                    sdkManager.stopLive(id);
                }
            }.start();
        }
    }
}
