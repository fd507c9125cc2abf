/*
 * Declares a single callback that receives a label string and a value string.
 */
package app.listener;

public interface PairListener2 {
    void onPairChanged(String label, String value);
}
