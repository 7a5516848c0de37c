package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.controlport.NavSwitchButton.Enabled;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavToggleSettingView;

/**
 * A ToggleSetting object.
 */
public class ToggleSetting extends Setting implements NavOnSwitchButtonChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; both the listener and onDestroyView
     * depend on that.
     */
    Model<NavToggleSettingView.Attributes> model4 = null;

    /**
     * Keeps the switch in line with changes made elsewhere to this setting's key.
     */
    private OnSettingChangeListener settingChangeListener5 = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            if (model4 != null) {
                // The XML default stands in when the key has no stored value.
                final boolean enabled = settings.getBoolean(key, getDefaultValue2().booleanValue());
                model4.putEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED, enabled ? Enabled.RIGHT : Enabled.LEFT);
            }
        }
    };

    /**
     * Creates a new ToggleSetting instance, supplying a new intent.
     * 
     * @param base base instance
     * @param intent The new intent
     */
    private ToggleSetting(final ToggleSetting base, final Intent intent) {
        // All state is copied by Setting; this class adds no fields of its own beyond the model
        // and listener.
        super(base, intent);
    }

    /**
     * {@inheritDoc}
     *
     * @return A new instance of {@link ToggleSetting}
     */
    @Override
    protected final Setting withIntent(final Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Null Intent");
        }

        return new ToggleSetting(this, intent);
    }

    @Override
    protected final Setting applyDowngrade(final VersionChange versionChange) {
        if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("forceApply() [").append(versionChange).append("]");
        }

        if (versionChange == null) {
            throw new NullPointerException("Null VersionChange");
        }
        if (!(versionChange instanceof ToggleSettingVersionChange)) {
            throw new IllegalArgumentException("Instance not of ToggleSettingVersionChange type");
        }
        if (!versionChange.getParentKey().equals(getKey())) {
            throw new IllegalArgumentException("Key mismatch. ToggleSettingVersionChange has parentKey["
                    + versionChange.getParentKey() + "] and ToggleSetting key is[" + getKey() + "]");
        }

        // Same validation as applyUpgrade; the only difference is that forceApply is passed as true.
        return new ToggleSetting(this, versionChange, true);
    }

    @Override
    protected final Setting applyUpgrade(final VersionChange versionChange) {
        if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("apply() [").append(versionChange).append("]");
        }

        if (versionChange == null) {
            throw new NullPointerException("Null VersionChange");
        }
        if (!(versionChange instanceof ToggleSettingVersionChange)) {
            throw new IllegalArgumentException("Instance not of ToggleSettingVersionChange type");
        }
        if (!versionChange.getParentKey().equals(getKey())) {
            throw new IllegalArgumentException("Key mismatch. ToggleSettingVersionChange has parentKey["
                    + versionChange.getParentKey() + "] and ToggleSetting key is[" + getKey() + "]");
        }

        // Same checks as applyDowngrade, but builds the new instance with forceApply false.
        return new ToggleSetting(this, versionChange, false);
    }

    public ToggleSetting(final AppContext appContext, final Context context, final AttributeSet attrs) {
        super(appContext, context, attrs);
    }

    /**
     * Instantiates a new ToggleSetting
     *
     * @param base The setting instance to be rebuilt
     * @param versionChange The change to be applied
     * @param forceApply {@code true} when the change is force-applied, {@code false} otherwise
     */
    private ToggleSetting(final ToggleSetting base, final VersionChange versionChange, final boolean forceApply) {
        // The base class applies the change; forceApply only records which of the two entry points
        // was used.
        super(base, versionChange, forceApply);
    }

    /**
     * readValue produces a Boolean, so this cast holds for defaults read from XML.
     */
    protected final Boolean getDefaultValue2() {
        return (Boolean) super.getDefaultValue();
    }

    @Override
    protected final Object readValue(final TypedArray a, final int index) {
        // Falls back to false when the attribute cannot be read as a boolean.
        return a.getBoolean(index, false);
    }

    @Override
    protected final boolean isValueApplicable(final VersionChange versionChange, final Object settingsValue, final SystemSettings settings) {

        if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder();

            sb.append("onForcedUpgradeRequired() key[").append(getKey()).append("] versionChange[").append(versionChange);
        }

        if (versionChange == null || settings == null) {
            throw new NullPointerException("Unexpected null args");
        }

        // Starts as true, so a stored value of another type counts as applicable and is left for
        // loadStoredValue to overwrite.
        boolean applicable = true;
        boolean currentSavedValue = false;
        try {
            // Read without a default; a missing key is wrapped and rethrown as a RuntimeException.
            currentSavedValue = settings.getBoolean(getKey());
        } catch (final SettingNotFoundException exception) {
            throw new RuntimeException(exception);
        } catch (final ClassCastException e) {
            // It is possible that the stored setting key has changed and caused a type mismatch. That scenario
            // will be handled in loadStoredValue() and we don't have to bother about it here
            return applicable;
        }

        final Boolean valueForForcedUpgrade = ((ToggleSettingVersionChange) versionChange ).getValueForForcedUpgrade();
        // Callers must only ask this for changes that declare an applyWhen value.
        if (valueForForcedUpgrade == null) {
            throw new IllegalStateException("This method should not be called if getValuesForForcedUpgrade() returns null");
        } else if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("currentSavedValue[").append(currentSavedValue);
            sb.append("] valueForForcedUpgrade[").append(valueForForcedUpgrade).append("]");
        }

        // With no settingsValue, the stored boolean decides: applyWhen true and stored false gives
        // false. With settingsValue Boolean.TRUE, it gives true whatever is stored, and a
        // non-Boolean settingsValue never matches.
        if (settingsValue == null) {
            applicable = valueForForcedUpgrade.booleanValue() == currentSavedValue;
        } else {
            applicable = valueForForcedUpgrade.equals(settingsValue);
        }

        return applicable;
    }

    @Override
    public View onCreateView(final Context context) {
        // Set text of the model and return the view.
        final NavToggleSettingView v = getContext().getViewKit().newView(NavToggleSettingView.class, context, null);
        model4 = v.getModel();
        // The label is shown as the switch text; unlike SettingScreen, there is no fallback to the
        // title.
        model4.putString(NavToggleSettingView.Attributes.TEXT, getLabel().toString());

        final SystemSettings settingsStorage = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // A missing key shows the XML default instead of failing.
        final boolean enabled = settingsStorage.getBoolean(getKey(), getDefaultValue2().booleanValue());
        model4.putEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED, enabled ? Enabled.RIGHT : Enabled.LEFT);

        model4.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER, this);

        // Listening starts after the model is filled, and the listener ignores calls once model4
        // is null.
        settingsStorage.registerOnSettingChangeListener(settingChangeListener5, getKey());

        mView = v.getView();

        registerReceivers();

        return mView;
    }

    @Override
    public void onDestroyView() {
        unregisterReceivers();

        // Removes the listener registered in onCreateView for the same key.
        getContext().getSystemPort().getSettings("com.obsatro.navui.settings").unregisterOnSettingChangeListener(settingChangeListener5, getKey());

        model4.removeModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER, this);
        // Clearing the model makes any late change notification a no-op.
        model4 = null;
    }

    @Override
    public void onSwitchButtonChange(final View v, final Enabled isEnabled) {
        // Any state other than RIGHT, including null, counts as unchecked.
        final boolean isChecked = NavSwitchButton.Enabled.RIGHT.equals(isEnabled);
        final Intent intent = getIntent();

        if (intent == null) {
            // With no intent, the new value is written straight to the settings store.
            initializeDefault(getContext().getSystemPort().getSettings("com.obsatro.navui.settings"), Boolean.valueOf(isChecked));
        } else {
            final String action = intent.getAction();

            if (action != null && action.startsWith("action://")) {
                final Action menuAction = getContext().newAction(Uri.parse(intent.getAction()));
                menuAction.addParameter(getKey());
                menuAction.addParameter(isChecked);
                menuAction.dispatchAction();
            } else {
                // Enrich screen intent with extras
                intent.putExtra("toggle-key", getKey());
                // For other intents, the key and the new value go into the extras of this
                // setting's intent before that screen is started.
                intent.putExtra("toggle-value", isChecked);

                getContext().getSystemPort().startScreen(intent);
            }
        }
    }

    @Override
    protected final void initializeDefault(final SystemSettings systemSettings, final Object defaultValue) {
        // The value is cast to Boolean, so callers must pass a Boolean.
        systemSettings.putBoolean(getKey(), (Boolean) defaultValue);
    }

    @Override
    protected final void loadStoredValue(final SystemSettings systemSettings) {
        final String key = getKey();
        if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("validateStoredValue() [").append(key).append("]");
        }

        boolean currentValue = false;
        try {
            // Read without a default, unlike onCreateView, so a key that was never stored ends in
            // a RuntimeException.
            currentValue = systemSettings.getBoolean(key);
            // When isUpgraded() reports true, the stored value is replaced by the default even if
            // it was read successfully.
            if (isUpgraded()) {
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Upgrading from [").append(currentValue).append("] to [");
                    sb.append(getDefaultValue2()).append("]");
                }
                systemSettings.putBoolean(key, getDefaultValue2());
            }
        } catch (final ClassCastException exception) {
            // the stored value has another type; overwrite it with the default
            systemSettings.putBoolean(key, getDefaultValue2());
        } catch (final SettingNotFoundException exception) {
            // Only the key is reported; callers must make sure the key is stored before this runs.
            throw new RuntimeException("Setting key[" + key + "] not present");
        }
    }

}
