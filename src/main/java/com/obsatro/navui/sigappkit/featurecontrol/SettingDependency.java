package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;

/**
 * Writes a boolean output through the observable. It is not a listener, so writing here triggers
 * nothing in this controller.
 */
public class SettingDependency implements Dependency {

    private final SettingKeyValueObservable observable;

    private final String key;

    /**
     * Simple dependency which depends on boolean value of the associated settings key.
     *
     * @param observable to derive from
     *
     * @param key to depend on
     */
    public SettingDependency(SettingKeyValueObservable observable, String key) {
        this.observable = observable;
        this.key = key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(String key, boolean value) {
        // Writes to the key passed in, not to the key field.
        observable.putBoolean(key, value);
    }

}
