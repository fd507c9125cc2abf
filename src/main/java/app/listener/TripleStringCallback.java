/*
 * Delivers a cache file, extension and size as strings, or a pair of ids.
 */
package app.listener;

public interface TripleStringCallback {
    void onTriple(String cacheFile,String filenameExtension,String size);
    void onPair(String infoId,String refInfoId);
}
