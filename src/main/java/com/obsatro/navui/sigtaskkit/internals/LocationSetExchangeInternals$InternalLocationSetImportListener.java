/*
 * Listener told whether importing a file succeeded or failed.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;

/**
 * Internal callback interface for location set import.
 */
public interface LocationSetExchangeInternals$InternalLocationSetImportListener {
    /**
     * The int count is reported together with the imported file path.
     */
    void onImportComplete(String filePath, int count);
    void onImportFailed(String filePath, LocationSetExchangeTask$LocationSetExchangeError error);
}
