/*
 * Single-method callback handed a Bounds object from app.stats.
 */
package app.listener;

import app.stats.Bounds;

public interface ObjectListener {
	void onObject(Bounds bounds);
}
