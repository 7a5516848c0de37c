package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * View that presents a caption for a Setting Panel. 
 */
public interface NavSettingCaptionView extends NavView<NavSettingCaptionView.Attributes> {

    /**
     * <p>
     * Enumeration of attributes for this view.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Sole attribute; its value must be a String, not just any CharSequence.
         */
        TITLE(String.class);

        private final Class<?> valueType;

        Attributes(Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
