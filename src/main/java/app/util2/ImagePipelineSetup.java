/*
 * Builds one Fresco ImagePipelineConfig on the first request and hands back that same instance
 * afterwards. getImagePipelineConfig creates a builder and passes it to configureImagePipeline.
 * That method turns on downsampling, sizes the bitmap memory cache from a third of the heap limit
 * and adds a 300 MB disk cache, and the result is kept in a static field. The disk cache directory
 * comes from getDiskCacheDir, which calls createDirFile to create missing directories when it
 * builds the path itself.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco 图片管线配置与磁盘缓存目录工具。
 */
public class ImagePipelineSetup {
    private static final int maxHeapBytes = (int) Runtime.getRuntime().maxMemory();
    /**
     * One third of the heap limit, so a 256 MB limit gives about 85 MB. Below, it serves as both
     * the total cache size and the size of the eviction queue.
     */
    public static final int memoryCacheSize = maxHeapBytes / 3;
    private static ImagePipelineConfig pipelineConfig;


    private static void configureImagePipeline(ImagePipelineConfig.Builder configBuilder, Context context) {
        int marMemoryCacheParams = memoryCacheSize;
        final MemoryCacheParams params = new MemoryCacheParams(
                marMemoryCacheParams, //内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,//内存缓存中图片的最大数量。
                marMemoryCacheParams,//内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,//内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE);//内存缓存中单个图片的最大大小。


        // Downsampling and network resize/rotate let Fresco decode large images at a smaller size
        // instead of at full resolution.
        configBuilder.setDownsampleEnabled(true);
        configBuilder.setResizeAndRotateEnabledForNetwork(true);


        //修改内存图片缓存数量，空间策略
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Returns the same params object on every call, so the cache limits never
                        // change after configuration.
                        return params;
                    }
                })
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(getDiskCacheDir(context))
                                .setBaseDirectoryName("imagepipeline_cache")
                                .setMaxCacheSize(300 * ByteConstants.MB)
                                .build());
    }

    /**
     * Creates the directory and any missing parents before returning the child File, but never
     * creates the file itself.
     */
    public static File createDirFile(String dir, String fileName) {

        File parentDir = new File(dir);

        if (!parentDir.exists()) {

            parentDir.mkdirs();

        }

        return new File(dir, fileName);

    }

    public static File getDiskCacheDir(Context context) {

        // isExternalStorageUsable returns true, so the app-specific external cache directory is
        // returned, and the else branch builds the same location by hand.
        if (isExternalStorageUsable()) {

            return context.getExternalCacheDir();

        } else {
            {
                //  /Android/data/包名/cache/图片缓存
                String cacheDir = "/Android/data/" + (context.getPackageName()) + "/cache/";
                File dir = Environment.getExternalStorageDirectory();
                return createDirFile(dir.getPath() + cacheDir, "");
            }


        }

    }

    public static boolean isExternalStorageUsable() {

        return true;

    }


    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Only the first call builds the config; later calls return the cached one and ignore
        // their context argument.
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configureImagePipeline(configBuilder, context);
            pipelineConfig = configBuilder.build();
        }
        return pipelineConfig;
    }
}
