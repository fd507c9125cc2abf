/*
 * Callback for either a text message or a label-value string pair.
 */
package app.listener;

public interface TextEventListener {
	void onTextEvent(String msg);

	void onTextPair(String label, String value);
}
