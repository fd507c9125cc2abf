/*
 * Two int callbacks that RateRegistry's notifyPairA and notifyPairB invoke.
 */
package app.dispatch;

public interface PairIntListener {
    void onPairA(int noPerformanceType);

    void onPairB(int mode);

}
