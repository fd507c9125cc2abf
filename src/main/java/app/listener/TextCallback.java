/*
 * Delivers a cache key on its own, or a cache URL with a title.
 */
package app.listener;

public interface TextCallback {
    void onText(String cacheKey);
    void onTextPair2(String cacheUrl,String title);
}
