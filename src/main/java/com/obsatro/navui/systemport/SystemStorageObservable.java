package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * Observable of the storage that holds the application's temporary files.
 */
public interface SystemStorageObservable extends SystemObservable<SystemStorageObservable.Attributes> {

    /**
     * The state of the storage.
     */
    public enum StorageStatus {
        /** The storage can be written. */
        OK,

        /** The storage is missing or can't be written. */
        UNAVAILABLE
    }

    /**
     * The enumeration of all observable attributes
     */
    public enum Attributes implements Model.Attributes {

        /**
         * The status of the storage, a {@link StorageStatus}.
         */
        STORAGE_STATUS(SystemStorageObservable.StorageStatus.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
