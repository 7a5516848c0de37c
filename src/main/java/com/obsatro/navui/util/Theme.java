package com.obsatro.navui.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.controlport.NavFontLocale;

import java.util.EnumMap;
import java.util.Map;

/**
 * Utilities and convenience functions for working with theme attributes.
 */
public final class Theme {

    /**
     * Apply a theme by resourceId to a context and its application context.
     *
     * @param context
     *        to apply the theme to
     * @param themeResId
     *        id of theme to apply
     */
    public static void apply(final Context context, final int themeResId) {
        context.getTheme().applyStyle(
                themeResId, true);
        // Also applied to the application context so anything styled through it sees the same
        // theme.
        context.getApplicationContext().getTheme().applyStyle(themeResId, true);
    }

    /**
     * Finds and returns the themeResId for the given theme name, or the configured default theme.
     *
     * @param ctx
     *        Context reference
     * @param name
     *        Theme name
     *
     * @return Theme style resource id
     */
    public static int getSavedThemeResId(final AppContext ctx, final String name) {
        // The configured theme is the fallback for an empty name, a missing theme map or an
        // unknown name.
        int themeResId = ctx.getApplicationConfiguration().getThemeResourceId();
        if(!TextUtils.isEmpty(name)) {
            Map<String, ThemeDetails> themes = ctx.getSupportedThemes();
            if (themes != null && !themes.isEmpty()) {
                ThemeDetails theme = themes.get(name);
                if (theme != null) {
                    themeResId = theme.themeResId;
                }
            }
        }
        return themeResId;
    }

    /**
     * @return ResId for the attribute resource in the current theme, or -1 if no value was set for
     * the attribute.
     */
    public static int getResourceId(final Context context, final int attrId) {
        if (Log.entryEnabled) {
            new StringBuilder("getResourceId attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();

        // resolveRefs is true, so attribute references are followed to the final value.
        final int resId = theme.resolveAttribute(attrId, value, true) ? value.resourceId : -1;

        if (Log.exitEnabled) {
            new StringBuilder("getResourceId resId = ").append(Integer.toHexString(resId));
        }

        return resId;
    }

    /**
     * @return value for the attribute resource in the current theme, or defaultInt if no value was
     * set for the attribute.
     */
    public static int getInteger(final Context context, final int attrId, final int defaultInt) {
        if (Log.entryEnabled) {
            new StringBuilder("getInteger attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();

        // value.data is returned as is, whatever type the attribute resolved to.
        return theme.resolveAttribute(attrId, value, true) ? value.data : defaultInt;
    }

    /**
     * @return the string for the attribute resource in the current theme, or defaultString if no value
     * was set for the attribute.
     */
    public static String getString(final Context context, final int attrId, final String defaultString) {
        if (Log.entryEnabled) {
            new StringBuilder("getString attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();

        String result;

        if (theme.resolveAttribute(attrId, value, true)) {
            // The attribute must reference a string resource; a literal string value has no
            // resource id to load.
            int resId = value.resourceId;
            result = context.getResources().getString(resId);
        } else {
            result = defaultString;
        }

        return result;
    }

    /**
     * @return the color from the attribute resource in the current theme, or defaultColor if no value was set
     * for the attribute.
     */
    public static int getColor(final Context context, final int attrId, final int defaultColor) {
        if (Log.entryEnabled) {
            new StringBuilder("getColor attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();

        int result;

        if (theme.resolveAttribute(attrId, value, true)) {
            // value.data is the packed colour only when the attribute resolves to a colour value.
            result = value.data;
        } else {
            result = defaultColor;
        }

        return result;
    }

    /**
     * @return value of float attribute resource in the current theme, or defaultFloat if no value
     * was set for the attribute.
     */
    public static float getFloat(final Context context, final int attrId, final float defaultFloat) {
        if (Log.entryEnabled) {
            new StringBuilder("getFloat attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();

        // getFloat reads the data bits as a float, so the attribute must hold a float value.
        return theme.resolveAttribute(attrId, value, true) ? value.getFloat() : defaultFloat;
    }

    /**
     * @return value for the dimension attribute resource in the current theme, or defaultValue if no
     * value was set for the attribute.
     */
    public static int getDimensionPixelSize(final Context context, final int attrId,
            final int defaultValue) {
        if (Log.entryEnabled) {
            new StringBuilder("getDimensionPixelSize attrId = ").append(Integer.toHexString(attrId));
        }

        final Resources.Theme theme = context.getTheme();

        final int[] idArray = new int[1];
        idArray[0] = attrId;

        // Attributes are resolved against the current theme; index 0 below is the only requested
        // attribute.
        final TypedArray typedArray = theme.obtainStyledAttributes(idArray);

        final int index = 0;

        final int dimensionPixelSize = typedArray.getDimensionPixelSize(
                index, defaultValue
                );

        // The TypedArray must not be used after recycle, so the value is read first.
        typedArray.recycle();

        return dimensionPixelSize;
    }

    /**
     * @return map of locale enum to int according to arrayId, or a map of size 0 if arrayId is 0.
     */
    public static EnumMap<NavFontLocale, Integer> getIntArrayForLocale(final Context context,
            final int arrayId) {
        final EnumMap<NavFontLocale, Integer> result = new EnumMap<NavFontLocale, Integer>(NavFontLocale.class);

        // A zero id is treated as no array and gives an empty map.
        if (arrayId != 0) {
            final int[] array = context.getResources().getIntArray(arrayId);

            for (int i = 0; i < array.length; i++) {
                final Integer element = array[i];

                // Entry i maps to the i-th NavFontLocale in declaration order, so the array must
                // follow that order. An array longer than the enum throws
                // ArrayIndexOutOfBoundsException; a shorter one leaves later locales unmapped.
                result.put(NavFontLocale.values()[i], element);
            }
        }

        return result;
    }

    private Theme() {
        throw new AssertionError();
    }
}
