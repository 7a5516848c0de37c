package com.obsatro.navui.mobileappkit.content.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Handles image loading configuration and creation of {@link ImageLoaderConfiguration} object.
 *
 */
public class MobileImageLoaderConfiguration {

    private final Context context;

    private final String cacheDirectory;

    /**
     * Constructor.
     * @param context The context whose application context is used for image loading.
     * @param cacheDirectory The directory path used for image caching.
     */
    public MobileImageLoaderConfiguration(Context context, String cacheDirectory) {
        // Only the application context is kept, so the configuration does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * Creates the {@link ImageLoaderConfiguration} image loader configuration.
     * @return The {@link ImageLoaderConfiguration} configuration that is ready to be used.
     */
    public ImageLoaderConfiguration createImageConfiguration() {

        // The path is used as given; nothing here creates or checks the directory.
        File cacheDir = new File(cacheDirectory);

        // Each call creates a new fixed pool of 3 threads, so calling this more than once creates
        // more threads.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE)
                .taskExecutor(Executors.newFixedThreadPool(3))
                .discCacheExtraOptions(0, 0, Bitmap.CompressFormat.PNG, 100, null)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .memoryCacheExtraOptions(context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 52428800)).memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // Extra builder setting applied only in debug builds.
        if (Log.debugEnabled) {
            builder.writeDebugLogs();
        }
        return builder.build();
    }
}
