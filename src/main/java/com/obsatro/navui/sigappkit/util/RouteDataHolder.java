package com.obsatro.navui.sigappkit.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * What a screen that offers alternative routes shows of one route: whether it is a time or a
 * distance optimised route, how much time it saves compared with the active route, its travel
 * time and distance, and where on the map it is shown. Kept in the saved state of the screen.
 */
public final class RouteDataHolder implements Parcelable {

    /**
     * What the route is optimised for.
     */
    public enum Type {
        TIME(0),
        DISTANCE(1);

        private final int value;

        Type(final int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        static Type fromValue(final int value) {
            for (final Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown type " + value);
        }
    }

    public static final Parcelable.Creator<RouteDataHolder> CREATOR = new Parcelable.Creator<RouteDataHolder>() {
        @Override
        public RouteDataHolder createFromParcel(final Parcel source) {
            return new RouteDataHolder(Type.fromValue(source.readInt()), source.readInt(), source.readInt(),
                    source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public RouteDataHolder[] newArray(final int size) {
            return new RouteDataHolder[size];
        }
    };

    private final Type type;
    private final int timeDifference;
    private final int travelTime;
    private final int distance;
    private final int latitude;
    private final int longitude;

    /**
     * @param type what the route is optimised for.
     * @param timeDifference the time the route saves compared with the active route, in seconds.
     * @param travelTime the travel time of the route, in seconds.
     * @param distance the distance of the route, in metres.
     * @param coordinate where on the map the route is shown.
     */
    public RouteDataHolder(final Type type, final int timeDifference, final int travelTime, final int distance,
            final Wgs84Coordinate coordinate) {
        this(type, timeDifference, travelTime, distance, coordinate != null ? coordinate.getLatitude() : 0,
                coordinate != null ? coordinate.getLongitude() : 0);
    }

    private RouteDataHolder(final Type type, final int timeDifference, final int travelTime, final int distance,
            final int latitude, final int longitude) {
        this.type = type;
        this.timeDifference = timeDifference;
        this.travelTime = travelTime;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Type getType() {
        return type;
    }

    public int getTimeDifference() {
        return timeDifference;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(type.value());
        dest.writeInt(timeDifference);
        dest.writeInt(travelTime);
        dest.writeInt(distance);
        dest.writeInt(latitude);
        dest.writeInt(longitude);
    }
}
