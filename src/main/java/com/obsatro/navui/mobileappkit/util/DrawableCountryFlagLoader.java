package com.obsatro.navui.mobileappkit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.mobileappkit.R;

import java.util.Locale;

/**
 * Loads flags from the drawable resources named "flag_" and the lower case ISO 3166 country code
 * (for example flag_nl); a country without its own flag gets the default flag.
 */
public class DrawableCountryFlagLoader implements CountryFlagLoader {

    private final Context context;

    public DrawableCountryFlagLoader(final Context context) {
        this.context = context;
    }

    @Override
    public Drawable loadByLocale(final Locale locale) {
        int resourceId = 0;
        if (locale != null && !locale.getCountry().isEmpty()) {
            resourceId = context.getResources().getIdentifier("flag_" + locale.getCountry().toLowerCase(Locale.ENGLISH),
                    "drawable", context.getPackageName());
        }
        if (resourceId == 0) {
            resourceId = R.drawable.flag_default;
        }
        return context.getDrawable(resourceId);
    }
}
