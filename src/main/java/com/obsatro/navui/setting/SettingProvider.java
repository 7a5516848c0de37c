package com.obsatro.navui.setting;

import java.util.Comparator;

/**
 * Provides what the settings definitions need from the application.
 */
public interface SettingProvider {

    /**
     * @return The order of the versions of the settings definitions.
     */
    Comparator<String> getVersionComparator();
}
