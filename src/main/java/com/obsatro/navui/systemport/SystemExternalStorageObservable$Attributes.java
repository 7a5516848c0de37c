package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemExternalStorageObservable$Attributes implements Model$Attributes {

    /**
     * The status of the external storage
     */
    EXTERNAL_STORAGE_STATUS(SystemExternalStorageObservable$ExternalStorageStatus.class);

    private final Class<?> type;

    private SystemExternalStorageObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class; the status attribute holds an ExternalStorageStatus constant.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
