package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.domain.Route;

import java.util.Date;
import com.google.gson.annotations.JsonAdapter;

/**
 * The route the user is driving, as a NavCloud entity. A route made on this device remembers when
 * it was made on the device's elapsed-time clock, so that its timestamp can later be put on the
 * server's clock with {@link #correctTimestamp(long)}.
 */
@JsonAdapter(ActiveRouteJsonSerializerDeserializer.class)
public class ActiveRoute extends NavCloudEntity<Route> {
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_TYPE = "active_route";

    /** The elapsed time of a route that needs no correction. */
    private static final long NO_ELAPSED_TIME = Long.MIN_VALUE;

    /**
     * No route, with an epoch timestamp and no tag.
     */
    public static final ActiveRoute ROOT = new ActiveRoute(new Route(), new Date(0), null, true, NO_ELAPSED_TIME);

    /**
     * The elapsed time at which this route was made on this device, or {@link Long#MIN_VALUE}.
     * Transient: it means nothing on another device or after a restart.
     */
    private final transient long elapsedTimeAtCreation;

    ActiveRoute(final Route route, final Date timeStamp, final String tag, final boolean local, final long elapsedTimeAtCreation) {
        super(route, timeStamp, tag, local);
        this.elapsedTimeAtCreation = elapsedTimeAtCreation;
    }

    private Object readResolve() {
        return new ActiveRoute(getValue(), getTimeStamp(), getTag(), isLocal(), NO_ELAPSED_TIME);
    }

    public Route getRouteData() {
        return getValue();
    }

    /**
     * @return the elapsed time at which this route was made on this device, or
     *         {@link Long#MIN_VALUE} if its timestamp needs no correction.
     */
    public long getElapsedTimeAtCreation() {
        return elapsedTimeAtCreation;
    }

    /**
     * @return true while the server never had a route: the timestamp is the epoch.
     */
    public boolean isInitial() {
        return getTimeStamp().getTime() == 0;
    }

    /**
     * @return a new local active route with the given route, made now on this device.
     */
    public ActiveRoute withRouteData(final Route route) {
        return new ActiveRoute(route, new Date(), getTag(), true,
                ElapsedTimeProviderHolder.get().getElapsedTimeMillis());
    }

    /**
     * @return a copy with the given timestamp, which then needs no correction.
     */
    public ActiveRoute withTimestamp(final long timestamp) {
        return new ActiveRoute(getValue(), new Date(timestamp), getTag(), isLocal(), NO_ELAPSED_TIME);
    }

    /**
     * Puts the timestamp on the server's clock: the time that passed on this device since the route
     * was made is taken from the server's present time.
     *
     * @param serverTimestamp the server's present time.
     * @return the corrected copy; this route itself if it needs no correction.
     */
    public ActiveRoute correctTimestamp(final long serverTimestamp) {
        if (elapsedTimeAtCreation == NO_ELAPSED_TIME) {
            return this;
        }
        final long age = ElapsedTimeProviderHolder.get().getElapsedTimeMillis() - elapsedTimeAtCreation;
        return new ActiveRoute(getValue(), new Date(serverTimestamp - age), getTag(), isLocal(), NO_ELAPSED_TIME);
    }

    /**
     * @return a copy that is marked as synchronized with the server.
     */
    public ActiveRoute makeNonLocal() {
        return new ActiveRoute(getValue(), getTimeStamp(), getTag(), false, elapsedTimeAtCreation);
    }

    @Override
    public StringBuilder toPiiSafeStringBuilder() {
        final StringBuilder sb = super.toPiiSafeStringBuilder();
        final Route route = getValue();
        sb.append("destination: ").append(route.getDestination() == null ? "none" : route.getDestination().toPiiSafeString())
                .append(", waypoints: ").append(route.getWaypoints().size()).append(']');
        return sb;
    }
}
