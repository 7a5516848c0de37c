package com.obsatro.navui.mobilesystemport.analytics;

/**
 * Values of the EXTERNAL_STORAGE_REMOVABLE analytics property.
 */
public enum MobileSystemPortProperties$ExternalStorageRemovableValue {

    /**
     * Unknown information about removable state
     */
    UNKNOWN("Unknown"),

    /**
     * External storage is removable.
     */
    REMOVABLE("Removable"),

    /**
     * External storage is not removable, i.e. it's a regular storage mounted as external.
     */
    NOT_REMOVABLE("Not removable");

    private final String label;

    MobileSystemPortProperties$ExternalStorageRemovableValue(final String label) {
        this.label = label;
    }

    /**
     * Reports the readable label, e.g. "Not removable" rather than NOT_REMOVABLE. valueOf still
     * needs the constant name, not this label.
     */
    @Override
    public final String toString() {
        return label;
    }

}
