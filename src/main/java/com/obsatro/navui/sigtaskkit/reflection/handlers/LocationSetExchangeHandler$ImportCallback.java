/*
 * Holds the file name and listener of one pending import, so that the import result, which arrives
 * later under its request id, can be reported to the right listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetImportListener;

final class LocationSetExchangeHandler$ImportCallback { // NO_UCD
    public final String fileName;

    public final LocationSetExchangeInternals$InternalLocationSetImportListener listener;

    public LocationSetExchangeHandler$ImportCallback(final String fileName,
            final LocationSetExchangeInternals$InternalLocationSetImportListener listener) {
        this.fileName = fileName;
        this.listener = listener;
    }
}
