package com.obsatro.navui.systemport;

/** How much the application saves power. */
public enum SystemSettingsConstantsExtended$POWER_SAVING_MODE {
    NONE,
    BASIC,
    ADVANCED
}
