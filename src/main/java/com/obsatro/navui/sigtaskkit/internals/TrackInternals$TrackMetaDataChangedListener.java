/*
 * Callback reporting a track id and the metadata map it now carries.
 */
package com.obsatro.navui.sigtaskkit.internals;

import java.util.Map;

public interface TrackInternals$TrackMetaDataChangedListener {
    void onMetaDataChanged(int trackId, Map<String, String> newMetaData);
}
