package app.util2;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util3.HmLogger;

import java.io.File;

public class FrescoUtils {

    /**
     * Removes the URI from Fresco's memory and disk caches so the next load fetches it again; a
     * failure, such as Fresco not being initialized, only prints a stack trace.
     */
    public static void evictImageFromCache(String picPath) {
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromCache(Uri.parse(picPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the encoded cache key that a default ImageRequest for this URI would use, with no
     * caller context, so it matches entries stored by a plain load of the same string; a null path
     * gives null.
     */
    private static CacheKey buildCacheKey(String path) {
        if (path == null) {
            return null;
        }

        Uri uri = Uri.parse(path);

        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, null);
        return cacheKey;
    }

    public static File getCachedFile(String path) {
        CacheKey key = buildCacheKey(path);
        if (key == null) {
            return null;
        }


        // Only the main disk cache is searched, so images that loadImage stored with the SMALL
        // cache choice are not found here.
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        FileCache cache = factory.getMainFileCache();

        BinaryResource resource = cache.getResource(key);
        if (resource != null) // cache hit
        {
            // The cast relies on the main disk cache returning file-backed resources; the File
            // holds the encoded image bytes, not a decoded bitmap.
            return ((FileBinaryResource) resource).getFile();
        }

        return null;
    }

    public static String toFileUriString(String s) {
        return "file://" + s;
    }

    public static Uri toFileUri(String s) {
        return Uri.parse(toFileUriString(s));
    }

    public static String toResUriString(int res) {
        return "res:///" + res;
    }

    public static Uri toResUri(int res) {
        return Uri.parse(toResUriString(res));
    }

    /**
     * Turns on progressive rendering and local thumbnail previews and turns off animation autoplay
     * and tap-to-retry; an exception is logged, not thrown.
     */
    public static void loadImage(SimpleDraweeView icon, Uri requestSource) {
        try {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(requestSource)
                    .setProgressiveRenderingEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true);
            // Paths ending in .mp4 use the small image cache, keeping video thumbnails out of the
            // main cache; getPath can be null for opaque URIs, hence the null check.
            if (requestSource.getPath() != null && requestSource.getPath().endsWith(".mp4")) {
                imageRequestBuilder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
            }
            ImageRequest request = imageRequestBuilder.build();

            // setOldController lets Fresco reuse the view's existing controller instead of
            // allocating a new one on every bind.
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(false)
                    .setTapToRetryEnabled(false)
                    .setOldController(icon.getController());
            DraweeController cont = controller.build();
            icon.setController(cont);
        } catch (Exception e) {
            HmLogger.logError("FrescoUtils", "Load image error: " + e.getMessage());
        }
    }

    public static void loadResource(SimpleDraweeView icon, int res) {
        loadUri(icon, toResUri(res));
    }

    /**
     * Plain load with Fresco defaults; any Exception or Error, including one from a null view, is
     * swallowed, so callers get no signal that the load never started.
     */
    public static void loadUri(SimpleDraweeView icon, Uri requestSource) {
        try {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setUri(requestSource)
                    .setOldController(icon.getController());
            DraweeController cont = controller.build();
            icon.setController(cont);
        } catch (Exception | Error error) {
        }
    }

    // 加载后缩放（节约内存）
    public static void loadResized(SimpleDraweeView icon, Uri requestSource, int width, int height) {
        // ResizeOptions lets the pipeline downsample during decode toward width x height, and
        // auto-rotate applies the image's EXIF orientation. The later setImageRequest call
        // replaces the request that setUri built, so the resize options take effect.
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(requestSource)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setAutoRotateEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setUri(requestSource)
                    .setImageRequest(request)
                    .setOldController(icon.getController());
            DraweeController cont = controller.build();
            icon.setController(cont);
        } catch (Exception | Error error) {
        }
    }

    /**
     * Same as loadUri but attaches the listener to the controller's load callbacks; if building
     * fails the error is swallowed and the listener is never called.
     */
    public static void loadWithListener(SimpleDraweeView icon, Uri requestSource,
                                        BaseControllerListener<ImageInfo> listener) {
        try {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setUri(requestSource)
                    .setOldController(icon.getController())
                    .setControllerListener(listener);
            DraweeController cont = controller.build();
            icon.setController(cont);
        } catch (Exception | Error error) {
        }
    }

    /**
     * The path must be absolute; see toFileUriString.
     */
    public static void loadFilePath(SimpleDraweeView icon, String path) {
        loadUri(icon, toFileUri(path));
    }

    /**
     * Any string that Uri.parse accepts, typically an http(s) URL, goes through the plain loadUri
     * path.
     */
    public static void loadUrl(SimpleDraweeView icon, String url) {
        loadUri(icon, Uri.parse(url));
    }
}
