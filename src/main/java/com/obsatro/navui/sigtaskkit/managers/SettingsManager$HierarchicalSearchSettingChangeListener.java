package com.obsatro.navui.sigtaskkit.managers;

/**
 * Listener to notify the UI that the hierarchical search setting has been changed.
 */
public interface SettingsManager$HierarchicalSearchSettingChangeListener {
    /**
     * This method is called when the hierarchical search setting is changed in the backend.
     * 
     * @param isEnabled
     *            Indicates whether hierarchical search is enabled.
     */
    void onHierarchicalSearchSettingChanged(boolean isEnabled);
}
