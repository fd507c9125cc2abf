/*
 * Callback for events that carry either two or three strings.
 */
package app.listener;

public interface TripleEventListener {
	void onPairEvent(String str, String str2);

	void onTripleEvent(String str, String str2, String str3);
}
