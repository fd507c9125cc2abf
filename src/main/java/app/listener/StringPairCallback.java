/*
 * Four string notifications: two single strings and two pairs, told apart only by which method is
 * called.
 */
package app.listener;

public interface StringPairCallback {
    void onStringA(String text);
    void onStringB(String text);
    void onStringPair(String delta,String deltaB);
    void onStringPairB(String alphaA,String alphaB);
}
