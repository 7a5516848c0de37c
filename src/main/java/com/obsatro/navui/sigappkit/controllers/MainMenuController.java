/*
 * Binds the main menu view model to system settings, the system volume manager and an optional
 * observable for phone messaging notifications. setup must run before anything uses mainMenuModel.
 * It adds the button and slider listeners as model callbacks and pushes the initial volume, night
 * mode, voice mute, slider visibility and phone button state into the model. It then subscribes to
 * volume and setting changes. From then on, onSystemVolumeChanged and onSettingChanged keep the
 * model in sync, while the listener objects write settings and volume and return to the home
 * screen. release undoes the registrations and cancels both delayed handlers.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemMessagingNotificationsObservable;
import com.obsatro.navui.systemport.SystemMessagingNotificationsObservable$Attributes;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemVolumeManager;
import com.obsatro.navui.systemport.SystemVolumeManager$SystemVolumeChangeListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavOnActionDayNightToggleButtonListener;
import com.obsatro.navui.viewkit.NavOnActionVoiceInstructionListener;
import com.obsatro.navui.viewkit.NavOnActionVolumeMuteListener;
import com.obsatro.navui.viewkit.NavOnVolumeChangeListener;
import com.obsatro.navui.viewkit.NavVolumeSliderView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;

/**
 * Controller for main menu.
 */
public class MainMenuController implements SystemSettings.OnSettingChangeListener, SystemVolumeManager$SystemVolumeChangeListener {

    /**
     * Activity context used to load string resources and handed to the
     * VolumeChangeNotificationController.
     */
    private final Context context;

    final AppContext appContext;

    /**
     * Created on the first setup call, then released and nulled in release, so a setup after
     * release builds a new one.
     */
    private VolumeChangeNotificationController volumeChangeNotificationController;

    /**
     * Set by setup and nulled by release; the listener objects and the update methods write to it,
     * so they assume it is set.
     */
    Model<NavMainMenuView$Attributes> mainMenuModel;

    /**
     * Starts false; every path that starts the home screen sets it to true, after which the volume
     * listener no longer schedules a delayed dismissal.
     */
    boolean homeScreenStarted = false;

    SystemSettings settings;

    /**
     * The four notification texts are loaded once in the constructor from the activity context.
     */
    String voiceInstructionOnText;

    String voiceInstructionOffText;

    String soundOnText;

    String soundOffText;

    /**
     * The four notification objects are created on first use by the mute and voice listeners and
     * then reused. Each listener cancels the opposite notification before showing its own.
     */
    SystemNotificationManager.SystemNotification soundMuteNotification;

    SystemNotificationManager.SystemNotification soundOnNotification;

    SystemNotificationManager.SystemNotification voiceInstructionOnNotification;

    SystemNotificationManager.SystemNotification voiceInstructionOffNotification;

    /**
     * Taken from the system port; setup and onSettingChanged check it for null before use.
     */
    SystemVolumeManager volumeManager;

    /**
     * Both handlers are created in the constructor, and release cancels each before nulling it.
     */
    MainMenuController$CoalescingPostHandler coalescingPostHandler;

    MainMenuController$ScreenDismissingHandler screenDismissingHandler;

    /** Observable for phone messages and notifications. */
    private SystemMessagingNotificationsObservable messagingNotificationsObservable;

    /** Model for phone messages and notifications observable. */
    Model<SystemMessagingNotificationsObservable$Attributes> messagingNotificationsModel;

    /**
     * Reads the settings store and volume manager from the system port and loads the texts. No
     * model exists yet, so nothing is written to the view until setup.
     */
    public MainMenuController(final AppContext context, Context activityContext) {
        this.appContext = context;
        this.context = activityContext;
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.volumeManager = appContext.getSystemPort().getVolumeManager();
        voiceInstructionOffText = this.context.getString(R.string.navui_voiceinstruction_off);
        voiceInstructionOnText = this.context.getString(R.string.navui_voiceinstruction_on);
        soundOffText = this.context.getString(R.string.navui_sound_off);
        soundOnText = this.context.getString(R.string.navui_sound_on);
        // Each handler creates an android Handler here, so the constructor must run on a thread
        // with a Looper, which then runs their delayed posts.
        coalescingPostHandler = new MainMenuController$CoalescingPostHandler(this, (byte) 0);
        screenDismissingHandler = new MainMenuController$ScreenDismissingHandler(this, (byte) 0);
    }

    /**
     * The listener fields are field initialisers, which run before the constructor body, so they
     * already exist when setup adds them as model callbacks.
     */
    public void setup(Model<NavMainMenuView$Attributes> menuModel) {
        mainMenuModel = menuModel;
        mainMenuModel.addModelCallback(NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER, volumeChangeListener);
        mainMenuModel.addModelCallback(NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_LISTENER, dayNightToggleListener);
        mainMenuModel.addModelCallback(NavMainMenuView$Attributes.VOLUME_MUTE_LISTENER, volumeMuteListener);
        mainMenuModel.addModelCallback(NavMainMenuView$Attributes.VOICE_INSTRUCTION_LISTENER, voiceInstructionListener);
        mainMenuModel.putString(NavMainMenuView$Attributes.VOLUME_PROGRESS_UNIT, context.getString(R.string.navui_percentage));

        // The null check lets repeated setup calls reuse one notification controller until
        // release.
        if (volumeChangeNotificationController == null) {
            volumeChangeNotificationController = new VolumeChangeNotificationController(appContext, context);
            volumeChangeNotificationController.setup(mainMenuModel);
        }
        // The mute button, slider enabled state and current level are pushed only when a volume
        // manager exists; after that this controller registers for volume changes.
        if (volumeManager != null) {
            updateVolumeMuteButton();
            updateVolumeSliderEnabled();
            mainMenuModel.putInt(NavMainMenuView$Attributes.CURRENT_VOLUME_LEVEL, volumeManager.getVolume());
            volumeManager.registerVolumeChangeListener(this);
        }
        // Subscribes to exactly the four keys that onSettingChanged handles; release unregisters
        // the same four.
        if (settings != null) {
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.NightMode");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.VoiceInstructionMute");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuVolumeIconAndSliderVisible");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.audio.output.muted");
        }

        // Each of these reads with the throwing getBoolean, so a key with no stored value leaves
        // that model attribute unset rather than writing a default.
        updateDayNightToggle();
        updateVoiceInstructionMode();
        updateVolumeIconAndSlider();

        /* Observe phone messages and notifications. */
        if (settings.getBoolean("com.obsatro.navui.setting.feature.PhoneNotificationsButtonVisible", false)) {
            mainMenuModel.addModelCallback(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER, phoneNotificationsClickListener);
            // The override is matched against the enum names. For example "DISABLED" sets
            // DISABLED, while a string matching none of the three names writes nothing to the
            // button state.
            final String iconOverrideState = settings.getString("com.obsatro.navui.setting.feature.PhoneMessagesNotificationsIconOverrideState", null);
            if (iconOverrideState == null) {
                messagingNotificationsObservable = appContext.getSystemPort().getSystemObservable(SystemMessagingNotificationsObservable.class);
                if (messagingNotificationsObservable != null) {
                    messagingNotificationsModel = messagingNotificationsObservable.getModel();
                    messagingNotificationsModel.addModelChangedListener(SystemMessagingNotificationsObservable$Attributes.STATE, messagingStateListener);
                    // Called once by hand so the button shows the current messaging state without
                    // waiting for the first change.
                    messagingStateListener.onModelChanged();
                } else {
                    // don't enable the notifications button if the feature is not
                    // available.
                    mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.HIDDEN);
                }
            } else {

                // overriding state is set in settings.
                if (NavVolumeSliderView.PhoneNotificationsState.HIDDEN.name().equals(iconOverrideState)) {
                    mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.HIDDEN);
                } else if (NavVolumeSliderView.PhoneNotificationsState.DISABLED.name().equals(iconOverrideState)) {
                    mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.DISABLED);
                } else if (NavVolumeSliderView.PhoneNotificationsState.ENABLED.name().equals(iconOverrideState)) {
                    mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.ENABLED);
                }
            }
        } else {
            mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.HIDDEN);
        }

    }

    /**
     * Undoes setup in steps that each check for null. It removes the model callbacks, releases the
     * notification controller and unregisters from volume and settings. It then flushes any held
     * volume level, cancels a pending dismissal and drops the messaging observable.
     */
    public void release() {

        if (mainMenuModel != null) {
            mainMenuModel.removeModelCallback(NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER, volumeChangeListener);
            mainMenuModel.removeModelCallback(NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_LISTENER, dayNightToggleListener);
            mainMenuModel.removeModelCallback(NavMainMenuView$Attributes.VOLUME_MUTE_LISTENER, volumeMuteListener);
            mainMenuModel.removeModelCallback(NavMainMenuView$Attributes.VOICE_INSTRUCTION_LISTENER, voiceInstructionListener);
            mainMenuModel.removeModelCallback(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER, phoneNotificationsClickListener);
            mainMenuModel = null;
        }

        if (volumeChangeNotificationController != null) {
            volumeChangeNotificationController.release();
            volumeChangeNotificationController = null;
        }

        if (volumeManager != null) {
            volumeManager.unregisterVolumeChangeListener(this);
        }

        if (settings != null) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.NightMode");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.VoiceInstructionMute");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MenuVolumeIconAndSliderVisible");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.audio.output.muted");
        }

        // Cancelling the coalescer sends a held level straight to the volume manager, so a drag
        // that ends inside the 250 ms window is still applied.
        if (coalescingPostHandler != null) {
            coalescingPostHandler.cancel();
            coalescingPostHandler = null;
        }

        if (screenDismissingHandler != null) {
            screenDismissingHandler.cancel();
            screenDismissingHandler = null;
        }

        /* Stop observation for phone messages and notifications. */
        if (messagingNotificationsObservable != null) {
            messagingNotificationsModel.removeModelChangedListener(SystemMessagingNotificationsObservable$Attributes.STATE, messagingStateListener);
            messagingNotificationsObservable.release();
            messagingNotificationsModel = null;
            messagingNotificationsObservable = null;
        }
    }

    @Override
    public void onSystemVolumeChanged(int percentage) {
        mainMenuModel.putInt(NavMainMenuView$Attributes.CURRENT_VOLUME_LEVEL, percentage);
        if (Log.verboseEnabled) {
            new StringBuilder("onSystemVolumeChanged(): CURRENT_VOLUME_LEVEL = ").append(percentage).append("%");
        }
    }

    /**
     * Each listener object holds a reference back to this controller and reads its package-private
     * fields directly.
     */
    final private NavOnVolumeChangeListener volumeChangeListener = new MainMenuController$4(this);

    final private NavOnActionDayNightToggleButtonListener dayNightToggleListener = new MainMenuController$3(this);

    final private NavOnActionVolumeMuteListener volumeMuteListener = new MainMenuController$5(this);

    final private NavOnActionVoiceInstructionListener voiceInstructionListener = new MainMenuController$6(this);

    /** Click listener of phone messages and notifications. */
    final private NavOnClickListener phoneNotificationsClickListener = new MainMenuController$2(this);

    @Override
    public void onSettingChanged(SystemSettings sourceSettings, final String key) {
        if (key.equals("com.obsatro.navui.setting.NightMode")) {
            updateDayNightToggle();
        } else if (key.equals("com.obsatro.navui.setting.VoiceInstructionMute")) {
            updateVoiceInstructionMode();
        } else if (key.equals("com.obsatro.navui.setting.feature.MenuVolumeIconAndSliderVisible")) {
            updateVolumeIconAndSlider();
        } else if (key.equals("com.obsatro.navui.setting.audio.output.muted")) {
            updateVolumeSliderEnabled();
            if (volumeManager != null) {
                updateVolumeMuteButton();
            }
        }
    }

    /**
     * Callers check volumeManager for null first; the switch mirrors the manager's muted flag
     * directly.
     */
    private void updateVolumeMuteButton() {
        final boolean audioOutputMuted = volumeManager.isMuted();
        mainMenuModel.putBoolean(NavMainMenuView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE, audioOutputMuted);
    }

    /**
     * The switch state is the inverse of NightMode: NightMode true writes false, and false writes
     * true.
     */
    private void updateDayNightToggle() {
        boolean nightmodeEnabled;
        try {
            nightmodeEnabled = settings.getBoolean("com.obsatro.navui.setting.NightMode");
            mainMenuModel.putBoolean(NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE, !nightmodeEnabled);
        } catch (SystemSettings.SettingNotFoundException exc) {
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(exc.getMessage());
            }
        }
    }

    /**
     * Unlike the day/night toggle, this switch mirrors the setting directly: muted true writes
     * true.
     */
    private void updateVoiceInstructionMode() {
        boolean isVoiceInstructionModeMute;
        try {
            isVoiceInstructionModeMute = settings.getBoolean("com.obsatro.navui.setting.VoiceInstructionMute");
            mainMenuModel.putBoolean(NavMainMenuView$Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE, isVoiceInstructionModeMute);
        } catch (SystemSettings.SettingNotFoundException exc) {
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(exc.getMessage());
            }
        }
    }

    /**
     * The setting true maps to VISIBLE and false to INVISIBLE, so the hidden icon and slider still
     * take their space in the layout.
     */
    private void updateVolumeIconAndSlider() {
        boolean isVisible;
        try {
            isVisible = settings.getBoolean("com.obsatro.navui.setting.feature.MenuVolumeIconAndSliderVisible");
            mainMenuModel.putEnum(NavMainMenuView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY, (isVisible) ? Visibility.VISIBLE : Visibility.INVISIBLE);
        } catch (SystemSettings.SettingNotFoundException exc) {
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(exc.getMessage());
            }
        }
    }

    /**
     * The slider is enabled only while audio output is not muted; a missing key leaves the
     * previous enabled state in place.
     */
    private void updateVolumeSliderEnabled() {
        boolean isAudioOutputMuted;
        try {
            isAudioOutputMuted = settings.getBoolean("com.obsatro.navui.setting.audio.output.muted");
            mainMenuModel.putBoolean(NavMainMenuView$Attributes.VOLUME_SLIDER_ENABLED, !isAudioOutputMuted);
        } catch (SystemSettings.SettingNotFoundException exc) {
            if (Log.errorEnabled) {
                new StringBuilder("Value not found for key : ").append(exc.getMessage());
            }
        }
    }

    /** Updates the phone notifications button with messaging state updates. */
    private final Model.ModelChangedListener messagingStateListener = new MainMenuController$1(this);
}
