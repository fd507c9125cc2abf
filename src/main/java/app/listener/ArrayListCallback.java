/*
 * Single-method callback that receives a list of strings in one call.
 */
package app.listener;

import java.util.ArrayList;

/**
 * String数组
 */
public interface ArrayListCallback {
    void onStrings(ArrayList<String> partListA);
}
