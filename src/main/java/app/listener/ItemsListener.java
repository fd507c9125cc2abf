/*
 * EventRegistry.notifyItemsLoaded calls this only while AppConfig.playerEventsEnabled is true.
 */
package app.listener;

import account.TimedText;

import java.util.ArrayList;

public interface ItemsListener {
    void onItemsLoaded(ArrayList<TimedText> timedTexts);
}
