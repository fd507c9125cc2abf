/*
 * Two notifications that each carry an input path and a path, plus a cluster count for one path.
 */
package app.listener;

public interface PairCallback {
    void onPairA(String inputPath,String path);
    void onPairB(String inputPath,String path);
    void onCount(String path,int clusterCount);
}
