/*
 * Wraps the DvKit virtual-device SDK for the app. It checks that the kit is present, connects to
 * its service, runs device discovery, and turns camera, mic, speaker and display capabilities on
 * or off by device id. Discovery results build up in the shared static virtualDevices list, which
 * is guarded by lock, and the public queries return filtered copies of it. The SDK reports
 * capability changes through deviceObserver, which records per-device on/off flags in the static
 * state maps and passes results and localized error text to DeviceRegistry. The expected order is
 * connect2 first, then discovery and enable/disable requests once onConnect has set connected, and
 * release last to switch off open cameras and mics and disconnect.
 */
package app.session;

import android.content.Context;
import android.os.Handler;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.DvKit;
import com.huawei.dmsdp.devicevirtualization.IDiscoveryCallback;
import com.huawei.dmsdp.devicevirtualization.IDvKitConnectCallback;
import com.huawei.dmsdp.devicevirtualization.IVirtualDeviceObserver;
import com.huawei.dmsdp.devicevirtualization.ObserverEventType;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;
import com.huawei.dmsdp.devicevirtualization.VirtualDeviceManager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base.LiveManager;
import app.listener.DeviceRegistry;
import app.util3.HmLogger;

/**
 * One controller is shared through getInstance, but the device list and state maps are static, so
 * they are shared by all code that touches this class.
 */
public class VirtualDeviceController
{

    private static final String TAG = "d6.d";

    /**
     * Holds each device reported by discovery, one entry per device id. Every access inside this
     * class goes through lock, and clearCache empties it.
     */
    public static ArrayList<VirtualDevice> virtualDevices = new ArrayList<VirtualDevice>();

    /**
     * Capability flags keyed by getDeviceId(): true after the SDK reports the capability opened,
     * false after a close or an error. A missing key means no report has arrived yet. clearCache
     * empties only the camera and mic maps.
     */
    private static volatile Map<String, Boolean> speakerStates = new ConcurrentHashMap<String, Boolean>();
    private static volatile Map<String, Boolean> cameraStates = new ConcurrentHashMap<String, Boolean>();
    private static volatile Map<String, Boolean> micStates = new ConcurrentHashMap<String, Boolean>();
    private static volatile Map<String, Boolean> displayStates = new ConcurrentHashMap<String, Boolean>();

    private Context context;
    private static VirtualDeviceController instance;
    /**
     * Guards virtualDevices. getAllDevices takes this lock again from inside other synchronized
     * blocks, which works because Java monitors are reentrant.
     */
    private Object lock = new Object();
    /**
     * Assigned in onConnect from getKitService and null until then. Request methods reach it only
     * after checking connected, which is set after this assignment succeeds.
     */
    private VirtualDeviceManager deviceManager;
    /**
     * Set true only after onConnect has obtained the manager and subscribed the observer.
     * onDisconnect and release clear it, and onDisconnect reads its previous value to decide
     * whether to reconnect.
     */
    private boolean connected = false;
    /**
     * Written by checkSupport on every probe. It is also forced to false when onConnect cannot
     * obtain the manager or subscribe to it.
     */
    private boolean supported = false;
    private Handler handler;

    /**
     * Maps a capability-change code from the observer to a localized message that names the
     * device. The name falls back to "" when the device or its name is null. Codes 101, 107 and
     * 204 return null, so no text is produced. Any unlisted code, for example 999, yields the
     * unknown_error_code string with "999" inserted.
     */
    private String getErrorMessage(VirtualDevice device, int code)
    {
        String deviceName = "";
        if (device != null)
        {
            if (device.getDeviceName() != null)
            {
                deviceName = device.getDeviceName();
            }
        }

        // Callers treat null as "no message" and pass it on to DeviceRegistry unchanged.
        String ret = null;
        switch (code)
        {
            case 103:
                ret = context.getString(R.string.dv_error_device_connect_falied, deviceName); // 设备连接失败
                break;
            case 102:
                ret = context.getString(R.string.dv_error_device_disconnect, deviceName); // 设备断开连接
                break;
            case 110:
                ret = context.getString(R.string.dv_error_device_active_disconnect, deviceName); // 设备已断开连接
                break;
            case 108:
                ret = context.getString(R.string.dv_error_device_error_pin_input, deviceName);
                break;
            case 206:
                ret = context.getString(R.string.dv_error_device_capability_abnormal, deviceName);
                break;
            case 205:
                ret = context.getString(R.string.dv_error_device_capability_disable, deviceName);
                break;
            case 207:
                ret = context.getString(R.string.dv_error_device_capability_busy, deviceName);
                break;
            // 这些状态码不提示错误
            case 101:
            case 107:
            case 204:
                break;
            default:
                ret = context.getString(R.string.unknown_error_code, "" + code);
                break;
        }
        return ret;
    }

    /**
     * Return codes of the manager's enable and disable calls. getRequestErrorMessage turns them
     * into text, and 0 means the request was accepted.
     */
    private static final int DV_ERROR_REQUEST_SUCCESS = 0;
    private static final int DV_ERROR_REQUEST_FAILED = -1; // 请求失败
    private static final int DV_ERROR_REQUEST_TIMEOUT = -2; // 请求超时
    private static final int DV_ERROR_REMOTE_SERVER_DIE = -3; // SDK出现故障
    private static final int DV_ERROR_OP_NOT_ALLOWED = -4; // 对一个正在运行的设备就行上下线的操作
    private static final int DV_ERROR_SYSTEM_BUSY = -5; // 系统忙稍后再试
    private static final int DV_ERROR_UNAVAILABLE = -6; // 设备丢失
    private static final int DV_ERROR_DEV_DISCONNECTED_RETURN = -8; // 设备断开链接
    private static final int DV_ERROR_DEV_DISCONNECTED = -9; // 设备断开链接
    private static final int DV_ERROR_NO_PERMISSION = -10; // 没有权限
    private static final int DV_ERROR_OPERATION_DENY = -11; // 操作被拒绝
    private static final int DV_ERROR_SEND_REQUEST_ERROR = -12; // 发送请求失败
    private static final int DV_ERROR_BUILD_REQUEST_ERROR = -13; // 创建请求失败
    private static final int DV_ERROR_CAPABILITY_UNABLE_TO_OFF = -16; // 能力无法断开

    /**
     * Turns a request return code into a user message. It returns null for 0 and also for -6 and
     * -8, which are left silent on purpose. Codes without their own string reuse
     * dv_return_error_request_failure with the code as text, so -2 gives that string with "-2".
     * Any other code, such as the -999 passed after an exception, takes the default branch with
     * "-999". The device name comes from findDevice and stays "" when the id is not cached.
     */
    private String getRequestErrorMessage(String deviceId, int code)
    {
        if (code == DV_ERROR_REQUEST_SUCCESS)
        {
            return null;
        }

        String ret = null;
        VirtualDevice device = findDevice(deviceId);
        String deviceName = "";
        if (device != null)
        {
            deviceName = device.getDeviceName();
        }
        switch (code)
        {
            case DV_ERROR_REQUEST_FAILED:
            {
                ret = context.getString(R.string.request_failure);
                break;
            }
            case DV_ERROR_REQUEST_TIMEOUT:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "-2");
                break;
            }
            case DV_ERROR_REMOTE_SERVER_DIE:
            {
                ret = context.getString(R.string.dv_return_error_remote_exception);
                break;
            }
            case DV_ERROR_OP_NOT_ALLOWED:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "-4");
                break;
            }
            case DV_ERROR_SYSTEM_BUSY:
            {
                ret = context.getString(R.string.dv_return_error_busy);
                break;
            }
            // 不提示错误
            case DV_ERROR_UNAVAILABLE:
            case DV_ERROR_DEV_DISCONNECTED_RETURN:
            {
                break;
            }
            case DV_ERROR_DEV_DISCONNECTED:
            {
                ret = context.getString(R.string.dv_return_error_disconnected, deviceName);
                break;
            }
            case DV_ERROR_NO_PERMISSION:
            {
                ret = context.getString(R.string.dv_return_error_no_permission);
                break;
            }
            case DV_ERROR_OPERATION_DENY:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "-11");
                break;
            }
            case DV_ERROR_SEND_REQUEST_ERROR:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "-12");
                break;
            }
            case DV_ERROR_BUILD_REQUEST_ERROR:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "-13");
                break;
            }
            case DV_ERROR_CAPABILITY_UNABLE_TO_OFF:
            {
                ret = context.getString(R.string.dv_return_error_can_not_disable, deviceName);
                break;
            }
            default:
            {
                ret = context.getString(R.string.dv_return_error_request_failure, "" + code);
                break;
            }
        }
        return ret;
    }

    /**
     * Private, so instances come only from getInstance. The worker handler is fetched once, at
     * construction.
     */
    private VirtualDeviceController(Context context)
    {
        this.context = context;
        //初始化回调handler
        handler = SnApplication.getWorkerHandler();
    }

    /**
     * Lazily creates the single controller under the class monitor and returns null for a null
     * context. The context from the first successful call is kept, and contexts passed on later
     * calls are ignored.
     */
    public static synchronized VirtualDeviceController getInstance(Context context)
    {
        if (context == null)
            return null;
        if (instance == null)
            instance = new VirtualDeviceController(context);
        return instance;
    }


    /**
     * Probes for the SDK by calling DvKit.getVersion(). It catches Error as well as Exception, so
     * linkage errors such as a missing SDK class report false instead of crashing. Unlike
     * checkSupport, it leaves supported untouched.
     */
    public static boolean isDvKitAvailable()
    {
        boolean isExist = false;
        try
        {
            String verison = DvKit.getVersion();
            HmLogger.logDebug(TAG, "DvKit Version = " + verison);
            isExist = true;
        } catch (Exception | Error e)
        {
            HmLogger.logDebug(TAG, "DvKit not exist");
            isExist = false;
        }
        return isExist;
    }

    /**
     * Called from onDeviceError after the state maps are updated. It returns at once for a null
     * device; otherwise it reads the device id and returns.
     */
    private void handleDeviceError(VirtualDevice device, int code)
    {
        if (device == null)
        {
            return;
        }

        String id = device.getDeviceId();


    }

    /**
     * The same instance is passed to startDiscovery and cancelDiscovery, so the stop request
     * refers to the listener that was registered. Discovery state reports to onState are ignored.
     */
    private IDiscoveryCallback discoveryCallback = new IDiscoveryCallback()
    {

        @Override
        public void onState(int state)
        {

        }

        // Adds a found device only once per id: the loop compares every cached id under lock and
        // appends only when none match. Repeated reports of one device keep the first object seen
        // and drop later ones. It then logs the capability list and SDK data keys and publishes a
        // fresh snapshot to DeviceRegistry, even when the device was already known.
        @Override
        public void onFound(VirtualDevice device, int type)
        {
            if (device == null)
            {
                HmLogger.logDebug(TAG, "onDevice callback but device is null");
                return;
            }
            boolean hasFound = false;
            synchronized (lock)
            {
                for (VirtualDevice deviceItem : virtualDevices)
                {
                    if (deviceItem.getDeviceId().equals(device.getDeviceId()))
                    {
                        hasFound = true;
                    }
                }
                if (hasFound == false)
                {
                    virtualDevices.add(device);
                }
            }
            //虚拟设备能力集信息
            AbstractCollection<Capability> capabilities = device.getDeviceCapability();
            StringBuffer sb = new StringBuffer();
            if (capabilities != null)
            {
                for (Capability capability : capabilities)
                {
                    sb.append(capability.name() + ", ");
                }
            }
            String capabilitiesString = sb.toString();
            // Removes the trailing ", " the loop leaves, so "CAMERA, MIC, " becomes "CAMERA, MIC".
            // With no capabilities, or a null set, the string stays empty.
            if (capabilitiesString.endsWith(", "))
            {
                capabilitiesString = capabilitiesString.substring(0, capabilitiesString.length() - 2);
            }
            HmLogger.logDebug(TAG, "onDevice Found: " + device.getDeviceId() + " Name: " + device.getDeviceName()
                    + " Type:" + device.getDeviceType() + ", ANDROID_CAMERAID_FRONT="
                    + device.getData("android.cameraid.front")
                    + ", ANDROID_CAMERAID_BACK=" + device.getData("android.cameraid.back")
                    + ", AUTO_ORIENTATION=" + device.getData("autoOrientation")
                    + ", AUTO_ORIENTATION_DISABLE=" + device.getData("autoOrientationDisable")
                    + ", AUTO_ORIENTATION_ENABLE=" + device.getData("autoOrientationEnable")
                    + ", OBSERVER_VIRTUALDEVICE_EVENT=" + device.getData("subscribe.virtualdevice.event")
                    + ", CAMERA_ID=" + device.getData("cameraId")
                    + ", DeviceCapability=" + capabilitiesString);

            // Runs outside lock and hands listeners a new list from getAllDevices, so changes a
            // listener makes to that list do not reach the cache.
            DeviceRegistry.getInstance().notifyDevicesChanged(getAllDevices());

        }
    };

    /**
     * 清除缓存 断开和释放时使用
     */
    private void clearCache()
    {
        // Called from onDisconnect and release. Only the camera and mic flags are reset here; the
        // speaker and display maps keep their last values.
        synchronized (lock)
        {
            virtualDevices.clear();
        }
        cameraStates.clear();
        micStates.clear();
    }

    /**
     * deviceId获取虚拟设备
     */

    private VirtualDevice findDevice(String deviceId)
    {
        // Scans a snapshot of the cache and returns null when the id is absent. If several entries
        // matched, the last would win, but onFound keeps ids unique.
        VirtualDevice virtualDevice = null;

        synchronized (lock)
        {
            for (VirtualDevice device : getAllDevices())
            {
                if (device.getDeviceId().equals(deviceId))
                {
                    virtualDevice = device;
                }
            }
        }

        return virtualDevice;
    }

    /**
     * 获取所有已发现虚拟设备的副本
     */
    private ArrayList<VirtualDevice> getAllDevices()
    {
        // Taken under lock. If addAll throws, the stack trace is printed and the returned list
        // may be empty or partial.
        ArrayList<VirtualDevice> devices = new ArrayList<VirtualDevice>();
        // Copying lets callers iterate without the lock. It also logs the list size on every call,
        // including the calls made by the filters and findDevice.
        try
        {
            synchronized (lock)
            {
                devices.addAll(virtualDevices);
            }
            HmLogger.logDebug(TAG, "getAllVirtualDevicesList size = " + devices.size());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * 查询摄像头分布式能力 打开或关闭
     */
    public Map<String, Boolean> getCameraStates()
    {
        // Returns the live map rather than a copy. Its entries change as observer callbacks
        // arrive, and clearCache empties it.
        return cameraStates;
    }

    /**
     * Returns an empty list unless both supported and connected are true. Otherwise it keeps only
     * the cached devices whose capability set contains MIC, skipping devices whose set is null.
     */
    public List<VirtualDevice> getMicDevices()
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return new ArrayList<VirtualDevice>();
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return new ArrayList<VirtualDevice>();
        }
        ArrayList<VirtualDevice> devices = new ArrayList<VirtualDevice>();
        synchronized (lock)
        {
            for (VirtualDevice device : getAllDevices())
            {
                if ((device.getDeviceCapability() != null) && device.getDeviceCapability().contains(Capability.MIC))
                {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    /**
     * Gives a copy of every cached device behind the same two gates as the filtered queries.
     */
    public List<VirtualDevice> getAllVirtualDevices()
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return new ArrayList<VirtualDevice>();
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return new ArrayList<VirtualDevice>();
        }

        return getAllDevices();
    }

    /**
     * Runs the same probe as isDvKitAvailable but stores the outcome in supported, which every
     * request method checks. connect2 and release call it each time, so a re-probe can reset a
     * false left by a failed onConnect.
     */
    public boolean checkSupport()
    {
        try {
            String verison = DvKit.getVersion();
            HmLogger.logDebug(TAG, "DvKit Version = " + verison);
            supported = true;
        } catch( Exception e )
        {
            supported = false;
            HmLogger.logDebugThrowable(TAG, "DvKit not exist", e);
        }
        catch( Error error )
        {
            supported = false;
            HmLogger.logDebugThrowable(TAG, "DvKit not exist", error);
        }
        return supported;
    }

    /**
     * Subscribed for VIRTUALDEVICE events in onConnect and unsubscribed in release.
     */
    private IVirtualDeviceObserver deviceObserver = new IVirtualDeviceObserver()
    {
        // Dispatches on the result code: 204 counts as opened, 205 as closed, and every other code
        // is handled as an error for that capability.
        @Override
        public void onDeviceCapabilityStateChange(final VirtualDevice device, Capability capability, int ret)
        {
            HmLogger.logDebug(TAG, "onDeviceCapabilityStateChange code=" + ret + ", deviceId=" + device.getDeviceId() + ", capability=" + capability);

            // 204 能力已开启，205 能力已关闭，其余为错误
            if (ret == 204)
            {
                onDeviceOpened(device, capability);
            }
            else if (ret == 205)
            {
                onDeviceClosed(device, capability);
            }
            else
            {
                onDeviceError(device, capability, ret);
            }
        }

        // Device-level state changes are ignored, so they never touch the cache or the flags.
        @Override
        public void onDeviceStateChange(final VirtualDevice device, int ret)
        {
        }

        // Sets the capability flag to true for the device id and notifies DeviceRegistry. A null
        // device returns before any update or notification. Capabilities outside the four cases
        // set no flag but still trigger the notification.
        public void onDeviceOpened(final VirtualDevice device, Capability capability)
        {
            if (device == null)
            {
                return;
            }

            final String deviceId = device.getDeviceId();
            switch (capability)
            {
                case SPEAKER:
                {
                    HmLogger.logDebug(TAG, "open speaker success");
                    speakerStates.put(deviceId, true);
                    break;
                }
                case CAMERA:
                {
                    HmLogger.logDebug(TAG, "open camera success");
                    cameraStates.put(deviceId, true);

                    // The front camera id is read only so it can be logged.
                    String cameraId = device.getData("android.cameraid.front");
                    HmLogger.logDebug(TAG, "open camera " + device.getDeviceName() + " cameraId " + cameraId);
                    HmLogger.logDebug(TAG, "onEnable DeviceId=: " + deviceId + " Name: " + device.getDeviceName()
                            + " Type:" + device.getDeviceType() + ", ANDROID_CAMERAID_FRONT="
                            + device.getData("android.cameraid.front")
                            + ", ANDROID_CAMERAID_BACK=" + device.getData("android.cameraid.back")
                            + ", AUTO_ORIENTATION=" + device.getData("autoOrientation")
                            + ", AUTO_ORIENTATION_DISABLE=" + device.getData("autoOrientationDisable")
                            + ", AUTO_ORIENTATION_ENABLE=" + device.getData("autoOrientationEnable")
                            + ", OBSERVER_VIRTUALDEVICE_EVENT=" + device.getData("subscribe.virtualdevice.event")
                            + ", CAMERA_ID=" + device.getData("cameraId"));

                    break;
                }
                case MIC:
                {
                    HmLogger.logDebug(TAG, "open mic success");
                    micStates.put(deviceId, true);
                    break;
                }
                case DISPLAY:
                {
                    HmLogger.logDebug(TAG, "open display success");
                    displayStates.put(deviceId, true);
                    break;
                }
            }

            // 通知开启成功
            DeviceRegistry.getInstance().notifyCapabilityAdded(device, capability);
        }

        // Works like onDeviceOpened but stores false and calls notifyCapabilityRemoved. A null
        // device again returns before anything changes.
        public void onDeviceClosed(final VirtualDevice device, Capability capability)
        {
            if (device == null)
            {
                return;
            }

            String deviceId = device.getDeviceId();
            switch (capability)
            {
                case SPEAKER:
                {
                    HmLogger.logDebug(TAG, "close speaker success");
                    speakerStates.put(deviceId, false);
                    break;
                }
                case CAMERA:
                {
                    HmLogger.logDebug(TAG, "close camera success deviceid=" + deviceId);
                    cameraStates.put(deviceId, false);
                    break;
                }
                case MIC:
                {
                    HmLogger.logDebug(TAG, "close mic success");
                    micStates.put(deviceId, false);
                    break;
                }
                case DISPLAY:
                {
                    HmLogger.logDebug(TAG, "close display success");
                    displayStates.put(deviceId, false);
                    break;
                }
            }
            // 通知关闭成功
            DeviceRegistry.getInstance().notifyCapabilityRemoved(device, capability);
        }

        // Sets the flag to false, so release will not try to disable this capability, then sends
        // the getErrorMessage text as the capability value. For codes 101 and 107 that text is
        // null, but the notification is still sent. Code 204 never reaches here, because the
        // dispatcher routes it to onDeviceOpened.
        public void onDeviceError(final VirtualDevice device, Capability capability, int errorCode)
        {
            switch (capability)
            {
                case SPEAKER:
                {
                    HmLogger.logDebug(TAG, "speaker onError errorcode is " + errorCode);
                    speakerStates.put(device.getDeviceId(), false);
                    break;
                }
                case CAMERA:
                {
                    HmLogger.logDebug(TAG, "camera onError errorcode is " + errorCode);
                    //出错时状态设置为false，表示关闭
                    cameraStates.put(device.getDeviceId(), false);
                    break;
                }
                case MIC:
                {
                    HmLogger.logDebug(TAG, "mic onError errorcode is " + errorCode);
                    micStates.put(device.getDeviceId(), false);
                    break;
                }
                case DISPLAY:
                {
                    HmLogger.logDebug(TAG, "display onError errorcode is " + errorCode);
                    displayStates.put(device.getDeviceId(), false);
                    break;
                }
            }
            handleDeviceError(device, errorCode);
            DeviceRegistry.getInstance().notifyCapabilityValue(device, capability, getErrorMessage(device, errorCode));
        }
    };

    /**
     * Returns false only when the SDK probe fails. It returns true when already connected and also
     * right after issuing a connect request, so true does not mean connected yet; connected
     * becomes true later in onConnect. A second call before onConnect fires issues another
     * request.
     */
    public boolean connect2()
    {
        if (!checkSupport())
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return false;
        }

        if (connected)
        {
            HmLogger.logDebug(TAG, "DvKit is connect.");
            return true;
        }

        DvKit.getInstance().connect(context, new IDvKitConnectCallback()
        {
            // The result code is not checked; success is judged by whether fetching the manager
            // and subscribing throw. On failure supported becomes false, which blocks requests
            // until checkSupport runs again.
            @Override
            public void onConnect(int result)
            {
                HmLogger.logDebug(TAG, "init MSDPService done");
                try
                {
                    //获取能力管理接口实例
                    deviceManager = (VirtualDeviceManager) DvKit.getInstance().getKitService("VirtualDeviceManager");
                    //监听虚拟设备的具体的DV能力变更事件，例如：打开或关闭DV摄像头
                    deviceManager.subscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), deviceObserver);
                    connected = true;
                }
                catch (Exception e)
                {
                    supported = false;
                    e.printStackTrace();
                }
            }

            // Schedules a reconnect only when connected was true, and it reads that flag before
            // resetting it. The retry calls connect2 on the main handler after 3 * 1000 = 3000 ms.
            // If this callback arrives after release has already cleared connected, no retry is
            // scheduled.
            @Override
            public void onDisconnect()
            {
                if (connected == true) // 之前是连接的，延时重连
                {
                    HmLogger.logDebug(TAG, "MSDPService onDisconnect");
                    LiveManager.getMainHandler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            connect2();
                        }
                    }, 3 * 1000);
                }
                clearCache();
                connected = false;
            }
        });
        return true;
    }

    /**
     * 开启发现
     */
    public void startDiscovery()
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }

        // 开始发现, discoveryCallback为设备发现确认监听回调，保持连接后调用
        int result = deviceManager.startDiscovery(discoveryCallback);
        // The discovery result is only logged, and found devices arrive later through onFound.
        HmLogger.logDebug(TAG, "start discovery result is " + result);
    }

    /**
     * 释放DvKit连接和能力
     */
    public void release()
    {
        // Re-probes the SDK and returns quietly when it is absent or was never connected, so
        // calling release twice does nothing the second time.
        if (!checkSupport())
        {
            return;
        }

        if (!connected)
        {
            return;
        }

        try
        {
            // For each cached device whose camera or mic flag is true, asks the SDK to disable
            // that capability. containsKey is checked first, so a missing key is never unboxed
            // from null. The lock is held across these SDK calls.
            synchronized (lock)
            {
                //关闭所有设备已开启的摄像头和麦克风能力
                for (VirtualDevice device : getAllDevices())
                {
                    // 摄像头关闭
                    if (cameraStates.containsKey(device.getDeviceId()) && cameraStates.get(device.getDeviceId()))
                    {
                        disableCamera(device.getDeviceId());
                    }
                    // 麦克风关闭
                    if (micStates.containsKey(device.getDeviceId()) && micStates.get(device.getDeviceId()))
                    {
                        disableMic(device.getDeviceId());
                    }
                }
            }
            // Any close callback that arrives after this point adds a false entry back into the
            // camera or mic map.
            clearCache();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Set before unsubscribing, so request methods stop reaching deviceManager even if the
        // disconnect steps throw.
        connected = false;
        // try to disconnect Service
        try
        {
            //取消能力变更订阅
            if (deviceManager != null)
                deviceManager.unsubscribe(EnumSet.of(ObserverEventType.VIRTUALDEVICE), deviceObserver);
            // Blocks the calling thread for 20 ms. An InterruptedException lands in the catch
            // below, which skips disConnect.
            Thread.sleep(20);
            //断开服务
            DvKit.getInstance().disConnect();// 释放DvKit资源
            HmLogger.logDebug(TAG, "release DvKit");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 停止发现
     */
    public void stopDiscovery()
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }
        // 停止发现, discoveryCallback为设备发现确认监听回调，保持连接后调用
        int result = deviceManager.cancelDiscovery(discoveryCallback);
        // The cancel result is only logged.
        HmLogger.logDebug(TAG, "stop discovery result is " + result);
    }


    /**
     * 禁用设备麦克风能力
     */
    public void disableMic(String deviceId)
    {
        // Unlike disableCamera, it reports no error text for the returned code; the result is only
        // logged.
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }
        //禁用设备麦克风能力
        int result = deviceManager.disableVirtualDevice(deviceId, EnumSet.of(Capability.MIC));
        HmLogger.logDebug(TAG, "disableVirtualCameraDevice result is " + result);
    }

    /**
     * 禁用设备摄像头能力
     */
    public void disableCamera(String deviceId)
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }
        //禁用设备摄像头能力
        int result = deviceManager.disableVirtualDevice(deviceId, EnumSet.of(Capability.CAMERA));
        HmLogger.logDebug(TAG, "disableVirtualCameraDevice result is " + result);

        // 错误码处理
        if( result == DV_ERROR_CAPABILITY_UNABLE_TO_OFF)
        {
            // Only -16 is reported to the UI, as the camera value; other failing codes are only
            // logged. The message is sent only if the device is still cached.
            VirtualDevice device = findDevice( deviceId );
            if( device != null )
            {
                DeviceRegistry.getInstance().notifyCapabilityValue(device, Capability.CAMERA, getRequestErrorMessage(deviceId, result));
            }
        }
    }

    /**
     * 启用设备麦克风能力
     */
    public void enableMic(String deviceId)
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }

        // A non-null message from the return code is sent as the MIC value, but only for devices
        // still cached. A 0 result only means the request was accepted; the mic counts as open
        // after the observer reports 204.
        try
        {
            //启用设备麦克风能力
            int result = deviceManager.enableVirtualDevice(deviceId, EnumSet.of(Capability.MIC), null);
            HmLogger.logDebug(TAG, "enableDVMIC result is " + result);

            String errorMesage = getRequestErrorMessage( deviceId, result );
            if( errorMesage != null )
            {
                VirtualDevice device = findDevice( deviceId );
                if( device != null )
                {
                    DeviceRegistry.getInstance().notifyCapabilityValue(device, Capability.MIC, errorMesage);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // -999 matches no listed constant, so it falls to the default branch and yields the
            // generic request-failure string with "-999".
            String errorMesage = getRequestErrorMessage( deviceId, -999 );
            if( errorMesage != null )
            {
                VirtualDevice device = findDevice( deviceId );
                if( device != null )
                {
                    DeviceRegistry.getInstance().notifyCapabilityValue(device, Capability.MIC, errorMesage);
                }
            }
        }
    }

    /**
     * 启用设备摄像头能力
     */
    public void enableCamera(String deviceId)
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return;
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return;
        }
        // Follows the same flow as enableMic for the CAMERA capability. The flag flips to true
        // only when the observer later reports 204.
        try
        {
            //启用设备摄像头能力
            int result = deviceManager.enableVirtualDevice(deviceId, EnumSet.of(Capability.CAMERA), null);
            HmLogger.logDebug(TAG, "enableVirtualCameraDevice result is " + result + ", deviceId=" + deviceId);

            String errorMesage = getRequestErrorMessage( deviceId, result );
            if( errorMesage != null )
            {
                VirtualDevice device = findDevice( deviceId );
                if( device != null )
                {
                    DeviceRegistry.getInstance().notifyCapabilityValue(device, Capability.CAMERA, errorMesage);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // Like the mic path, the code is sent as -999 so the user sees the generic failure
            // text with that number.
            String errorMesage = getRequestErrorMessage( deviceId, -999 );
            if( errorMesage != null )
            {
                VirtualDevice device = findDevice( deviceId );
                if( device != null )
                {
                    DeviceRegistry.getInstance().notifyCapabilityValue(device, Capability.CAMERA, errorMesage);
                }
            }
        }
    }

    /**
     * Behind the same supported and connected gates, keeps the cached devices whose capability set
     * is non-null and contains CAMERA.
     */
    public List<VirtualDevice> getCameraDevices()
    {
        if (!supported)
        {
            HmLogger.logDebug(TAG, "DvKit not support.");
            return new ArrayList<VirtualDevice>();
        }
        if (!connected)
        {
            HmLogger.logDebug(TAG, "DvKit not connect.");
            return new ArrayList<VirtualDevice>();
        }

        ArrayList<VirtualDevice> devices = new ArrayList<VirtualDevice>();
        synchronized (lock)
        {
            for (VirtualDevice device : getAllDevices())
            {
                if ((device.getDeviceCapability() != null) && device.getDeviceCapability().contains(Capability.CAMERA))
                {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

}
