/*
 * Receives either a string set or five region values, which SetCallbackHub delivers through
 * dispatchSet and dispatchRegion.
 */
package app.listener;

import java.util.Set;

/**
 * String集合
 */
public interface SetStringListener {
    void onStringSet(Set<String> dataSet);
    void onRegion(String cates,int toTime,int annotateId,int totalTime,int toFrag);
}
