package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Shows tips for the custom wake-up word. */
public interface NavCustomWuwTipsView extends NavView<NavCustomWuwTipsView.Attributes> {

    /** The keys of the model of a NavCustomWuwTipsView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        TEXT1(CharSequence.class),
        TEXT2(CharSequence.class),
        TEXT3(CharSequence.class),
        ITEM_TEXT1(CharSequence.class),
        ITEM_TEXT2(CharSequence.class),
        ITEM_TEXT3(CharSequence.class);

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
