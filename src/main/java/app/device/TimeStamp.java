/*
 * Wall-clock milliseconds as a decimal string, fixed once when the class is initialized.
 */
package app.device;

public class TimeStamp {
	/** 时间戳 */
	public static final String timestamp = System.currentTimeMillis() + "";

}
