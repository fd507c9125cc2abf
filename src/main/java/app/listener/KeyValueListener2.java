/*
 * Single-method callback that receives two String arguments and returns nothing.
 */
package app.listener;

public interface KeyValueListener2 {
    void onKeyValue(String id, String onIdPsw);

}
