/*
 * Int callbacks that RateRegistry's notifyRateMode and notifyRateChange invoke, respectively.
 */
package app.dispatch;

public interface RateListener {

    void onRateMode(int mode);

    void onRateLevel(int levelVal);
}
