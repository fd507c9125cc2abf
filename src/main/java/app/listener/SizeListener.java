/*
 * Single-method callback that receives a pair of int values when a size changes.
 */
package app.listener;

public interface SizeListener {
	void onSizeChanged(int i, int i2);
}
