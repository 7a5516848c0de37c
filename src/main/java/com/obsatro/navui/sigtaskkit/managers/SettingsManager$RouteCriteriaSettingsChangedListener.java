package com.obsatro.navui.sigtaskkit.managers;

/**
 * Interface implemented by classes wishing to receive notifications about route criteria changes.
 */
public interface SettingsManager$RouteCriteriaSettingsChangedListener {

    /**
     * Notification that RouteCriteria related settings have changed.
     */
    void onRouteCriteriaChanged();
}
