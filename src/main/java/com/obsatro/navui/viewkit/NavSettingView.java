package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.view.View;
import com.obsatro.navui.core.Model;

/**
 * The Interface NavSettingView.
 */
public interface NavSettingView extends NavView<NavSettingView.Attributes> {

    /**
     * Attach a view to the Setting View.
     * @param settingView A view representation of a setting.
     */
    public void attachSettingView(View settingView);

    /**
     * Clear all setting views.
     */
    public void clearSettingViews();

    /** The possible attributes for this view. */
    public enum Attributes implements Model$Attributes {
        /**
         * Sole attribute; a CharSequence that isn't a String does not match this declared type.
         */
        TITLE(String.class);

        /** The value type. */
        private final Class<?> valueType;

        /**
         * Create a new attribute with the given value type.
         * @param valueType The type of the attribute's value.
         */
        Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
