/*
 * Callbacks that receive either one string or an ArrayList of strings.
 */
package app.listener;

import java.util.ArrayList;

public interface StringCollectionListener {

    void onStringAdded(String result);
    void onStringsChanged(ArrayList<String> result);
}
