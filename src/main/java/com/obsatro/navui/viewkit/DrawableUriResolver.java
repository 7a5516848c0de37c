package com.obsatro.navui.viewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The DrawableUriResolver provides Drawables for Uri's.
 */
public interface DrawableUriResolver {
    /**
     * The listener that's used to obtain the requested resolved Drawable.
     */
    public interface ResolvedDrawableListener {
        /**
         * Called when the requested Drawable has been resolved.
         * 
         * @param resolvedDrawable The resolved Drawable.
         */
        void onResolvedDrawable(Drawable resolvedDrawable);
    }

    /**
     * The requested size.
     */
    public enum SizeHint {
        /**
         * Return the pixel bitmap. Don't resize.
         */
        NATIVE_SIZE,
        /**
         * Resize to a standard icon size.
         */
        STANDARD_ICON_SIZE,
        /**
         * Resize to a smaller icon size (half the size of the standard icon).
         */
        SMALL_ICON_SIZE
    }

    /**
     * What the Drawable will be used as.
     */
    public enum Usage {
        /**
         * Used as on the map.
         */
        MAP,
        /**
         * Used in display.
         */
        UI
    }

    /**
     * A Drawable that can be requested.
     */
    public enum DefaultDrawable {
        /**
         * Requests null as a Drawable.
         */
        NULL_VALUE,
        /**
         * A transparent drawable that doesn't make any difference when displayed but doesn't cause
         * null pointers (useful for combining multiple layers).
         */
        TRANSPARENT_DRAWABLE
    }

    /**
     * The requested style.
     */
    public enum StyleHint {
        /**
         * The unchanged colour drawable.
         */
        UNCHANGED,
        /**
         * The version of the drawable that should be highlighted by setting its color by a light
         * color, e.g. for a route drawable.
         */
        LIGHT_COLOR,
        /**
         * The version of the drawable that should be highlighted by setting its color by a dark
         * color, e.g. for a route drawable.
         */
        DARK_COLOR,
        /**
         * The accent colored version of the drawable.
         */
        ACCENT_COLOR
    }

    /**
     * Resolves a Uri to a Drawable and returns it on the provided listener. This might return a
     * different instance than previously. The user of this method might intentionally avoid
     * caching by holding a reference to an instance of <code>drawableUriResolver</code>, or cache
     * by keeping references to the previously returned Drawable.
     * 
     * @param context A Context that can be used to obtain resources.
     * @param uriToResolve The String representation of the uri to resolve.
     * @param styleHint The requested style.
     * @param sizeHint The requested size (if possible).
     * @param usage What the Drawable will be used as.
     * @param defaultDrawable If set, a Drawable will be used if the resource cannot be resolved
     *        (e.g. downloading). Otherwise null is used.
     * @param listener The listener that's used to obtain the requested resolved Drawable.
     */
    void resolveDrawableUri(final Context context, String uriToResolve,
            StyleHint styleHint, SizeHint sizeHint, Usage usage,
            DefaultDrawable defaultDrawable, ResolvedDrawableListener listener);

    /**
     * Variant of {@link #resolveDrawableUri(Context, String, StyleHint, SizeHint, Usage, DefaultDrawable, ResolvedDrawableListener)}
     * without a <code>defaultDrawable</code> and with the same order of parameters.
     */
    void resolveDrawableUri(final Context context, final String uriToResolve,
            final StyleHint styleHint, final SizeHint sizeHint,
            final Usage usage, final ResolvedDrawableListener listener);
}
