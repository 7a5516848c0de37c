package com.obsatro.navui.sigappkit.featurecontrol;

/**
 * Dependency controller which always returns the same value.
 */
public class UnityDependencyController extends BaseBooleanSettingDependencyController {

    /**
     * The value is fixed at construction. Both getters return it and ignore defaultValue.
     */
    private final boolean value;

    /**
     * Create a unity dependency controller which always returns the given value.
     */
    public UnityDependencyController(boolean value) {
        this.value = value;
    }

    @Override
    public boolean getValueForDependencies() {
        return value;
    }

    /**
     * defaultValue is ignored, so a missing key can never apply here.
     */
    @Override
    public boolean getValueForDependencies(boolean defaultValue) {
        return value;
    }
}
