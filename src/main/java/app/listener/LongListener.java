/*
 * Callbacks that deliver either a long millisecond value or a result string.
 */
package app.listener;

public interface LongListener {

    void onTimeChanged(long timeMillis);

    void onTimeNamed(String result);


}
