/*
 * Gathers device facts from shell commands and a content provider: system properties through
 * getprop, HDMI input event text from sysfs files, the IMEI and a serial hashed from it, display
 * metrics, and a virtual-device flag. After the first lookup, product version, hardware flag and
 * IMEI are cached in static fields, so later calls skip the process or provider round trip.
 * getHdmiEvent relies on getProductType and getProp to choose which sysfs file to read, and
 * getDeviceSn relies on getImei. A display name given to setName or setText stays in a static
 * field until save writes it to preferences.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.base.LiveManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.webrtc.def.Constants;

public class DeviceInfo2 {
    private static final String TAG = "ae.y";
    /**
     * Cached only when the provider returns a non-null IMEI1, so a failed lookup is retried on the
     * next call.
     */
    private static String imei;
    private static String productVersion;
    private static String productType;
    /**
     * Boxed so that null means the hardware property has not been read yet.
     */
    private static Boolean isV2Hardware;


    /**
     * Only display ids 0 and 1 are mapped; any other id returns null. On v2 hardware the sysfs
     * indices are crossed: display 0 reads hdmi_in_3 and display 1 reads hdmi_in_0 under
     * /sys/devices/virtual. Otherwise display 0 reads hdmi_in_0 and display 1 reads hdmi_in_1
     * under /sys/class. A failed read gives an empty string, not null.
     */
    public static String getHdmiEvent(int displayId) {

        if (productType == null) {
            productType = getProductType();
        }

        if (isV2Hardware == null) {
            // Only a trimmed value of exactly "v2" counts. A missing property or any other value
            // caches false for the rest of the process.
            String hardware_version = getProp("ro.hardware.version");
            if (hardware_version != null && hardware_version.trim().equals("v2")) {
                isV2Hardware = true;
            }else {
                isV2Hardware = false;
            }
        }

        if (displayId == 0) {
            // A matching product type string overrides the v2 flag and keeps the /sys/class
            // layout.
            if (!"GrandSV".equals(productType) && isV2Hardware) {
                return execForOutput("cat /sys/devices/virtual/hdmi_in_3/hdmi_event/hdmi_6911");
            } else {
                return execForOutput("cat /sys/class/hdmi_in_0/hdmi_in_0/hdmi_6911");
            }
        } else if (displayId == 1) {
            if (!"GrandSV".equals(productType) && isV2Hardware) {
                return execForOutput("cat /sys/devices/virtual/hdmi_in_0/hdmi_event/hdmi_6911");
            } else {
                return execForOutput("cat /sys/class/hdmi_in_1/hdmi_in_1/hdmi_6911");
            }
        }
        return null;
    }

    /**
     * Each call runs getprop again; only getHdmiEvent caches the result in the static field, which
     * the local variable here shadows. A missing or blank property falls back to Build.PRODUCT,
     * and a null one to Build.MODEL.
     */
    public static String getProductType(){
        String productType = getProp("ro.product.type");
        if(productType == null || productType.trim().equals("")){
            productType = Build.PRODUCT;
        }

        if(productType == null){
            productType = Build.MODEL;
        }

        return productType;
    }

    /**
     * The serial is the upper-cased MD5 digest of the IMEI followed by a fixed suffix, so it
     * changes only if the IMEI does. A missing IMEI or any exception, including one thrown by
     * getImei, yields null.
     */
    public static String getDeviceSn(Context context){
        try {
            String imei = getImei(context);
            if(imei == null){
                return null;
            }
            String text = imei+"SN_SALT_PLACEHOLDER";
            String sn = app.util3.Md5Hasher.getInstance().digestString(text).toUpperCase();
            if(Constants.IS_DEBUG){
                Logger2.debug(TAG, "sn : " + sn);
            }
            return sn;
        } catch (Exception e) {
            if(Constants.IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Only the first provider row is read. IMEI2 is logged but never returned. A null cursor or an
     * empty table returns null. If a column is absent, getColumnIndex gives -1 and the exception
     * that getString then raises propagates to the caller.
     */
    public static String getImei(Context context) throws Exception {
        if(imei != null){
            return imei;
        }
        String imei1 = null;
        String imei2 = null;

        //read from app
        Uri uri = Uri
                .parse("content://com.hm.dev.n8dev.contentprovider/IMEI");

        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                null);

        if(cursor == null){
            return null;
        }

        if (cursor.moveToNext()) {

            imei1 = cursor.getString(cursor.getColumnIndex("IMEI1"));
            imei2 = cursor.getString(cursor.getColumnIndex("IMEI2"));

            if(imei1 != null){
                imei = imei1;
            }
        }
        cursor.close();

        if(Constants.IS_DEBUG) {
            Logger2.debug(TAG, "getIMEI1 imei1=" + imei1 + ", imei2=" + imei2);
        }

        return imei1;
    }

    public static String getProductVersion() {
        if(productVersion == null){
            productVersion = getProp("ro.product.version");
        }
        return productVersion;
    }

    /**
     * Returns the last line printed by getprop, or null if it printed nothing or the process could
     * not start. The process is destroyed in the finally block whether or not reading succeeded.
     */
    public static String getProp(String prop_key) {
        String prop=null;
        java.lang.Process p=null;
        try {
            //使用getprop命令 读取属性
            String command = "getprop " + prop_key;
            p = Runtime.getRuntime().exec(command);

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            // Only the final line is kept, so a multi-line value collapses to its last line.
            while ((line = reader.readLine()) != null) {
                prop = line;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(p != null){
                try {
                    p.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return prop;

    }


    /**
     * Runtime.exec(String) splits the command on whitespace and runs no shell, so pipes, redirects
     * and quoting are not interpreted. Output lines are joined with no separator. Any exception
     * leaves the result as an empty string.
     */
    public static String execForOutput(String cmd) {

        java.lang.Process p = null;
        String result = "";
        try {
            p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line;

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();

            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null){
                try {
                    p.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Each array element is passed as one argument without splitting. Only IOException is caught
     * here, so other exceptions reach the caller.
     */
    public static String execArrayForOutput(String[] cmdArray) {

        java.lang.Process p = null;
        String result = "";
        try {
            p = Runtime.getRuntime().exec(cmdArray);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line;

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();

            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null){
                try {
                    p.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns true whenever LiveManager.isGrandvNewFamily() does. Otherwise it checks
     * persist.sys.virtual: Boolean.valueOf is true only for "true" in any case, so "1", an empty
     * string or a missing property all give false.
     */
    public static boolean isVirtualDevice(){

        if(LiveManager.isGrandvNewFamily()){
            return true;
        }

        String sn = getProp("persist.sys.virtual");

        if(Constants.IS_DEBUG) {
            Logger2.debug(TAG, "persist.sys.virtual = " + sn);
        }

        if(sn != null){
            try {
                return Boolean.valueOf(sn);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * The command goes to the provider as the "cmd" value of an update. Exceptions are swallowed,
     * so the caller cannot tell whether it was delivered.
     */
    public static void sendCommand(Context context, String command){
        try {
            ContentValues values = new ContentValues();
            values.put("cmd", command);
            Uri uri = Uri
                    .parse("content://com.hm.dev.n8dev.contentprovider/send_command");
            context.getContentResolver().update(uri, values, null, null);
        }catch (Exception e){

        }
    }

    /**
     * Null until setName or setText is called. While it is null, save deletes the stored entry.
     */
    private static String displayName;

    /**
     * The name the managers' applyText gives the device (StreamManager calls it setName,
     * StreamSession setText: one value). It is kept here until save writes it.
     */
    public static void setName(String name) {
        displayName = name;
    }

    /**
     * Same as setName; both names write the one shared field.
     */
    public static void setText(String text) {
        setName(text);
    }

    /**
     * Stores the name set through setName/setText in the app's "device_info" preferences under
     * "name"; a null name removes the entry.
     */
    public static void save(Context context) {
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit();
        if (displayName == null) {
            editor.remove("name");
        } else {
            editor.putString("name", displayName);
        }
        // apply schedules the disk write asynchronously, so save returns before the value is
        // persisted.
        editor.apply();
    }
}
