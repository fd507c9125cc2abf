/*
 * Manages device-level settings by reading and writing system properties, Android Settings tables,
 * sysfs nodes and a content provider: HDMI audio rates, fan, display orientation mode, Ethernet,
 * cellular, airplane mode, ADB, Wi-Fi reset and network priority scores. One shared instance comes
 * from getInstance, which keeps the first non-null context and registers the object with the
 * message registry and the error handler. Outcomes and failures go back to listeners through
 * ErrorHandler notifications. Delayed work is debounced on the runtime handler:
 * scheduleBrowserOpen and scheduleNetworkTypeUpdate post codes 512 and 513, which onMessage turns
 * into opening a portal page or refreshing currentNetworkType. Several setters end in reboot, so
 * every write they make comes before that call.
 */
package app.zalrato;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;

import com.hm.settings.activity.NormalBrower;
import com.hm.settings.service.SettingsService;

import app.settings.IpMode;
import app.settings.NetworkInterface2;

import app.settings.AudioRate;
import app.settings.DeviceMode;
import app.settings.NetworkMode;
import app.settings.AppConfig;
import app.res.AppRuntime;
import app.res.SettingsStrings;

import app.network.model.IpConfig;
import app.network.model.NetworkPriorityItem;

import config.profile.ProductVariants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import event.NetworkScheduler;
import device.ErrorHandler;

import app.util3.WifiHelper;
import app.media.Logger2;
import shell.ShellUtils;
import app.device2.DeviceInfo2;

/**
 * 设备设置管理器类，负责管理设备的各种设置和配置
 * 实现单例模式，提供设备状态监控、网络管理、硬件控制等功能
 */
public class DeviceSettingsManager implements MessageListener5, NetworkScheduler {
    /**
     * Log tag for the debug lines, which are written only while AppConfig.testMode is set.
     */
    private static final String TAG = "mb.c";

    // 单例实例
    private static DeviceSettingsManager instance;
    
    // 应用上下文
    private Context context;
    
    // 服务相关
    private SettingsService settingsService = null;
    /**
     * Runtime handler that both schedule methods post their delayed 512 and 513 messages to; the
     * constructor sets it, so it exists before either method can run on this instance.
     */
    private Handler handler = null;
    
    // 当前网络类型
    private NetworkInterface2 currentNetworkType = NetworkInterface2.Unknow;

    /**
     * 私有构造函数，防止外部直接实例化
     * @param context 应用或活动上下文
     */
    private DeviceSettingsManager(Context context) {
        // The context is stored as given. When it is the settings service itself it also serves as
        // settingsService; otherwise the service comes from AppRuntime, so settingsService is
        // whatever AppRuntime returns at first construction.
        this.context = context;
        // 根据上下文类型获取相应的服务实例
        if (context instanceof SettingsService) {
            settingsService = (SettingsService)context;
        } else {
            settingsService = AppRuntime.getInstance().getSettingsService();
        }
        // 注册消息回调
        MessageRegistry.getInstance().register(this);
        // Registration happens only once, because the constructor runs only on the first
        // getInstance call that has a non-null context.
        ErrorHandler.getInstance().register(this);
        handler = AppRuntime.getHandler();
    }

    /**
     * 获取DeviceSettingsManager单例实例
     * @param context 应用或活动上下文
     * @return DeviceSettingsManager实例，如果context为null则返回null
     */
    public static synchronized DeviceSettingsManager getInstance(Context context) {
        // A null context returns null even when an instance already exists, so callers must check
        // the result.
        if (context == null) {
            return null;
        }
        if (instance == null) {
            // The first non-null context is kept for the process, and later contexts are ignored;
            // the method is synchronized so concurrent first calls build only one instance.
            instance = new DeviceSettingsManager(context);
        }
        return instance;
    }

    /**
     * 获取HDMI输入音频采样率
     * @return 长度为2的AudioRate数组，分别对应HDMI0和HDMI1的采样率
     */
    public static AudioRate[] getHdmiInputAudioRates() {
        // 读取HDMI0音频采样率
        String[] rates = new String[2];
        // Each sysfs node holds the measured rate as text on its first line. A missing node leaves
        // the slot as an empty string, which later parses to Unknow.
        File hdmi0 = new File("/sys/class/fyl_gpios/fyl_gpios/hdmi0_audio_rate");
        if(hdmi0.exists()) {
            FileInputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = new FileInputStream(hdmi0);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line is read. An empty file makes readLine return null, and a
                // null slot also ends up as Unknow below.
                rates[0] = reader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            rates[0] = "";
        }

        // 读取HDMI1音频采样率
        File hdmi1 = new File("/sys/class/fyl_gpios/fyl_gpios/hdmi1_audio_rate");
        if(hdmi1.exists()) {
            FileInputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = new FileInputStream(hdmi1);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                rates[1] = reader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            rates[1] = "";
        }

        // Logged only in test mode; the labels count from one while the array indexes count from
        // zero.
        if(AppConfig.testMode) {
            Logger2.debug(TAG, "getHdmiInputAudioRate hmdi1=" + rates[0] + ", hmdi2=" + rates[1]);
        }

        // 解析采样率字符串为AudioRate枚举
        AudioRate[] ares = new AudioRate[2];
        // Anything thrown while parsing or mapping gives Unknow, including null, an empty string
        // or padded text: " 48" with a leading space fails parseInt and is reported as Unknow.
        try {
            ares[0] = AudioRate.fromKbps(Integer.parseInt(rates[0]));
        } catch (Exception e) {
            ares[0] = AudioRate.Unknow;
        }
        try {
            ares[1] = AudioRate.fromKbps(Integer.parseInt(rates[1]));
        } catch (Exception e) {
            ares[1] = AudioRate.Unknow;
        }
        return ares;
    }

    /**
     * 获取HDMI设置的音频采样率
     * @return 长度为2的AudioRate数组，分别对应HDMI0和HDMI1的采样率
     */
    public static AudioRate[] getHdmiSetAudioRates() {
        // 从系统属性中读取HDMI音频采样率设置
        AudioRate[] rates = new AudioRate[2];
        // Unlike the measured rates, an unset or unparsable configured rate means Auto. The two
        // setters store an empty value for Auto, so parseInt fails and this reads it back as Auto.
        try {
            rates[0] = AudioRate.fromKbps(Integer.parseInt(ShellUtils.getProperty("persist.hdmi0.rate")));
        } catch (Exception e) {
            rates[0] = AudioRate.Auto;
        }
        try {
            rates[1] = AudioRate.fromKbps(Integer.parseInt(ShellUtils.getProperty("persist.hdmi1.rate")));
        } catch (Exception e) {
            rates[1] = AudioRate.Auto;
        }
        if(AppConfig.testMode) {
            Logger2.debug(TAG, "getHdmiSetAudioRate hmdi1=" + rates[0] + ", hmdi2=" + rates[1]);
        }
        return rates;
    }

    /**
     * 设置HDMI0的音频采样率
     * @param context 上下文
     * @param rate 要设置的音频采样率
     */
    public static void setHdmi0AudioRate(Context context, AudioRate rate) {
        // A null rate is ignored. Auto and Unknow both clear the property to an empty string,
        // which getHdmiSetAudioRates then reports as Auto; any other rate is stored as its getKbps
        // number.
        if(rate != null) {
            if(rate == AudioRate.Auto || rate == AudioRate.Unknow) {
                ShellUtils.runCommand(context, "setprop persist.hdmi0.rate \"\"");
            } else {
                ShellUtils.runCommand(context, "setprop persist.hdmi0.rate " + rate.getKbps());
            }
        }
    }

    /**
     * 设置HDMI1的音频采样率
     * @param context 上下文
     * @param rate 要设置的音频采样率
     */
    public static void setHdmi1AudioRate(Context context, AudioRate rate) {
        // Same rules as setHdmi0AudioRate, applied to the HDMI1 property that getHdmiSetAudioRates
        // reads into index 1.
        if(rate != null) {
            if(rate == AudioRate.Auto || rate == AudioRate.Unknow) {
                ShellUtils.runCommand(context, "setprop persist.hdmi1.rate \"\"");
            } else {
                ShellUtils.runCommand(context, "setprop persist.hdmi1.rate " + rate.getKbps());
            }
        }
    }

    /**
     * 设置是否启用HDMI音频输出
     * @param enable 是否启用HDMI音频输出
     */
    public void setHdmiAudioEnable(boolean enable) {
        // 通过系统属性命令启用或禁用HDMI音频输出
        ShellUtils.runCommand(context, "setprop persist.hdmi.audio " + enable);
    }

    /**
     * 检查是否启用了HDMI音频输出
     * @return 如果启用了HDMI音频输出返回true，否则返回false
     */
    public boolean isHdmiAudioEnable() {
        // Audio output defaults to on: an unset or blank property, or an exception while reading
        // it, gives true. Otherwise Boolean.valueOf is true only for "true" in any letter case, so
        // a value such as "1" reads as false.
        try {
            // 获取系统属性中的HDMI音频设置
            String str = DeviceInfo2.getSystemProperty("persist.hdmi.audio");
            if(str == null || str.trim().equals("")) {
                return true;
            } else {
                return Boolean.valueOf(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检查网络服务是否启用
     * @return 如果网络服务启用返回true，否则返回false
     */
    public boolean isNsEnabled() {
        // 从系统设置中读取网络服务启用状态
        String enable = ShellUtils.getSetting(context, ShellUtils.Table.System,
                "ns_enable");
        // A missing setting counts as enabled. When it is present, only "1" after trimming is
        // enabled; "0" or any other text gives false.
        if(enable == null) {
            return true;
        } else {
            return enable.trim().equals("1") ? true : false;
        }
    }

    /**
     * 设置是否启用网络服务
     * @param enable 是否启用网络服务
     */
    public void setNsEnable(boolean enable) {
        // 设置网络服务启用状态并保存到系统设置
        ShellUtils.putSetting(context, ShellUtils.Table.System,
                "ns_enable", enable ? "1" : "0");
        // The System setting and the persistent property are both written before reboot, which is
        // the last step.
        ShellUtils.runCommand(context, "setprop persist.ns.enable " + (enable ? "1" : "0"));
        reboot();
    }

    /**
     * 获取风扇启用状态
     * @return 如果风扇启用返回true，否则返回false
     */
    public boolean isFanEnabled() {
        // 通过文件系统读取风扇启用状态
        File fan = new File("/sys/class/fyl_gpios/fyl_gpios/fyl_fan_en_store");
        // A missing node reports the fan as off. So do a read error and any first line other than
        // exactly "1", such as "1 " with a trailing space or an empty file.
        if(fan.exists()) {
            FileInputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = new FileInputStream(fan);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String str = reader.readLine();
                // Returning from inside try still runs the finally block, so the handles are
                // closed on this path too.
                if("1".equals(str)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 设置风扇启用状态
     * @param enable 是否启用风扇
     */
    public void setFanEnable(boolean enable) {
        // 通过shell命令设置风扇状态
        if(enable) {
            // The write uses ShellUtils.runCommand with the same node path that isFanEnabled reads
            // directly, so the two agree only while those paths match.
            ShellUtils.runCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/fyl_fan_en_store");
        } else {
            ShellUtils.runCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/fyl_fan_en_store");
        }
    }

    /**
     * 启动浏览器并打开指定URL
     * @param context 上下文
     * @param data 要打开的URL地址
     */
    private void openBrowser(Context context, String data) {
        // A null URL does nothing. The intent targets the passed context but is started from the
        // stored one. FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
        // non-activity context such as a service, and CLEAR_TOP brings an existing browser
        // activity forward by clearing activities above it.
        if (data != null)
            try {
                Intent intent = new Intent(context, NormalBrower.class);
                intent.putExtra("intent_path", data);
                intent.putExtra("intent_title", this.context.getString(SettingsStrings.sys_settings_wifi_verify_title));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 应用桌面模式设置
     * @param complete 是否为虚拟模式
     */
    private void applyDesktopMode(boolean complete) {
        // 检查桌面模式是否启用并应用相应设置
        if("true".equals(ShellUtils.getProperty("persist.hdmiout.desktop_mode", "false"))) {
            // The method does nothing unless the desktop-mode property is exactly "true". The mode
            // property defaults to "1" when unset, and text that fails to parse also leaves mode
            // at 1.
            String value = ShellUtils.getProperty("persist.hdmiout.mode", "1");
            int mode = 1;
            try {
                mode = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Modes 1 and 2 set the same rotation whatever complete is. Modes 3 and 4 turn on
            // forced desktop mode and the fixed 1920x1080 config only when complete is true;
            // otherwise they copy modes 1 and 2. Example: mode 4 with complete false sets rotation
            // 90 and the global flag to 0, as mode 2 does. Values outside 1 to 4 change nothing.
            switch (mode) {
                case 1:
                    ShellUtils.runCommand(context, "setprop persist.dp.rotation 270");
                    ShellUtils.putSetting(context, ShellUtils.Table.Global,
                            "force_desktop_mode_on_external_displays", "0");
                    break;
                case 2:
                    ShellUtils.runCommand(context, "setprop persist.dp.rotation 90");
                    ShellUtils.putSetting(context, ShellUtils.Table.Global,
                            "force_desktop_mode_on_external_displays", "0");
                    break;
                case 3:
                    if(complete) {
                        ShellUtils.runCommand(context, "setprop persist.dp.rotation 0");
                        ShellUtils.putSetting(context, ShellUtils.Table.Global,
                                "force_desktop_mode_on_external_displays", "1");
                        ShellUtils.runCommand(context, "setprop vendor.display.hdmi_cfg_idx 1920:1080:0:0");
                    } else {
                        ShellUtils.runCommand(context, "setprop persist.dp.rotation 270");
                        ShellUtils.putSetting(context, ShellUtils.Table.Global,
                                "force_desktop_mode_on_external_displays", "0");
                    }
                    break;
                case 4:
                    if(complete) {
                        ShellUtils.runCommand(context, "setprop persist.dp.rotation 180");
                        ShellUtils.putSetting(context, ShellUtils.Table.Global,
                                "force_desktop_mode_on_external_displays", "1");
                        ShellUtils.runCommand(context, "setprop vendor.display.hdmi_cfg_idx 1920:1080:0:0");
                    } else {
                        ShellUtils.runCommand(context, "setprop persist.dp.rotation 90");
                        ShellUtils.putSetting(context, ShellUtils.Table.Global,
                                "force_desktop_mode_on_external_displays", "0");
                    }
                    break;
            }
        }
    }

    /**
     * 设置虚拟模式
     * @param mode 要设置的设备模式（虚拟或物理）
     */
    public void setVirtualMode(final DeviceMode mode) {
        // 设置设备运行模式为内部模式
        ShellUtils.runCommand(context, "setprop sys.rats.mode inside");
        // Any mode other than Virtually, including null, takes the second branch. Each branch sets
        // the same properties with its own values, then the launcher, the variant value and
        // desktop mode, and reboot runs after either branch. The rats mode set just above goes
        // only to the property, not to the System setting that getRatsMode reads.
        if(mode == DeviceMode.Virtually) {
            // 设置为虚拟模式
            ShellUtils.runCommand(context, "setprop persist.sys.virtual true");
            ShellUtils.runCommand(context, "setprop sys.virtual.audio true");
            ShellUtils.runCommand(context, "setprop persist.camera.order 45");
            ShellUtils.runCommand(context, "setprop persist.panel.orientation 0");
            ShellUtils.runCommand(context, "setprop persist.orientation.portail 270");
            ShellUtils.runCommand(context, "setprop persist.dsi1.rotation 270");
            
            // 设置默认启动器为虚拟模式启动器
            try {
                // The launcher is switched through the provider's update call. A failure is only
                // logged, so the variant step, desktop mode and reboot still run.
                ContentValues contentValues = new ContentValues();
                contentValues.put("packageName", "com.hm.v66pro");
                Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/setDefaultLauncher");
                context.getContentResolver().update(uri, contentValues, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // 特定设备型号特殊处理
            if (settingsService.getMode() != null && (settingsService.getMode() == ProductVariants.ProductVariant.v156_meeting || settingsService.getMode() == ProductVariants.ProductVariant.v156_icbt)) {
                // Only the two listed variants get this call; getMode is null-checked first, and
                // the value passed differs between the branches.
                ShellUtils.applyVariantValue(context, 360);
            }
            // complete is true here, so desktop modes 3 and 4 get the full external-display setup.
            applyDesktopMode(true);
        } else {
            // 设置为物理模式
            ShellUtils.runCommand(context, "setprop persist.sys.virtual false");
            ShellUtils.runCommand(context, "setprop sys.virtual.audio false");
            ShellUtils.runCommand(context, "setprop persist.camera.order 01");
            ShellUtils.runCommand(context, "setprop persist.panel.orientation 90");
            ShellUtils.runCommand(context, "setprop persist.orientation.portail 90");
            ShellUtils.runCommand(context, "setprop persist.dsi1.rotation 90");
            
            // 设置默认启动器为物理模式启动器
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("packageName", "com.hm.vhub");
                Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/setDefaultLauncher");
                context.getContentResolver().update(uri, contentValues, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // 特定设备型号特殊处理
            if (settingsService.getMode() != null && (settingsService.getMode() == ProductVariants.ProductVariant.v156_meeting || settingsService.getMode() == ProductVariants.ProductVariant.v156_icbt)) {
                ShellUtils.applyVariantValue(context, 260);
            }
            // With false, desktop modes 3 and 4 fall back to the plain rotations of modes 1 and 2.
            applyDesktopMode(false);
        }
        // 重启设备以应用更改
        reboot();
    }

    /**
     * 重启设备
     */
    private void reboot() {
        // PowerManager.reboot requires the platform reboot permission and throws SecurityException
        // without it. Only a thrown exception leads to the shell fallback; a null PowerManager
        // returns without rebooting.
        try {
            // 尝试使用电源管理器重启设备
            PowerManager pManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (pManager != null) {
                pManager.reboot(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果电源管理器方法失败，尝试使用shell命令重启
            ShellUtils.runCommand(context, "reboot");
        }
    }

    /**
     * 设置是否启用以太网
     * @param enable 是否启用以太网
     */
    public void setEthEnable(boolean enable) {
        // 根据系统类型执行不同的操作
        try {
            // There are two storage conventions: a System eth_enable flag holding "true" or
            // "false", or a Global ethernet_on value where "2" means on and "1" off. Errors are
            // logged and nothing is reported.
            if(ShellUtils.usesEthEnableSetting(context)) {
                ShellUtils.putSetting(context, ShellUtils.Table.System,
                        "eth_enable", enable + "");
            } else {
                ShellUtils.putSetting(context, ShellUtils.Table.Global,
                        "ethernet_on", enable ? "2" : "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取以太网信息
     * @return 包含以太网配置信息的IpConfig对象，如果失败则返回null
     */
    public IpConfig getEthInfo() {
        // The config object is created first, so a cursor with no rows gives the caller an
        // IpConfig with none of the setters below applied, whereas a null cursor gives null.
        IpConfig ethInfo = new IpConfig();
        // 查询以太网配置信息
        Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/getEth");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(cursor == null) {
            return null;
        }
        // Only the first row is read.
        if (cursor.moveToNext()) {
            // 读取配置信息
            String value = cursor.getString(cursor.getColumnIndex("enable"));
            // Both "2" and "true" count as enabled, the "on" values of the two setEthEnable
            // conventions; anything else, including null, is disabled.
            ethInfo.setEnabled("2".equals(value) || "true".equals(value));
            ethInfo.setEthConnType(IpMode.fromValue(cursor.getString(cursor.getColumnIndex("ethConnType"))));
            ethInfo.setIp(cursor.getString(cursor.getColumnIndex("ip")));
            ethInfo.setDns(cursor.getString(cursor.getColumnIndex("dns")));
            ethInfo.setGateway(cursor.getString(cursor.getColumnIndex("gw")));
            ethInfo.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
            int maskIndex = cursor.getColumnIndex("mask");
            if(maskIndex >= 0) {
                ethInfo.setNetmask(cursor.getString(maskIndex));
            } else {
                // 如果没有直接提供子网掩码，则通过前缀计算
                try {
                    String netmask = IpConfig.prefixToNetmask(Integer.valueOf(ethInfo.getPrefix()));
                    ethInfo.setNetmask(netmask == null ? "255.255.255.0" : netmask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The cursor is closed once the first row has been read, or at once when there is no row.
        cursor.close();
        if(AppConfig.testMode) {
            Logger2.debug(TAG, "getEthInfo = " + ethInfo.toString());
        }
        return ethInfo;
    }

    /**
     * 设置以太网配置信息
     * @param ethInfo 以太网配置信息
     */
    public void setEthInfo(IpConfig ethInfo){
        // ethInfo and its getEthConnType must be non-null; in test mode this line dereferences it
        // outside the try.
        if(AppConfig.testMode) {
            Logger2.debug(TAG, "setEthInfo ethInfo=" + ethInfo.toString());
        }
        try {
            // 准备要更新的配置数据
            ContentValues contentValues = new ContentValues();
            contentValues.put("enable", ethInfo.isEnabled() ? "1":"0");
            contentValues.put("ethConnType", ethInfo.getEthConnType().getValue());
            contentValues.put("ip", ethInfo.getIp());
            contentValues.put("dns", ethInfo.getDns());
            contentValues.put("gw", ethInfo.getGateway());
            // When a netmask is given, the prefix sent is recomputed from it and any prefix
            // already in ethInfo is not used; otherwise the stored prefix is sent unchanged.
            if(ethInfo.getNetmask() != null && !ethInfo.getNetmask().trim().equals("")) {
                // 通过子网掩码计算前缀
                String netmask = ethInfo.getNetmask();
                String netmasks[] = netmask.split("\\.");
                int count = 0;
                for (int i = 0; i < 4; i++) {
                    if(i >= netmasks.length) break;
                    String s = netmasks[i].trim();
                    int num = Integer.valueOf(s);
                    if(num <= 0){
                        count += 0;
                    }else if(num >= 255){
                        count += 8;
                    }else{
                        String str=Integer.toBinaryString(num);
                        int t = str.indexOf("0");
                        if(t == -1){
                            t = 0;
                        }
                        count += t;
                    }
                }
                contentValues.put("prefix",""+count);
            } else {
                contentValues.put("prefix", ethInfo.getPrefix());
            }
            // The mask is sent as given, even when empty or null, next to the prefix.
            contentValues.put("mask", ethInfo.getNetmask());
            // 发送更新请求
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/setEth");
            if(context.getContentResolver().update(uri, contentValues, null, null) == 0) {
                ErrorHandler.getInstance().notifyEthInfoSet(ethInfo);
            } else {
                ErrorHandler.getInstance().notifyEthInfoSetFailed(ethInfo, context.getString(SettingsStrings.set_eth_failure));
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric netmask part, reports failure with an empty
            // message instead of the localized one.
            e.printStackTrace();
            ErrorHandler.getInstance().notifyEthInfoSetFailed(ethInfo, "");
        }
    }

    /**
     * 消息处理方法，处理来自其他组件的消息
     * @param msg 接收到的消息对象
     */
    @Override
    public void onMessage(Message msg) {
        // Codes 512 and 513 are the delayed messages posted by scheduleBrowserOpen and
        // scheduleNetworkTypeUpdate; other codes are ignored.
        switch (msg.what) {
            case 512:
                // 获取认证跳转地址并打开浏览器
                String str = WifiHelper.getPortalRedirectUrl();
                // The URL is reported even when null, so listeners also hear of the no-portal
                // case; the browser opens only for a non-null URL.
                ErrorHandler.getInstance().notifyPortalUrl(str);
                if(str != null) {
                    openBrowser(context, str);
                }
                break;
            case 513:
                // 处理网络类型更新消息
                updateNetworkType();
                break;
        }
    }

    /**
     * 调度打开浏览器操作
     */
    @Override
    public void scheduleBrowserOpen() {
        // Removing any pending 512 first means repeated calls within two seconds collapse into one
        // browser open, timed from the last call.
        handler.removeMessages(512);
        handler.sendEmptyMessageDelayed(512, 2000L);
    }

    /**
     * 获取当前网络类型
     * @return 当前网络接口类型
     */
    public NetworkInterface2 getCurrentNetworkType() {
        // Holds Unknow until updateNetworkType first runs; reading it does not refresh it.
        return currentNetworkType;
    }
    
    /**
     * 更新网络类型信息
     * 获取当前网络类型并通过错误处理器通知
     */
    public void updateNetworkType(){
        // The type is stored before listeners are notified, so getCurrentNetworkType already
        // returns it during the notification.
        currentNetworkType = WifiHelper.getCurrentNetworkType();
        ErrorHandler.getInstance().notifyNetworkTypeChanged(currentNetworkType);
    }

    /**
     * 调度网络类型更新操作
     */
    public void scheduleNetworkTypeUpdate() {
        // Same debounce as scheduleBrowserOpen with a one-second delay, so a burst of calls leads
        // to one updateNetworkType run.
        handler.removeMessages(513);
        handler.sendEmptyMessageDelayed(513, 1000L);
    }
    
    /**
     * 应用网络分数优先级
     * @param items 网络优先级列表
     * @return 如果成功应用分数返回true，否则返回false
     */
    public boolean applyNetworkScores(ArrayList<NetworkPriorityItem> items) {
        // A null or empty list writes nothing and returns false. Otherwise the caller's list is
        // changed in place: ETH1 and ETH2 are appended at the end when missing.
        if(items != null && !items.isEmpty()) {
            boolean hasEth1 = false;
            boolean hasEth2 = false;
            // 检查是否已包含以太网接口
            for (NetworkPriorityItem item : items) {
                if(item.getNetworkInterface() == NetworkInterface2.ETH1) {
                    hasEth1 = true;
                } else if(item.getNetworkInterface() == NetworkInterface2.ETH2) {
                    hasEth2 = true;
                }
            }
            // 如果未包含以太网接口则添加
            if(!hasEth1) {
                items.add(new NetworkPriorityItem(NetworkInterface2.ETH1,40));
            }
            if(!hasEth2) {
                items.add(new NetworkPriorityItem(NetworkInterface2.ETH2,30));
            }

            // 设置默认优先级分数
            final int[] score = new int[]{79,75,70,65,60,50,40,30};
            // The score written depends only on position: first 79, then 75, 70, 65, 60, 50, 40,
            // 30, and items past the eighth are not written. Example: USB0, WLAN, LTE, ETH0 grows
            // to six items, and the appended ETH1 and ETH2 get 60 and 50, not their own 40 and 30.
            int cout = Math.min(8, items.size());
            ContentResolver resolver = context.getContentResolver();
            for (int i = 0; i < cout; i++) {
                NetworkPriorityItem item = items.get(i);
                // A null entry is skipped but still uses up its position's score.
                if(item == null) continue;
                Settings.System.putInt(resolver, item.getNetworkInterface().getScoreKey()
                        , score[i]);
            }
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 获取网络分数优先级
     * @return 网络优先级列表
     */
    public ArrayList<NetworkPriorityItem> getNetworkScores() {
        // The product variant picks the branch. The first and last branches read the same six
        // keys, and the middle branch leaves out ETH2. Each read has a default, so unset keys give
        // USB0 79, ETH0 75, ETH1 70, ETH2 65, WLAN 60 and LTE 50.
        ArrayList<NetworkPriorityItem> data = new ArrayList<NetworkPriorityItem>();
        ContentResolver resolver = context.getContentResolver();
        // 根据设备型号获取不同的网络优先级设置
        if (ProductVariants.ProductVariant.isAdvanced(settingsService.getMode())
                || settingsService.getMode() == ProductVariants.ProductVariant.cx
                || settingsService.getMode() == ProductVariants.ProductVariant.tysxhd
                || settingsService.getMode() == ProductVariants.ProductVariant.cxzbV88) {
            final int lte = Settings.System.getInt(resolver, "lte_score", 50);
            data.add(new NetworkPriorityItem(NetworkInterface2.LTE,lte));
            final int wlan = Settings.System.getInt(resolver, "wlan_score", 60);
            data.add(new NetworkPriorityItem(NetworkInterface2.WLAN,wlan));
            final int eth0 = Settings.System.getInt(resolver, "eth0_score", 75);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH0,eth0));
            final int usb0 = Settings.System.getInt(resolver, "usb0_score", 79);
            data.add(new NetworkPriorityItem(NetworkInterface2.USB0,usb0));
            final int eth1 = Settings.System.getInt(resolver, "eth1_score", 70);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH1,eth1));
            final int eth2 = Settings.System.getInt(resolver, "eth2_score", 65);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH2,eth2));
        } else if(settingsService.getMode() == ProductVariants.ProductVariant.cmccV68) {
            // 该型号不包含ETH2
            final int lte = Settings.System.getInt(resolver, "lte_score", 50);
            data.add(new NetworkPriorityItem(NetworkInterface2.LTE,lte));
            final int wlan = Settings.System.getInt(resolver, "wlan_score", 60);
            data.add(new NetworkPriorityItem(NetworkInterface2.WLAN,wlan));
            final int eth0 = Settings.System.getInt(resolver, "eth0_score", 75);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH0,eth0));
            final int usb0 = Settings.System.getInt(resolver, "usb0_score", 79);
            data.add(new NetworkPriorityItem(NetworkInterface2.USB0,usb0));
            final int eth1 = Settings.System.getInt(resolver, "eth1_score", 70);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH1,eth1));
        }else{
            // 默认网络优先级
            final int lte = Settings.System.getInt(resolver, "lte_score", 50);
            data.add(new NetworkPriorityItem(NetworkInterface2.LTE,lte));
            final int wlan = Settings.System.getInt(resolver, "wlan_score", 60);
            data.add(new NetworkPriorityItem(NetworkInterface2.WLAN,wlan));
            final int eth0 = Settings.System.getInt(resolver, "eth0_score", 75);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH0,eth0));
            final int usb0 = Settings.System.getInt(resolver, "usb0_score", 79);
            data.add(new NetworkPriorityItem(NetworkInterface2.USB0,usb0));
            final int eth1 = Settings.System.getInt(resolver, "eth1_score", 70);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH1,eth1));
            final int eth2 = Settings.System.getInt(resolver, "eth2_score", 65);
            data.add(new NetworkPriorityItem(NetworkInterface2.ETH2,eth2));
        }
        // 按分数从高到低排序
        Collections.sort(data, new Comparator<NetworkPriorityItem>() {
            @Override
            public int compare(NetworkPriorityItem o1, NetworkPriorityItem o2) {
                // Highest score first. Collections.sort is stable, so equal scores keep the order
                // they were added in; with all defaults the result is USB0, ETH0, ETH1, ETH2,
                // WLAN, LTE.
                return o2.getScore() - o1.getScore();
            }
        });
        return data;
    }

    /**
     * 获取移动数据是否启用
     * @return 如果移动数据启用返回true，否则返回false
     */
    public boolean isSimDataEnabled() {
        // True only when the provider returns a row whose enable column is exactly "1"; a null
        // cursor or an empty result gives false.
        Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/getSimDataEnable");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(cursor == null) {
            return false;
        }
        boolean enable = false;
        if (cursor.moveToNext()) {
            enable = "1".equals(cursor.getString(cursor.getColumnIndex("enable")));
        }
        cursor.close();
        if(AppConfig.testMode) {
            Logger2.debug(TAG, "getSimDataEnable = " + enable);
        }
        return enable;
    }

    /**
     * 设置移动数据启用状态
     * @param enable 是否启用移动数据
     */
    public void setSimDataEnable(boolean enable) {
        try {
            ContentValues contentValues = new ContentValues();
            // Update failures are only logged, so callers get no success or failure signal.
            contentValues.put("enable", enable);
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/setSimDataEnable");
            context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置飞行模式
     * @param enable 是否启用飞行模式
     */
    public void setAirplaneMode(boolean enable) {
        try {
            ContentValues contentValues = new ContentValues();
            // Airplane mode is switched through the provider, while isAirplaneMode reads
            // Settings.Global.AIRPLANE_MODE_ON directly, so that read reflects the change only
            // after the provider has applied it.
            contentValues.put("enable", enable);
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/setAirplane");
            context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否启用了飞行模式
     * @return 如果启用了飞行模式返回true，否则返回false
     */
    public boolean isAirplaneMode() {
        // A missing setting counts as 0, meaning off; only exactly 1 is on.
        return Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * 获取当前设备运行模式
     * @return 当前网络模式
     */
    public NetworkMode getRatsMode() {
        // Reads the System-table copy that setRatsMode writes, not the runtime property. Any
        // exception falls back to AUTO.
        try {
            return NetworkMode.fromValue(ShellUtils.getSetting(
                    context, ShellUtils.Table.System, "sys.rats.mode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetworkMode.AUTO;
    }

    /**
     * 设置设备运行模式
     * @param mode 要设置的网络模式
     */
    public void setRatsMode(NetworkMode mode) {
        // A null mode is ignored. Otherwise the same value goes to the runtime property first and
        // then to the System table that getRatsMode reads.
        if(mode != null) {
            ShellUtils.runCommand(context, "setprop sys.rats.mode " +mode.getValue());
            ShellUtils.putSetting(context, ShellUtils.Table.System,
                    "sys.rats.mode", mode.getValue());
        }
    }

    /**
     * 获取5G网络支持状态
     * @return 如果支持5G返回true，否则返回false
     */
    public boolean is5gSupport(){
        // An unset property means no 5G support; otherwise Boolean.valueOf accepts only "true" in
        // any letter case.
        try {
            // 从系统属性中读取5G支持状态
            String value = DeviceInfo2.getSystemProperty("persist.radio.5g.support");
            if(value != null){
                return Boolean.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置5G网络支持状态
     * @param enable 是否启用5G支持
     */
    public void set5gSupport(boolean enable){
        // 通过系统属性命令设置5G支持状态
        ShellUtils.runCommand(context, "setprop persist.radio.5g.support " + enable);
        // The support flag is written before the multi-SIM config. With support on, dsds is chosen
        // only when rild.simcom.enable trims to "1", and an unset property gives ssss. Unlike the
        // other mode setters, this does not reboot.
        if(enable){
            // 当5G启用时，根据rild.simcom.enable选择多SIM卡配置
            String str = DeviceInfo2.getSystemProperty("rild.simcom.enable");
            if(str != null && str.trim().equals("1")){
                ShellUtils.runCommand(context, "setprop persist.radio.multisim.config dsds");
            } else {
                ShellUtils.runCommand(context, "setprop persist.radio.multisim.config ssss");
            }
        } else {
            // 当5G禁用时，强制启用双SIM卡功能
            ShellUtils.runCommand(context, "setprop persist.radio.multisim.config dsds");
        }
    }

    /**
     * 重置WLAN网络信息
     * 删除所有WLAN配置并重启设备
     */
    public void resetWlanNetwork() {
        // 在后台线程中执行重置操作
        new Thread(new Runnable() {
            // The provider call, file deletes and reboot run on a new thread so they don't block
            // the caller; the method returns as soon as the thread starts.
            @Override
            public void run() {
                // 删除系统中保存的WLAN配置
                try {
                    Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/resetWlanNetwork");
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 删除设备存储中的WiFi配置文件
                try {
                    // A missing file is skipped, and each step's failure is only logged, so later
                    // steps still run.
                    File file = new File("/data/misc/wifi/WifiConfigStore.xml");
                    if(file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 删除凭据加密存储中的WiFi配置文件
                try {
                    // This is the config file under user 0's credential-encrypted storage. The
                    // notification and reboot come only after all three removals have been tried.
                    File file = new File("/data/misc_ce/0/wifi/WifiConfigStore.xml");
                    if(file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 通知错误处理器WLAN网络已重置
                ErrorHandler.getInstance().notifyWlanNetworkReset();
                // 重启设备以应用更改
                reboot();
            }
        }).start();
    }

    /**
     * 清除设备主数据（工厂重置）
     */
    public void clearMasterData() {
        // The wipe request goes through the provider's delete call; failures are only logged and
        // nothing is reported to ErrorHandler.
        try {
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/doMasterClear");
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ADB启用状态
     * @param enable 是否启用ADB
     */
    public void setAdbEnable(boolean enable) {
        // One flag sets the Global adb_enabled setting first and then the sys.connect.adb.wifi
        // property; no reboot follows.
        ShellUtils.putSetting(context, ShellUtils.Table.Global, "adb_enabled", enable ? "1" : "0");
        ShellUtils.runCommand(context, "setprop sys.connect.adb.wifi " + (enable ? "1" : "0"));
    }
}
