package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.Content;
import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.R;

/**
 * Resolves titles for screen.
 */
public class ContentControllerTitleResolver {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ContentControllerTitleResolver() {
    }

    /**
     * Resolves proper title depends on context and if content is generic or not.
     *
     * @param appContext
     *            The application context.
     * @param type
     *            The type of content.
     * @param isGeneric
     *            Whether the generic title is used instead of the one for the type.
     * @return The title for given parameters.
     */
    public static String resolve(final AppContext appContext, final Content.Type type,
            final boolean isGeneric) {
        final String title;
        final Context applicationContext = appContext.getSystemPort().getApplicationContext();
        // A generic title ignores the type, which may even be null here.
        if (isGeneric) {
            title = applicationContext.getString(R.string.content_title_generic);
        } else {
            // A null type throws NullPointerException on this switch. Types other than MAP and
            // VOICE throw IllegalArgumentException.
            switch (type) {
                case MAP:
                    title = applicationContext.getString(R.string.content_title_maps);
                    break;
                case VOICE:
                    title = applicationContext.getString(R.string.content_title_voices);
                    break;
                default:
                    throw new IllegalArgumentException("Content is not supported do display");
            }
        }
        return title;
    }

}
