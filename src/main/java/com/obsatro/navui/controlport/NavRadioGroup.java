package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI radio group interface: one radio button per item, one of them checked. */
public interface NavRadioGroup extends NavControl<NavRadioGroup.Attributes> {

    /** The keys of the model of a NavRadioGroup, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The texts of the items. */
        ITEMS(String[].class),

        /** The descriptions of the items, one per item. */
        ITEM_DESCRIPTIONS(String[].class),

        /** The position of the checked item. */
        CURRENT_ITEM(Integer.class),

        /**
         * The listener of the checked item. Possible type is {@link NavOnCheckedChangeListener}.
         */
        CHECKED_CHANGE_LISTENER(NavOnCheckedChangeListener.class);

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
