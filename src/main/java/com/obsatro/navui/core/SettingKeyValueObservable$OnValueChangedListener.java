package com.obsatro.navui.core;

/**
 * Listener for value changes on the Key Value store.
 */
public interface SettingKeyValueObservable$OnValueChangedListener {
    /**
     * Called when value of the registered key is changed.
     *
     * @param keyValueObservable the key value store.
     * @param key The key for which the value has changed.
     */
    void onValueChanged(SettingKeyValueObservable keyValueObservable, String key);
}
