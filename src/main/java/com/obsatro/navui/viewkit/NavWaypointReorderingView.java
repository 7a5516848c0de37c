package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Pan controls, zoom and viewable-area changes are wired through listener attributes, next to a
 * banner flag and a title.
 */
public interface NavWaypointReorderingView extends NavView<NavWaypointReorderingView.Attributes> {

    /**
     * BANNER is a Boolean, while PAN_CONTROLS_VISIBILITY uses the Visibility type. Give each
     * attribute a value of its own declared class.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * Controls whether the banner should be visible in the view.
         * <p>
         * The attribute value type corresponding to this attribute is <code>Boolean</code>.
         */
        BANNER(Boolean.class),
        /**
         * The attribute value type corresponding to this attribute is
         * <code>String</code>.
         */
        TITLE_TEXT(String.class),

        /**
         * The attribute value type corresponding to this attribute is
         * <code>NavOnPanControlsListener</code>.
         *
         * @see NavOnPanControlsListener
         */
        PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

        /**
         * Controls the visibility of the pan controls.
         * <p>
         * The attribute value type corresponding to this attribute is <code>Visibility</code>.
         */
        PAN_CONTROLS_VISIBILITY(Visibility.class),

        /**
         * The attribute value type corresponding to this attribute is
         * <code>NavOnZoomListener</code>.
         *
         * @see NavOnZoomListener
         */
        ZOOM_LISTENER(NavOnZoomListener.class),

        /**
         * The attribute value type corresponding to this attribute is
         * <code>NavOnViewableAreaChangedListener</code>.
         *
         * @see NavOnViewableAreaChangedListener
         */
        MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the class fixed at declaration for every constant.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }
}
