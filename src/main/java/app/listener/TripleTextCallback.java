/*
 * Two callbacks that take three and two plain strings respectively.
 */
package app.listener;

public interface TripleTextCallback {
    void onTripleText(String s1,String s2,String s3);
    void onPairText(String s1,String s2);
}
