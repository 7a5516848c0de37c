package com.obsatro.navcloud.connector;

import com.google.common.base.Function;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;

/**
 * Gives NavKit favorites an absolute modification date when only their age is reliable.
 */
class TimestampCorrector implements Function<ReflectionFavorite, ReflectionFavorite> {

    final NavCloudConnectorService service;

    /**
     * Instantiates a new timestamp corrector.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    TimestampCorrector(final NavCloudConnectorService navCloudConnectorService) {
        service = navCloudConnectorService;
    }

    @Override
    public ReflectionFavorite apply(final ReflectionFavorite input) {
        ReflectionFavorite output = input;

        // Only a favorite whose modification date is unreliable and whose time-ago value is
        // reliable is recomputed; all others are returned unchanged.
        if (input.isLastModificationDateReliable() || input.isLastModificationDateReliable() || !input.isTimeAgoReliable()) {
            // Nothing to do, the timestamp is correct
        } else {
            // Calculate the modification timestamp using the server's current timestamp

            long baseTimestamp;
            try {
                // get the server timestamp
                baseTimestamp = service.client.retrieveServerTimestamp();
            } catch (NavCloudCommunicationException ce) {
                // Fallback on the device time. Note that this may lead to wrong values.
                NavCloudConnectorService.LOGGER.info("No connection to NavCloud and no cached server time. We fallback to device time", ce);
                if (NavCloudConnectorService.LOGGER.isDebugEnabled()) {
                    NavCloudConnectorService.LOGGER.debug("Favorites Flow: Failed to correct the timestamp in order to persist: {}", input);
                }
                // The device clock is used only when the server time cannot be obtained.
                baseTimestamp = System.currentTimeMillis();
            }

            // subtract the input favorites timeAgo attribute from the base timestamp
            final long timestamp = baseTimestamp - input.getTimeAgo();
            // correct the creation time
            final long creationTimeStamp = input.getCreationDate() == 0 ? timestamp : input.getCreationDate();

            // Use the calculated timestamp
            output = input.toBuilder().withLastModificationDate(timestamp).withCreationDate(creationTimeStamp).withLastModificationDateReliable(true).build();
        }
        // Either the input object itself or a rebuilt copy marked reliable.
        return output;
    }
}
