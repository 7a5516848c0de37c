/*
 * Keeps one named string setting in a fixed settings namespace in step with a subclass's
 * applyValue. Construction registers for change notifications. A notification for the watched key,
 * forceUpdate and resumeListening all re-read the setting, and applyValue runs only when the read
 * value is non-null and differs, ignoring case, from the last value seen. writeToSetting stores a
 * value and records it as seen. pauseListening and release unregister, and resumeListening
 * registers again.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.Log;

/**
 * Base class for setting change listeners with helper stuff for most common tasks
 */
public abstract class SystemSettingListenerBase implements OnSettingChangeListener {

    /**
     * Last value applied or written. Null means nothing is seen yet, so the next non-null read is
     * applied.
     */
    private String currentValue = null;
    /**
     * Tracks registration so that release and resumeListening never unregister or register twice.
     */
    private boolean listening = false;

    private final SystemContext systemContext;
    private final String settingKey;
    protected final SystemSettings settings;
    protected final String settingLabel;
    protected final VoiceSelectionEvents selectionEvents;

    /**
     * The base constructor
     *
     * @param systemContext
     *            The system context.
     * @param selectionEvents
     *            The selection event handling class.
     * @param settingKey
     *            The setting key to be used.
     * @param settingLabel
     *            The label of the setting.
     */
    public SystemSettingListenerBase(final SystemContext systemContext, final VoiceSelectionEvents selectionEvents, final String settingKey, final String settingLabel) {
        this.selectionEvents = selectionEvents;
        this.systemContext = systemContext;
        settings = this.systemContext.getSettings("com.obsatro.navui.settings");
        this.settingKey = settingKey;
        this.settingLabel = settingLabel;
        // Registration comes after settingKey is set because notifications compare against it. No
        // value is read here, so a caller must call readCurrentSettingValue or forceUpdate to get
        // the first applyValue.
        this.settings.registerOnSettingChangeListener(this, this.settingKey);
        listening = true;
    }

    public void release() {
        if (listening) {
            settings.unregisterOnSettingChangeListener(this, settingKey);
            listening = false;
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        // The key match ignores case. Any other key only builds log text and changes nothing.
        if (key.equalsIgnoreCase(settingKey)) {
            readCurrentSettingValue();
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("onSettingChanged for unrequested key: ").append(key).append(" (monitoring: ").append(settingKey).append(")");
            }
        }
    }

    protected abstract void applyValue(String value);

    public void readCurrentSettingValue() {
        String tomtomSettingString = null;
        try {
            tomtomSettingString = settings.getString(settingKey);
        } catch (final SettingNotFoundException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Unknown setting: ").append(settingKey);
            }
        }
        // A missing setting leaves the string null, so nothing is applied. A case-only change such
        // as "en-GB" to "EN-GB" is also skipped.
        if (tomtomSettingString != null && !tomtomSettingString.equalsIgnoreCase(currentValue)) {
            currentValue = tomtomSettingString;
            if (Log.verboseEnabled) {
                new StringBuilder("Current value for setting: [").append(settingKey).append("] = ").append(currentValue);
            }
            applyValue(currentValue);
        }
    }

    public void forceUpdate() {
        // Clearing the last value makes the read apply even an unchanged setting.
        currentValue = null;
        readCurrentSettingValue();
    }

    public void writeToSetting(final String value) {
        // The value is recorded before the store, so if the store notifies this listener, the
        // re-read finds it equal and skips applyValue. Null is always written.
        if (value == null || !value.equals(currentValue)) {
            currentValue = value;
            settings.putString(settingKey, value);
        }
    }

    public void pauseListening() {
        release();
    }

    public void resumeListening() {
        if (!listening) {
            settings.registerOnSettingChangeListener(this, settingKey);
            listening = true;
            // Re-reading picks up any change made while paused.
            readCurrentSettingValue();
        }
    }
}
