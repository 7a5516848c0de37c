package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes of the Main menu bottom bar view
 */
public enum NavMainMenuBottomBarView$Attributes implements Model$Attributes {
    /**
     * Volume slider's progress description text (value type:
     * <code>String</code>) The localized text describing the unit of progress of the volume
     * slider
     */
    VOLUME_PROGRESS_UNIT(String.class),

    /**
     * The current volume level (value type: <code>Integer</code>) The volume level that is
     * current set on the system
     */
    CURRENT_VOLUME_LEVEL(Integer.class),

    /**
     * The volume change listener (value type: <code>NavOnVolumeChangeListener</code>) The
     * changelistener for manual volume changing
     */
    VOLUME_CHANGE_LISTENER(NavOnVolumeChangeListener.class),

    /**
     * The voice instruction mode listener (value type:
     * <code>NavOnActionVoiceInstructionListener</code>) The listener that gets called when user
     * changes the voice instruction mode switch button selection
     */
    VOICE_INSTRUCTION_LISTENER(NavOnActionVoiceInstructionListener.class),

    /**
     * The voice instruction mode switch button state (value type:
     * <code>Boolean</code>) The state of the voice instruction mode switch button selection
     */
    VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The volume mute listener (value type: <code>NavOnActionVolumeMuteListener</code>) The
     * listener that gets called when user changes the volume mute switch button selection
     */
    VOLUME_MUTE_LISTENER(NavOnActionVolumeMuteListener.class),

    /**
     * The volume mute switch button state (value type: <code>Boolean</code>) The state of the
     * volume mute switch button selection
     */
    VOLUME_MUTE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The Day Night toggle button listener (value type:
     * <code>NavOnActionDayNightToggleButtonListener</code>) The listener that gets called when
     * user changes the Day/Night toggle button selection
     */
    DAY_NIGHT_TOGGLE_LISTENER(NavOnActionDayNightToggleButtonListener.class),

    /**
     * The Day Night toggle switch button state (value type: <code>Boolean</code>) The state of
     * the Day/Night toggle button selection
     */
    DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The visibility of the volume elements (value type: <code>Visibility</code>) Visibility of
     * volume buttons and volume slider
     */
    VOLUME_ICON_AND_SLIDER_VISIBILITY(Visibility.class),

    /**
     * Enable of disable volume slider. (value type: <code>Boolean</code>)
     */
    VOLUME_SLIDER_ENABLED(Boolean.class),

    /**
     * Glove friendly mode on or off (value type: <code>Boolean</code>)
     */
    GLOVE_FRIENDLY_MODE_ENABLED(Boolean.class),

    /**
     * Control center button listener
     * (value type: <code>NavOnClickListener</code>)
     */
    CONTROL_CENTER_BUTTON_LISTENER(NavOnClickListener.class),

    /**
     * Focus mode (value type: <code>Boolean</code>) Focus mode on or off
     */
    FOCUS_MODE(Boolean.class),

    /**
     * The focus info of the Day Night switch toggle button (value type:
     * <code>NextFocusInfo</code>)
     */
    DAY_NIGHT_TOGGLE_SWITCH_BUTTON_NEXT_FOCUS(NextFocusInfo.class),

    /**
     * The focus info of the mute volume switch button (value type:
     * <code>NextFocusInfo</code>)
     */
    VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS(NextFocusInfo.class),

    /**
     * Phone notifications button state.
     * (value type: <code>NavVolumeSliderView.PhoneNotificationsState</code>)
     */
    PHONE_NOTIFICATIONS_BUTTON_STATE(NavVolumeSliderView.PhoneNotificationsState.class),

    /**
     * Phone notifications button click listener.
     * (value type: <code>NavOnClickListener</code>)
     */
    PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
    /**
     * Ends the constant list. The comma after the last constant is allowed, so a new constant can
     * be appended above this line without editing the previous one.
     */
    ;

    /**
     * Value class per constant. Many names, such as VOLUME_MUTE_SWITCH_BUTTON_STATE, match
     * constants in NavMainMenuView$Attributes. This is a distinct enum, so the same name in the
     * two enums yields unequal constants.
     */
    private final Class<?> valueType;

    /**
     * Implicitly private, as for any enum constructor. Several constants share Boolean.class (the
     * switch states, FOCUS_MODE, GLOVE_FRIENDLY_MODE_ENABLED), and two share NextFocusInfo.class,
     * so the type alone does not tell which attribute a value belongs to.
     */
    private NavMainMenuBottomBarView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the wrapper class for scalar values, e.g. Integer.class for CURRENT_VOLUME_LEVEL,
     * never int.class.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
