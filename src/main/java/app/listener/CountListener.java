/*
 * Callback with three count notifications, fed by VipEventDispatcher's notifyCount methods.
 */
package app.listener;

public interface CountListener {
	void onCountDetail(String str, String str2, String str3, long j);

	void onCountPair(String str, String str2);

	void onCountTime(String str, long j);
}
