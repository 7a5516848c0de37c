package com.obsatro.navui.mobileappkit.content.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.a.a.a.b_2;
import com.c.a.a.a.b.c_2;
import com.c.a.a.b.a.d;
import com.c.a.b.a.j;
import com.c.a.b.d_2;
import com.c.a.b.g;
import com.c.a.b.h;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Handles image loading configuration and creation of {@link g} object.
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
     * Creates the {@link g} image loader configuration.
     * @return The {@link g} configuration that is ready to be used.
     */
    public g createImageConfiguration() {

        // The path is used as given; nothing here creates or checks the directory.
        File cacheDir = new File(cacheDirectory);

        // Each call creates a new fixed pool of 3 threads, so calling this more than once creates
        // more threads.
        h builder = new h(context).b().a().d()
                .a(Executors.newFixedThreadPool(3)).a(Bitmap.CompressFormat.PNG).a(d_2.u()).c()
                .a(new c_2()).a(new b_2(cacheDir, 52428800)).a(new d())
                .a(j.LIFO);
        // Extra builder setting applied only in debug builds.
        if (Log.debugEnabled) {
            builder.e();
        }
        return builder.f();
    }
}
