/*
 * Callback for text that is set, cleared, or given along with two extra strings.
 */
package app.listener;

public interface TextListener {
	void onText(String str);

	void onTextCleared();

	void onTextDetail(String str, String str2, String str3);
}
