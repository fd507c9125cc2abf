/*
 * Pair of int callbacks that IndexRegistry's notifyMode and notifyLevel invoke.
 */
package app.dispatch;

public interface IndexListener {

    void onIndexE(int pixelValue);

    void onIndexL(int offset);
}
