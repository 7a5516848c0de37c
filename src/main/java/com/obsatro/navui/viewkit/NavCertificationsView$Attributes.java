package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes of one certification screen: header and title texts, an image and a description.
 * Texts are CharSequence, and the image is a Drawable rather than a resource id.
 */
public enum NavCertificationsView$Attributes implements Model$Attributes {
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

    NavCertificationsView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;
}
