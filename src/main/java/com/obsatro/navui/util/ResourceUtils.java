package com.obsatro.navui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;

import java.net.URI;

/**
 * Finds resources by name and by URI. A URI "attr:NAME" names a theme attribute, "res:TYPE/NAME"
 * or "res::TYPE/NAME" a resource of the application and "file:PATH" an image file. A reference in text is
 * "@TYPE/NAME", "TYPE/NAME", "?NAME" for a theme attribute, or "@ID" with the number of the
 * resource.
 */
public final class ResourceUtils {

    private static final String SCHEME_ATTRIBUTE = "attr";
    private static final String SCHEME_RESOURCE = "res";
    private static final String SCHEME_FILE = "file";

    private ResourceUtils() {
    }

    /**
     * @param name The name of a theme attribute.
     * @return The URI of the attribute.
     */
    public static URI attributeUriFromName(final String name) {
        return URI.create(SCHEME_ATTRIBUTE + ":" + name);
    }

    /**
     * @param name The type and name of a resource, such as "string/name".
     * @return The URI of the resource.
     */
    public static URI resourceUriFromName(final String name) {
        return URI.create(SCHEME_RESOURCE + ":" + name);
    }

    /**
     * The id of the resource of a URI, for a theme attribute the resource it has in the theme of
     * the context.
     *
     * @return The id, or 0 when the URI names none.
     */
    private static int resourceIdFromUri(final Context context, final URI uri) {
        final String scheme = uri.getScheme();
        final String part = uri.getSchemeSpecificPart();
        if (SCHEME_ATTRIBUTE.equals(scheme)) {
            final int attr = context.getResources().getIdentifier(part, "attr", context.getPackageName());
            if (attr == 0) {
                return 0;
            }
            final int id = Theme.getResourceId(context, attr);
            return (id == -1) ? 0 : id;
        } else if (SCHEME_RESOURCE.equals(scheme)) {
            // "res:TYPE/NAME", or "res:PACKAGE:TYPE/NAME" where an empty package is the application's
            return context.getResources().getIdentifier(part.startsWith(":") ? part.substring(1) : part, null,
                    context.getPackageName());
        }
        return 0;
    }

    /**
     * @return The drawable of a URI, or null when the URI names none.
     */
    public static Drawable drawableFromUri(final Context context, final URI uri) {
        if (uri == null) {
            return null;
        }
        if (SCHEME_FILE.equals(uri.getScheme())) {
            final Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            return (bitmap != null) ? new BitmapDrawable(context.getResources(), bitmap) : null;
        }
        final int id = resourceIdFromUri(context, uri);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * @return The text of a URI, or null when there is no URI.
     * @throws PackageManager.NameNotFoundException when the URI names no string of the package.
     */
    public static String stringFromUri(final Context context, final URI uri) throws PackageManager.NameNotFoundException {
        if (uri == null) {
            return null;
        }
        final int id = resourceIdFromUri(context, uri);
        if (id == 0) {
            throw new PackageManager.NameNotFoundException(uri.toString());
        }
        return context.getResources().getString(id);
    }

    /**
     * The id of a resource reference in text.
     *
     * @return The id, or 0 when the reference names no resource.
     */
    private static int idOfReference(final Context context, final String reference, final String defaultType) {
        if (reference == null || reference.length() == 0) {
            return 0;
        }
        if (reference.startsWith("?")) {
            final String name = reference.substring(1).replace("attr/", "");
            final int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            final int id = (attr != 0) ? Theme.getResourceId(context, attr) : -1;
            return (id == -1) ? 0 : id;
        }
        final String name = reference.startsWith("@") ? reference.substring(1) : reference;
        if (name.length() > 0 && Character.isDigit(name.charAt(0))) {
            try {
                return Integer.parseInt(name);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return context.getResources().getIdentifier(name, defaultType, context.getPackageName());
    }

    /**
     * The id of a resource by its name, "TYPE/NAME" or "PACKAGE:TYPE/NAME".
     *
     * @throws Resources.NotFoundException when there is no such resource.
     */
    public static int getResourceIdentifier(final Context context, final String name) {
        final int id = context.getResources().getIdentifier(name.startsWith("@") ? name.substring(1) : name, null,
                context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(name);
        }
        return id;
    }

    /**
     * The XML file of a resource reference, such as "PACKAGE:xml/NAME".
     *
     * @return The parser of the file, or null when there is no such file.
     */
    public static XmlResourceParser getXmlResource(final Context context, final String reference) {
        final int id = idOfReference(context, reference, "xml");
        return (id == 0) ? null : context.getResources().getXml(id);
    }

    /**
     * The text of a string resource reference.
     *
     * @throws PackageManager.NameNotFoundException when the reference names no string.
     */
    public static String getStringResource(final Context context, final String reference)
            throws PackageManager.NameNotFoundException {
        final int id = idOfReference(context, reference, "string");
        if (id == 0) {
            throw new PackageManager.NameNotFoundException(reference);
        }
        try {
            return context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            throw new PackageManager.NameNotFoundException(reference);
        }
    }

    /**
     * The drawable of a drawable resource reference.
     *
     * @throws Resources.NotFoundException when the reference names no drawable.
     */
    public static Drawable getDrawableResource(final Context context, final String reference) {
        final int id = idOfReference(context, reference, "drawable");
        if (id == 0) {
            throw new Resources.NotFoundException(reference);
        }
        return context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * The image of a drawable resource reference, drawn into the given bitmap when it has the
     * size of the image.
     *
     * @param reuse A bitmap to draw into, or null.
     * @return The bitmap of the image.
     */
    public static Bitmap getBitmapResource(final Context context, final String reference, final Bitmap reuse) {
        return combineDrawables(context, new Drawable[] {getDrawableResource(context, reference)}, reuse, null);
    }

    /**
     * Draw drawables one over the other, the first at the bottom, into one image of the size of
     * the largest. A color tints the whole image.
     *
     * @param reuse A bitmap to draw into when it has the size of the image, or null.
     * @param color The tint, or null for none.
     * @return The bitmap of the image.
     */
    public static Bitmap combineDrawables(final Context context, final Drawable[] drawables, final Bitmap reuse,
            final Integer color) {
        int width = 1;
        int height = 1;
        for (final Drawable drawable : drawables) {
            if (drawable != null) {
                width = Math.max(width, drawable.getIntrinsicWidth());
                height = Math.max(height, drawable.getIntrinsicHeight());
            }
        }
        final Bitmap bitmap;
        if (reuse != null && reuse.isMutable() && reuse.getWidth() == width && reuse.getHeight() == height) {
            bitmap = reuse;
            bitmap.eraseColor(0);
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(bitmap);
        for (final Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        }
        if (color != null) {
            canvas.drawColor(color.intValue(), PorterDuff.Mode.SRC_ATOP);
        }
        return bitmap;
    }

    /**
     * A drawable of an icon in a color over a background.
     *
     * @param iconId The drawable of the icon, or 0 for none.
     * @param color The color of the icon.
     * @param backgroundId The drawable under the icon, or 0 for none.
     * @return The drawable, or null when it has neither.
     */
    public static Drawable createDrawable(final Context context, final int iconId, final int color, final int backgroundId) {
        final Resources resources = context.getResources();
        final Drawable icon = (iconId != 0) ? resources.getDrawable(iconId, context.getTheme()).mutate() : null;
        if (icon != null) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        if (backgroundId == 0) {
            return icon;
        }
        final Drawable background = resources.getDrawable(backgroundId, context.getTheme());
        return (icon != null) ? new LayerDrawable(new Drawable[] {background, icon}) : background;
    }

    /**
     * Make the resources scale for a screen density.
     *
     * @param densityDpi The density in dots per inch.
     */
    public static void setDensity(final Resources resources, final int densityDpi) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();
        final float scale = (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.scaledDensity / metrics.density * scale;
        metrics.density = scale;
        metrics.densityDpi = densityDpi;
        configuration.densityDpi = densityDpi;
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * Forget the drawables that were loaded before the density of the resources was set, by
     * applying the current configuration again.
     */
    public static void clearPreloadedDrawables(final Resources resources) {
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }
}
