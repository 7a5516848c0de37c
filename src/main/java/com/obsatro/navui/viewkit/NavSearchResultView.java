package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.core.Model;

/**
 *  View component for a search result row.
 */
public interface NavSearchResultView extends NavView<NavSearchResultView.Attributes> {

    /**
     * The attributes that can be set for a search result row.
     */
    public enum Attributes implements Model$Attributes
    {
        /**
         * The row type comes from SearchScreen.ResultItemType in appkit, so this viewkit enum depends
         * on that package.
         */
        RESULT_TYPE(SearchScreen$ResultItemType.class),

        /**
         * The image can be given as a Drawable, a URI String or a flag id; this enum does not say
         * which one wins when several are set.
         */
        IMAGE_DRAWABLE(Drawable.class),
        IMAGE_URI(String.class),
        PROVIDER_LOGO_IMAGE_URI(String.class),
        IMAGE_FLAG_ID(Integer.class),
        PRIMARY_TEXT(CharSequence.class),
        /**
         * The max-line counts use Integer.class, not int.class, as their type token.
         */
        PRIMARY_TEXT_MAX_LINES(Integer.class),
        SECONDARY_TEXT(CharSequence.class),
        SECONDARY_TEXT_MAX_LINES(Integer.class),
        TERTIARY_TEXT(CharSequence.class),
        SUB_TEXT_VALUE(String.class),
        SUB_TEXT_UNIT(String.class),
        SECONDARY_SUB_TEXT_VALUE(String.class),
        SECONDARY_SUB_TEXT_UNIT(String.class),

        HIGHLIGHT_ICON1_RESOURCE_ID(Integer.class),
        HIGHLIGHT_ICON2_RESOURCE_ID(Integer.class),
        HIGHLIGHT_TEXT(String.class),
        HIGHLIGHT_ICON1_TEXT(String.class),
        HIGHLIGHT_ICON2_TEXT(String.class),
        ;

        private final Class<?> valueType;

        private Attributes(final Class<?> type)
        {
            this.valueType = type;
        }

        @Override
        public final Class<?> getType()
        {
            return this.valueType;
        }
    }
}
