/*
 * Pager adapter that shows one photo per prebuilt page view, decoding each image from its file
 * path when needed. When a page becomes primary, setPrimaryItem decodes or reuses its bitmap and
 * preloads the next page through loadItem. Decoded bitmaps are cached by path in bitmapCache, and
 * the loaded map keeps loadItem from binding the same path twice. recycleBitmaps sets destroyed
 * and frees the cached bitmaps, after which neither method binds images; views and items must line
 * up index by index.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hm.live.R;

import account.MediaResource;
import app.adapter.OnItemActionListener;
import app.pager2.PageViewAdapter;
import app.doodle.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoPagerAdapter extends PageViewAdapter {
    private List<MediaResource> items;
    /**
     * Paths already bound by loadItem; setPrimaryItem neither reads nor sets it, so the current
     * page is rebound on each call.
     */
    private Map<String, Boolean> loaded;
    /**
     * Decoded bitmaps keyed by path and shared by both bind paths; entries stay in the map after
     * recycling.
     */
    private Map<String, Bitmap> bitmapCache;
    private boolean destroyed = false;
    OnItemActionListener listener;

    public PhotoPagerAdapter(Context context, List<View> views, List<MediaResource> items) {
        super(context, views);
        this.items = items;
        this.loaded = new HashMap<>();
        this.bitmapCache = new HashMap<>();
    }

    public MediaResource getRecord(final int position) {
        return this.items.get(position);
    }

    private void setLoaded(String path, boolean b) {
        this.loaded.put(path, b);
    }

    private boolean isLoaded(String path) {
        if (path == null) {
            return false;
        }
        Boolean b = this.loaded.get(path);
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    /**
     * Sets destroyed first so later page changes return before decoding, then recycles each cached
     * bitmap that is not already recycled.
     */
    public void recycleBitmaps() {
        destroyed = true;
        synchronized (bitmapCache) {
            Set<String> keys = bitmapCache.keySet();
            for (String key : keys) {
                Bitmap bmp = bitmapCache.get(key);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final View view = this.views.get(position);
        final MediaResource item = this.getRecord(position);
        // The ImageTag keeps the ImageView on the page view, so findViewById runs once per view.
        ImageTag tag = (ImageTag) view.getTag();
        if (tag == null) {
            tag = new ImageTag();
            tag.image = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(tag);
        }
        // Once destroyed, the page keeps whatever it showed and super.setPrimaryItem is not
        // called.
        if (this.destroyed) {
            return;
        }

        Bitmap bitmap = bitmapCache.get(item.getPath());
        if (bitmap == null) {
            // Decodes on the calling thread with the 1024 * 1024 limit passed to decodeSampled,
            // then caches the result under the path.
            bitmap = BitmapUtils.decodeSampled(item.getPath(), 1024 * 1024);
            bitmapCache.put(item.getPath(), bitmap);
        }
        tag.image.setImageBitmap(bitmap);

        tag.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhotoPagerAdapter.this.listener != null) {
                    PhotoPagerAdapter.this.listener.onItemClick(view, position, item);
                }
            }
        });
        // Preloads the following page; loadItem ignores positions past the last view.
        this.loadItem(position + 1);
        super.setPrimaryItem(container, position, object);
    }

    private void loadItem(int position) {
        // Only the upper bound is checked, against views, and getRecord then indexes items at the
        // same position.
        if (position < this.views.size()) {
            final MediaResource item = this.getRecord(position);
            if (item != null && !this.isLoaded(item.getPath())) {
                // Marked before binding, so a path is preloaded at most once even when a later
                // step returns early.
                this.setLoaded(item.getPath(), true);
                final View view = this.views.get(position);
                ImageTag tag = (ImageTag) view.getTag();
                if (tag == null) {
                    tag = new ImageTag();
                    tag.image = (ImageView) view.findViewById(R.id.item_image);
                    view.setTag(tag);
                }
                if (this.destroyed) {
                    return;
                }

                Bitmap bitmap = bitmapCache.get(item.getPath());
                if (bitmap == null) {
                    bitmap = BitmapUtils.decodeSampled(item.getPath(), 1024 * 1024);
                    bitmapCache.put(item.getPath(), bitmap);
                }
                tag.image.setImageBitmap(bitmap);
                tag.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PhotoPagerAdapter.this.listener != null) {
                            PhotoPagerAdapter.this.listener.onItemClick(view, position, item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Per-page holder stored on the page view with setTag.
     */
    static class ImageTag {
        ImageView image;
    }
}
