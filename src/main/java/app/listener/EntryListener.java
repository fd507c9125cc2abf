/*
 * Declares callbacks that take two strings, or three strings.
 */
package app.listener;

public interface EntryListener {
    void onEntryAdded(String entryKey, String entryValue);
    void onEntryUpdated(String oldKey, String oldValue, String newEntry);
}
