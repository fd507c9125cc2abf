/*
 * Callback for an int index change, optionally paired with response text.
 */
package app.listener;

public interface IndexListener {
	void onIndexChanged(int index);

	void onIndexText(int index, String response);
}
