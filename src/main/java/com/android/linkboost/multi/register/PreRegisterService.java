/*
 * Runs one registration on the IntentService worker thread from intent extras and reports the
 * result to a callback the client passes through the binder. The result and the callback can
 * arrive in either order, so both paths lock the service and call notifyPreRegisterResult. That
 * method reports only once both exist: success sends the server IP, public IP and port, and detect
 * address, a failure sends its code, and the pending value sends nothing. A callback registered
 * after the result is known receives it immediately.
 */
package com.android.linkboost.multi.register;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.android.linkboost.multi.DynamicSoLoader;
import com.android.linkboost.multi.IPreRegisterCallback;
import com.android.linkboost.multi.IPreRegisterInterface;
import com.android.linkboost.multi.MpAccSp;
import com.android.linkboost.multi.log.MpAccLog;

public class PreRegisterService extends IntentService {
    public IPreRegisterCallback callback;
    // Integer.MAX_VALUE means registration has not finished yet
    public int registerResult = Integer.MAX_VALUE;
    public PreRegisterService() {
        super("PreRegisterService");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        MpAccLog.i("PreRegisterService", "onBind");
        // Each bind returns a new binder, but all of them write the same callback field.
        return new RegisterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MpAccLog.i("PreRegisterService", "onCreate");
        MpAccSp.init(this);
    }

    @Override
    public void onDestroy() {
        MpAccLog.i("PreRegisterService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        MpAccLog.i("PreRegisterService", "onHandleIntent");
        // Repeated here as well as in onCreate, so the worker thread also calls init before it
        // reads any MpAccSp values.
        MpAccSp.init(this);
        String dynamicSo = intent.getStringExtra("dynamic_so");
        MpAccRegister.uuid = intent.getStringExtra("uuid");
        MpAccRegister.dataKey = intent.getStringExtra("data_key");
        MpAccRegister.regEnv = intent.getIntExtra("reg_env", 0);
        MpAccRegister.timeoutSeconds = intent.getLongExtra("timeout", 10);
        MpAccLog.setLogEnable(intent.getBooleanExtra("log_enable", true));
        MpAccLog.setLogLevel(intent.getIntExtra("log_level", 4));
        DynamicSoLoader.loadDynamicSo(this, dynamicSo);
        MpAccLog.initLogService();
        // Registration mode defaults to 1; the result stays local until the lock below publishes
        // it.
        int result = MpAccRegister.register(this, intent.getIntExtra("acc_mode", 1));
        // Holding the service lock ensures registerCallback sees either the pending value or the
        // final result, never a partial state.
        synchronized (this) {
            registerResult = result;
            notifyPreRegisterResult();
        }
    }

    /**
     * Callers hold the service lock. The result can be delivered more than once if
     * registerCallback runs again after completion.
     */
    public final void notifyPreRegisterResult(){
        MpAccLog.i("PreRegisterService", "notifyPreRegisterResult");
        try {
            if (callback == null) {
                MpAccLog.e("PreRegisterService", "IPreRegisterCallback is null");
                return;
            }
            if (registerResult == MpAccRegister.successCode) {
                callback.onPreRegisterSuccess2(MpAccRegister.serverIp, MpAccRegister.publicIp,
                        MpAccRegister.publicPort, MpAccRegister.detectAddr);
            } else {
                if (registerResult != Integer.MAX_VALUE) {
                    callback.onPreRegisterFail(registerResult);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public class RegisterBinder extends IPreRegisterInterface.Stub {
        @Override
        public void registerCallback(IPreRegisterCallback callback) throws RemoteException {
            MpAccLog.i("PreRegisterService", "registerCallback");
            synchronized (PreRegisterService.this) {
                PreRegisterService.this.callback = callback;
                notifyPreRegisterResult();
            }
        }
    }
}
