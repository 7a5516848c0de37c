package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A list item of the shop with a purchase button. */
public interface NavTomTomShopListItem extends NavView<NavTomTomShopListItem.Attributes> {

    /** The keys of the model of a NavTomTomShopListItem, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        PRIMARY_TEXT(CharSequence.class),
        SECONDARY_TEXT_VISIBILITY(Boolean.class),
        PRIMARY_BUTTON_TEXT(CharSequence.class),
        PRIMARY_BUTTON_LISTENER(NavOnClickListener.class),
        SECONDARY_TEXT(CharSequence.class),
        ITEM_ENABLED(Boolean.class);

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
