/*
 * Manages a device-virtualization session: it initializes the SDK's VirtualizationAdapter with a
 * name built from the Wi-Fi MAC, starts advertising, and reacts to peer connection, projection and
 * PIN events. startService runs from the constructor when the build and a stored preference allow
 * it, or from a retry message on the worker handler, and it retries every three seconds until a
 * camera is present. initInstance then reports back asynchronously; on success the adapter is
 * stored, shared through VirtualAdapterHolder and given the callback. That callback keeps the
 * holder's token and the projecting flag in step with status codes, forwards PIN and connection
 * events to PinCodeListenerRegistry, and keeps the SDK's secure files in app-private storage.
 * stopService stops projection, disconnects, stops advertising and releases the SDK instance.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hm.live.ui.application.SnApplication;
import com.huawei.dmsdpsdk.HwLog;
import com.huawei.dmsdpsdk.devicevirtualization.DeviceInfo;
import com.huawei.dmsdpsdk.devicevirtualization.IInitCallback;
import com.huawei.dmsdpsdk.devicevirtualization.IVirtualizationCallback;
import com.huawei.dmsdpsdk.devicevirtualization.RemoteDevice;
import com.huawei.dmsdpsdk.devicevirtualization.VirtualizationAdapter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import device.virtualization.VirtualAdapterHolder;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.PinCodeListenerRegistry;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.base.LiveManager;
import app.util2.DeviceInfo2;

/**
 * 分布式设备管理
 *
 */
public class VirtualDeviceManager2 implements MessageListener5 {

    private static final String TAG = "d6.g";
    private Handler handler;
    /**
     * Null until onInitSuccess and reset to null on binder death and in stopService; each public
     * method checks it first.
     */
    private VirtualizationAdapter adapter;

    private Context context;
    private static VirtualDeviceManager2 instance;
    /**
     * True between the all-ready status and a stop, a disconnect or a binder death; decides
     * whether stopProjection or a close-surface broadcast is needed.
     */
    private AtomicBoolean projecting = new AtomicBoolean(false);

    /**
     * Registers for the retry message; starts at once only when the build supports the service and
     * the preference is on (default false).
     */
    private VirtualDeviceManager2(Context context) {
        this.context = context;
        this.handler = SnApplication.getWorkerHandler();
        MessageRegistry.getInstance().register(this);

        if (AppConfig.isDvServiceSupported() && PrefsStore.loadBooleanForDefault(PrefKey.devDVService, false)) {
            startService();
        }
    }

    /**
     * Name is product name + "_" + six characters. Example: MAC "AA:BB:CC:DD:EE:FF" becomes
     * "aabbccddeeff", then "ddeeff", giving "Product_ddeeff". A missing or empty MAC uses the
     * first six characters of a new random UUID, so that name changes on each call.
     */
    private String buildDeviceName() {
        String deviceId = DeviceInfo2.getWifiMacAddress(context);
        if (deviceId == null || "".equals(deviceId)) {
            String uid = UUID.randomUUID().toString();
            if (uid != null && uid.length() > 6) {
                deviceId = uid.substring(0, 6);
            }
        } else {
            try {
                deviceId = deviceId.replace(":", "");
                deviceId = deviceId.toLowerCase();
                // A MAC shorter than six characters after stripping throws here and falls back to
                // the random id below.
                deviceId = deviceId.substring(deviceId.length() - 6, deviceId.length());
            } catch (Exception e) {
                e.printStackTrace();
                String uid = UUID.randomUUID().toString();
                if (uid != null && uid.length() > 6) {
                    deviceId = uid.substring(0, 6);
                } else {
                    deviceId = "000000";
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo2.getDeviceProductName()).append("_").append(deviceId);
        String deviceName = sb.toString();
        HmLogger.logDebug(TAG, "deviceName:" + deviceName);
        return deviceName;
    }

    /**
     * Returns null for a null context instead of creating the instance; the context of later calls
     * is ignored.
     */
    public static synchronized VirtualDeviceManager2 getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new VirtualDeviceManager2(context);
        }
        return instance;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 36865:
                if (PrefsStore.loadBooleanForDefault(PrefKey.devDVService, false)) {
                    HmLogger.logDebug(TAG, "WHAT_START_DVKIT_SERVICE");
                    startService();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards an accept or reject for a pending connection request; -1 when there is no adapter,
     * otherwise the SDK's result.
     */
    public int permitTemporaryConnection(boolean permit) {
        int result = -1;
        if (adapter == null) {
            return result;
        }
        result = adapter.acceptConnection(permit);
        HmLogger.logDebug(TAG, "temporary permit result:" + result);
        return result;
    }

    public void removeTrustDevice(String devId) {
        if (adapter == null) {
            return;
        }
        adapter.deleteTrustDevice(devId);
    }

    /**
     * Returns a fresh list filled by the SDK, or an empty one when there is no adapter.
     */
    public List<RemoteDevice> getTrustDevices() {
        List<RemoteDevice> devices = new ArrayList<RemoteDevice>();
        if (adapter == null) {
            return devices;
        }
        adapter.getTrustDeviceList(devices);
        return devices;
    }

    public int disconnect() {
        int result = -1;
        if (adapter == null) {
            return result;
        }
        result = adapter.disconnectDevice();
        HmLogger.logDebug(TAG, "disconnect device result:" + result);
        return result;
    }

    public void startService() {
        // The flag is set before any check, so it stays true even when one of the guards below
        // returns early.
        LiveManager.setFlagS(true);
        if (!DeviceInfo2.isVirtualDevice()) {
            HmLogger.logDebug(TAG, "VirtualGuide not enable, return.");
            return;
        }
        if (adapter != null) {
            HmLogger.logDebug(TAG, "startService mVirtualizationAdapter != null, return.");
            return;
        }
        // Drops any queued retry so at most one is pending after this call.
        handler.removeMessages(36865);

        int cameras = DeviceInfo2.getNumberOfCameras(context);
        if (cameras <= 0) {
            HmLogger.logDebug(TAG, "initMSDPService cameras=0, return.");
            // retry once a camera becomes available
            handler.sendEmptyMessageDelayed(36865, 3000);
            return;
        }
        HmLogger.logDebug(TAG, "initMSDPService cameras=" + cameras);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(buildDeviceName());
        deviceInfo.setDeviceType(3);
        // initInstance returns a code at once; the adapter is only assigned later in
        // onInitSuccess.
        int result = VirtualizationAdapter.initInstance(context, deviceInfo, new IInitCallback() {
            @Override
            public void onInitSuccess(VirtualizationAdapter client) {
                HmLogger.logDebug(TAG, "onInitSuccess");
                adapter = client;

                // Shares the adapter through the holder so other code uses the same instance.
                VirtualAdapterHolder.getInstance().setAdapter(adapter);

                // The callback is installed before advertising starts.
                int status = adapter.setVirtualizationCallback(callback);
                HmLogger.logDebug(TAG, "setVirtualizationCallback status:" + status);

                int ret = adapter.startAdv();
                HmLogger.logDebug(TAG, "start listen result:" + ret);
            }

            @Override
            public void onInitFail(int errorCode) {
                HmLogger.logDebug(TAG, "onInitFail: " + errorCode);
                // On failure the adapter is still null, so stopService only clears the flag and
                // releases the instance.
                stopService();
            }

            @Override
            public void onBinderDied() {
                // Clears the token and the adapter so the next startService passes its guard and
                // initializes again; closes the surface if projection was active.
                HmLogger.logDebug(TAG, "onBinderDied service died!");
                VirtualAdapterHolder.getInstance().setToken(null);
                adapter = null;
                if (projecting.get()) {
                    HmLogger.logDebug(TAG, "close surface");
                    context.sendBroadcast(new Intent("com.huawei.dmsdptest.close.surface"));
                    projecting.set(false);
                }
            }
        });
        HmLogger.logDebug(TAG, "initInstance result:" + result);
    }

    private IVirtualizationCallback callback = new IVirtualizationCallback() {

        @Override
        public void onDeviceChange(String deviceId, int status) {
            // Peer listeners hear of a connection only when no token is held; the token is then
            // set to this device, so a second connect is not announced.
            if (status == 101) {
                HmLogger.logDebug(TAG, "device has connected");
                if (VirtualAdapterHolder.getInstance().getToken() == null) {
                    PinCodeListenerRegistry.getInstance().notifyDeviceConnected(deviceId);
                }
                VirtualAdapterHolder.getInstance().setToken(deviceId);
            } else if (status == 102) {
                // Disconnect clears the token and projection state, closes the surface and
                // notifies listeners.
                HmLogger.logDebug(TAG, "device has disconnected");
                VirtualAdapterHolder.getInstance().setToken(null);
                projecting.set(false);
                context.sendBroadcast(new Intent("com.huawei.dmsdptest.close.surface"));
                PinCodeListenerRegistry.getInstance().notifyDeviceDisconnected(deviceId);
            } else if (status == 204) {
                HmLogger.logDebug(TAG, "service all ready,start project");
                projecting.set(true);
            } else if (status == 205) {
                HmLogger.logDebug(TAG, "stopProjection");
                projecting.set(false);
                context.sendBroadcast(new Intent("com.huawei.dmsdptest.close.surface"));
            } else if (status == 112) {
                // The request goes to PinCodeListenerRegistry; permitTemporaryConnection is the
                // matching call to accept or reject it.
                HmLogger.logDebug(TAG, "device REQUEST_CONNECTION");
                PinCodeListenerRegistry.getInstance().notifyConnectionRequest(deviceId);
            }
        }

        @Override
        public void onPinCode(String deviceId, String code) {
            HmLogger.logDebug(TAG, "pinCode received");
            PinCodeListenerRegistry.getInstance().notifyPinCode(deviceId, code);
        }

        @Override
        public boolean writeSecureFile(String fileName, byte[] contenxt) {
            HmLogger.logDebug(TAG, "writeSecureFile fileName:" + fileName);
            try (FileOutputStream fileOutputStream = context
                    .openFileOutput(fileName, context.MODE_PRIVATE)) {
                fileOutputStream.write(contenxt);
                fileOutputStream.flush();
                return true;
            } catch (IOException e) {
                HwLog.e("TbsReaderView", "write file exception," + e);
                return false;
            }
        }

        @Override
        public long getSecureFileSize(String fileName) {
            HmLogger.logDebug(TAG, "readSecureFile fileName:" + fileName);
            try (FileInputStream fileInputStream = context.openFileInput(fileName)) {
                return fileInputStream.getChannel().size();
            } catch (IOException e) {
                HwLog.e("TbsReaderView", "getSecureFileSize failed");
                return 0;
            }
        }

        @Override
        public byte[] readSecureFile(String fileName) {
            HmLogger.logDebug(TAG, "readSecureFile fileName:" + fileName);
            try (FileInputStream fileInputStream = context.openFileInput(fileName)) {
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                int realSize = fileInputStream.read(buffer);
                if (realSize == size) {
                    HmLogger.logDebug(TAG, "read file success");
                } else {
                    HwLog.e("TbsReaderView", "read file size failed");
                    return new byte[0];
                }
                return buffer;
            } catch (IOException e) {
                HwLog.e("TbsReaderView", "read file failed");
                return new byte[0];
            }
        }
    };

    /**
     * Order: clear the flag, stop projection if active, disconnect, stop advertising, then
     * release; the release runs even without an adapter, as when called from onInitFail.
     */
    public void stopService() {
        LiveManager.setFlagS(false);
        if (adapter != null) {
            if (projecting.get()) {
                int stopStatus = adapter.stopProjection();
                HwLog.d("TbsReaderView", "disconnect stopProjection stopStatus:" + stopStatus);
                projecting.set(false);
            }

            int status = adapter.disconnectDevice();
            HmLogger.logDebug(TAG, "disconnect disconnectDevice status:" + status);

            int retStop = adapter.stopAdv();
            HmLogger.logDebug(TAG, "disconnect stop listen result:" + retStop);
        }
        VirtualizationAdapter.releaseInstance();
        adapter = null;
    }
}
