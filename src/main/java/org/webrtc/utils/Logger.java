/*
 * Wraps android.util.Log so that each message goes out under the single tag from Constants,
 * prefixed with the short class name in brackets. Each method logs only when LOG_LEVEL reaches its
 * threshold: 1 for e, 2 for w, 3 for i, 4 for d and dLine, 5 for v; a null message is dropped.
 * dLine cuts long messages into fixed-size chunks.
 */
package org.webrtc.utils;

import android.util.Log;

import org.webrtc.def.Constants;

/**
 * 标准日志
 *
 */
public class Logger {

	/**
	 * Chunk length for dLine: 3072 characters.
	 */
	private static final int LOG_SIZE = 3 * 1024;

	private static String TAG = Constants.LOGGER_TAG;
	/**
	 * Copied from Constants.LOG_LEVEL when the class loads; setLogLevel changes only this copy,
	 * not the value in Constants.
	 */
	private static int LOG_LEVEL = Constants.LOG_LEVEL;

	/**
	 * 封装消息
	 */
	private static String contactMsg(String className, String msg) {
		// "org.webrtc.utils.Logger" gives "[Logger]"; a name without a dot, or whose only dot is
		// at index 0, is kept whole; a null className throws NullPointerException.
		int i = className.lastIndexOf('.');
		if (i > 0) {
			i = i + 1;
		} else {
			i = 0;
		}
		return new StringBuilder().append("[").append(className.substring(i)).append("]").append(msg).toString();
	}
	
	/**
	 * 信息
	 */
	public static void d(String tag, String msg) {
		if (LOG_LEVEL >= 4 && msg != null) {
			Log.d(TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * 长日志输出
	 */
	public static void dLine(String tag, String msg) {
		if (LOG_LEVEL >= 4 && msg != null) {
			int strLength = msg.length();
			if(strLength > LOG_SIZE) {
				int start = 0;
				int end = LOG_SIZE;
				// For a 7000-character message, 7000 / 3072 = 2, so the loop runs three times and
				// logs [0,3072), [3072,6144), then [6144,7000) through the else branch.
				for (int i = 0; i <= strLength / LOG_SIZE; i++) {
					//剩下的文本还是大于规定长度
					if (end < strLength) {
						Log.d(TAG, contactMsg(tag, msg.substring(start, end)));
						//让下一次取值依旧在此基础上
						start = end;
						end = end + LOG_SIZE;
					} else {
						Log.d(TAG, contactMsg(tag, msg.substring(start, strLength)));
						//剩余文本已全部输出
						start = strLength;
					}
				}
			}else {
				Log.d(TAG, contactMsg(tag, msg));
			}
		}
	}


	/**
	 * 信息带异常
	 */
	public static void d(String tag, String msg, Throwable e) {
		if (LOG_LEVEL >= 4 && msg != null) {
			Log.d(TAG, contactMsg(tag, msg), e);
		}
	}

	/**
	 * 严重
	 */
	public static void e(String tag, String msg) {
		if (LOG_LEVEL >= 1 && msg != null) {
			Log.e(TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * 严重带异常
	 */
	public static void e(String tag, String msg, Throwable e) {
		if (LOG_LEVEL >= 1 && msg != null) {
			Log.e(TAG, contactMsg(tag, msg), e);
		}
	}

	public static int getLogLevel() {
		return LOG_LEVEL;
	}

	/**
	 * 关键信息
	 */
	public static void i(String tag, String msg) {
		if (LOG_LEVEL >= 3 && msg != null) {
			Log.i(TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * 关键信息带异常
	 */
	static void i(String tag, String msg, Throwable e) {
		if (LOG_LEVEL >= 3 && msg != null) {
			Log.i(TAG, contactMsg(tag, msg), e);
		}
	}

	/**
	 * No range check: a value of 0 or below silences every method, and 5 or above enables all of
	 * them.
	 */
	public static void setLogLevel(int no) {
		LOG_LEVEL = no;
	}

	/**
	 * 详细信息
	 */
	public static void v(String tag, String msg) {
		if (LOG_LEVEL >= 5 && msg != null) {
			Log.v(TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * 详细信息带异常
	 */
	public static void v(String tag, String msg, Throwable e) {
		if (LOG_LEVEL >= 5 && msg != null) {
			Log.v(TAG, contactMsg(tag, msg), e);
		}
	}

	/**
	 * 警告
	 */
	public static void w(String tag, String msg) {
		if (LOG_LEVEL >= 2 && msg != null) {
			Log.w(TAG, contactMsg(tag, msg));
		}
	}

	/**
	 * 警告带异常
	 */
	public static void w(String tag, String msg, Throwable e) {
		if (LOG_LEVEL >= 2 && msg != null) {
			Log.w(TAG, contactMsg(tag, msg), e);
		}
	}

}
