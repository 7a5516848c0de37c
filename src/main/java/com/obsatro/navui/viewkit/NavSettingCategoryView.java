package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * View that presents a category for a Setting Panel.
 */
public interface NavSettingCategoryView extends NavView<NavSettingCategoryView.Attributes> {

    /**
     * <p>
     * Enumeration of attributes for this view.
     */
    public enum Attributes implements Model$Attributes {

        TEXT(String.class),
        /**
         * The visibility of TEXT is kept as its own attribute, apart from the text value.
         */
        TEXT_VISIBILITY(Visibility.class);

        private final Class<?> valueType;

        Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
