package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** A button showing the selected country with its flag. */
public interface NavCountrySelectionButton extends NavView<NavCountrySelectionButton.Attributes> {

    /** The keys of the model of a NavCountrySelectionButton, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        COUNTRY_FLAG_DRAWABLE(Drawable.class),
        COUNTRY_NAME(CharSequence.class),
        COUNTRY_SELECTOR_CLICKED(NavOnClickListener.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
