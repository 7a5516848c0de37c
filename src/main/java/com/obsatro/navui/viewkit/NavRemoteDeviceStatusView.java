package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnSeekbarListener;
import com.obsatro.navui.core.Model;

/**
 * View showing the status of a remote device.
 */
public interface NavRemoteDeviceStatusView extends NavView<NavRemoteDeviceStatusView.Attributes> {

    /**
     * View mode.
     */
    public enum Mode {
        /**
         * View when no remote device is connected.
         */
        DISCONNECTED,

        /**
         * View when a remote device is connected.
         */
        CONNECTED
    }

    /**
     * Battery level mode.
     */
    public enum BatteryLevelMode {
        /**
         * The battery level is unknown.
         */
        UNKNOWN,

        /**
         * The battery level is the last-known value of a previous session.
         */
        LAST_KNOWN,

        /**
         * The battery level is from a current live session. The value is correct.
         */
        ACCURATE
    }

    /**
     * Attributes for {@link NavRemoteDeviceStatusView}.
     */
    enum Attributes implements Model$Attributes {
        /**
         * A string containing the view title (could for instance be the remote device name).
         */
        TITLE(CharSequence.class),

        /**
         * An integer between 0 (0%) and 100 (100%) (inclusive) containing the battery level.
         */
        BATTERY_LEVEL(Integer.class),

        /**
         * Icons that contain battery levels.
         */
        BATTERY_LEVEL_ICONS(Integer.class),

        /**
         * How to show the battery level.
         *
         * @see BatteryLevelMode
         */
        BATTERY_LEVEL_MODE(BatteryLevelMode.class),

        /**
         * A boolean indicating whether the battery is charging.
         */
        BATTERY_CHARGING(Boolean.class),

        /**
         * The brightness level between 0 (0%) and 100 (100%) (inclusive) containing the current
         * brightness level. The number is a tickcount used in step 1 in the seekbar.
         */
        BRIGHTNESS_LEVEL(Integer.class),

        /**
         * A NavOnSeekbarListener, that is called when the user moves the seekbar.
         */
        BRIGHTNESS_LEVEL_LISTENER(NavOnSeekbarListener.class),

        /**
         * A boolean indicating whether the voice feature of the remote device is enabled.
         */
        VOICE_ENABLED(Boolean.class),

        /**
         * A NavOnClickListener, that is called when the user clicks on the toggle button of the
         * voice button.
         */
        VOICE_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * A boolean indicating whether night mode of the remote device is enabled.
         */
        NIGHT_MODE_ENABLED(Boolean.class),

        /**
         * A NavOnClickListener, that is called when the user clicks on the toggle button of the
         * night mode button.
         */
        NIGHT_MODE_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * From which modes this view can be displayed.
         *
         * @see Mode
         */
        MODE(Mode.class),

        /**
         * A string containing the not connected title.
         */
        NOT_CONNECTED_TITLE(CharSequence.class),

        /**
         * A string containing the not connected description.
         */
        NOT_CONNECTED_DESCRIPTION(CharSequence.class),

        /**
         * A NavOnClickListener, that is called when the guide link is clicked.
         */
        NOT_CONNECTED_LINK_LISTENER(NavOnClickListener.class);

        /**
         * Holds the value class per constant. The two nested enums are value types here: MODE
         * stores Mode.class and BATTERY_LEVEL_MODE stores BatteryLevelMode.class.
         */
        private final Class<?> valueType;

        /**
         * BATTERY_LEVEL and BRIGHTNESS_LEVEL both take Integer.class. Their documented range is 0
         * to 100 inclusive, so 50 means 50 percent. Nothing in this enum enforces that range.
         */
        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Returns the constructor's class unchanged. BATTERY_CHARGING, VOICE_ENABLED and
         * NIGHT_MODE_ENABLED report Boolean.class, so their values are boxed Booleans. The three
         * listeners report NavOnClickListener.class or NavOnSeekbarListener.class.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }

}
