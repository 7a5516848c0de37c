// Universal Image Loader's ImageLoaderConfiguration.Builder under the shortened name the code uses;
// hands on to it. Where the code's call carries no value, the library's own default is given.
package com.c.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.c.a.b.a.j;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.Executor;

public final class h {
    private final ImageLoaderConfiguration.Builder builder;
    private final Context context;

    public h(final Context context) {
        this.context = context;
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** denyCacheImageMultipleSizesInMemory() */
    public h a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** threadPriority(DEFAULT_THREAD_PRIORITY) */
    public h b() {
        builder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        return this;
    }

    /** memoryCacheExtraOptions(width, height) of the screen */
    public h c() {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        builder.memoryCacheExtraOptions(metrics.widthPixels, metrics.heightPixels);
        return this;
    }

    /** threadPoolSize(DEFAULT_THREAD_POOL_SIZE) */
    public h d() {
        builder.threadPoolSize(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE);
        return this;
    }

    /** writeDebugLogs() */
    public h e() {
        builder.writeDebugLogs();
        return this;
    }

    /** build() */
    public g f() {
        return new g(builder.build());
    }

    /** taskExecutor(executor) */
    public h a(final Executor executor) {
        builder.taskExecutor(executor);
        return this;
    }

    /** discCacheExtraOptions(0, 0, compressFormat, 100, null): the format of images the disc keeps */
    public h a(final Bitmap.CompressFormat compressFormat) {
        builder.discCacheExtraOptions(0, 0, compressFormat, 100, null);
        return this;
    }

    /** defaultDisplayImageOptions(options) */
    public h a(final d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** discCacheFileNameGenerator(generator) */
    public h a(final FileNameGenerator generator) {
        builder.discCacheFileNameGenerator(generator);
        return this;
    }

    /** discCache(discCache) */
    public h a(final DiscCacheAware discCache) {
        builder.discCache(discCache);
        return this;
    }

    /** memoryCache(memoryCache) */
    public h a(final MemoryCacheAware<String, Bitmap> memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** tasksProcessingOrder(type) */
    public h a(final j type) {
        builder.tasksProcessingOrder(type.real());
        return this;
    }
}
