package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;

/**
 * {@link BaseBooleanSettingDependencyController} implementation using a
 * {@link com.obsatro.navui.core.SettingKeyValueObservable} to track a single boolean value,
 * identified by its setting name.
 */
public class SimpleBooleanSettingDependencyController extends BaseBooleanSettingDependencyController {

    private final String settingName;

    private final SettingKeyValueObservable keyValueObservable;

    /**
     * Boolean {@link BaseBooleanSettingDependencyController} implementation that uses
     * {@link com.obsatro.navui.core.SettingKeyValueObservable} as a source to derive boolean
     * values from.
     *
     * @param keyValueObservable wrapper for either a {@link com.obsatro.navui.systemport.SystemSettings}
     *                           interface or {@link com.obsatro.navui.systemport.SystemPubSubManager}
     *
     * @param settingName the boolean value to derive from
     */
    public SimpleBooleanSettingDependencyController(SettingKeyValueObservable keyValueObservable, String settingName) {
        this.keyValueObservable = keyValueObservable;
        this.settingName = settingName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getValueForDependencies() throws SettingKeyValueObservable$ValueNotFoundException {
        // Throws ValueNotFoundException when the key has no value. Use the overload below to get a
        // default instead.
        return keyValueObservable.getBoolean(settingName);
    }

    /**
     * Returns defaultValue when the key is absent instead of throwing.
     */
    @Override
    public boolean getValueForDependencies(boolean defaultValue) {
        return keyValueObservable.getBoolean(settingName, defaultValue);
    }

    /**
     * Equality uses only the observable and the setting name, not dependencies. Two controllers on
     * the same key with different outputs count as equal and collapse into one entry in a HashSet.
     */
    @Override
    @SuppressWarnings("PMD.NPathComplexity")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SimpleBooleanSettingDependencyController that = (SimpleBooleanSettingDependencyController) o;

        if (!keyValueObservable.equals(that.keyValueObservable)) {
            return false;
        }
        return settingName.equals(that.settingName);

    }

    /**
     * This combines the same two fields that equals compares. For example, hashes 7 and 3 give 31
     * * 7 + 3 = 220.
     */
    @Override
    public int hashCode() {
        int result = keyValueObservable.hashCode();
        result = 31 * result + settingName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SimpleBooleanSettingDependencyController{" +
                "mKeyValueAdapter=" + keyValueObservable +
                ", mSettingName='" + settingName + '\'' +
                ", mDependencies=" + dependencies +
                '}';
    }

}
