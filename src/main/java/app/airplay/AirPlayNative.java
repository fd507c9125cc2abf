package app.airplay;

import android.content.Context;

import app.util3.HmLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public class AirPlayNative {

    private static final String LOGTAG = "a.b.ap.j";

    static {
        // Loaded in this order when the class is first initialised; if either load fails, the
        // class cannot be used and no native method below can run.
        System.loadLibrary("jniinterface");
        System.loadLibrary("airplay");
    }

    // Asks the class loader (via reflection) for the full path of a native library
    public static String findLibrary1(Context context, String name) {
        // Stays null when the class loader has no public findLibrary method, the call throws, or
        // the result isn't a String; every exception is swallowed.
        String libs = null;

        ClassLoader classLoader = context.getClassLoader();

        if (null != classLoader) {
            try {
                Method method = classLoader
                        .getClass().getMethod("findLibrary", String.class);

                if (null != method) {
                    Object obj = method.invoke(classLoader, name);

                    if (obj != null && obj instanceof String)
                        libs = (String) obj;
                }
            } catch (Exception e) {
            }
        }

        return libs;
    }

    public static boolean responseGenaEvent(int stype, String subInfo,
                                            String info) {
        boolean isSucceed = false;

        try {

            // Null strings become empty, so the native side always gets a byte array and never a
            // null reference.
            if (info == null)
                info = "";
            if (subInfo == null)
                subInfo = "";

            isSucceed = responseGenaEvent(stype, subInfo.getBytes("utf-8"),
                    info.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    public static int startMediaRender_Java(Context ctx, String friendlyName){
        if (friendlyName == null)
            friendlyName = "";

        // May be null when the lookup fails; it is passed to the native call unchanged.
        String AirPlayLibsPath = findLibrary1(ctx, "airplay");
        HmLogger.logDebug(LOGTAG, "friendname = " + friendlyName);
        // Fixed render limits: at most 1280x720, RTSP on port 47000, service on port 7000, and a
        // socket buffer of 128 * 1024 = 131072 bytes.
        return startMediaRender(friendlyName, AirPlayLibsPath, "000000000", 1280, 720, 47000, 7000, 128 * 1024, ctx);
    }

	public static native int startMediaRender(String friendname, String libsPath,
			String hwAddr, int maxWidth, int maxHeight, int rtspPort,
			int servicePort, int socketBufSize, Context ctx);

	public static native int startPlay();

	public static native int stopPlay();

	public static native int stopMediaRender();
	
	public static native boolean responseGenaEvent(int apMode, byte[] subInfo,
			byte[] info);

    public static native boolean enableLogPrint(boolean enable);

    public static native int startDnsserver();

    public static native int stopDnsserver();
}
