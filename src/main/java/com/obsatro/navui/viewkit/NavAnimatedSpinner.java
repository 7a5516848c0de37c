package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Progress animation.
 * 
 */
public interface NavAnimatedSpinner extends NavView<NavAnimatedSpinner.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type
     * NavAnimatedSpinner. For each attribute, the JavaType is mentioned in the javadoc.
     */
    static enum Attributes implements Model$Attributes {
        /**
         * This lone semicolon ends an empty constant list. The enum has no values, so this view
         * exposes no attributes and is driven only by the methods below.
         */
        ;
        Attributes() {
            
        }
        private Class<?> valueType;

        @Override
        public final Class<?> getType() {
            return valueType;
        }
    }

    /**
     * Enable progress animation.
     */
    void enableProgressAnimation();

    /**
     * Disable progress animation.
     */
    void disableProgressAnimation();
}
