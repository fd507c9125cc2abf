/*
 * Single-method callback taking two Strings and returning nothing.
 */
package app.listener;

public interface PairListener5 {
    void onPairChanged(String flag, String errorMsg);
}
