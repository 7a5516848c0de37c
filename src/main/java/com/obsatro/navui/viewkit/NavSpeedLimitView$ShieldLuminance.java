package com.obsatro.navui.viewkit;

/**
 * Shield contrast against the map surface beneath it. HIGH suits bright surfaces and LOW suits
 * dark ones.
 */
public enum NavSpeedLimitView$ShieldLuminance {

    /** This shield luminance is used to render a shield on a map that requires more luminance
     * (like bright surfaces)
     * The default shield luminance
     */
    HIGH,

    /** This shield luminance is used to render a shield on a map that requires less luminance
     * (like dark surfaces)
     */
    LOW
}
