/*
 * Turns icon URI strings into drawables for the UI. It tries the cache first, then a resource
 * lookup, then the asynchronous icon task, and reports through the supplied listener, either
 * before the call returns or later from ResolvedDrawableCallback. Each found drawable passes
 * through finalizeDrawable, which scales it to the size hint and caches resized results, or
 * substitutes a default when nothing was found. Icon-task lookups need onCreateTasks first;
 * without a task, uncached URIs that don't load from resources report null. Theme changes drop
 * accent-coloured cache entries.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ImageUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.DrawableUriResolver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

/**
 * Implementation of {@link DrawableUriResolver} for icon IDs. It resolves IDs via resource URIs and the
 * {@link PoiIconTask}, and it is capable of caching the graphics resolved.
 */
public class SigDrawableUriResolver implements SystemSettings.OnSettingChangeListener, DrawableUriResolver {

    /* package */ final SigDrawableUriResolver$DrawableCache drawableCache;

    /**
     * Kept so release can unregister the same listener that the constructor registered.
     */
    private final SystemSettings systemSettings;

    // ///////////////////////////////////////////////////////////
    // Lifecycle
    // //////////////////////////////////////////////////////////

    /**
     * Creates a resolver instance used to resolve icon IDs. The icon IDs map either to resources, or are
     * resolved via the {@link PoiIconTask}. Once resolved, the image data is cached.
     * 
     * @param maxResolvableImageMemory
     *            Limit for the cache of resolved images.
     * @param systemSettings
     *            {@link SystemSettings} instance used to trigger cache flushes when the theme changes.
     */
    public SigDrawableUriResolver(final int maxResolvableImageMemory, final SystemSettings systemSettings) {
        this.drawableCache = new SigDrawableUriResolver$DrawableCache(maxResolvableImageMemory);
        this.systemSettings = systemSettings;
        if (this.systemSettings == null) {
            throw new NullPointerException("System settings cannot be null");
        }
        // Only the theme id key is registered here, so onSettingChanged does not check the key it
        // receives.
        systemSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.themeid");
    }

    /**
     * Call this function to release this object and unregister setting listeners.
     */
    public void release() {
        systemSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.themeid");
        // Also releases the icon task, so later lookups that miss both the cache and resources
        // report null.
        onReleaseTasks();
    }

    @Override
    public void onSettingChanged(final SystemSettings source, final String key) {
        // Removes only ACCENT_COLOR entries, since their target colour comes from the theme; light
        // and dark entries use fixed colours and stay. Removal goes through the key-set iterator
        // to stay valid during the loop.
        for (Iterator<SigDrawableUriResolver$DrawableTag> iterator = this.drawableCache.keySet().iterator(); iterator
                .hasNext();) {
            SigDrawableUriResolver$DrawableTag drawableTag = iterator.next();
            if (DrawableUriResolver.StyleHint.ACCENT_COLOR.equals(drawableTag.styleHint)) {
                iterator.remove();
            }
        }
    }

    public void onCreateTasks(final TaskContext taskContext) {
        // Repeated calls keep the existing task instead of creating another one.
        if (this.iconTask == null) {
            this.iconTask = taskContext.newTask(PoiIconTask.class);
        }
    }

    public void onReleaseTasks() {
        if (this.iconTask != null) {
            // Nulled after release so that resolveDrawableUri and finalizeDrawable take their
            // no-task branches.
            this.iconTask.release();
            this.iconTask = null;
        }
    }

    @Override
    public void resolveDrawableUri(final Context context, final String uri, final DrawableUriResolver.StyleHint styleHint,
            final DrawableUriResolver.SizeHint sizeHint, final DrawableUriResolver.Usage usage,
            final DrawableUriResolver.ResolvedDrawableListener callback) {
        // Defaults to TRANSPARENT_DRAWABLE, which becomes the task's fallback icon when a lookup
        // fails and a task exists.
        resolveDrawableUri(context, uri, styleHint, sizeHint, usage,
                DrawableUriResolver.DefaultDrawable.TRANSPARENT_DRAWABLE, callback);
    }

    @Override
    public void resolveDrawableUri(final Context context, final String uri, final DrawableUriResolver.StyleHint styleHint,
            final DrawableUriResolver.SizeHint sizeHint, final DrawableUriResolver.Usage usage,
            final DrawableUriResolver.DefaultDrawable defaultDrawable,
            final DrawableUriResolver.ResolvedDrawableListener callback) {
        if (uri == null || context == null) {
            throw new IllegalArgumentException("uri: " + uri + " context: " + context);
        }
        final SigDrawableUriResolver$DrawableTag drawableTag = new SigDrawableUriResolver$DrawableTag(uri, styleHint,
                sizeHint);
        Drawable result;
        // Uses containsKey rather than a null check on get because the map permits null values;
        // such a hit still falls through to the icon task below.
        if (drawableCache.containsKey(drawableTag)) {
            result = drawableCache.get(drawableTag);
        } else {
            // A drawable loaded from resources is not cached here; it is stored only if
            // finalizeDrawable has to resize it.
            result = loadDrawableFromUri(context, uri);
        }
        if (result == null) {
            // With no task there is no other source, so the listener gets null directly and the
            // default drawable is not applied.
            if (iconTask == null) {
                callback.onResolvedDrawable(null);
            } else {
                // To be called when the PoiIconTask delivers the icon data.
                SigDrawableUriResolver$ResolvedDrawableCallback ipCallback = new SigDrawableUriResolver$ResolvedDrawableCallback(
                        this, context, styleHint, sizeHint, drawableTag, defaultDrawable, callback);
                // The second argument is true only for MAP usage; the result arrives later through
                // ipCallback.
                iconTask.getIconDataForIconSetId(uri, usage == DrawableUriResolver.Usage.MAP, ipCallback);
            }
        } else {
            callback.onResolvedDrawable(finalizeDrawable(context, result, drawableTag, sizeHint, defaultDrawable));
        }
    }

    // //////////////////////////////////////////////////////////
    // Other functions
    // //////////////////////////////////////////////////////////

    /* package */final Drawable finalizeDrawable(final Context context, final Drawable drawable,
            final SigDrawableUriResolver$DrawableTag drawableTag, final DrawableUriResolver.SizeHint sizeHint,
            final DrawableUriResolver.DefaultDrawable defaultDrawableType) {
        Drawable finalDrawable = drawable;
        if (finalDrawable != null) {
            // Starts from the intrinsic size, so hints other than standard and small never trigger
            // a resize.
            int targetWidth = finalDrawable.getIntrinsicWidth();
            int targetHeight = finalDrawable.getIntrinsicHeight();

            switch (sizeHint) {

                case STANDARD_ICON_SIZE:
                    targetWidth = Theme.getDimensionPixelSize(context, R.attr.vX, 32);
                    targetHeight = Theme.getDimensionPixelSize(context, R.attr.vV, 32);
                    break;

                case SMALL_ICON_SIZE:
                    targetWidth = Theme.getDimensionPixelSize(context, R.attr.uU, 23);
                    targetHeight = Theme.getDimensionPixelSize(context, R.attr.uT, 23);
                    break;

                default:
                    break;
            }

            // Example: a 48x48 drawable with SMALL_ICON_SIZE, where the theme yields 23, is
            // resized to 23x23 and replaces the cache entry for the tag.
            if (targetWidth != finalDrawable.getIntrinsicWidth() || targetHeight != finalDrawable.getIntrinsicHeight()) {
                // Resize image.
                finalDrawable = ImageUtils.resizeDrawable(context, drawable, targetWidth, targetHeight, false);
                drawableCache.put(drawableTag, finalDrawable);
            }
        } else {
            // No drawable could be resolved. Pick the default we use.
            switch (defaultDrawableType) {

                case TRANSPARENT_DRAWABLE:
                    // The fallback icon comes from the icon task, so without a task even
                    // TRANSPARENT_DRAWABLE yields null.
                    if (iconTask == null) {
                        finalDrawable = null;
                    } else {
                        finalDrawable = ResourceUtils.drawableFromUri(context, iconTask.getFallbackIconId());
                    }
                    break;

                default:
                    finalDrawable = null;

            }
        }

        if (finalDrawable == null) {
            if (Log.verboseEnabled) {
            }
        } else {
            if (Log.verboseEnabled) {
                new StringBuilder("Returning (").append(finalDrawable.getIntrinsicWidth()).append("x")
                        .append(finalDrawable.getIntrinsicHeight()).append(") icon ");
            }
        }

        return finalDrawable;
    }

    private static Drawable loadDrawableFromUri(final Context context, final String uri) {
        ComparisonUtil.checkNotNull(uri, "uri");
        ComparisonUtil.checkNotNull(context, "context");

        Drawable result = null;
        try {
            // A string that is not valid URI syntax, such as one containing a space, is caught and
            // gives null, which sends resolveDrawableUri on to the icon task.
            result = ResourceUtils.drawableFromUri(context, new URI(uri));
        } catch (URISyntaxException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Icon id ").append(uri).append(" isn't a valid URI");
            }
        }

        return result;
    }

    /**
     * Null until onCreateTasks and again after onReleaseTasks; resolveDrawableUri and
     * finalizeDrawable both branch on it.
     */
    private PoiIconTask iconTask;

}
