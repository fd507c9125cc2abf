/*
 * Single-method callback that receives one String and returns nothing.
 */
package app.listener;

public interface SimpleTextListener2 {
    void onSimpleText(String desc);
}
