/*
 * Collects device and app details for the streaming app: the Wi-Fi MAC address, interface
 * addresses, CPU temperature, the active audio input, build and model strings, package data, and
 * identifiers read from a device content provider. It can also switch a virtual camera mode on or
 * off through system properties. Many methods run a command with Runtime.exec and read its
 * standard output; getSystemProperty and execShellCommand feed the model, version, audio-input and
 * USB-audio checks. State lives in two places: cachedImei, which getDeviceId reaches through
 * getImei, and the Wi-Fi MAC saved in PrefsStore. On own devices, getCpuTemperature first tries
 * getThermalZoneTemperature, which uses parseCpuTemperature, and scans every thermal zone only if
 * that gives nothing.
 */
package app.util2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.hm.live.R;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.stream.StreamSettings;
import app.stream.Carrier;
import shell.ShellUtils;
import app.util3.Md5Hasher;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import android.text.TextUtils;
import app.util3.WifiHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {
    /**
     * Used as the log tag only by queryNetcfg; the other log calls pass "AppInfo" directly.
     */
    private static final String TAG = "s9.b";
    /**
     * Filled by getImei only when the provider returns a non-null IMEI1, and never cleared here,
     * so one successful lookup serves every later call in the process.
     */
    private static String cachedImei;

    /**
     * A MAC saved in preferences is returned at once. Otherwise Wi-Fi may be toggled, the helper
     * is polled, and a good reading is saved. As a last step the output of netcfg is parsed, but
     * that result is not saved. The method returns "" when nothing is found and never returns
     * null.
     */
    public static String getWifiMacAddress(Context context) {
        String cached = PrefsStore.loadStringWithDefault(PrefKey.wifiMac.getKey(), null);
        if (cached != null) {
            return cached;
        }
        WifiHelper wifiHelper = WifiHelper.getInstance(context);
        // Toggle Wi-Fi on and off when it is disabled and no MAC address is known yet
        if (!wifiHelper.isWifiEnabled() && wifiHelper.getMacAddress3() == null) {
            // A running access point is turned off first, with a half-second pause, before Wi-Fi
            // itself is switched on.
            if (wifiHelper.isWifiApEnabled()) {
                wifiHelper.setWifiApEnabled(false);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e5) {
                    e5.printStackTrace();
                }
            }
            // Wi-Fi is switched back off straight away, so it ends in the disabled state it
            // started in.
            wifiHelper.setWifiEnabled(true);
            wifiHelper.setWifiEnabled(false);
        }
        int attempts = 0;
        // The pre-increment gives at most six 500 ms sleeps: attempts runs 1 to 6 with a sleep
        // each time, then reaches 7 and the loop stops. That is about 3 seconds of waiting in
        // total.
        while (wifiHelper.getMacAddress3() == null && ++attempts < 7) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e6) {
                e6.printStackTrace();
            }
        }
        String macAddress = wifiHelper.getMacAddress3();
        // Only a reading other than this fixed address is saved under PrefKey.wifiMac, so later
        // calls skip the toggling and polling. A reading equal to it goes on to the netcfg
        // fallback.
        if (macAddress != null && !"02:00:00:00:00:00".equals(macAddress)) {
            PrefsStore.saveStringFor(PrefKey.wifiMac, macAddress);
            return macAddress;
        }
        // Fall back to the MAC address reported by netcfg, stopping at wlan0
        Process process = null;
        String interfaceName = null;
        String lastMac = null;
        String mac;
        try {
            process = Runtime.getRuntime().exec("netcfg");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Matches six colon-separated hex pairs, such as aa:bb:cc:dd:ee:ff. Only the first
            // match on each line is taken.
            Pattern macPattern = Pattern.compile("([0-9a-fA-F]{2})((:[0-9a-fA-F]{2}){5})");
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                Matcher matcher = macPattern.matcher(line);
                if (matcher.find()) {
                    lastMac = matcher.group();
                }
                // lastMac is updated before the interface check. So when the wlan0 line is
                // reached, the result is that line's MAC if it has one, and otherwise the last MAC
                // seen before it. If wlan0 never appears, the last MAC in the whole output wins. A
                // line with no space, or one that starts with a space, keeps the previous
                // interface name.
                int spaceIndex = line.indexOf(" ");
                if (spaceIndex > 0) {
                    interfaceName = line.substring(0, spaceIndex);
                }
                if ("wlan0".equals(interfaceName)) {
                    break;
                }
            }
            mac = lastMac;
            bufferedReader.close();
        } catch (IOException e7) {
            e7.printStackTrace();
            // A read error still returns any MAC that was found before the failure.
            mac = lastMac;
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception unused) {
                }
            }
        }
        if (mac == null || "".equals(mac)) {
            return "";
        }
        return mac;
    }

    public static boolean isIpAddress(String text) {
        if (text == null || "".equals(text.trim())) {
            return false;
        }
        return text.matches("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");
    }

    /**
     * Reads persist.sys.virtual and reports true only when the trimmed value is exactly "true".
     * switchVirtualCamera uses this to skip work when the property already matches the config.
     */
    public static boolean isVirtualDevice() {
        String d = ShellUtils.getProperty("persist.sys.virtual");
        return d != null && d.trim().equals("true");
    }

    /**
     * Brings the properties in line with AppConfig.isVirtualCameraEnabled, and does nothing when
     * virtual cameras are unsupported or the state already matches. Each direction sets three
     * properties, launches a different package, and then kills the camera server, the external
     * camera provider and the audio server through cagent. The setprop calls come before the
     * kills, so those services find the new values when they run again.
     */
    public static void switchVirtualCamera(Context context) {
        if (!AppConfig.supportVirtualCamera) {
            return;
        }
        if (AppConfig.isVirtualCameraEnabled()) {
            if (isVirtualDevice()) {
                return;
            }
            ShellUtils.runCommand(context, "setprop persist.sys.virtual true");
            ShellUtils.runCommand(context, "setprop sys.virtual.audio true");
            ShellUtils.runCommand(context, "setprop persist.camera.order 45");
            ShellUtils.launchPackage(context, "com.hm.vhub");
            ShellUtils.exec(new String[]{"cagent", "shell killall cameraserver"});
            ShellUtils.exec(new String[]{"cagent", "shell killall android.hardware.camera.provider@2.4-external-service"});
            ShellUtils.exec(new String[]{"cagent", "shell killall audioserver"});
            return;
        }
        // Disabling mirrors the enabling path, with false values, camera order 01 and the other
        // package.
        if (!isVirtualDevice()) {
            return;
        }
        ShellUtils.runCommand(context, "setprop persist.sys.virtual false");
        ShellUtils.runCommand(context, "setprop sys.virtual.audio false");
        ShellUtils.runCommand(context, "setprop persist.camera.order 01");
        ShellUtils.launchPackage(context, "com.hm.v66pro");
        ShellUtils.exec(new String[]{"cagent", "shell killall cameraserver"});
        ShellUtils.exec(new String[]{"cagent", "shell killall android.hardware.camera.provider@2.4-external-service"});
        ShellUtils.exec(new String[]{"cagent", "shell killall audioserver"});
    }

    /**
     * Calls checkOpNoThrow by reflection. A result of MODE_ALLOWED means allowed. Any
     * reflection or lookup failure also returns true, so this fails open.
     */
    public static boolean isAppOpAllowed(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            try {
                // The check is made for this process's uid and this app's package name. A result
                // of anything other than MODE_ALLOWED gives false.
                if (((Integer) appOpsManager.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(10021), Integer.valueOf(android.os.Process.myUid()), context.getPackageName()})).intValue() == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
                return true;
            }
        } catch (Exception unused2) {
            return true;
        }
    }

    public static boolean canOpenAlipay(Context context) {
        // resolveActivity returns null when no installed activity handles the payment URI, so true
        // means an app can open it.
        return new Intent("android.intent.action.VIEW", Uri.parse("alipays://platformapi/startApp")).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canOpenWeChatPay(Context context) {
        // Same check as canOpenAlipay, with the other payment URI scheme.
        return new Intent("android.intent.action.VIEW", Uri.parse("weixin://wap/pay")).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Runtime.exec(String) splits the command on whitespace and does not run a shell, so pipes and
     * redirects are not interpreted. Only stdout is read. Lines are joined with no separator, so
     * "a\nb" comes back as "ab". An IOException gives "", and any other Throwable is rethrown
     * after the process is destroyed.
     */
    public static String execShellCommand(String command) {
        StringBuffer stringBuffer = new StringBuffer();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    stringBuffer.append(line);
                } else {
                    bufferedReader.close();
                    String output = stringBuffer.toString();
                    try {
                        process.destroy();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    return output;
                }
            }
        } catch (IOException e6) {
            e6.printStackTrace();
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            return "";
        } catch (Throwable th) {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            throw th;
        }
    }

    public static String getAppLabel(Context context) {
        try {
            // The label is looked up through this app's own resources, using the labelRes id from
            // the manifest. A failed package lookup returns null.
            return context.getResources().getString(getPackageInfo2(context).applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PackageInfo getPackageInfo2(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for only the basic PackageInfo fields, which is all the version and label
        // methods read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo2(context).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A return of 0 means the package info could not be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo2(context).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Checks in order: USB audio if its property is on; Analog unless audio_record_ch reads "1";
     * HDMI1 unless hdmi_i_i2s_ch also reads "1"; then HDMI2, unless config disables HDMI2 or the
     * device lacks it, in which case Analog. For example, a device with USB audio off and both
     * files reading "1", but no HDMI2 input, gives Analog.
     */
    public static StreamSettings.InputSource getAudioInputType() {
        if (isUsbAudioEnabled()) {
            return StreamSettings.InputSource.USB;
        }
        StreamSettings.InputSource audioInput = StreamSettings.InputSource.Analog;
        String execShellCommand = execShellCommand("cat /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
        if (execShellCommand == null || !execShellCommand.trim().equals("1")) {
            return audioInput;
        }
        String execShellCommand2 = execShellCommand("cat /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
        if (execShellCommand2 == null || !execShellCommand2.trim().equals("1")) {
            return StreamSettings.InputSource.HDMI1;
        }
        if (!AppConfig.isHdmi2Disabled() && !AppConfig.lacksHdmi2Input()) {
            return StreamSettings.InputSource.HDMI2;
        }
        return StreamSettings.InputSource.Analog;
    }

    /**
     * Own devices use ro.product.type and fall back to Build.PRODUCT when it is null or blank.
     * Other devices always use Build.MODEL.
     */
    public static String getDeviceProductName() {
        String productName;
        if (AppConfig.isOwnDevice()) {
            productName = getSystemProperty("ro.product.type");
            if (productName == null || productName.trim().equals("")) {
                productName = Build.PRODUCT;
            }
        } else {
            productName = Build.MODEL;
        }
        return productName;
    }

    /**
     * Spaces become hyphens, so a model of "Box Pro" is returned as "Box-Pro".
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (AppConfig.isOwnDevice()) {
            model = getDeviceProductName();
        }
        if (model != null) {
            return model.replace(" ", "-");
        }
        return model;
    }

    /**
     * Returns whole degrees as a string, or "" when nothing could be read. On own devices, a
     * non-empty result from the fixed zone 12 is used first. Otherwise each thermal_zoneN
     * directory is scanned, first under /sys/devices/virtual/thermal and then under
     * /sys/class/thermal if the first has none. For each zone, its type and temp files are read.
     */
    public static String getCpuTemperature() {
        String temperature = "";
        // The assignment inside the condition runs only on own devices, so on other devices
        // temperature is still "" when the scan begins.
        if (AppConfig.isOwnDevice() && !TextUtils.isEmpty(temperature = getThermalZoneTemperature())) {
            HmLogger.logDebug("AppInfo", "dev cpu temp:" + temperature);
            return temperature;
        }
        Reader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File thermalDir = new File("/sys/devices/virtual/thermal/");
            HmLogger.logDebug("AppInfo", "find:" + thermalDir.toString());
            File[] listFiles = thermalDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (Pattern.matches("thermal_zone[0-9]+", file.getName())) {
                        return true;
                    }
                    return false;
                }
            });
            // A null or empty listing from the first directory triggers the second. If both are
            // empty, "" is returned.
            if (listFiles == null || listFiles.length == 0) {
                File classThermalDir = new File("/sys/class/thermal/");
                HmLogger.logDebug("AppInfo", "find:" + classThermalDir.toString());
                listFiles = classThermalDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (Pattern.matches("thermal_zone[0-9]+", file.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
            }
            if (listFiles == null || listFiles.length == 0) {
                return temperature;
            }
            String type = "";
            String value = "";
            for (File file : listFiles) {
                String path = file.toString();
                HmLogger.logDebug("AppInfo", path);
                try {
                    // Each zone reuses the same reader variable, so the previous zone's reader is
                    // closed before a new one opens. A zone whose type or temp file cannot be
                    // opened is skipped.
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    fileReader = new FileReader(path + "/type");
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                bufferedReader = new BufferedReader(fileReader);
                value = bufferedReader.readLine();
                if (value != null) {
                    // A type file with no line keeps the previous zone's type, so a temp reading
                    // would be read under that older type.
                    type = value;
                }
                try {
                    fileReader.close();
                    fileReader = new FileReader(path + "/temp");
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                bufferedReader = new BufferedReader(fileReader);
                value = bufferedReader.readLine();
                if (value != null) {
                    // Types containing cpu, shell_frame or soc-thermal are read as thousandths of
                    // a degree and end the scan. For example, 45000 gives "45". A negative reading
                    // gives "" and the scan goes on.
                    if (type.contains("cpu")) {
                        // A non-numeric reading throws into the outer catch, which ends the scan
                        // and returns whatever temperature held at that point.
                        long rawValue = Long.parseLong(value);
                        if (rawValue >= 0) {
                            temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                            HmLogger.logDebug("AppInfo", "MTK temp:" + temperature);
                            break;
                        }
                        temperature = "";
                    } else if (type.contains("tsens_tz_sensor")) {
                        long rawValue = Long.parseLong(value);
                        if (rawValue < 0) {
                            temperature = "";
                        } else {
                            if (rawValue > 100) {
                                temperature = "" + ((int) (((double) rawValue) / 10.0d));
                                break;
                            }
                            temperature = "" + rawValue;
                        }
                        HmLogger.logDebug("AppInfo", "Qualcomm temp:" + temperature);
                    } else if (type.contains("exynos")) {
                        long rawValue = Long.parseLong(value);
                        if (rawValue < 0) {
                            temperature = "";
                        } else {
                            if (rawValue > 100) {
                                temperature = "" + ((int) (((double) rawValue) / 10.0d));
                                break;
                            }
                            temperature = "" + rawValue;
                        }
                        HmLogger.logDebug("AppInfo", "Samsung temp:" + temperature);
                    } else if (type.contains("shell_frame")) {
                        long rawValue = Long.parseLong(value);
                        if (rawValue >= 0) {
                            temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                            HmLogger.logDebug("AppInfo", "qilin temp:" + temperature);
                            break;
                        }
                        temperature = "";
                    } else if (type.contains("soc-thermal")) {
                        long rawValue = Long.parseLong(value);
                        if (rawValue >= 0) {
                            temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                            HmLogger.logDebug("AppInfo", "rk temp:" + temperature);
                            break;
                        }
                        temperature = "";
                    }
                }
            }
            // Logs only the type and raw reading from the last zone that was read.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
                HmLogger.logDebug("AppInfo1", type + ":" + value);
            }
            if (fileReader != null) {
                fileReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (Exception e) {
            // keep the last value found
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        }
        return temperature;
    }

    /**
     * Reads only thermal_zone12. It returns null if the type or temp file cannot be opened. It
     * returns "" if the temp file is empty, the type is not recognised, or the reading is not
     * numeric. getCpuTemperature treats null and "" the same and falls back to scanning.
     */
    public static String getThermalZoneTemperature() {
        String temperature = "";
        Reader fileReader;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/sys/devices/virtual/thermal/thermal_zone12" + "/type");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            bufferedReader = new BufferedReader(fileReader);
            String type = bufferedReader.readLine();
            // A missing type line becomes "", which matches no branch in parseCpuTemperature and
            // so gives "".
            if (type == null) {
                type = "";
            }
            fileReader.close();
            try {
                fileReader = new FileReader("/sys/devices/virtual/thermal/thermal_zone12" + "/temp");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            bufferedReader = new BufferedReader(fileReader);
            String value = bufferedReader.readLine();
            if (value != null) {
                // A non-numeric reading makes parseCpuTemperature throw. The catch below swallows
                // this, and the method returns "".
                temperature = parseCpuTemperature(type, value);
            }
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
                HmLogger.logDebug("AppInfo", "/sys/devices/virtual/thermal/thermal_zone12/temp:" + temperature + "[" + type + "]");
            }
            fileReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            // keep the value parsed so far
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return temperature;
    }

    /**
     * Appends a fixed suffix to the IMEI, hashes it with Md5Hasher and uppercases the result. The
     * same IMEI therefore always gives the same id. It returns null when no IMEI is found or any
     * step throws.
     */
    public static String getDeviceId(Context context) {
        try {
            String imei = getImei(context);
            if (imei == null) {
                return null;
            }
            String salted = imei + "hmn8";
            return Md5Hasher.getInstance().digestString(salted).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Own devices prefer ro.build.version.id and fall back to Build.DISPLAY when it is null or
     * blank. Other devices always use Build.DISPLAY.
     */
    public static String getBuildDisplayVersion() {
        String displayVersion;
        if (AppConfig.isOwnDevice()) {
            displayVersion = getSystemProperty("ro.build.version.id");
            if (displayVersion == null || displayVersion.trim().equals("")) {
                displayVersion = Build.DISPLAY;
            }
        } else {
            displayVersion = Build.DISPLAY;
        }
        return displayVersion;
    }

    /**
     * Returns ENC_ID from the first row only. It returns null when the provider gives no cursor or
     * no rows. Query errors are passed to the caller rather than caught.
     */
    public static String queryEncryptedId(Context context) throws Exception {
        Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String encryptedId = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("ENC_ID")) : null;
        cursor.close();
        return encryptedId;
    }

    public static String getSerialNumber() {
        // Passes the call to the class of the same name in app.device2.
        return app.device2.DeviceInfo2.getSerialNumber();
    }

    /**
     * A cached IMEI is returned without a query. Because a null result is not cached, each call
     * that finds nothing queries the provider again. Only the first row's IMEI1 becomes the
     * result.
     */
    public static String getImei(Context context) throws Exception {
        String cached = cachedImei;
        if (cached != null) {
            return cached;
        }
        Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/IMEI");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String imei = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToNext()) {
            imei = cursor.getString(cursor.getColumnIndex("IMEI1"));
            cursor.getString(cursor.getColumnIndex("IMEI2"));
            if (imei != null) {
                cachedImei = imei;
            }
        }
        cursor.close();
        return imei;
    }

    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.LAUNCHER");
        // The retry with flags 0 also finds launcher activities that lack the DEFAULT category.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns only the activity's class name, as declared in the manifest.
        return (info == null ? packageManager.resolveActivity(intent, 0) : info).activityInfo.name;
    }

    private static HashMap<String, String> queryNetcfg(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/Netcfg");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return map;
            }
            // Numbering for USB dongle interfaces
            int i = 1;
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String ip = cursor.getString(cursor.getColumnIndex("IP"));
                if (ip != null && !ip.equals("0.0.0.0") && !ip.equals("127.0.0.1")) {
                    HmLogger.logDebug(TAG, "getNetcfg name=" + name + ", ip=" + ip);
                    if (name != null && name.startsWith("eth") && !name.startsWith("eth0")) {
                        String dongleLabel = context.getString(R.string.usb_dongle);
                        name = dongleLabel + i;
                        i++;
                    } else if (name != null && name.startsWith("rmnet") && !name.startsWith("rmnet_usb")) {
                        name = "SIM";
                    } else if (name != null && (name.equalsIgnoreCase("wwan0") || name.startsWith("rmnet_usb")
                            || name.equalsIgnoreCase("rmnet_usb0") || name.equalsIgnoreCase("rmnet_usb1"))) {
                        name = "5GSIM";
                    } else if (!name.startsWith("usb")) {
                        if ("ppp0".equalsIgnoreCase(name)) {
                            name = "SIM1";
                        } else if ("ppp1".equalsIgnoreCase(name)) {
                            name = "SIM2";
                        } else if ("wlan0".equalsIgnoreCase(name)) {
                            name = "WIFI";
                        }
                    } else {
                        String dongleLabel = context.getString(R.string.usb_dongle);
                        name = dongleLabel + i;
                        i++;
                    }
                    // Labels can repeat, such as two rmnet interfaces both labelled "SIM". A later
                    // row then replaces the earlier entry.
                    map.put(name, ip);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The public entry point for queryNetcfg; it returns the same map.
     */
    public static Map<String, String> getNetcfg(Context context) {
        return queryNetcfg(context);
    }

    /**
     * Reads the Cameras column from the first row. With no rows the value is null, Integer.valueOf
     * throws, and the catch returns 0, as it does for a missing provider or a non-numeric value.
     */
    public static int getNumberOfCameras(Context context) {
        try {
            Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/getNumberOfCameras");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return 0;
            }
            String cameras = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("Cameras")) : null;
            cursor.close();
            return Integer.valueOf(cameras);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps an MCC+MNC integer such as 46001 to a Carrier. Any code not listed gives
     * Carrier.Unknow.
     */
    public static Carrier getOperator(int mccMnc) {
        Carrier defaultOperator = Carrier.ChinaMobile;
        Carrier operator;
        // Several codes share one constant. For example, 46003, 46005 and 46011 all map to the
        // same Carrier.
        switch (mccMnc) {
            case 46000:
            case 46002:
            case 46007:
                operator = Carrier.ChinaMobile;
                break;
            case 46001:
            case 46006:
                operator = Carrier.ChinaUnicom;
                break;
            case 46003:
            case 46005:
            case 46011:
                operator = Carrier.ChinaTelecom;
                break;
            default:
                operator = Carrier.Unknow;
                break;
        }
        return operator;
    }

    /**
     * Runs getprop with the key and keeps the last line of output. It returns null when there is
     * no output or the command fails. Callers also treat a blank value as missing.
     */
    public static String getSystemProperty(String key) {
        Process process = null;
        String value = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                value = line;
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Uses the same scaling rules as the scan in getCpuTemperature. Types containing cpu,
     * shell_frame or soc-thermal are divided by 1000, and tsens or exynos readings above 100 are
     * divided by 10, so 452 gives "45" and 75 gives "75". A null or unknown type, or a negative
     * reading, gives "". A non-numeric reading throws NumberFormatException to the caller.
     */
    public static String parseCpuTemperature(String zoneType, String reading) {
        String temperature = "";
        if (zoneType != null) {
            if (zoneType.contains("cpu")) {
                long rawValue = Long.parseLong(reading);
                if (rawValue >= 0) {
                    temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                    HmLogger.logDebug("AppInfo", "MTK temp:" + temperature);
                }
            } else if (zoneType.contains("tsens_tz_sensor")) {
                long rawValue = Long.parseLong(reading);
                if (rawValue >= 0) {
                    temperature = rawValue > 100 ? "" + ((int) (((double) rawValue) / 10.0d)) : "" + rawValue;
                }
                HmLogger.logDebug("AppInfo", "Qualcomm temp:" + temperature);
            } else if (zoneType.contains("exynos")) {
                long rawValue = Long.parseLong(reading);
                if (rawValue >= 0) {
                    temperature = rawValue > 100 ? "" + ((int) (((double) rawValue) / 10.0d)) : "" + rawValue;
                }
                HmLogger.logDebug("AppInfo", "Samsung temp:" + temperature);
            } else if (zoneType.contains("shell_frame")) {
                long rawValue = Long.parseLong(reading);
                if (rawValue >= 0) {
                    temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                    HmLogger.logDebug("AppInfo", "qilin temp:" + temperature);
                }
            } else if (zoneType.contains("soc-thermal")) {
                long rawValue = Long.parseLong(reading);
                if (rawValue >= 0) {
                    temperature = "" + ((int) (((double) rawValue) / 1000.0d));
                    HmLogger.logDebug("AppInfo", "rk temp:" + temperature);
                }
            }
        }
        return temperature;
    }

    public static boolean isUsbAudioEnabled() {
        // Reads the property through execShellCommand, which gives "" rather than null on failure.
        // The result is true only when the trimmed output is exactly "1".
        String execShellCommand = execShellCommand("getprop vendor.audio.usb.enable");
        return execShellCommand != null && "1".equals(execShellCommand.trim());
    }
}
