package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;

public interface NavWhatsNewTopViewContentView extends NavView<NavWhatsNewTopViewContentView.Attributes> {
    
    /**
     * IMAGE is the only attribute. Its value is a platform Drawable, and this view has no text
     * entries.
     */
    public enum Attributes implements Model$Attributes {
        
        /**
         * Marks image to display on the top view.
         * <p>
         * The attribute value type corresponding to this attribute is
         * <code>Drawable</code>.
         */
        IMAGE(Drawable.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }
        
        /**
         * Returns the class fixed at declaration.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
}
