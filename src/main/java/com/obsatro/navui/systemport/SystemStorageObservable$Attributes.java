package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemStorageObservable$Attributes implements Model$Attributes {

    /**
     * The status of the storage, a {@link SystemStorageObservable$StorageStatus}.
     */
    STORAGE_STATUS(SystemStorageObservable$StorageStatus.class);

    private final Class<?> type;

    private SystemStorageObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    @Override
    public final Class<?> getType() {
        return type;
    }
}
