/*
 * Loads bitmaps into ImageViews through a 5 MiB in-memory LRU cache keyed by URL. load returns a
 * cached bitmap right away, or else starts a background LoadTask that builds the bitmap from an
 * OverlayItem or decodes it from a file path. The task stores the result in the cache and paints
 * it only if the view's tag still equals the key. loadingKeys stops the same key from loading
 * twice at once, and removeCache parks each removed bitmap in recycledBitmaps until the same key
 * is removed again.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import app.stream.OverlayItem;
import app.doodle.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BitmapCache {

    /**
     * Cache budget in bytes, compared against Bitmap.getByteCount. For example, a 1024x1024
     * ARGB_8888 bitmap takes 4 MiB, so adding a second one evicts the first.
     */
    private static final int MAX_MEM_SIZE = 5 * 1024 * 1024;

    private LruCache<String, Bitmap> memoryCache;
    private Context context;
    /**
     * Keys whose LoadTask is running. They are added in load and removed in onPostExecute, and
     * both run on the main thread.
     */
    private Set<String> loadingKeys;
    /**
     * One removed bitmap per key, held back from recycling until that key is removed a second
     * time.
     */
    private Map<String, Bitmap> recycledBitmaps;

    public BitmapCache(Context context) {
        this.context = context;
        initMemoryCache();
        loadingKeys = new HashSet<String>();
        recycledBitmaps = new HashMap<String, Bitmap>();
    }

    /**
     * Errors as well as exceptions are caught and logged, so a failed lookup reads as a miss and
     * returns null.
     */
    private Bitmap getCached(String key) {
        Bitmap bitmap = null;
        try {
            bitmap = memoryCache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ef) {
            ef.printStackTrace();
        }
        return bitmap;
    }

    private void initMemoryCache() {
        // Entries are weighed by byte count. A recycled or null bitmap weighs 0, so it does not
        // use up the budget.
        memoryCache = new LruCache<String, Bitmap>(MAX_MEM_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        return bitmap.getByteCount();
                    }
                } catch(Exception e){

                } catch (Error e) {
                    e.printStackTrace();
                }
                return 0;
            }
        };
    }

    private void putCache(String key, Bitmap value) {
        try {
            // Bitmaps that are already recycled are not cached.
            if (value == null || !value.isRecycled()) {
                memoryCache.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ef) {
            ef.printStackTrace();
        }
    }

    public void clearAll() {
        if (memoryCache == null) {
            return;
        }
        // Parked bitmaps are dropped from the map without being recycled.
        try {
            recycledBitmaps.clear();
            memoryCache.evictAll();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ef) {
            ef.printStackTrace();
        }
    }

    public void removeCache(String key) {
        if (memoryCache == null) {
            return;
        }
        // The bitmap is read before removal so it can be parked afterwards. The bitmap parked
        // earlier under the same key is recycled first, unless it is already recycled.
        Bitmap bitmap = getCached(key);
        try {
            memoryCache.remove(key);
            if (bitmap != null) {
                Bitmap recycled = recycledBitmaps.get(key);
                if (recycled != null && !recycled.isRecycled()) {
                    recycled.recycle();
                }
                recycledBitmaps.put(key, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ef) {
            ef.printStackTrace();
        }
    }

    /**
     * Load data normally
     */
    public Bitmap load(ImageView imageView, String url, Object data) {
        // Setting the tag to the URL marks which request the view now expects, and the view is
        // blanked. A cache hit is returned but not drawn, so the caller must set it on the view. A
        // null url returns null before the view is touched.
        if (url != null) {
            imageView.setTag(url);
            imageView.setImageBitmap(null);
        } else {
            return null;
        }

        Bitmap cached = getCached(url);
        if (cached != null) {
            return cached;
        }

        if (cached != null) {
            putCache(url, cached);
            return cached;
        }

        // While a load for this URL is running, no second task starts. Only the view passed with
        // the first request can be painted by that task.
        if (loadingKeys.contains(url)) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The task runs with the AsyncTask default executor. Until it finishes, this method
        // returns null and the view stays blank.
        loadingKeys.add(url);
        new LoadTask(imageView, url, data).execute(url);
        return null;
    }

    /**
     * The view is held weakly, so a pending load does not keep a closed screen's view alive.
     */
    class LoadTask extends AsyncTask<String, Integer, Bitmap> {

        private String key;
        private Object data;
        private WeakReference<ImageView> viewRef;

        public LoadTask(ImageView imageView, String key, Object data) {
            this.key = key;
            this.data = data;
            viewRef = new WeakReference<ImageView>(imageView);
        }

        /**
         * An OverlayItem draws its own bitmap with the cache's context, and a String is treated as
         * a file path and decoded with a 1024 * 1024 argument. Any other data type yields null.
         * Only non-null results are cached.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                Bitmap bmp = null;
                Object data = LoadTask.this.data;
                String key = LoadTask.this.key;
                if (data instanceof OverlayItem) {
                    try {
                        bmp = ((OverlayItem) data).createBitmap(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data instanceof String) {
                    bmp = BitmapUtils.decodeSampled((String) data, 1024 * 1024);
                }
                if (bmp != null) {
                    putCache(key, bmp);
                }
                return bmp;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * The key is cleared before the cancel check, so a cancelled load can be requested again.
         * A view that has been rebound to another URL fails the tag check and keeps its new
         * content.
         */
        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);
            loadingKeys.remove(key);
            if (isCancelled()) {
                return;
            }
            if (bmp != null && viewRef != null) {
                ImageView view = viewRef.get();
                if (view != null && view.getTag() != null && view.getTag().equals(key)) {
                    view.setImageBitmap(bmp);
                }
            }
        }
    }
}
