/*
 * Delivers either a single nid or a cache key paired with text.
 */
package app.listener;

public interface PairNameCallback {
    void onName(String nid);
    void onNamePair(String cacheKey,String text);
}
