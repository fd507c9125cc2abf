/*
 * Callback with three stat notifications, driven by VipEventDispatcher's notifyStat methods.
 */
package app.listener;

public interface StatListener {
    void onStat(String str, String str2);

    void onStatDetail(String str, String str2, String str3, long j);

    void onStatTime(String str, long j);
}
