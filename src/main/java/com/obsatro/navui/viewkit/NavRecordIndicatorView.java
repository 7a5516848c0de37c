package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * View to show if user is using record or not.
 *
 */
public interface NavRecordIndicatorView extends NavView<NavRecordIndicatorView.Attributes> {
    
    /**
     * Attributes for {@link NavRecordIndicatorView}.
     */
    enum Attributes implements Model$Attributes {
        
        /**
         * The visibility of the view.
         */
        VISIBILITY(Visibility.class);

        /**
         * VISIBILITY is the only constant, so this field and getType always yield
         * Visibility.class.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Never returns null, because the single constant passes a class literal.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }
}
