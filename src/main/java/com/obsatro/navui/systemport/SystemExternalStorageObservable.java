package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * SystemExternalStorageObservable interface
 */
public interface SystemExternalStorageObservable extends SystemObservable<SystemExternalStorageObservable.Attributes> {

    /**
     * External storage status
     */
    public enum ExternalStorageStatus {

        /**
         * The external storage is available
         */
        AVAILABLE,

        /**
         * The external storage is not available
         */
        NOT_AVAILABLE,

    }

    /**
     * The enumeration of all observable attributes
     */
    public enum Attributes implements Model.Attributes {

        /**
         * The status of the external storage
         */
        EXTERNAL_STORAGE_STATUS(SystemExternalStorageObservable.ExternalStorageStatus.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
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
}
