package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Speed limit shield view. Its model is keyed by NavSpeedLimitView.Attributes.
 */
public interface NavSpeedLimitView extends NavView<NavSpeedLimitView.Attributes> {

    /**
     * The list of attributes for the {@link NavSpeedLimitView}.
     *
     */
    public enum Attributes implements Model$Attributes {
        /** The speed limit value to display. */
        SPEEDLIMIT_VALUE(String.class),

        /** This attribute is used to define the shape of the shield. */
        SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView.ShieldType.class),

        /**
         * This attribute is used to define the state of the view. This attribute
         * is used when the user clicks on the speed limit view to change the speed.
         */
        SPEEDLIMIT_STATE(NavSpeedLimitView.State.class),

        /** This attribute is used to define the image shown inside the shield. */
        SPEEDLIMIT_SHIELD_IMAGE(String.class),

        /** This attribute is used to define the shape in which the shield is drawn. */
        SPEEDLIMIT_SHIELD_SHAPE(NavSpeedLimitView.ShieldShape.class),

        /** This attribute is used to define the luminance of the shield.
         * This attribute is used to define if the speed limit symbol needs a Low or High luminance of shield
         * to be visible on the map
         */
        SPEEDLIMIT_SHIELD_LUMINANCE(NavSpeedLimitView.ShieldLuminance.class);
        /**
         * Declared value type per key. SPEEDLIMIT_SHIELD_IMAGE is a String, not an image type.
         */
        private final Class<?> valueType;

        /**
         * Shield type and shield shape are separate keys with distinct enums, even where constant
         * names such as NORMAL, USA and CANADA match.
         */
        private Attributes(final Class<?> valueType) {
           this.valueType = valueType;
        }

        /**
         * Returns the class given at construction, so it never changes for a constant.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }

    /**
     * Shield contrast against the map surface beneath it. HIGH suits bright surfaces and LOW suits
     * dark ones.
     */
    public enum ShieldLuminance {

        /** This shield luminance is used to render a shield on a map that requires more luminance
         * (like bright surfaces)
         * The default shield luminance
         */
        HIGH,

        /** This shield luminance is used to render a shield on a map that requires less luminance
         * (like dark surfaces)
         */
        LOW
    }

    public enum ShieldShape {
        /** The shield for default speedlimit display */
        NORMAL(true),

        /** Shield used in USA */
        USA(false),

        /** Shield used in Canada (Quebec) */
        CANADA(false),

        /** Typical speedlimit shield for round shared on most of the countries in the world */
        ROUND(true),

        /** Typical map label shield shared on most of the countries in the world */
        SQUARE(false);

        /**
         * Set once per constant. It is true only for NORMAL and ROUND, and false for USA, CANADA and
         * SQUARE.
         */
        private final boolean round;

        private ShieldShape(final boolean round) {
            this.round = round;
        }

        /**
         * The shield type concerned whether a round or square shape of speedlimit shield is used.
         * @return true if round shape used otherwise false.
         */
        public final boolean isRound() {
            // Fixed for a given shape; it never changes at runtime.
            return this.round;
        }
    }

    public enum ShieldType {
        /** Typical speedlimit shield shared on most of the countries in the world */
        NORMAL(true),

        /** Speedlimit shield used in USA */
        USA(false),

        /** Speedlimit shield used in Canada (Quebec) */
        CANADA(false);


        /**
         * True only for NORMAL, while USA and CANADA are non-round. Unlike ShieldShape, this enum has
         * no ROUND or SQUARE constant.
         */
        private final boolean round;

        private ShieldType(final boolean round) {
            this.round = round;
        }

        /**
         * The shield type concerned whether a round or square shape of speedlimit shield is used.
         * @return true if round shape used otherwise false.
         */
        public final boolean isRound() {
            return this.round;
        }
    }

    /**
     * State of the speed limit view. PRESSED signals that the correction view can open, and SELECTED
     * pulses during correction.
     */
    public enum State {

        /** this state is the default.*/
        NORMAL,

        /**
         * This state is used when the user corrects a speed limit (in the map correction view).
         * This triggers a pulsating animation in the speed limit view.
         */
        SELECTED,

        /** This state is used when the user clicks on the speedlimit view and off course when the release; to signal that then speedlimit correction view can be activated.*/
        PRESSED
    }
}
