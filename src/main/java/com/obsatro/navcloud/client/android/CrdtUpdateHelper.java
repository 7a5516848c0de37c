/*
 * Update helper for CRDT sets. It reports every non-null value as a METADATA_AND_VALUE change and
 * stores each assumed update as the last update, whatever the flag argument is.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.CrdtSet;

public class CrdtUpdateHelper<T extends CrdtSet<?, ?, ?>> extends UpdateHelper<T> {

    @Override
    public synchronized ChangeType getChangeType(final T newValue) {
        // A null value throws a NullPointerException.
        Preconditions.checkNotNull(newValue);
        return ChangeType.METADATA_AND_VALUE;
    }

    @Override
    public synchronized void assumeLastUpdate(final T newValue,
            final boolean postChangeToEventBusToBeSaved) {
        setLastUpdate(newValue);
    }
}
