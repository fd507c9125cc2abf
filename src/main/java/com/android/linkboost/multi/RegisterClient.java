/*
 * Runs one pre-registration round with a separate service. preRegister starts and binds
 * PreRegisterService with settings from MpAccRegister and MpAccLog. Once connected,
 * PreRegisterConnection hands a PreRegisterListener to the service, and the service reports back
 * through that listener. A success saves the result, a failure is recorded in the summary info,
 * and in both cases the caller's PreRegisterCallback is notified and the service is unbound.
 * isBound and callback are shared by the client and its two inner classes.
 */
package com.android.linkboost.multi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.register.PreRegisterService;

public class RegisterClient {
    private static final String TAG = "RegisterClient";
    public final Context context;
    /**
     * Becomes true only when onServiceConnected runs, not when bindService is called, so a second
     * preRegister before the connection arrives calls bindService again.
     */
    public boolean isBound = false;
    public final PreRegisterConnection connection = new PreRegisterConnection();
    /**
     * Holds the latest caller; each preRegister replaces it, so earlier callers get no further
     * notice.
     */
    public PreRegisterCallback callback = null;

    public RegisterClient(Context context) {
        this.context = context;
    }

    public void preRegister(boolean isActivateCellular, int accMode, PreRegisterCallback callback) {
        MpAccLog.i(TAG, "preRegister isActivateCellular:" + isActivateCellular);
        if (isActivateCellular) {
            // Runs before the service is started, and only when the caller asks for the cellular
            // link.
            NetworkMonitor.getInstance(this.context).requestNetwork(0);
        }
        this.callback = callback;
        Intent intent = new Intent(this.context, PreRegisterService.class);
        // Each extra is read from static fields at call time, so later changes to MpAccRegister or
        // MpAccLog do not reach the service in this round.
        intent.putExtra("uuid", MpAccRegister.uuid).putExtra("data_key", MpAccRegister.dataKey).putExtra("log_enable", MpAccLog.logEnable).putExtra("timeout", MpAccRegister.timeoutSeconds).putExtra("reg_env", MpAccRegister.regEnv).putExtra("acc_mode", accMode).putExtra("log_level", MpAccLog.logLevel);
        DynamicSoPlugin dynamicSoPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
        if (dynamicSoPlugin != null) {
            // Only the plugin's class name is passed; without a plugin, the extra is absent.
            intent.putExtra("dynamic_so", dynamicSoPlugin.getClass().getName());
        }
        this.context.startService(intent);
        if (!this.isBound) {
            this.context.bindService(intent, this.connection, 1);
        }
    }

    public final void unbindFromService() {
        // The isBound guard makes repeated calls harmless, for example when both a result callback
        // and a connection error try to unbind.
        if (this.isBound) {
            MpAccLog.i(TAG, "unbindService");
            this.context.unbindService(this.connection);
            this.isBound = false;
        }
    }

    public class PreRegisterListener extends IPreRegisterCallback.Stub {
        public PreRegisterListener() {
        }

        @Override // com.android.linkboost.multi.IPreRegisterCallback
        public void onPreRegisterSuccess2(String registerTokenUrl, String vpnIp, int vpnPort, String vpnDetectAddr) throws RemoteException {
            MpAccLog.i(RegisterClient.TAG, "onPreRegisterSuccess ip:" + vpnIp + " detectAddr:" + vpnDetectAddr);
            // The result is stored before the caller is notified and the service is unbound.
            MpAccRegister.saveRegisterResult(registerTokenUrl, vpnIp, vpnPort, vpnDetectAddr);
            if (RegisterClient.this.callback != null) {
                RegisterClient.this.callback.onPreRegisterSuccess();
            }
            RegisterClient.this.unbindFromService();
        }

        @Override // com.android.linkboost.multi.IPreRegisterCallback
        public void onPreRegisterFail(int errCode) throws RemoteException {
            MpAccLog.i(RegisterClient.TAG, "onPreRegisterFail code:" + errCode);
            if (RegisterClient.this.callback != null) {
                RegisterClient.this.callback.onPreRegisterFail(errCode);
            }
            RegisterClient.this.unbindFromService();
            // The error code and the current time are recorded on the shared summary info and
            // reported; for example, code 5 is stored as the fail reason and as the text
            // "onPreRegisterFail code:5".
            SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            MeasureResult summaryInfo = summaryInfoController.getSummaryInfo();
            summaryInfo.setAccFailReason(errCode);
            summaryInfo.setOccurrentTime(currentTimeMillis);
            summaryInfo.setAccFailDetails("onPreRegisterFail code:" + errCode);
            summaryInfo.setAccSuccess(false);
            summaryInfoController.reportSummaryInfo();
            // The registration state is reset last, after the failure has been reported.
            MpAccRegister.reset();
        }
    }

    public class PreRegisterConnection implements ServiceConnection {
        public PreRegisterConnection() {
        }

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MpAccLog.i(RegisterClient.TAG, "onServiceConnected");
            RegisterClient.this.isBound = true;
            IPreRegisterInterface preRegisterInterface = IPreRegisterInterface.Stub.asInterface(iBinder);
            PreRegisterListener preRegisterListener = new PreRegisterListener();
            try {
                // If registration fails it is logged, the service is unbound and the caller's
                // callback gets a failure.
                preRegisterInterface.registerCallback(preRegisterListener);
            } catch (RemoteException e) {
                MpAccLog.e(RegisterClient.TAG, "onServiceConnected:" + e.getMessage());
                e.printStackTrace();
                RegisterClient.this.unbindFromService();
                if (RegisterClient.this.callback != null) {
                    RegisterClient.this.callback.onPreRegisterFail(MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue());
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            MpAccLog.i(RegisterClient.TAG, "onServiceDisconnected");
            // Clears the flag so that a later preRegister binds again, and reports the loss to the
            // caller as VPN_SERVICE_DISCONNECTED.
            RegisterClient.this.isBound = false;
            if (RegisterClient.this.callback != null) {
                RegisterClient.this.callback.onPreRegisterFail(MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue());
            }
        }
    }
}
