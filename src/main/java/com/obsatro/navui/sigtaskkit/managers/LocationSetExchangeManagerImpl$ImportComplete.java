/*
 * Holds the file path and track count of one finished import until a listener accepts it; sets
 * compare instances by identity.
 */
package com.obsatro.navui.sigtaskkit.managers;

final class LocationSetExchangeManagerImpl$ImportComplete {

    public final String fileName;
    public final int importedCount;

    public LocationSetExchangeManagerImpl$ImportComplete(final String fileName, final int importedCount) {
        this.fileName = fileName;
        this.importedCount = importedCount;

    }

}
