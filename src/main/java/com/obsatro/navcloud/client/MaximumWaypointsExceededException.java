package com.obsatro.navcloud.client;

/**
 * Thrown if the maximum number of waypoints is exceeded.
 */
public class MaximumWaypointsExceededException extends
        NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * This is -1 when the exception was built from a message alone, because the limit is then
     * unknown.
     */
    private final long maxWaypoints;

    /**
     * @param maxWaypoints
     *            The maximum number of way points for a route request.
     * @param errorCode
     *            The error code passed with the response.
     * @param responseCode
     *            The related HTTP response code.
     */
    public MaximumWaypointsExceededException(long maxWaypoints,
            int errorCode, int responseCode) {
        // For example, maxWaypoints 50 gives "Maximum number (50) of waypoints exceeded.". The
        // superclass then appends the response code and the error code.
        super(String.format("Maximum number (%d) of waypoints exceeded.",
                maxWaypoints), errorCode, responseCode);
        this.maxWaypoints = maxWaypoints;
    }


    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     * @param errorCode
     *            The error code passed with the response.      
     * @param responseCode
     *            The related HTTP response code.
     */
    public MaximumWaypointsExceededException(String m, int errorCode,
            int responseCode) {
        super(m, errorCode, responseCode);
        this.maxWaypoints = -1;
    }

    /**
     * @return the maxWaypoints
     */
    public long getMaxWaypoints() {
        return maxWaypoints;
    }
}
