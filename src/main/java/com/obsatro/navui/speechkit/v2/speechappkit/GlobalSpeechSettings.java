/*
 * Holds speech settings as a Parameters set keyed by GlobalSpeechSettings$SpeechSetting names and
 * filled from Android resources found through AsrUtils.getAsrParameterId. The constructor
 * registers GlobalSpeechSettings$1 for the voice locale override, then clears the set with
 * resetDefaults and fills it with loadResourceValues; a later locale change reruns the load.
 * Readers get copies from getParameters or getParametersSubset. Every access to the parameters
 * field holds the private lock.
 */
package com.obsatro.navui.speechkit.v2.speechappkit;

import android.content.Context;
import android.content.res.Resources;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

/**
 * Class that provides the settings for the Speech framework.
 */
public class GlobalSpeechSettings {

    private final Context         context;
    private final Resources       resources;
    private final SystemSettings  systemSettings;
    /**
     * Fixed monitor object: resetDefaults replaces parameters, so locking on parameters itself
     * would let callers hold different monitors.
     */
    private final Object          lock;
    /**
     * Null until resetDefaults runs; replaced wholesale there, otherwise changed in place by set
     * and reset.
     */
    private Parameters            parameters;

    private final SystemSettings.OnSettingChangeListener localeChangeListener = new GlobalSpeechSettings$1(this);

    public GlobalSpeechSettings(final Context context, final SystemSettings systemSettings) {
        this.context = context;
        this.resources = this.context.getResources();
        this.systemSettings = systemSettings;
        this.lock = new Object();

        // register for the voice locale changes
        this.systemSettings.registerOnSettingChangeListener(localeChangeListener, "com.obsatro.navui.setting.VoiceLocaleOverride");

        // resetDefaults has to run first, as it creates the parameters object that
        // loadResourceValues writes into through set.
        resetDefaults();
        loadResourceValues();
    }

    /**
     * Returns a new container filled under the lock, so adding or removing entries on it leaves
     * the stored settings alone.
     */
    public Parameters getParameters() {
        return copyParameters();
    }

    /**
     * Reads each subset setting under its own name but stores it under its mapped name, so the
     * value of WUW_TIMEOUT lands under TIMEOUT. A null subset, and settings that are absent or
     * null, are skipped, so the result may be empty.
     */
    public Parameters getParametersSubset(final GlobalSpeechSettings$SpeechSettingsSubset speechSettingsSubset) {
        final Parameters parameters = copyParameters();
        final Parameters result = new Parameters();
        if (speechSettingsSubset != null) {
            for (final GlobalSpeechSettings$SpeechSetting setting : speechSettingsSubset.getSubsetSettings()) {
                final String paramName = setting.getMappedSetting().getName();
                if (parameters.containsNotNull(setting.getName())) {
                    result.add(paramName, parameters.get(setting.getName()).getValue());
                }
            }
        }
        return result;
    }

    /**
     * A null setting or value is ignored; returns this so calls chain.
     */
    public GlobalSpeechSettings set(final GlobalSpeechSettings$SpeechSetting setting, final Object value) {
        synchronized (lock) {
            if (setting != null && value != null) {
                parameters.add(setting.getName(), value);
            }
            return this;
        }
    }

    /**
     * Adds only non-null defaults, and every SpeechSetting has a null default, so the new set
     * starts empty.
     */
    public void resetDefaults() {
        synchronized (lock) {
            parameters = new Parameters();
            final GlobalSpeechSettings$SpeechSetting[] values = GlobalSpeechSettings$SpeechSetting.values();
            for (final GlobalSpeechSettings$SpeechSetting setting : values) {
                final Parameter parameter = setting.getDefaultParameter();
                if (parameter != null) {
                    parameters.add(parameter);
                }
            }
        }
    }

    /**
     * With null defaults this leaves the setting absent; a null setting throws
     * NullPointerException at getName.
     */
    public void reset(final GlobalSpeechSettings$SpeechSetting setting) {
        synchronized (lock) {
            parameters.remove(setting.getName());
            final Parameter parameter = setting.getDefaultParameter();
            if (parameter != null) {
                parameters.add(parameter);
            }
        }
    }

    /**
     * Holds the lock for the whole addAll so a concurrent set or resetDefaults cannot change
     * entries mid-copy.
     */
    private Parameters copyParameters() {
        final Parameters result = new Parameters();
        synchronized (lock) {
            result.addAll(parameters);
            return result;
        }
    }

    /**
     * Each of the seventeen set calls locks separately, so a reader during a reload may see old
     * and new values mixed. When AsrUtils finds neither resource it returns zero, and getInteger
     * or getBoolean then throw Resources.NotFoundException, which stops the load at that setting.
     * RECOGNITION_TYPE, MAP_NAME and some other settings are not loaded here.
     */
    final void loadResourceValues() {
        // Load the default speech settings values from resource files.
        set(GlobalSpeechSettings$SpeechSetting.LEADING_SILENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.LEADING_SILENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.TRAILING_SILENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.TRAILING_SILENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.TIMEOUT, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.TIMEOUT.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.RECOGNITION_ACCURACY, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.RECOGNITION_ACCURACY.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.RECOGNITION_LOW_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.RECOGNITION_LOW_CONFIDENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.RECOGNITION_HIGH_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.RECOGNITION_HIGH_CONFIDENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.VUMETER_UPDATE_INTERVAL, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.VUMETER_UPDATE_INTERVAL.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.CONTINUOUS_SPEECH_REQUIRED, resources.getBoolean(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.CONTINUOUS_SPEECH_REQUIRED.getName(), "bool")));
        set(GlobalSpeechSettings$SpeechSetting.CONTINUOUS_MINIMUM_WORD_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.CONTINUOUS_MINIMUM_WORD_CONFIDENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_TRAILING_SILENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_TRAILING_SILENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_LEADING_SILENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_LEADING_SILENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_IS_SPEECH_REQUIRED, resources.getBoolean(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_IS_SPEECH_REQUIRED.getName(), "bool")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_TIMEOUT, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_TIMEOUT.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_VUMETER_UPDATE_INTERVAL, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_VUMETER_UPDATE_INTERVAL.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_HYPOTHESIS_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_HYPOTHESIS_CONFIDENCE.getName(), "integer")));
        set(GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_WORD_CONFIDENCE, resources.getInteger(AsrUtils.getAsrParameterId(context, GlobalSpeechSettings$SpeechSetting.WUW_MINIMUM_WORD_CONFIDENCE.getName(), "integer")));
    }

}
