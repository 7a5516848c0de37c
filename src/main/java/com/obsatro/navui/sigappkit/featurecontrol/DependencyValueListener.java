package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.core.SettingKeyValueObservable$OnValueChangedListener;

/**
 * Listener that updates a controller's dependencies whenever an observed key changes.
 */
final class DependencyValueListener implements SettingKeyValueObservable$OnValueChangedListener {

    /**
     * Which key changed is never used. Any observed change recomputes this controller in full.
     */
    final BooleanSettingDependencyController controller;

    DependencyValueListener(BooleanSettingDependencyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onValueChanged(SettingKeyValueObservable observable, String key) {
        // whenever something in the key-value space of the key, or implicitly,
        // the keys of its dependencies have been updated, we need to update
        // ourselves.
        controller.updateDependenciesValues();
    }

}
