/*
 * Gathers device identity values: the app version, product type, build id, MAC address, serial
 * number and IMEI-derived ids. System properties come from spawning the getprop command, and the
 * IMEI and encrypted id come from a content provider query. The IMEI and serial number are cached
 * in static fields once a non-null value is found, so later calls skip the provider or file read.
 * A null result is not cached, so a failed lookup is retried on the next call.
 */
package app.device2;

import app.media.Logger2;
import app.util3.Md5Hasher;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.settings.AppConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {

	private static final String logTag = "tb.a";
	/**
	 * Holds only a non-null IMEI1, so a missing IMEI is looked up again on every call.
	 */
	private static String imei = null;
	private static String serialNumber = null;

	public static void init(Context context) {

	}

	public static PackageInfo getPackageInfo3(Context p_context) throws PackageManager.NameNotFoundException {
		return p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0);
	}
	/**
	 * Returns null when the package lookup throws.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = getPackageInfo3(context).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Fallback chain: use the ro.product.type property, then Build.PRODUCT if that property is
	 * null or blank, then Build.MODEL only if PRODUCT is null.
	 */
	public static String getDeviceType() {
		String deviceType = getSystemProperty("ro.product.type");
		if (deviceType == null || deviceType.trim().equals("")) {
			deviceType = Build.PRODUCT;
		}
		if (deviceType == null) {
			deviceType = Build.MODEL;
		}
		return deviceType;
	}
	/**
	 * Appends a fixed suffix to the IMEI, hashes it through Md5Hasher and upper-cases the result.
	 * Returns null when there is no IMEI or when any step throws.
	 */
	public static String getEncryptedSn(Context p_context) {
		String v_sn = null;
		try {
			String v_imei = getImei(p_context);
			if (v_imei == null) {
				return null;
			}
			
			String v_sn1 = v_imei + "hmn8";
			v_sn = Md5Hasher.getInstance().digestString(v_sn1);
			v_sn = v_sn.toUpperCase();

			if(AppConfig.testMode){
				Logger2.log(logTag, "sn : " + v_sn);
			}
		} catch (Exception e) {
			if(AppConfig.testMode){
				e.printStackTrace();
			}
			v_sn = null;
		}

		return v_sn;
	}
	/**
	 * Keeps the first 16 characters of the trimmed id only when it is longer than 16; shorter ids
	 * and null pass through unchanged.
	 */
	public static String getShortSn(Context p_context) {
		String v_sn = getEncryptedSn(p_context);
		if (v_sn != null && v_sn.length() > 16) {
			v_sn = v_sn.trim().substring(0, 16);
		}
		return v_sn;
	}
	public static String getBuildVersionId() {
		// A null or blank property falls back to Build.DISPLAY.
		String bulidVersionId = getSystemProperty("ro.build.version.id");
		if (bulidVersionId == null || bulidVersionId.trim().equals("")) {
			bulidVersionId = Build.DISPLAY;
		}
		return bulidVersionId;
	}
	public static  String getEncId(Context context){

		Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider");
		String v_encId = null;
		// Only the first row's ENC_ID column is read; with no cursor or no rows the result is
		// null.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(cursor == null){
            return null;
        }
		if(cursor.moveToNext()){
			v_encId = cursor.getString(cursor.getColumnIndex("ENC_ID"));
		}
		cursor.close();

        if(AppConfig.testMode){
        	Logger2.log(logTag, "======== encId : " + v_encId);
        }

		return v_encId;
	}
	/**
	 * Reads IMEI1 and IMEI2 from the first provider row. Only IMEI1 is returned and cached; IMEI2
	 * is used just for the test-mode log.
	 */
	public static String getImei(Context context) {
		if(imei != null){
			return imei;
		}

	    Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/IMEI");
	    String v_imei1 = null;
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if(cursor == null){
            return null;
        }
		String v_imei2 = null;
		if(cursor.moveToNext()){
			v_imei1 = cursor.getString(cursor.getColumnIndex("IMEI1"));
			v_imei2 = cursor.getString(cursor.getColumnIndex("IMEI2"));
			if(v_imei1 != null){
				imei = v_imei1;
			}
		}
		cursor.close();

		if(AppConfig.testMode) {
			Logger2.log(logTag, "getIMEI1 imei1=" + v_imei1 + ", imei2=" + v_imei2);
		}

		if(v_imei1 != null){
			return v_imei1;
		}

		return null;

	}

	/**
	 * With a null name, returns the first interface that has a hardware address. With a name,
	 * returns only that interface's address, or "" if it has none. No match or any exception also
	 * gives "". Bytes print as upper-case hex pairs joined by colons, for example 0x0A, 0xFF gives
	 * "0A:FF".
	 */
	public static String getMacAddress(String interfaceName) {
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            if (interfaceName != null) {
	                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	            }
	            byte[] mac = intf.getHardwareAddress();
	            if (mac==null || mac.length==0) {
	                if (interfaceName == null) continue;
	                return "";
	            }
	            StringBuilder buf = new StringBuilder();
	            for (int idx=0; idx<mac.length; idx++)
	                buf.append(String.format("%02X:", mac[idx]));
	            // Drops the trailing colon that the loop leaves after the last pair.
	            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	            return buf.toString();
	        }
	    } catch (Exception ex) { }
	    return "";
	}
	
	/**
	 * Parses the full getprop listing into a map. A line starting with "[" begins a new entry, and
	 * any other line is appended to the current one, so a value spanning lines is joined without a
	 * newline. The first bracketed group becomes the key and the second the value. For example,
	 * "[ro.a]: [x]" maps ro.a to x, and "[]" gives an empty string.
	 */
	public static Map<String, String> getSystemProperties() {
		Map<String, String> ret = new HashMap<String, String>();
		java.lang.Process p = null;
		BufferedReader br = null;
		try {
			p = Runtime.getRuntime().exec("getprop");
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			
			// Matches one bracketed run containing no closing bracket.
			Pattern re = Pattern.compile("(\\[[^\\]]*\\])");
			
			String line = null;
			String key = null;
			String value = null;
			String item = null;
			while ((line = br.readLine()) != null) {
				if ((line.startsWith("[") && line.endsWith("]"))) {
					item = line;
				} else if (line.startsWith("[")) {
					item = line;
				} else if (line.endsWith("]")) {
					item += line;
				} else {
					item += line;
				}

				Matcher m = re.matcher(item);
				if (m.find()) {
					String temp = m.group();
					if (temp.length() > 2) {
						key = temp.substring(1, temp.length() - 1);
					} else {
						key = "";
					}
				}
				if (m.find()) {
					String temp = m.group();
					if (temp.length() > 2) {
						value = temp.substring(1, temp.length() - 1);
					} else {
						value = "";
					}
				}
				// A continuation line re-parses the joined item and overwrites the same key with
				// the longer value.
				ret.put(key, value);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				p.destroy();
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Runs getprop for one key and keeps the last output line. Returns null if there is no output
	 * or an IOException occurs; callers treat null and blank alike as missing.
	 */
	public static String getSystemProperty(String key) {
		String ret = null;
		java.lang.Process p = null;
		BufferedReader br = null;
		try {
			p = Runtime.getRuntime().exec("getprop " + key);
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				ret = line;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				p.destroy();
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	
	/**
	 * Caches only a non-null serial, so a failed file read is retried on the next call.
	 */
	public static String getSerialNumber(){
		if(serialNumber != null){
			return serialNumber;
		}

		serialNumber = readSerialFromFile();
		return serialNumber;
	}
	
	/**
	 * Swaps the first 8 characters of an IMEI longer than 8 for a fixed prefix. For example,
	 * "123456789012345" becomes the prefix followed by "9012345". Shorter values and null are
	 * returned unchanged.
	 */
	public static String getMaskedImei(Context context){
		String v_imei = getImei(context);
		if(v_imei != null && v_imei.length() > 8){
			v_imei = "86113705" + v_imei.substring(8);
		}

		return v_imei;
	}
	
	/**
	 * Reads the first line of a fixed persist file and trims it, writing the static cache
	 * directly. When the read fails, it returns whatever was cached before, which is null on the
	 * first call.
	 */
	public static String readSerialFromFile(){
		try {
			FileInputStream fis = new FileInputStream("/mnt/vendor/persist/sn");
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = br.readLine();
			if(line != null){
				serialNumber = line.trim();
			}
			br.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serialNumber;
	}
	
	/**
	 * Each branch calls getDeviceType again, so up to four getprop processes run. Types are
	 * matched case-insensitively by upper-casing; any other type gives unknow.
	 */
	public static DeviceModel getDeviceModel(){
		DeviceModel model = DeviceModel.unknow;
		if(getDeviceType().toUpperCase().equals("V66")){
			model = DeviceModel.v66;
		}else if(getDeviceType().toUpperCase().equals("V66-CX")){
			model = DeviceModel.v66_cx;
		}else if(getDeviceType().toUpperCase().equals("V66-A")){
			model = DeviceModel.v66_a;
		}else if(getDeviceType().toUpperCase().equals("TYZB")){
			model = DeviceModel.v66_tyzb;
		}

		return model;
	}

	/**
	 * Each model carries a short code string in value; unknow uses "-1".
	 */
	public static enum DeviceModel {

		v66("v66"),
		v66_cx("v66cx"),
		v66_a("v66a"),
		v66_tyzb("v66tyzb"),
		unknow("-1");
		
		DeviceModel(String value){
			this.value = value;
		}
		
		final String value;
	}
}
