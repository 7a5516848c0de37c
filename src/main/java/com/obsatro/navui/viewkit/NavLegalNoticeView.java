package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Shows the legal notice. */
public interface NavLegalNoticeView extends NavView<NavLegalNoticeView.Attributes> {

    /** @return the model of the bottom bar */
    Model<NavButtonBarView$Attributes> getBottomBarFilterModel();

    /** The keys of the model of a NavLegalNoticeView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        MESSAGE(CharSequence.class),
        FILTERED_DIRECTIVE_LIST(List.class),
        DIRECTIVE_CLICK_LISTENER(NavOnDirectiveClickedListener.class);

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
