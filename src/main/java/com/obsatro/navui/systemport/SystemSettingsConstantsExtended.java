package com.obsatro.navui.systemport;

/**
 * Values of the list settings of the mobile application, stored as ordinals like those of
 * {@link SystemSettingsConstants}.
 */
public final class SystemSettingsConstantsExtended {

    private SystemSettingsConstantsExtended() {
    }
}
