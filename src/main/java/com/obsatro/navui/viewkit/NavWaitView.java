package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Simple view with a spinner and optional top and bottom messages.
 */
public interface NavWaitView extends NavView<NavWaitView.Attributes> {
    
    /**
     * Custom attribute names for use with the wait view.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The attribute value type corresponding to this attribute is <code>Boolean</code>.
         */
        TOP_MESSAGE_VISIBILITY(Boolean.class),
        /**
         * The attribute value type corresponding to this attribute is
         * <code>String</code>.
         */
        TOP_MESSAGE_TEXT(String.class),
        
        /**
         * The attribute value type corresponding to this attribute is
         * <code>Boolean</code>.
         */
        SMALL_SPINNER(Boolean.class),
        
        /**
         * The attribute value type corresponding to this attribute is <code>Boolean</code>.
         */
        BOTTOM_MESSAGE_VISIBILITY(Boolean.class),
        /**
         * The attribute value type corresponding to this attribute is
         * <code>String</code>.
         */
        BOTTOM_MESSAGE_TEXT(String.class),
        
        /**
         * The attribute value type corresponding to this attribute is
         * <code>Boolean</code>.
         */
        TRANSPARENT_BACKGROUND(Boolean.class);
                      
        /**
         * Each message has a Boolean visibility entry and a String text entry, so visibility is
         * set apart from the text. This view uses Boolean flags where several others use the
         * Visibility type.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }
        
        /**
         * Returns the class fixed at declaration, and the field is final.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
    
}
