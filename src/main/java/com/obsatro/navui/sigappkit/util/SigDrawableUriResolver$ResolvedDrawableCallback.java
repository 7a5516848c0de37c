/*
 * Handles icon data that the icon task delivers for one pending resolve request. The resolver
 * creates one instance per request and captures its context, hints, cache tag, default type and
 * listener. The callback decodes the bytes into a drawable sized and recoloured according to those
 * hints, stores it in the resolver's cache and hands the finalized result to the listener. A null
 * delivery skips decoding and lets finalizeDrawable choose the default drawable.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageData;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageDataCallback;
import com.obsatro.navui.util.ImageUtils;
import com.obsatro.navui.util.ImageUtils$ImageUtilsOptions;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.DrawableUriResolver;

/**
 * This callback will be called when the PoiIconTask has actually fetched the icon data. Next step is updating
 * the image.
 */
final class SigDrawableUriResolver$ResolvedDrawableCallback implements PoiIconTask$IconImageDataCallback {
    private final DrawableUriResolver.StyleHint styleHint;
    private final DrawableUriResolver.SizeHint sizeHint;
    private final Context context;
    private final SigDrawableUriResolver$DrawableTag tag;
    private final DrawableUriResolver.DefaultDrawable defaultDrawable;
    private final DrawableUriResolver.ResolvedDrawableListener listener;
    /**
     * Used to reach finalizeDrawable and the package-visible drawable cache.
     */
    final SigDrawableUriResolver resolver;

    SigDrawableUriResolver$ResolvedDrawableCallback(SigDrawableUriResolver resolver, Context context,
            DrawableUriResolver.StyleHint styleHint, DrawableUriResolver.SizeHint sizeHint,
            SigDrawableUriResolver$DrawableTag tag, DrawableUriResolver.DefaultDrawable defaultDrawable,
            DrawableUriResolver.ResolvedDrawableListener listener) {
        this.resolver = resolver;
        this.context = context;
        this.styleHint = styleHint;
        this.sizeHint = sizeHint;
        this.tag = tag;
        this.defaultDrawable = defaultDrawable;
        this.listener = listener;
    }

    @Override
    public final void onIconImageData(final PoiIconTask$IconImageData iconImageData) {
        Drawable drawable;
        if (iconImageData == null) {
            // Null data means no icon was found; finalizeDrawable then picks the result from
            // defaultDrawable.
            drawable = resolver.finalizeDrawable(context, (Drawable) null, tag, sizeHint, defaultDrawable);
            listener.onResolvedDrawable(drawable);
        } else {
            ImageUtils$ImageUtilsOptions imageOptions = new ImageUtils$ImageUtilsOptions();
            imageOptions.scale = true;
            // The sizes use the same theme attributes as finalizeDrawable's targets, so a decoded
            // standard or small icon should match them and skip a second resize. Other hints leave
            // width and height unset.
            switch (sizeHint) {

                case STANDARD_ICON_SIZE:
                    imageOptions.width = Theme.getDimensionPixelSize(context, R.attr.vX, 32);
                    imageOptions.height = Theme.getDimensionPixelSize(context, R.attr.vV, 32);
                    break;

                case SMALL_ICON_SIZE:
                    imageOptions.width = Theme.getDimensionPixelSize(context, R.attr.uU, 23);
                    imageOptions.height = Theme.getDimensionPixelSize(context, R.attr.uT, 23);
                    break;

                default:
                    break;
            }

            switch (styleHint) {

                // LIGHT_COLOR maps black to white, but requests the replacement only when the
                // delivered icon is a fallback.
                case LIGHT_COLOR:
                    imageOptions.sourceColor = Color.BLACK;
                    imageOptions.targetColor = Color.WHITE;
                    imageOptions.replaceColor = iconImageData.fallback;
                    break;

                // The target colour is read from the theme, which is why the resolver drops
                // ACCENT_COLOR entries on a theme change. Fallback icons start from black, others
                // from white.
                case ACCENT_COLOR:
                    imageOptions.sourceColor = iconImageData.fallback ? Color.BLACK : Color.WHITE;
                    imageOptions.targetColor = Theme.getColor(context, R.attr.V, Color.RED);
                    imageOptions.replaceColor = true;
                    imageOptions.tint = true;
                    break;

                case DARK_COLOR:
                    imageOptions.sourceColor = Color.WHITE;
                    imageOptions.targetColor = Color.BLACK;
                    imageOptions.replaceColor = true;
                    imageOptions.tint = true;
                    break;

                default:
                    break;
            }
            Drawable imageData = ImageUtils.createDrawableFromByteArray(context, iconImageData.data, imageOptions);

            // Cached before finalizing. If finalizeDrawable resizes, it overwrites this entry
            // under the same tag.
            resolver.drawableCache.put(tag, imageData);

            // Let finalizeDrawable resize the drawable if needed.
            drawable = resolver.finalizeDrawable(context, imageData, tag, sizeHint, defaultDrawable);
            listener.onResolvedDrawable(drawable);
        }
    }
}
