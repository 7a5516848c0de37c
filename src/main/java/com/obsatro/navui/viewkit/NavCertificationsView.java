package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.core.Model;

/**
 * An {@link NavCertificationsView} is an interface you use to access and control a single screen
 * telling the user about the certifications.
 */
public interface NavCertificationsView extends NavView<NavCertificationsView.Attributes> {

    /**
     * Attributes of one certification screen: header and title texts, an image and a description.
     * Texts are CharSequence, and the image is a Drawable rather than a resource id.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The String displayed in the header of the view.
         *
         * @key-type CharSequence
         */
        HEADER_LABEL_TEXT(CharSequence.class),

        /**
         * The String displayed as the title of the view.
         *
         * @key-type CharSequence
         */
        TITLE_LABEL_TEXT(CharSequence.class),

        /**
         * The drawable that illustrates this certification.
         *
         * @key-type Drawable
         */
        CERTIFICATION_IMAGE(Drawable.class),

        /**
         * The String displayed to describe this certification.
         *
         * @key-type CharSequence
         */
        CERTIFICATION_DESCRIPTION(CharSequence.class);

        Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return valueType;
        }

        private final Class<?> valueType;
    }
}
