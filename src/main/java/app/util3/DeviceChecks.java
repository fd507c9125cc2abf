/*
 * Static checks that classify device types, input types, firmware models and task states, plus
 * reading and writing screen brightness through system settings. Loading the class runs
 * AppConfig.initialize(), so the first call into any method here triggers that setup. Some checks
 * read AppConfig flags or the product version from DeviceInfo2; the rest are plain comparisons
 * against enum constants or fixed codes.
 */
package app.util3;

import android.content.Context;
import android.provider.Settings;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.config2.AppConfig;
import app.config2.AppConfig.ErrorInfo;
import app.media.DeviceInfo2;

import com.hm.live.R;

public class DeviceChecks {
    /**
     * Only ever assigned false, so isReady always returns false.
     */
    private static boolean initialized;

    static {
        AppConfig.initialize();
        initialized = false;
    }

    /**
     * Maps status 2 and 4 to message string resources; any other status returns -1, which callers
     * must check for before using the result as a resource id.
     */
    public static int getTaskFailureMessage(int status) {
    	switch (status) {
		case 2:
			return R.string.task_network_disabled;
		case 4:
			return R.string.task_version_lower;
		default:
			return -1;
		}
    }
    
    /**
     * Always false, because isDisabledFlag is fixed to false.
     */
    @Deprecated
    public static boolean checkReady() {
        return isDisabledFlag();
    }
    
    @Deprecated
    public static boolean isReady() {
        return initialized;
    }
    
    @Deprecated
    public static boolean isDisabledFlag() {
        return false;
    }
    
    /**
     * True for any built-in type or for USB audio; a null type matches no name and returns false.
     */
    public static boolean isSpecialDevice(String deviceType) {
        return isBuiltinDeviceType(deviceType) || isUsbAudio(deviceType);
    }
    
    /**
     * Compares against each enum constant's toString(), so the given string must match that text
     * exactly, case included.
     */
    public static boolean isBuiltinDeviceType(String deviceType) {
        return DeviceType.Bluetooth.toString().equals(deviceType)
                || DeviceType.AuidoIn.toString().equals(deviceType)
                || DeviceType.HDMI_IN.toString().equals(deviceType)
                || DeviceType.MobilePhone.toString().equals(deviceType)
                || DeviceType.MediaAudio.toString().equals(deviceType)
                ;
    }
    
    /**
     * Codes 3, 4 and 5 return false; every other value, including negatives, returns true.
     */
    public static boolean isNotSpecialState(int state) {
        return !(state == 3
                || state == 4
                || state == 5);
    }
    
    public static boolean isOldFirmware() {
        if (AppConfig.isFirmwareCheckModel() || AppConfig.isFirmwareCheckVariant() || AppConfig.isFirmwareCheckEdition()) {
            Version ver = new Version(DeviceInfo2.getProductVersion());
            // firmware older than 1.1.4.4
            Version ver2_debug = new Version("1.1.4.4");
            return ver2_debug.isNewerThan(ver);
        }
        return false;
    }
    
    /**
     * True only for the four USB camera inputs; null gives false.
     */
    public static boolean isUsbCamera(InputType inputType) {
        return  inputType == InputType.USB_Camera  || inputType == InputType.USB_Camera2
                ||inputType == InputType.USB_Camera3 || inputType == InputType.USB_Camera4;
    }
    
    public static boolean isUsbAudio(String deviceType) {
        return DeviceType.USBAudio.toString().equals(deviceType);
    }

	/**
	 * Tests membership in a fixed set of model constants; null or any model not listed returns
	 * false, so a newly supported model has to be added to this chain.
	 */
	public static boolean isSupportedModel(ErrorInfo errorInfo){
		return errorInfo == ErrorInfo.v66 
				|| errorInfo == ErrorInfo.v66cx 
				|| errorInfo == ErrorInfo.v66a 
				|| errorInfo == ErrorInfo.v66tyzb
				|| errorInfo == ErrorInfo.v66a8
				|| errorInfo == ErrorInfo.v66z
				|| errorInfo == ErrorInfo.v66dg
				|| errorInfo == ErrorInfo.v66lk
				|| errorInfo == ErrorInfo.v66yd
				|| errorInfo == ErrorInfo.v68
				|| errorInfo == ErrorInfo.v66pro
				|| errorInfo == ErrorInfo.v66jy
				|| errorInfo == ErrorInfo.v66jya
				|| errorInfo == ErrorInfo.v66xxcm
				|| errorInfo == ErrorInfo.v66ds888
				|| errorInfo == ErrorInfo.v66k8
				|| errorInfo == ErrorInfo.v66qk

				|| errorInfo == ErrorInfo.i7
				|| errorInfo == ErrorInfo.v66e
				|| errorInfo == ErrorInfo.i7a
				|| errorInfo == ErrorInfo.v68e
				|| errorInfo == ErrorInfo.v66ea

				|| errorInfo == ErrorInfo.v68a
				|| errorInfo == ErrorInfo.v20
				|| errorInfo == ErrorInfo.v68cbmt
				|| errorInfo == ErrorInfo.v20e
				|| errorInfo == ErrorInfo.v683
				
				|| errorInfo == ErrorInfo.v88
				|| errorInfo == ErrorInfo.v68icbt8000s
				|| errorInfo == ErrorInfo.v88abroad
				|| errorInfo == ErrorInfo.v68ae

                || errorInfo == ErrorInfo.v88bsc
                ;
	}

    /** A task submission state that was accepted (the name the room screens use). */
    public static boolean isSuccess(int state) {
        // Gives the same result as isNotSpecialState, so only 3, 4 and 5 count as not accepted.
        return isNotSpecialState(state);
    }

    /** The screen brightness setting, 0-255 (128 when it cannot be read). */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** Sets the screen brightness (0-255, clamped); needs WRITE_SETTINGS, else nothing changes. */
    public static void setBrightness(Context context, int brightness) {
        try {
            // For example, -5 is stored as 0 and 300 as 255; a SecurityException is printed and
            // swallowed.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    Math.max(0, Math.min(255, brightness)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
