package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.systemport.SystemPhoneConnectedObservable$PhoneConnectedStatus;

/**
 * Defines the capabilities of the attribute composition for the
 * {@link NavMainMenuView} model. Attribute composition can be used in
 * combination with a model definition that lists all possible attributes. In the list of
 * attributes below, these model definitions are indicated.
 */
public enum NavMainMenuView$Attributes implements Model$Attributes {
    /**
     * Main menu title (value type: <code>String</code>)
     */
    TITLE(String.class),

    /**
     * Volume slider's progress description text (value type: <code>String</code>)
     * The localized text describing the unit of progress of the volume slider
     */
    VOLUME_PROGRESS_UNIT(String.class),

    /**
     * The current volume level (value type: <code>Integer</code>)
     * The volume level that is current set on the system
     */
    CURRENT_VOLUME_LEVEL(Integer.class),

    /**
     * The current brightness level (value type: <code>Integer</code>)
     * The brightness level that is current set on the system
     */
    CURRENT_BRIGHTNESS_LEVEL(Integer.class),

    /**
     * Paging buttons (value type: <code>Boolean</code>)
     */
    PAGING_BUTTONS(Boolean.class),

    /**
     * Extended touchable scroll area (value type: <code>Boolean</code>)
     */
    EXTENDED_TOUCHABLE_SCROLL_AREA(Boolean.class),

    /**
     * On partially visible item swipe click (value type: <code>Boolean</code>)
     */
    SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK(Boolean.class),

    /**
     * The Main menu listener (value type: <code>NavOnActionMenuListener</code>)
     */
    MENU_LISTENER(NavOnActionMenuListener.class),

    /**
     * The volume change listener
     * (value type: <code>NavOnVolumeChangeListener</code>)
     * The changelistener for manual volume changing
     */
    VOLUME_CHANGE_LISTENER(NavOnVolumeChangeListener.class),

    /**
     * The voice instruction mode listener (value type: <code>NavOnActionVoiceInstructionListener</code>)
     * The listener that gets called when user changes the voice instruction mode switch button selection
     */
    VOICE_INSTRUCTION_LISTENER(NavOnActionVoiceInstructionListener.class),

    /**
     * The voice instruction mode switch button state (value type: <code>Boolean</code>)
     * The state of the voice instruction mode switch button selection
     */
    VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The volume mute listener (value type: <code>NavOnActionVolumeMuteListener</code>)
     * The listener that gets called when user changes the volume mute switch button selection
     */
    VOLUME_MUTE_LISTENER(NavOnActionVolumeMuteListener.class),

    /**
     * The volume mute switch button state (value type: <code>Boolean</code>)
     * The state of the volume mute switch button selection
     */
    VOLUME_MUTE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The Day Night toggle button listener (value type: <code>NavOnActionDayNightToggleButtonListener</code>)
     * The listener that gets called when user changes the Day/Night toggle button selection
     */
    DAY_NIGHT_TOGGLE_LISTENER(NavOnActionDayNightToggleButtonListener.class),

    /**
     * The Day Night toggle switch button state (value type: <code>Boolean</code>)
     * The state of the Day/Night toggle button selection
     */
    DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE(Boolean.class),

    /**
     * The visibility of the volume elements (value type: <code>Visibility</code>)
     * Visibility of volume buttons and volume slider
     */
    VOLUME_ICON_AND_SLIDER_VISIBILITY(Visibility.class),

    /**
     * Enable of disable volume slider. (value type: <code>Boolean</code>)
     */
    VOLUME_SLIDER_ENABLED(Boolean.class),

    /**
     * Battery level. (value type: <code>Integer</code>)
     */
    BATTERY_LEVEL(Integer.class),

    /**
     * Battery status. (value type: <code>SystemBatteryObservable$BatteryStatus</code>)
     */
    BATTERY_STATUS(SystemBatteryObservable$BatteryStatus.class),

    /**
     * Bluetooth view state. (value type: <code>NavStatusBarView$BluetoothViewState</code>)
     * State of the bluetooth connection.
     */
    BLUETOOTH_VIEW_STATE(NavStatusBarView$BluetoothViewState.class),

    /**
     * Phone connected status. (value type: <code>SystemPhoneConnectedObservable$PhoneConnectedStatus</code>)
     */
    PHONE_CONNECTED_STATUS(SystemPhoneConnectedObservable$PhoneConnectedStatus.class),

    /**
     * Traffic service status. (value type: <code>TrafficServiceStatus</code>)
     */
    TRAFFIC_SERVICE_STATUS(TrafficServiceStatus.class),

    /**
     * Cloud service status. (value type: <code>NavStatusBarView$CloudServiceStatus</code>)
     */
    CLOUD_SERVICE_STATUS(NavStatusBarView$CloudServiceStatus.class),

    /**
     * Download status (value type: <code>NavStatusBarView$DownloadStatus</code>)
     */
    DOWNLOAD_STATUS(NavStatusBarView$DownloadStatus.class),

    /**
     * Record status (value type: <code>Boolean</code>)
     */
    RECORD_STATUS(Boolean.class),

    /**
     * Custom panel visibility (value type: <code>Visibility</code>)
     */
    CUSTOM_PANEL_VISIBILITY(Visibility.class),

    /**
     * Custom panel mode (value type: <code>Boolean</code>)
     * Custom panel mode on or off
     */
    CUSTOM_PANEL_MODE(Boolean.class),

    /**
     * Control center button listener
     * (value type: <code>NavOnClickListener</code>)
     */
    CONTROL_CENTER_BUTTON_LISTENER(NavOnClickListener.class),

    /**
     * Glove friendly mode on or off (value type: <code>Boolean</code>)
     */
    GLOVE_FRIENDLY_MODE_ENABLED(Boolean.class),

    /**
     * Page indicator fading (value type: <code>Boolean</code>)
     */
    ENABLE_PAGE_INDICATOR_FADING(Boolean.class),

    /**
     * Focus mode (value type: <code>Boolean</code>)
     * Focus mode on or off
     */
    FOCUS_MODE(Boolean.class),

    /**
     * Focus id (value type: <code>String</code>)
     */
    FOCUS_ID(String.class),

    /**
     * The next focus info (value type: <code>NextFocusInfo</code>)
     */
    NEXT_FOCUS(NextFocusInfo.class),

    /**
     * Scroll after the custom panel animation (value type: <code>Boolean</code>)
     */
    SCROLL_AFTER_CUSTOM_PANEL_ANIMATION(Boolean.class),

    /**
     * The vertical offset of the paging buttons from the top of the parent
     * element (value type: <code>Integer</code>)
     */
    PAGE_BUTTONS_TOP_OFFSET(Integer.class),

    /**
     * Action menu edit mode (value type: <code>NavActionMenuView.EditMode</code>)
     */
    EDIT_MODE(NavActionMenuView.EditMode.class),

    /**
     * Text of the editing done button.
     */
    EDITING_DONE_TEXT(String.class),

    /**
     * Listener for the editing done button.
     */
    EDITING_DONE_LISTENER(NavOnClickListener.class),

    /**
     * Wi-Fi connectivity status. (value type: <code>NavStatusBarView$WifiViewState</code>)
     */
    WIFI_STATUS(NavStatusBarView$WifiViewState.class),

    /**
     * Wi-Fi signal strength. (value type: <code>Integer</code>)
     */
    WIFI_SIGNAL_STRENGTH(Integer.class),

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
     * Terminates the constant list. With the trailing comma after
     * PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER, new constants can be appended above here as
     * single-line additions.
     */
    ;

    /**
     * Declared value class of each constant, final and set once. Some types come from other
     * packages, such as SystemBatteryObservable$BatteryStatus and
     * SystemPhoneConnectedObservable$PhoneConnectedStatus from systemport, so this enum cannot
     * compile without them. Names also found in NavMainMenuBottomBarView$Attributes belong to a
     * different enum and are separate constants.
     */
    private final Class<?> valueType;

    /**
     * Runs once per constant, in declaration order, during enum class initialisation. Every
     * constant must pass a class. Reordering constants changes ordinal() and the order of
     * values(), which any code relying on position would see.
     */
    private NavMainMenuView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Scalar values use boxed types: BATTERY_LEVEL, WIFI_SIGNAL_STRENGTH, CURRENT_BRIGHTNESS_LEVEL
     * and PAGE_BUTTONS_TOP_OFFSET give Integer.class, not int.class. Many constants share a class,
     * such as CONTROL_CENTER_BUTTON_LISTENER, EDITING_DONE_LISTENER and
     * PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER with NavOnClickListener.class, or
     * VOLUME_ICON_AND_SLIDER_VISIBILITY and CUSTOM_PANEL_VISIBILITY with Visibility.class. A
     * value's class therefore does not identify its attribute.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
