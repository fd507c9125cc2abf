/*
 * Compares Build.MANUFACTURER, ignoring case, with one fixed vendor name per method and returns
 * whether it matches.
 */
package app.util2;

import android.os.Build;

public class VendorUtils {
	
	public static boolean isMeizu() {
		if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
			return true;
	    }
		return false;
	}
	
	public static boolean isHuawei() {
		if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
			return true;
	    }
		return false;
	}
}
