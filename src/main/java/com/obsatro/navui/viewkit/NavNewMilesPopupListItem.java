package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * One item in the list of {@link NavMileageCounterNewMilesPopupView}.
 */
public interface NavNewMilesPopupListItem extends NavView<NavNewMilesPopupListItem.Attributes> {

    /**
     * PRIMARY_TEXT takes a CharSequence and SHOW_IMAGE takes a Boolean.
     */
    public enum Attributes implements Model$Attributes {
            PRIMARY_TEXT(CharSequence.class),
            SHOW_IMAGE(Boolean.class);

            private final Class<?> type;

            Attributes(Class<?> type) {
                this.type = type;
            }

            @Override
            public final Class<?> getType() {
                return type;
            }
        }
}
