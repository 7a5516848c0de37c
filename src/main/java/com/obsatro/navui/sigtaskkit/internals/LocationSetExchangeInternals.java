package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;

/**
 * Import and export return nothing and report back only through their listeners.
 */
public interface LocationSetExchangeInternals extends Internal {

    /**
     * The listener receives the file path with an imported count, or the path with an error.
     */
    void importFile(String file, LocationSetExchangeInternals$InternalLocationSetImportListener importListener);

    /**
     * Exports the provided SigTrackDetails to a file.
     * @param trackDetails the route to export
     * @param exportLocation the location where the route will be exported
     * @param routeFormat the format to which the route will be exported
     * @param exportListener the listener
     */
    void exportToFile(final SigTrackDetails trackDetails, final String exportLocation, final LocationSetExchangeTask$RouteFormat routeFormat,
                      LocationSetExchangeInternals$InternalLocationSetExportListener exportListener);
}
