/*
 * Holds the mutable route-planning criteria: route type, vehicle type, road avoid and forbid sets,
 * traffic handling, alternatives, and restriction data tied to a route handle. setRouteType and
 * setVehicleType adjust each other so the route type and the vehicle stay compatible. Every
 * route-type change empties the avoid and forbid sets, so road avoid levels have to be set after
 * the route type. The state field starts as DEFAULT, and several setters move it to MANUAL. dump
 * writes ten comma-separated values that populate reads back in the same order.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RoutePlan;

public class SigRouteCriteria implements RoutePlan.Criteria
{
    /**
     * Besides setRouteType, which also adapts vehicleType and clears the road sets, the
     * constructors and resetRouteType assign this directly with no side effects.
     */
    private RoutePlan.Criteria.RouteType routeType;
    private RoutePlan.Criteria.WindinessLevel windinessLevel;
    private RoutePlan.Criteria.HillinessLevel hillinessLevel;
    private boolean iqRoutes;
    private int planningSpeedLimit;
    /**
     * DEFAULT after the no-argument constructor. setRouteType, the road avoid-level setters,
     * setAvoidDistance and its callers, and setNumberOfAlternatives with a positive count switch
     * it to MANUAL, and setRestore switches it to RESTORE.
     */
    private RoutePlan.Criteria.State state;
    /**
     * Never null: the constructor starts it empty and setHazmat swaps null for an empty set, which
     * keeps the clone in the copy constructor from failing.
     */
    private EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmat;
    /**
     * Final sets changed in place, so the getters hand out the live instances. applyAvoidLevel
     * keeps a given road type in at most one of avoids and forbids, while setAvoids, setForbids
     * and the update methods write one set without checking the other.
     */
    private final EnumSet<Road.RoadType> avoids;
    private final EnumSet<Road.RoadType> forbids;
    /**
     * The two traffic flags exclude each other only when one of them is set true; setting either
     * one false leaves the other as it is, so both can be false.
     */
    private boolean considerTrafficAlways;
    private boolean considerTrafficNever;
    private int numberOfAlternatives;
    private boolean eCompass;
    private boolean triggeredByAsr;
    /**
     * -1 means no route is referenced; toString prints it as not_set.
     */
    private long routeHandle = -1;
    /**
     * Both -1 until setAvoidDistance or setAvoidRoadBlock stores restriction values; the
     * road-block path always stores -1 as the offset.
     */
    private int startOffset;
    private int avoidDistance;
    private boolean inDriveAlternatives = false;
    private SigTrackDetails trackDetails = null;
    /**
     * Tunnel and border-crossing levels live in plain fields rather than in the road sets, so
     * route-type changes do not reset them and setting them does not change state.
     */
    private RoutePlan$Criteria$AvoidCriteriaLevel tunnelLevel = RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;
    private RoutePlan$Criteria$AvoidCriteriaLevel borderCrossingLevel = RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;
    /**
     * Null until set, because the constructor assigns routeType directly. setVehicleType must get
     * a non-null value, since a switch on null throws NullPointerException.
     */
    private VehicleProfileTask$VehicleProfile$VehicleType vehicleType;
    /**
     * -1 until setVehicleProfileId is called; nothing in this class derives it from vehicleType.
     */
    private long vehicleProfileId = -1;
    private boolean useOnlySoftWaypoints = false;
    private boolean disallowReuseOfLegs = false;
    private boolean usePersonalNetwork = false;
    /**
     * Starts as ONBOARD_ONLY and changes only through setOnlineRoutingMode.
     */
    private SigRouteCriteria$OnlineRoutingMode onlineRoutingMode = SigRouteCriteria$OnlineRoutingMode.ONBOARD_ONLY;
    /**
     * Kept separate from trackDetails; toString reports the id from trackDetails, not this field.
     */
    private int trackId = -1;

    private SigRouteCriteria$RouteCriteriaType routeCriteriaType = SigRouteCriteria$RouteCriteriaType.NONE;
    /**
     * Set by setAvoidDistance, setAvoidRoadBlock and the clear methods; toString and
     * isAvoidCriteria switch on it.
     */
    private SigRouteCriteria$AlternativeCriteriaType alternativeCriteriaType = SigRouteCriteria$AlternativeCriteriaType.NONE;

    /**
     * Sets routeType straight to FASTEST without going through setRouteType, so vehicleType stays
     * null and state stays DEFAULT.
     */
    public SigRouteCriteria()
    {
        routeType = RoutePlan.Criteria.RouteType.FASTEST;
        windinessLevel = RoutePlan.Criteria.WindinessLevel.MEDIUM;
        hillinessLevel = RoutePlan.Criteria.HillinessLevel.IGNORE;
        iqRoutes = true;
        planningSpeedLimit = 0;
        state = RoutePlan.Criteria.State.DEFAULT;
        hazmat = EnumSet.noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class);
        avoids = EnumSet.noneOf(Road.RoadType.class);
        forbids = EnumSet.noneOf(Road.RoadType.class);
        considerTrafficAlways = true;
        considerTrafficNever = false;
        numberOfAlternatives = 0;
        eCompass = false;
        triggeredByAsr = false;
        startOffset = -1;
        avoidDistance = -1;
        trackDetails = null;
        tunnelLevel = RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;
        borderCrossingLevel = RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;
        alternativeCriteriaType = SigRouteCriteria$AlternativeCriteriaType.NONE;
        vehicleProfileId = -1;
    }

    /**
     * Copies fields without calling setters, so state and the route and vehicle types carry over
     * unchanged. The hazmat, avoids and forbids sets are cloned so changes to the copy do not
     * reach the source, but trackDetails is shared by reference.
     */
    public SigRouteCriteria(SigRouteCriteria source)
    {
        this.routeType = source.routeType;
        this.windinessLevel = source.windinessLevel;
        this.hillinessLevel = source.hillinessLevel;
        this.considerTrafficAlways = source.considerTrafficAlways;
        this.considerTrafficNever = source.considerTrafficNever;
        this.iqRoutes = source.iqRoutes;
        this.planningSpeedLimit = source.planningSpeedLimit;
        this.state = source.state;
        this.hazmat = source.hazmat.clone();
        this.avoids = source.avoids.clone();
        this.forbids = source.forbids.clone();
        this.numberOfAlternatives = source.numberOfAlternatives;
        this.eCompass = source.eCompass;
        this.triggeredByAsr = source.triggeredByAsr;
        this.inDriveAlternatives = source.inDriveAlternatives;
        this.trackDetails = source.trackDetails;
        this.disallowReuseOfLegs = source.disallowReuseOfLegs;
        this.tunnelLevel = source.tunnelLevel;
        this.borderCrossingLevel = source.borderCrossingLevel;
        this.alternativeCriteriaType = source.alternativeCriteriaType;
        this.vehicleProfileId = source.vehicleProfileId;
        this.vehicleType = source.vehicleType;
        this.usePersonalNetwork = source.usePersonalNetwork;
    }

    /**
     * Stores the vehicle and then, for some vehicles, rewrites the route type through
     * setRouteType. That call may adjust vehicleType again, empties the avoid and forbid sets and
     * marks the criteria MANUAL. When no rewrite is needed, for example a CAR with SHORTEST, the
     * road sets and state are left untouched.
     */
    @Override
    public void setVehicleType(final VehicleProfileTask$VehicleProfile$VehicleType newVehicleType)
    {
        this.vehicleType = newVehicleType;
        switch (this.vehicleType)
        {
            // Pedestrian and bicycle always get their own route type, whatever was set before.
            case PEDESTRIAN:
                this.setRouteType(RoutePlan.Criteria.RouteType.WALKING_ROUTE);
                break;
            case BICYCLE:
                this.setRouteType(RoutePlan.Criteria.RouteType.BICYCLE_ROUTE);
                break;
            case TRUCK:
            case BUS:
                // Car-style route types become truck ones: SHORTEST maps to SHORTEST_TRUCK_ROUTE,
                // and the others listed map to FASTEST_TRUCK_ROUTE. For a BUS with FASTEST,
                // applyRouteType keeps BUS as the vehicle, because truck route types force TRUCK
                // only for non-bus vehicles.
                switch (this.routeType)
                {
                    case FASTEST:
                    case FASTEST_ON_NETWORK:
                    case BICYCLE_ROUTE:
                    case WALKING_ROUTE:
                    case MOST_ECONOMICAL:
                    case WINDING:
                        this.setRouteType(RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE);
                        break;
                    default:
                        // for the other route types don't do anything;
                        break;
                    case SHORTEST:
                        this.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST_TRUCK_ROUTE);
                        break;
                }
                break;
            case CAR:
            case TAXI:
            case VAN:
                // Reverses the truck mapping: truck route types go back to FASTEST or SHORTEST,
                // and network, walking and bicycle routes go to FASTEST. For example, CAR with
                // FASTEST_TRUCK_ROUTE ends at FASTEST with vehicleType CAR, via applyFastestRoute.
                switch (this.routeType)
                {
                    default:
                        break;
                    case FASTEST_ON_NETWORK:
                    case WALKING_ROUTE:
                    case BICYCLE_ROUTE:
                        this.setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                        break;
                    case SHORT_TRUCK_ROUTE:
                        this.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST);
                        break;
                    case FASTEST_TRUCK_ROUTE:
                        this.setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                        break;
                    case SHORTEST_TRUCK_ROUTE:
                        this.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST);
                        break;
                }
                break;

            // Any other vehicle type keeps the current route type.
            default:
                break;
        }
    }

    public void setConsiderTrafficAlways(final boolean value)
    {
        this.considerTrafficAlways = value;
        if (this.considerTrafficAlways)
        {
            this.considerTrafficNever = false;
        }
    }

    public boolean considerTrafficAlways()
    {
        return this.considerTrafficAlways;
    }

    public void setConsiderTrafficNever(final boolean value)
    {
        this.considerTrafficNever = value;
        if (this.considerTrafficNever)
        {
            this.considerTrafficAlways = false;
        }
    }

    public boolean considerTrafficNever()
    {
        return this.considerTrafficNever;
    }
    
    @Override
    public RoutePlan.Criteria.RouteType getRouteType()
    {
        return this.routeType;
    }

    @Override
    public RoutePlan.Criteria.WindinessLevel getWindinessLevel()
    {
        return this.windinessLevel;
    }

    @Override
    public RoutePlan.Criteria.HillinessLevel getHillinessLevel()
    {
        return this.hillinessLevel;
    }

    /**
     * Derives vehicleType from the new route type and the proposed vehicle, then stores the route
     * type and empties both road sets. Truck route types force TRUCK unless the vehicle is BUS.
     * Car-style route types replace PEDESTRIAN or BICYCLE with CAR and otherwise keep the proposed
     * vehicle, which may be null. Walking and bicycle routes force their own vehicle, and state is
     * not touched here.
     */
    private void applyRouteType(final VehicleProfileTask$VehicleProfile$VehicleType routeVehicleType,
            final RoutePlan.Criteria.RouteType newRouteType)
    {
        switch (newRouteType)
        {
            case FASTEST_TRUCK_ROUTE:
            case SHORTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
                if (routeVehicleType != VehicleProfileTask$VehicleProfile$VehicleType.BUS)
                {
                    this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.TRUCK;
                }
                else
                {
                    this.vehicleType = routeVehicleType;
                }

                break;
            case SHORTEST:
            case WINDING:
            case MOST_ECONOMICAL:
            case FASTEST:
            case AVOID_MOTORWAYS:
            case FASTEST_ON_NETWORK:
                if (routeVehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN
                        || routeVehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)
                {
                    this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.CAR;
                }
                else
                {
                    this.vehicleType = routeVehicleType;
                }
                
                break;
            case WALKING_ROUTE:
                this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN;
                
                break;
            case BICYCLE_ROUTE:
                this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE;
                
                break;
            
            default:
                break;
        }

        // Needed even though setRouteType already assigned it, because applyFastestRoute reaches
        // this method directly from populate.
        this.routeType = newRouteType;

        // Any avoid or forbid levels set before a route-type change are lost here. For example,
        // setAvoidTollRoadLevel(AVOID) followed by setRouteType(SHORTEST) leaves
        // getAvoidTollRoadLevel() at DISABLED.
        this.avoids.clear();
        this.forbids.clear();
    }

    /**
     * Switches to FASTEST with the current vehicle, so a pedestrian or bicycle becomes CAR; unlike
     * setRouteType, it leaves state unchanged.
     */
    private void applyFastestRoute()
    {
        this.applyRouteType(this.vehicleType, RoutePlan.Criteria.RouteType.FASTEST);
    }

    /**
     * Stores the route type and lets applyRouteType adapt vehicleType and clear the road sets,
     * then marks the criteria MANUAL in every branch. That includes an unrecognised type, which is
     * stored with the vehicle and the sets unchanged.
     */
    @Override
    public void setRouteType(final RoutePlan.Criteria.RouteType newRouteType)
    {
        this.routeType = newRouteType;
        switch (this.routeType)
        {
            case FASTEST:
                this.applyFastestRoute();
                break;

            // Network routing always proposes CAR, so even a TRUCK or BUS becomes CAR here.
            case FASTEST_ON_NETWORK:
                this.applyRouteType(VehicleProfileTask$VehicleProfile$VehicleType.CAR,
                        RoutePlan.Criteria.RouteType.FASTEST_ON_NETWORK);
                break;

            // Bicycle and walking routes pass their own vehicle; the remaining branches pass the
            // current vehicleType, which applyRouteType then adapts.
            case BICYCLE_ROUTE:
                this.applyRouteType(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE,
                        RoutePlan.Criteria.RouteType.BICYCLE_ROUTE);
                break;

            case WALKING_ROUTE:
                this.applyRouteType(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN,
                        RoutePlan.Criteria.RouteType.WALKING_ROUTE);
                break;

            case MOST_ECONOMICAL:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.MOST_ECONOMICAL);
                break;

            case WINDING:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.WINDING);
                break;

            case SHORTEST:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.SHORTEST);
                break;

            case FASTEST_TRUCK_ROUTE:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE);
                break;

            case SHORT_TRUCK_ROUTE:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.SHORT_TRUCK_ROUTE);
                break;

            case SHORTEST_TRUCK_ROUTE:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.SHORTEST_TRUCK_ROUTE);
                break;

            case AVOID_MOTORWAYS:
                this.applyRouteType(vehicleType, RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS);
                // Must follow applyRouteType, which clears forbids; afterwards
                // getAvoidMotorwayLevel() reports FORBID.
                this.forbids.add(Road.RoadType.FREEWAY);
                break;

            default:
                if (Log.E)
                {
                    new StringBuilder("unknown route type: ").append(newRouteType);
                }
                break;
        }
        this.state = RoutePlan.Criteria.State.MANUAL;
    }

    /**
     * Set a new route type without resetting other route planning properties.
     * @param type The new route type.
     */
    public void resetRouteType(final RoutePlan.Criteria.RouteType type)
    {
        // Only this field changes: vehicleType is not adapted, the road sets are kept and state
        // stays as it was.
        this.routeType = type;
    }

    @Override
    public void setWindinessLevel(final RoutePlan.Criteria.WindinessLevel level)
    {
        this.windinessLevel = level;
    }

    @Override
    public void setHillinessLevel(final RoutePlan.Criteria.HillinessLevel level)
    {
        this.hillinessLevel = level;
    }

    @Override
    public VehicleProfileTask$VehicleProfile$VehicleType getVehicleType()
    {
        return this.vehicleType;
    }
    
    /**
     * Returns the live set; changes made through it show up here without affecting state.
     */
    @Override
    public EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> getHazmat()
    {
        return this.hazmat;
    }
    
    @Override
    public void setHazmat(final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> newHazmat)
    {
        // A non-null set is kept by reference, so later changes the caller makes to it affect
        // these criteria.
        this.hazmat = (newHazmat == null)
                ? EnumSet.noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class) : newHazmat;
    }
    
    @Override
    public boolean usingIQRoutes()
    {
        return this.iqRoutes;
    }

    @Override
    public void useIQRoutes(final boolean value)
    {
        this.iqRoutes = value;
    }
    
    @Override
    public int getPlanningSpeedLimit()
    {
        return planningSpeedLimit;
    }

    @Override
    public void setPlanningSpeedLimit(final int speedLimit)
    {
        this.planningSpeedLimit = speedLimit;
    }

    @Override
    public int getNumberOfAlternatives()
    {
        return this.numberOfAlternatives;
    }

    /**
     * Only a positive count marks the criteria MANUAL; zero or a negative value is stored without
     * changing state.
     */
    @Override
    public void setNumberOfAlternatives(final int value)
    {
        this.numberOfAlternatives = value;
        if (value > 0)
        {
            this.state = RoutePlan.Criteria.State.MANUAL;
        }
    }

    @Override
    public RoutePlan.Criteria copy()
    {
        return new SigRouteCriteria(this);
    }

    /**
     * True only while state is DEFAULT; setRestore or any call that sets MANUAL makes it false.
     */
    public boolean isDefault()
    {
        return RoutePlan.Criteria.State.DEFAULT.equals(this.state);
    }

    /**
     * Returns the live set, so callers that add or remove entries bypass applyAvoidLevel and the
     * state update.
     */
    public EnumSet<Road.RoadType> getAvoids()
    {
        return this.avoids;
    }

    /**
     * Replaces the contents but keeps the same set instance. The value must not be null, and
     * neither state nor forbids is touched, so a road type can end up in both sets.
     */
    public void setAvoids(final EnumSet<Road.RoadType> value)
    {
        this.avoids.clear();
        this.avoids.addAll(value);
    }

    /**
     * Updates the existing enumset with the new values.
     * @param value Enumset with new values.
     */
    public void updateAvoids(final EnumSet<Road.RoadType> value)
    {
        // Union with the existing entries; nothing is removed from avoids or forbids.
        this.avoids.addAll(value);
    }

    public EnumSet<Road.RoadType> getForbids()
    {
        return this.forbids;
    }

    public void setForbids(final EnumSet<Road.RoadType> value)
    {
        // Same replace-in-place rules as setAvoids, applied to forbids.
        this.forbids.clear();
        this.forbids.addAll(value);
    }

    /**
     * Updates the existing enumset with the new values.
     * @param value Enumset with new values.
     */
    public void updateForbids(final EnumSet<Road.RoadType> value)
    {
        this.forbids.addAll(value);
    }

    
    public RoutePlan.Criteria.State getState()
    {
        return this.state;
    }

    @Override
    public void setState(final RoutePlan.Criteria.State newState)
    {
        this.state = newState;
    }

    /**
     * Puts the road type in the set matching the level and removes it from the other, so
     * afterwards it is in at most one of them; DISABLED removes it from both. State becomes MANUAL
     * for any level. For example, FORBID for TOLL removes TOLL from avoids and adds it to forbids,
     * and getAvoidTollRoadLevel() then returns FORBID.
     */
    private void applyAvoidLevel(final Road.RoadType roadType, final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        switch (level)
        {
            case AVOID:
                this.avoids.add(roadType);
                this.forbids.remove(roadType);
                break;

            case FORBID:
                this.avoids.remove(roadType);
                this.forbids.add(roadType);
                break;

            case DISABLED:
                this.avoids.remove(roadType);
                this.forbids.remove(roadType);
                break;

            default:
                break;
        }
        this.state = RoutePlan.Criteria.State.MANUAL;
    }

    /**
     * Reads the level back from the sets: avoids is checked first, so a type present in both reads
     * as AVOID, and a type in neither reads as DISABLED.
     */
    private RoutePlan$Criteria$AvoidCriteriaLevel getRoadAvoidLevel(final Road.RoadType roadType)
    {
        RoutePlan$Criteria$AvoidCriteriaLevel level = RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED;

        if (this.avoids.contains(roadType))
        {
            level = RoutePlan$Criteria$AvoidCriteriaLevel.AVOID;
        }
        else if (this.forbids.contains(roadType))
        {
            level = RoutePlan$Criteria$AvoidCriteriaLevel.FORBID;
        }

        return level;
    }
    
    
    /**
     * Motorway avoidance is the FREEWAY entry of the road sets, the same entry that the
     * AVOID_MOTORWAYS route type forbids.
     */
    @Override
    public void setAvoidMotorwayLevel(final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        this.applyAvoidLevel(Road.RoadType.FREEWAY, level);
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidMotorwayLevel()
    {
        return this.getRoadAvoidLevel(Road.RoadType.FREEWAY);
    }


    /**
     * HOV, toll road, ferry and unpaved below follow the same pattern, each with its own road
     * type.
     */
    @Override
    public void setAvoidHOVLevel(final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        this.applyAvoidLevel(Road.RoadType.HOV, level);
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidHOVLevel()
    {
        return this.getRoadAvoidLevel(Road.RoadType.HOV);
    }


    @Override
    public void setAvoidTollRoadLevel(final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        this.applyAvoidLevel(Road.RoadType.TOLL, level);
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidTollRoadLevel()
    {
        return this.getRoadAvoidLevel(Road.RoadType.TOLL);
    }

    
    @Override
    public void setAvoidFerryLevel(final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        this.applyAvoidLevel(Road.RoadType.FERRY, level);
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidFerryLevel()
    {
        return this.getRoadAvoidLevel(Road.RoadType.FERRY);
    }

    
    @Override
    public void setAvoidUnpavedLevel(final RoutePlan$Criteria$AvoidCriteriaLevel level)
    {
        this.applyAvoidLevel(Road.RoadType.UNPAVED, level);
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidUnpavedLevel()
    {
        return this.getRoadAvoidLevel(Road.RoadType.UNPAVED);
    }

    
    /**
     * toString prints the algorithm as eCompass when this is set and the alternative count is
     * positive.
     */
    public void useECompass(final boolean enabled)
    {
        this.eCompass = enabled;
    }
    
    public boolean usingECompass()
    {
        return this.eCompass;
    }
    
    @Override
    public void setVehicleProfileId(final long id)
    {
        this.vehicleProfileId = id;
    }

    /**
     * Builds a one-line CRITERIA(...) summary. consider_traffic prints always only when
     * considerTrafficAlways is set, so the both-false case also prints never. The restriction
     * section depends on alternativeCriteriaType and is empty for NONE.
     */
    @Override
    public String toString()
    {
        final StringBuilder s = new StringBuilder();
        
        s.append("CRITERIA(")
        .append(this.routeType)
        .append(", consider_traffic=")
        .append(considerTrafficAlways ? "always" : "never")
        .append(", nr_alternatives=").append(this.numberOfAlternatives)
        .append(", iqr=").append(this.iqRoutes)
        .append(", vehicleProfileId=").append(this.vehicleProfileId)
        .append(", vehicleType=").append(this.vehicleType)
        .append(", avoids=").append(this.avoids)
        .append(", forbids=").append(this.forbids)
        .append(", dpn=").append(this.inDriveAlternatives)
        .append(", windiness_level=").append(this.windinessLevel)
        .append(", hilliness level=").append(this.hillinessLevel)
        .append(", avoid_tunnels=").append(this.tunnelLevel)
        .append(", avoid_border_crossings=").append(this.borderCrossingLevel);

        // -1 is the no-route marker from the field's initial value and from the clear methods.
        final String routeHandleString = routeHandle == -1 ? "not_set" : Long.toString(routeHandle);

        switch (this.alternativeCriteriaType)
        {
            case DISTANCE_BASED:
                s.append(" avoid_type=offset, route=").append(routeHandleString);
                s.append(", offset=").append(this.startOffset);
                s.append(", distance=").append(this.avoidDistance);
                break;
            case FIRST_TURNING:
                s.append(" avoid_type=road_block, route=").append(routeHandleString);
                s.append(", distance=").append(this.avoidDistance);
                break;
            case ROUTE_BASED:
                s.append(" alt_type, route=").append(routeHandleString);
                s.append(", distance=").append(this.avoidDistance);
                break;
            default:
                break;
        }

        // Track name and id are added only when a track is set.
        if (this.trackDetails != null)
        {
            s.append(", track_name=").append(this.trackDetails.getTrackName());
            s.append(",track_id=").append(this.trackDetails.getTrackId());
        }

        s.append(",use_softwaypoints=").append(this.useOnlySoftWaypoints);
        s.append(",disallow_reuse_of_legs=").append(this.disallowReuseOfLegs);
        // The algorithm entry appears only when alternatives were requested.
        if (this.numberOfAlternatives > 0)
        {
            if (this.eCompass)
            {
                s.append(",algorithm=eCompass");
            }
            else
            {
                s.append(",algorithm=default");
            }
        }
        s.append(", online_routing_mode=").append(this.onlineRoutingMode);
        s.append(", hazmat[").append(this.hazmat).append("]");
        s.append(", state=").append(this.state);

        s.append(")");
        return s.toString();
    }

    /**
     * Marks the criteria RESTORE; any later call that sets MANUAL overwrites it, and isRestored()
     * turns false again.
     */
    public void setRestore()
    {
        this.state = RoutePlan.Criteria.State.RESTORE;
    }
    
    public boolean isRestored()
    {
        return RoutePlan.Criteria.State.RESTORE.equals(this.state);
    }

    @Override
    public void setTriggeredByAsr(final boolean value)
    {
        triggeredByAsr = value;
    }

    @Override
    public boolean isTriggeredByAsr()
    {
        return triggeredByAsr;
    }

    /**
     * Set the restriction type as distance based.
     * @param sigRoute The route for which the restriction will be applied.
     * @param startingOffset The starting offset used in case of a restriction type offset.
     * @param restrictionDistance The restriction distance used in case of a restriction type
     *            distance of offset.
     */
    public void setAvoidDistance(final SigRoute sigRoute, final int startingOffset, final int restrictionDistance)
    {
        // A null route is stored as handle -1. For example, setAvoidDistance(route, 100, 2000)
        // stores the route's handle, offset 100 and distance 2000, marks the criteria MANUAL and
        // sets the type to DISTANCE_BASED, which isAvoidCriteria() reports as true.
        this.routeHandle = (sigRoute == null) ? -1 : sigRoute.getRouteHandle();

        this.startOffset = startingOffset;
        this.avoidDistance = restrictionDistance;
        state = RoutePlan.Criteria.State.MANUAL;
        alternativeCriteriaType = SigRouteCriteria$AlternativeCriteriaType.DISTANCE_BASED;
    }

    /**
     * Set the restriction type as road block.
     * @param sigRoute The route for which the restriction will be applied.
     * @param restrictionDistance The restriction distance used in the last part to avoid.
     */
    public void setAvoidRoadBlock(final SigRoute sigRoute, final int restrictionDistance)
    {
        // Reuses setAvoidDistance with offset -1, then overwrites the DISTANCE_BASED type it set;
        // swapping the two lines would leave the type as DISTANCE_BASED.
        setAvoidDistance(sigRoute, -1, restrictionDistance);
        alternativeCriteriaType = SigRouteCriteria$AlternativeCriteriaType.FIRST_TURNING;
    }

    /**
     * Helper function to clear (reset) the various parameters all the avoids criteria have in
     * common.
     * @param type The new AlternativeCriteriaType after we clear the criteria.
     */
    public void doClearAvoids(final SigRouteCriteria$AlternativeCriteriaType type)
    {
        // Resets the handle, offset and distance to -1 and, through setAvoidDistance, marks the
        // criteria MANUAL even though it is clearing. The road avoid and forbid sets are not
        // touched, and the type set there is then replaced by the given one.
        setAvoidDistance(null, -1, -1);
        alternativeCriteriaType = type;
    }

    /**
     * Clear the routing restrictions and mark the criteria as route based.
     */
    public void clearAvoidReferences()
    {
        // ROUTE_BASED is not an avoid criteria for isAvoidCriteria(), yet toString still prints
        // its route as not_set and its distance as -1.
        doClearAvoids(SigRouteCriteria$AlternativeCriteriaType.ROUTE_BASED);

    }

    /**
     * Clear the routing restrictions. It will reset the routes as well.
     */
    public void clearAvoids()
    {
        doClearAvoids(SigRouteCriteria$AlternativeCriteriaType.NONE);
    }

    /**
     * Return if the current criteria is offset/block. This is used to differentiate between this
     * type of criteria and the normal alternative criteria.
     * @return The alternative criteria type.
     */
    public SigRouteCriteria$AlternativeCriteriaType getAlternativeCriteriaType()
    {
        return alternativeCriteriaType;
    }

    /**
     * Returns if the current criteria is avoid criteria (block or offset).
     * @return True for criteria that avoids part of the route or false for all other criteria.
     */
    public boolean isAvoidCriteria()
    {
        boolean answer = false;

        switch (this.alternativeCriteriaType)
        {
            case DISTANCE_BASED:
            case FIRST_TURNING:
                answer = true;
                break;
            // NONE and ROUTE_BASED fall through to here and give false.
            default:
                break;

        }

        return answer;
    }

    /**
     * Set the route for which the routing restrictions are valid.
     * @param route the route
     */
    public void setRouteHandle(final SigRoute route)
    {
        // The route must be non-null, unlike setAvoidDistance, which maps null to -1; the criteria
        // type and state are left unchanged.
        this.routeHandle = route.getRouteHandle();
    }

    /**
     * Gets the route for which the routing restrictions are valid.
     * @return the route handle.
     */
    public long getRouteHandle()
    {
        return this.routeHandle;
    }

    /**
     * Gets the starting offset used in routing with restrictions.
     * @return the offset
     */

    public int getStartOffset()
    {
        return this.startOffset;
    }

    /**
     * Gets the distance used in routing with restrictions.
     * @return the distance
     */

    public int getAvoidDistance()
    {
        return this.avoidDistance;
    }

    /**
     * Enable or disables the inDrive alternatives (DPN)
     * @param inDriveAlternatives set true enables the inDrive alternatives (DPN).
     */
    public void setInDriveAlternatives(final boolean inDriveAlternatives)
    {
        this.inDriveAlternatives = inDriveAlternatives;
    }

    /**
     * Gets if the inDrive alternatives (DPN) are enabled for the current criteria.
     * @return the true if the inDrive alternatives (DPN) are enabled.
     */
    public boolean getInDriveAlternatives()
    {
        return this.inDriveAlternatives;
    }


    /**
     * Sets the track to use for routing.
     *
     * @param trackDetails The track details object.
     */
    public void setTrackDetails(final SigTrackDetails trackDetails)
    {
        // Stored by reference and shared with any copy made afterwards.
        this.trackDetails = trackDetails;
    }

    /**
     * Gets the track details that will be used for routing.
     *
     * @return The selected track details for routing or null if none is set.
     */
    public SigTrackDetails getTrackDetails()
    {
        return this.trackDetails;
    }


    /**
     * Shall only soft waypoints be used when route planning?
     *
     * @return True if only soft waypoint shall be used for route planning, false otherwise.
     */
    public boolean useOnlySoftWaypoints()
    {
        return this.useOnlySoftWaypoints;
    }


    /**
     * Set whether only soft waypoints shall be used when route planning.
     *
     * @param useSoftWaypointsOnly True if only soft waypoints shall be used when route planning,
     *        false otherwise.
     */
    public void setUseOnlySoftWaypoints(final boolean useSoftWaypointsOnly)
    {
        this.useOnlySoftWaypoints = useSoftWaypointsOnly;
    }

    /**
     * Get whether reuse of legs when planning is disallowed or not.
     *
     * @return boolean.
     */
    @Override
    public boolean disallowReuseOfLegs()
    {
        return this.disallowReuseOfLegs;
    }

    /**
     * Disallow reuse of legs while planning.
     *
     * @param disallowReuseOfLegs true to disallow reuse of legs.
     */
    @Override
    public void setDisallowReuseOfLegs(final boolean disallowReuseOfLegs)
    {
        this.disallowReuseOfLegs = disallowReuseOfLegs;
    }

    /**
     * Gets the online routing mode for route planning.
     * 
     * @return The route planning mode.
     */
    public SigRouteCriteria$OnlineRoutingMode getOnlineRoutingMode()
    {
        return onlineRoutingMode;
    }

    /**
     * Sets the online routing mode for route planning.
     * 
     * @param onlineRoutingMode The new routing mode.
     */
    public void setOnlineRoutingMode(final SigRouteCriteria$OnlineRoutingMode onlineRoutingMode)
    {
        this.onlineRoutingMode = onlineRoutingMode;
    }

    /**
     * Set the type of criteria for routing.
     *
     * @param newCriteriaType the criteria type.
     */
    public void setRouteCriteriaType(final SigRouteCriteria$RouteCriteriaType newCriteriaType)
    {
        // Stored only; nothing else in this class reads it except getCriteriaType.
        this.routeCriteriaType = newCriteriaType;
    }

    /**
     * Gets the type of criteria for routing.
     *
     * @return the criteria type.
     */
    public SigRouteCriteria$RouteCriteriaType getCriteriaType()
    {
        return this.routeCriteriaType;
    }

    @Override
    public void setAvoidTunnelLevel(final RoutePlan$Criteria$AvoidCriteriaLevel tunnelLevel)
    {
        this.tunnelLevel = tunnelLevel;
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidTunnelLevel()
    {
        return this.tunnelLevel;
    }

    @Override
    public void setAvoidBorderCrossingLevel(final RoutePlan$Criteria$AvoidCriteriaLevel borderCrossingLevel)
    {
        this.borderCrossingLevel = borderCrossingLevel;
    }

    @Override
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidBorderCrossingLevel()
    {
        return this.borderCrossingLevel;
    }

    @Override
    public long getVehicleProfileId()
    {
        return this.vehicleProfileId;
    }
    
    /**
     * Writes ten values, each followed by a comma, in the order populate reads them: route type,
     * windiness, hilliness, then motorway, toll road, ferry, HOV, unpaved, tunnel and
     * border-crossing levels. The five road levels are derived from the avoid and forbid sets.
     * String.split drops trailing empty strings, so populate still gets exactly ten tokens despite
     * the final comma.
     */
    public String dump() {
        final StringBuilder s = new StringBuilder(routeType.toString()).append(",");
        s.append(windinessLevel.toString()).append(",");
        s.append(hillinessLevel.toString()).append(",");
        s.append(getAvoidMotorwayLevel().toString()).append(",");
        s.append(getAvoidTollRoadLevel().toString()).append(",");
        s.append(getAvoidFerryLevel().toString()).append(",");
        s.append(getAvoidHOVLevel().toString()).append(",");
        s.append(getAvoidUnpavedLevel().toString()).append(",");
        s.append(tunnelLevel.toString()).append(",");
        s.append(borderCrossingLevel.toString()).append(",");
        return s.toString();
    }
    
    
    /**
     * Compares each level's toString with the input and returns null when nothing matches,
     * including for null input, so populate can leave that setting unchanged.
     */
    public RoutePlan$Criteria$AvoidCriteriaLevel getAvoidLevel(final String avoidLevel) 
    {
        RoutePlan$Criteria$AvoidCriteriaLevel x = null;
        
        for (final RoutePlan$Criteria$AvoidCriteriaLevel level : RoutePlan$Criteria$AvoidCriteriaLevel.values()) 
        {
            if (level.toString().equals(avoidLevel)) 
            {
                x = level;
                break;
            }
        }
        
        return x;
    }
    
    /**
     * Populate a criteria object given a string representation of the criteria.
     * @param s Criteria string representation.
     */
    public void populate(final String s)
    {
        // Expects at least ten comma-separated tokens in dump's order; a shorter string throws
        // ArrayIndexOutOfBoundsException at the token lookups.
        final String[] tokens = s.split(",");

        final String routeTypeString = tokens[0];
        RoutePlan.Criteria.RouteType rt = null;
        for (final RoutePlan.Criteria.RouteType routeType : RoutePlan.Criteria.RouteType.values()) 
        {
            if (routeType.toString().equals(routeTypeString)) 
            {
                rt = routeType;
                break;
            }
        }
        
        // The route type is applied first because both paths empty the avoid and forbid sets, and
        // road levels applied before it would be lost. An unrecognised name falls back to FASTEST
        // through applyFastestRoute, which leaves state unchanged. A known name goes through
        // setRouteType, which also adapts vehicleType and marks the criteria MANUAL.
        if (rt == null) 
        {
            applyFastestRoute();
        }
        else
        {
            setRouteType(rt);
        }

        final String windinessLevelString = tokens[1];
        RoutePlan.Criteria.WindinessLevel wl = null;
        for (final RoutePlan.Criteria.WindinessLevel windinessLevel : RoutePlan.Criteria.WindinessLevel.values()) 
        {
            if (windinessLevel.toString().equals(windinessLevelString)) 
            {
                wl = windinessLevel;
                break;
            }
        }
        
        // An unrecognised windiness falls back to MEDIUM, and hilliness below falls back to
        // IGNORE, the same values the no-argument constructor uses.
        if (wl == null) 
        {
            wl = RoutePlan.Criteria.WindinessLevel.MEDIUM;
        }
        
        setWindinessLevel(wl);

        final String hillinessLevelString = tokens[2];
        RoutePlan.Criteria.HillinessLevel hl = null;
        for (final RoutePlan.Criteria.HillinessLevel hillinessLevel : RoutePlan.Criteria.HillinessLevel.values()) 
        {
            if (hillinessLevel.toString().equals(hillinessLevelString)) 
            {
                hl = hillinessLevel;
                break;
            }
        }
        
        if (hl == null) 
        {
            hl = RoutePlan.Criteria.HillinessLevel.IGNORE;
        }
        
        setHillinessLevel(hl);
      
        // An unrecognised level token leaves that setting alone. For the five road levels that
        // means DISABLED, since the sets were just emptied, except that an AVOID_MOTORWAYS route
        // type keeps FREEWAY forbidden. Each recognised road level also marks the criteria MANUAL.
        RoutePlan$Criteria$AvoidCriteriaLevel avoidLevel = getAvoidLevel(tokens[3]);
        if (avoidLevel != null) {
            setAvoidMotorwayLevel(avoidLevel);
        }
        
        avoidLevel = getAvoidLevel(tokens[4]);
        if (avoidLevel != null) {
            setAvoidTollRoadLevel(avoidLevel);
        }
        
        avoidLevel = getAvoidLevel(tokens[5]);
        if (avoidLevel != null) {
            setAvoidFerryLevel(avoidLevel);
        }
        
        avoidLevel = getAvoidLevel(tokens[6]);
        if (avoidLevel != null) {
            setAvoidHOVLevel(avoidLevel);
        }
        
        avoidLevel = getAvoidLevel(tokens[7]);
        if (avoidLevel != null) {
            setAvoidUnpavedLevel(avoidLevel);
        }
        
        // Tunnel and border-crossing levels keep their previous values when the token is
        // unrecognised, because route-type changes never reset them.
        avoidLevel = getAvoidLevel(tokens[8]);
        if (avoidLevel != null) {
            setAvoidTunnelLevel(avoidLevel);
        }
        
        avoidLevel = getAvoidLevel(tokens[9]);
        if (avoidLevel != null) {
            setAvoidBorderCrossingLevel(avoidLevel);
        }
    }

    /**
     * Sets the route track id to be used by this criteria.
     * @param trackId The route track id.
     */
    public void setTrackId(final int trackId)
    {
        this.trackId = trackId;
    }

    /**
     * Gets the route track id used by this criteria.
     * @return The route track id.
     */
    public int getTrackId()
    {
        return trackId;
    }

    @Override
    public boolean usingPersonalNetworkForRouting()
    {
        return this.usePersonalNetwork;
    }

    @Override
    public void usePersonalNetworkForRouting(final boolean usePersonalNetwork)
    {
        this.usePersonalNetwork = usePersonalNetwork;
    }
}
