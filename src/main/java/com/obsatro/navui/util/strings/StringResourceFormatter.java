package com.obsatro.navui.util.strings;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.obsatro.navui.util.strings.formatter.ResourceFormatter;

/**
 * {@link StringResourceFormatter} has a {@link Context} and a
 * {@link ResourceFormatter} function, {@link ResourceFormatter#format(int, Object...)},
 * will use these objects to format a suitable string using {@link String#format}
 * 
 */
public final class StringResourceFormatter implements ResourceFormatter {

    private final Context context;

    /**
     * Private constructor. A {@link ResourceFormatter} should be retrieved
     * through one of the create functions.
     * 
     * @param c The Android context.
     */
    private StringResourceFormatter(final Context c) {
        this.context = c;
    }

    @Override
    public String format(final int resourceId, final Object... replaceable) {
        // The resource text is the format pattern itself, with placeholders such as %1$s.
        final String format = this.context.getResources().getString(resourceId);
        // Uses the default locale. Extra arguments are ignored; missing ones throw
        // MissingFormatArgumentException. Example: "%1$d km" with 5 gives "5 km".
        return String.format(format, replaceable);
    }

    /**
     * Create a new instance of {@link ResourceFormatter}.
     * 
     * @param context The Android Context to retrieve strings from.
     * @return A {@link ResourceFormatter} instance to format strings.
     */
    public static ResourceFormatter create(final Context context) {
        Preconditions.checkNotNull(context, "Cannot create StringResourceFormatter with null Context.");
        return new StringResourceFormatter(context);
    }

}
