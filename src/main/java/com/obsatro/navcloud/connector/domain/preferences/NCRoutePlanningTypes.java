/*
 * Immutable, serializable value holding seven independent on/off route-planning road-type flags.
 * Instances come only through the nested Builder. Its fields start false and are set by chained
 * calls. build hands the builder to the package-private constructor, which copies each flag into a
 * final field. Later builder changes therefore never reach an instance already built, and one
 * builder can produce several. equals and hashCode both cover all seven flags, so equal instances
 * share a hash and work as map keys or set members.
 */
package com.obsatro.navcloud.connector.domain.preferences;

import java.io.Serializable;

public final class NCRoutePlanningTypes implements Serializable {

    /**
     * A fixed serial id keeps stored instances readable across recompiles, as long as the seven
     * field names and types stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * One final flag per road type. All seven must stay listed in the constructor, equals and
     * hashCode together, or copies and comparisons silently drop a field.
     */
    private final boolean typeFerry,
            typeHighOccupancyVehiclesLane,
            typeHighway,
            typeTollRoads,
            typeUnpavedRoads,
            typeTunnels,
            typeBorderCrossings;

    /**
     * Package-private, so code outside this package must use Builder.build. It copies the values
     * rather than keeping a reference to the builder.
     */
    NCRoutePlanningTypes(final Builder builder) {
        this.typeFerry = builder.typeFerry;
        this.typeHighOccupancyVehiclesLane = builder.typeHighOccupancyVehiclesLane;
        this.typeHighway = builder.typeHighway;
        this.typeTollRoads = builder.typeTollRoads;
        this.typeUnpavedRoads = builder.typeUnpavedRoads;
        this.typeTunnels = builder.typeTunnels;
        this.typeBorderCrossings = builder.typeBorderCrossings;
    }

    public final boolean isTypeFerry() {
        return this.typeFerry;
    }

    public final boolean isTypeHighOccupancyVehiclesLane() {
        return this.typeHighOccupancyVehiclesLane;
    }

    public final boolean isTypeHighway() {
        return this.typeHighway;
    }

    public final boolean isTypeTollRoads() {
        return this.typeTollRoads;
    }

    public final boolean isTypeUnpavedRoads() {
        return this.typeUnpavedRoads;
    }

    public final boolean isTypeTunnels() {
        return this.typeTunnels;
    }

    public final boolean isTypeBorderCrossings() {
        return this.typeBorderCrossings;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is an exact match, but the class is final, so this only rejects null and
        // objects of other types.
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }

        final NCRoutePlanningTypes routePlanningTypes = (NCRoutePlanningTypes) o;
        // Short-circuit chain: once one flag differs, equals stays false through the remaining
        // lines.
        boolean equals;
        equals = (this.typeFerry == routePlanningTypes.typeFerry);
        equals = (equals && (this.typeHighOccupancyVehiclesLane == routePlanningTypes.typeHighOccupancyVehiclesLane));
        equals = (equals && (this.typeHighway == routePlanningTypes.typeHighway));
        equals = (equals && (this.typeTollRoads == routePlanningTypes.typeTollRoads));
        equals = (equals && (this.typeUnpavedRoads == routePlanningTypes.typeUnpavedRoads));
        equals = (equals && (this.typeTunnels == routePlanningTypes.typeTunnels));
        equals = (equals && (this.typeBorderCrossings == routePlanningTypes.typeBorderCrossings));
        return equals;
    }

    @Override
    public final int hashCode() {
        int result;
        // Base-31 polynomial over 0/1 values. With only typeBorderCrossings set the hash is 1,
        // only typeFerry gives 887503681, and all seven give 917087137, staying within int.
        result = (this.typeFerry ? 1 : 0);
        result = (31 * result) + (this.typeHighOccupancyVehiclesLane ? 1 : 0);
        result = (31 * result) + (this.typeHighway ? 1 : 0);
        result = (31 * result) + (this.typeTollRoads ? 1 : 0);
        result = (31 * result) + (this.typeUnpavedRoads ? 1 : 0);
        result = (31 * result) + (this.typeTunnels ? 1 : 0);
        result = (31 * result) + (this.typeBorderCrossings ? 1 : 0);
        return result;
    }

    /**
     * Mutable staging object whose package-private fields are read directly by the outer
     * constructor.
     */
    public static class Builder {
        boolean typeFerry;
        boolean typeHighOccupancyVehiclesLane;
        boolean typeHighway;
        boolean typeTollRoads;
        boolean typeUnpavedRoads;
        boolean typeTunnels;
        boolean typeBorderCrossings;

        /**
         * The explicit false values match Java defaults, so any flag left unset builds as false.
         */
        public Builder() {
            this.typeFerry = false;
            this.typeHighOccupancyVehiclesLane = false;
            this.typeHighway = false;
            this.typeTollRoads = false;
            this.typeUnpavedRoads = false;
            this.typeTunnels = false;
            this.typeBorderCrossings = false;
        }

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().typeFerry(true).typeTunnels(true).build().
         */
        public Builder typeFerry(final boolean typeFerry) {
            this.typeFerry = typeFerry;
            return this;
        }

        public Builder typeHighOccupancyVehiclesLane(final boolean typeHighOccupancyVehiclesLane) {
            this.typeHighOccupancyVehiclesLane = typeHighOccupancyVehiclesLane;
            return this;
        }

        public Builder typeHighway(final boolean typeHighway) {
            this.typeHighway = typeHighway;
            return this;
        }

        public Builder typeTollRoads(final boolean typeTollRoads) {
            this.typeTollRoads = typeTollRoads;
            return this;
        }

        public Builder typeUnpavedRoads(final boolean typeUnpavedRoads) {
            this.typeUnpavedRoads = typeUnpavedRoads;
            return this;
        }

        public Builder typeTunnels(final boolean typeTunnels) {
            this.typeTunnels = typeTunnels;
            return this;
        }

        public Builder typeBorderCrossings(final boolean typeBorderCrossings) {
            this.typeBorderCrossings = typeBorderCrossings;
            return this;
        }

        /**
         * Each call creates a new instance, so repeated calls give equal but distinct objects.
         */
        public NCRoutePlanningTypes build() {
            return new NCRoutePlanningTypes(this);
        }
    }
}
