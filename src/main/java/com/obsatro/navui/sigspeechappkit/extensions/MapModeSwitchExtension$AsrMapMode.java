/*
 * Maps the mode strings of a speech request, "overview" and "guidance3D", to the two map modes
 * that can be switched to.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

public enum MapModeSwitchExtension$AsrMapMode {
    OVERVIEW("overview"), GUIDANCE_3D("guidance3D");

    private String value;

    private MapModeSwitchExtension$AsrMapMode(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match on the value string; returns null when nothing matches,
     * including for a null argument.
     */
    public static MapModeSwitchExtension$AsrMapMode getModeFromString(String string) {
        for (MapModeSwitchExtension$AsrMapMode mode : MapModeSwitchExtension$AsrMapMode.values()) {
            if (mode.getValue().equals(string)) {
                return mode;
            }
        }
        return null;
    }

    public final String getValue() {
        return value;
    }
}
