/*
 * Holds one process-wide WebrtcCallback in a static field; the getter returns null until
 * setWebrtcCallback runs.
 */
package org.webrtc.utils;

public class CallbackUtils {

	private static WebrtcCallback mWebrtcCallback;

	public static WebrtcCallback getWebrtcCallback() {
		return mWebrtcCallback;
	}

	public static void setWebrtcCallback(WebrtcCallback mWebrtcCallback) {
		CallbackUtils.mWebrtcCallback = mWebrtcCallback;
	}

}
