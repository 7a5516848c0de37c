package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Shows the timeline elements of a cluster, spread out. */
public interface NavLightBoxView extends NavView<NavLightBoxView.Attributes> {

    /** Whether the light box is open. */
    public enum LightBoxState {
        /** The light box shows the elements. */
        OPEN,
        /** The light box is closed. */
        CLOSED
    }

    /** The keys of the model of a NavLightBoxView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        CLICKED_ELEMENT_ID(CharSequence.class),
        ELEMENTS(List.class),
        STATE(LightBoxState.class),
        CLOSEST_ELEMENT_ID(CharSequence.class);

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
