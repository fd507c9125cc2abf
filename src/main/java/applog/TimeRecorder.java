/*
 * Declares one callback taking a long time value and an item string.
 */
package applog;

public interface TimeRecorder {
    void record(long time, String item);
}
