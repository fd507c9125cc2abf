/*
 * Declares callbacks that take one int, or an int with a string.
 */
package app.listener;

public interface CountListener2 {
    void onCountChanged(int totalCols);
    void onCodeReceived(int currentCol, String name);
}
