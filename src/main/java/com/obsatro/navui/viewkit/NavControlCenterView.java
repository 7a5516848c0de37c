package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The control center: volume, voice instructions, mute and day/night switches. */
public interface NavControlCenterView extends NavView<NavControlCenterView.Attributes> {

    /** @return the action menu of the control center */
    NavActionMenuView getActionMenu();

    /** The keys of the model of a NavControlCenterView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        VOLUME_ICON_AND_SLIDER_VISIBILITY(Visibility.class),
        VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE(Boolean.class),
        DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE(Boolean.class),
        VOLUME_MUTE_SWITCH_BUTTON_STATE(Boolean.class),
        VOLUME_SLIDER_ENABLED(Boolean.class),
        VOLUME_CHANGE_LISTENER(NavOnVolumeChangeListener.class),
        TITLE(String.class),
        FOCUS_MODE(Boolean.class),
        VOICE_INSTRUCTION_LISTENER(NavOnActionVoiceInstructionListener.class),
        VOLUME_MUTE_LISTENER(NavOnActionVolumeMuteListener.class),
        DAY_NIGHT_TOGGLE_LISTENER(NavOnActionDayNightToggleButtonListener.class),
        CURRENT_VOLUME_LEVEL(Integer.class),
        VOLUME_PROGRESS_UNIT(String.class);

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
