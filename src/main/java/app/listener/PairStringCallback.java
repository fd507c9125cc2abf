/*
 * Delivers a cover image and source path, in the second form with a cache key as well.
 */
package app.listener;

public interface PairStringCallback {
    void onPair(String coverImage,String sourcePath);
    void onTriple(String coverImage,String sourcePath,String cacheKey);

}
