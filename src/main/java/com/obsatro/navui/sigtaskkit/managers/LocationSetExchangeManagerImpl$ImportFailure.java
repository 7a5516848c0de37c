/*
 * Holds the path and error of one failed import until an import listener accepts it; there is no
 * equals override, so each instance counts separately in a set.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;

final class LocationSetExchangeManagerImpl$ImportFailure {

    public final String fileName;
    public final LocationSetExchangeTask$LocationSetExchangeError error;

    public LocationSetExchangeManagerImpl$ImportFailure(final String fileName, final LocationSetExchangeTask$LocationSetExchangeError error) {
        this.fileName = fileName;
        this.error = error;

    }

}
