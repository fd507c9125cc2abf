/*
 * Keeps one lazily created, process-wide instance that caches up to three Typefaces, keyed by font
 * file path, in an Android LruCache that evicts the least recently used entry. loadTypeface
 * returns a cached face or creates one from the file and caches it. A missing file or any load
 * failure returns null and caches nothing.
 */
package app.stream;

import android.content.Context;
import android.graphics.Typeface;
import android.util.LruCache;

import java.io.File;

public class TypefaceCache {

    private static TypefaceCache typefaceCache;
    private LruCache<String, Typeface> fontCache;

    private TypefaceCache() {
        initCache();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized TypefaceCache getInstance() {
        if (typefaceCache == null)
            typefaceCache = new TypefaceCache();
        return typefaceCache;
    }

    private void initCache() {
        fontCache = new LruCache<>(3);
    }

    /**
     * Empties the cache and drops the singleton, so the next getInstance builds a fresh cache; a
     * caller still holding the old instance keeps using its emptied cache.
     */
    public void clear() {
        if (fontCache != null) {
            fontCache.evictAll();
        }
        typefaceCache = null;
    }

    /**
     * 根据字体文件路径加载Typeface，文件不存在时返回null
     */
    public Typeface loadTypeface(String fontName, Context context) {
        // fontName must be non-null, since LruCache rejects null keys and this call sits outside
        // the try.
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                boolean isExist = new File(fontName).exists();
                if (isExist) {
                    typeface = Typeface.createFromFile(fontName);

                } else {
                    return null;
                }

                fontCache.put(fontName, typeface);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Error e) {
                e.printStackTrace();
                return null;
            }
        }
        return typeface;
    }


}
