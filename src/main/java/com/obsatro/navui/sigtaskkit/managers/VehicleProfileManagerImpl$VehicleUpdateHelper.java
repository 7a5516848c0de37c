/*
 * Replaces the active vehicle profile through a chain of asynchronous callbacks in which the
 * helper passes itself as the listener at every step. run() may first copy a route plan to replan.
 * It then either asks the internals to create the new profile or updates a stored match. A
 * successful creation leads to activation, activation leads to removal of the old profile (real or
 * simulated), and removal leads to replanning the copy and reporting. The id and vehicle type
 * learned during creation and activation are carried in fields into the replanned criteria, and
 * report hands the result to whichever listener was supplied.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileCreationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileRemovalListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.util.Log;

class VehicleProfileManagerImpl$VehicleUpdateHelper implements VehicleProfileInternals$VehicleProfileActivationListener, VehicleProfileInternals$VehicleProfileCreationListener, VehicleProfileInternals$VehicleProfileRemovalListener, Runnable {
    final VehicleProfileManagerImpl manager;
    /* True while the old profile removal was actually requested from the internals */
    private boolean removalRequested;
    private final SigVehicleProfile oldProfile;
    private final SigVehicleProfile newProfile;
    private final boolean replanRoute;
    private final VehicleProfileTask$VehicleProfileUpdateAndActiveListener updateListener;
    private final VehicleProfileTask$VehicleProfileCreationListener creationListener;
    /**
     * Copy of the plan to replan after the switch; stays null when replanRoute is false or no
     * eligible plan exists, and is released in report.
     */
    private RoutePlan routePlan;
    /**
     * Overwritten from the created and then the activated profile; these values are written into
     * the replanned route's criteria.
     */
    private long vehicleProfileId;
    private VehicleProfileTask$VehicleProfile$VehicleType vehicleType;

    /**
     * Variant reporting to a creation listener; updateListener stays null, so report falls through
     * to creationListener.
     */
    public VehicleProfileManagerImpl$VehicleUpdateHelper(VehicleProfileManagerImpl vehicleProfileManagerImpl, SigVehicleProfile oldProfile, SigVehicleProfile newProfile, boolean replanRoute, VehicleProfileTask$VehicleProfileCreationListener listener) {
        this.manager = vehicleProfileManagerImpl;
        this.routePlan = null;
        this.vehicleProfileId = 1L;
        this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.CAR;
        this.oldProfile = oldProfile;
        this.newProfile = newProfile;
        this.replanRoute = replanRoute;
        this.updateListener = null;
        this.creationListener = listener;
        this.removalRequested = true;
    }

    /**
     * Variant reporting to an update-and-active listener, which report checks first.
     */
    public VehicleProfileManagerImpl$VehicleUpdateHelper(VehicleProfileManagerImpl vehicleProfileManagerImpl, SigVehicleProfile oldProfile, SigVehicleProfile newProfile, boolean replanRoute, VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener) {
        this.manager = vehicleProfileManagerImpl;
        this.routePlan = null;
        this.vehicleProfileId = 1L;
        this.vehicleType = VehicleProfileTask$VehicleProfile$VehicleType.CAR;
        this.oldProfile = oldProfile;
        this.newProfile = newProfile;
        this.replanRoute = replanRoute;
        this.updateListener = listener;
        this.creationListener = null;
        this.removalRequested = true;
    }

    @Override // java.lang.Runnable
    public void run() {
        SigRoutePlan routePlan;
        if (Log.verboseEnabled) {
            new StringBuilder("VehicleUpdateHelper: old_profile=").append(this.oldProfile).append(" new_profile=").append(this.newProfile).append(" mReplanRoute=").append(this.replanRoute);
        }
        // The active plan is preferred; otherwise the current plan is taken only in INIT,
        // UNDER_PLAN, PLANNING or PLANNED state, and any other state means nothing is replanned.
        if (this.replanRoute) {
            SigRoutePlan activePlan = this.manager.routePlanManager.getActivePlan();
            if (activePlan == null) {
                SigRoutePlan obtainCurrentPlan = this.manager.routePlanManager.obtainCurrentPlan();
                if (obtainCurrentPlan == null) {
                    routePlan = null;
                } else {
                    SigRoutePlan$State state = obtainCurrentPlan.getState();
                    if (SigRoutePlan$State.INIT.equals(state) || SigRoutePlan$State.UNDER_PLAN.equals(state) || SigRoutePlan$State.PLANNING.equals(state) || SigRoutePlan$State.PLANNED.equals(state)) {
                        routePlan = obtainCurrentPlan;
                    } else {
                        routePlan = null;
                    }
                }
            } else {
                routePlan = activePlan;
            }
            if (routePlan != null) {
                // A copy is kept so its criteria can be rewritten later; report releases it on
                // every path that ends the update.
                this.routePlan = routePlan.copy();
            }
        }
        // A stored match is updated instead of created, and the creation callback is then invoked
        // directly with result 0, so the same activation path runs without a round trip to the
        // internals.
        SigVehicleProfile existingProfile = this.manager.findStoredProfile(this.newProfile);
        if (existingProfile == null) {
            if (Log.infoEnabled) {
                new StringBuilder("createVehicleProfile(").append(this.newProfile.getName()).append(")");
            }
            this.manager.vehicleProfileInternals.createVehicleProfile(this.newProfile, this);
        } else {
            SigVehicleProfile updatedProfile = this.manager.updateStoredProfile(existingProfile, this.newProfile);
            if (Log.debugEnabled) {
                new StringBuilder("VehicleUpdateHelper: using existing profile: ").append(updatedProfile);
            }
            onVehicleProfileCreation(updatedProfile, 0);
        }
    }

    @Override // com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileRemovalListener
    public void onVehicleProfileRemoved(long removedId, int resultCode) {
        if (Log.infoEnabled) {
            new StringBuilder("onVehicleProfileRemoved(").append(removedId).append(",").append(resultCode).append(")");
        }
        // After a real removal the removed id goes to the manager. After the simulated one
        // (removalRequested false), only an old profile named "__SystemProfile" is acted on: it is
        // rebuilt with its name cleared and passed with the original to the manager.
        if (resultCode == 0) {
            if (this.removalRequested) {
                VehicleProfileManagerImpl.access$2000(this.manager, removedId);
            } else if (this.oldProfile != null && this.oldProfile.getName().equals("__SystemProfile")) {
                SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                builder.populate(this.oldProfile).clearName();
                VehicleProfileManagerImpl.access$3400(this.manager, this.oldProfile, builder.build());
            }
        } else if (Log.errorEnabled) {
            new StringBuilder("VehicleUpdateHelper: could not remove old profile: ").append(this.oldProfile);
        }
        // Replanning runs whatever the removal result was.
        if (this.routePlan != null) {
            RoutePlan.Criteria criteria = this.routePlan.getCriteria();
            VehicleProfileTask$VehicleProfile$VehicleType vehicleType = criteria.getVehicleType();
            RoutePlan.Criteria.RouteType routeType = criteria.getRouteType();
            criteria.setVehicleProfileId(this.vehicleProfileId);
            criteria.setVehicleType(this.vehicleType);
            // Route types follow the vehicle class. For example, with old criteria CAR plus
            // FASTEST and a new TRUCK profile, the plan becomes FASTEST_TRUCK_ROUTE. With BUS plus
            // SHORTEST_TRUCK_ROUTE and a new CAR profile, it becomes SHORTEST. Switching between
            // TRUCK and BUS, or any other route type, leaves the route type unchanged.
            if (!isTruckOrBus(vehicleType) && isTruckOrBus(this.vehicleType)) {
                if (routeType == RoutePlan.Criteria.RouteType.FASTEST) {
                    criteria.setRouteType(RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE);
                } else if (routeType == RoutePlan.Criteria.RouteType.SHORTEST) {
                    criteria.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST_TRUCK_ROUTE);
                }
            } else if (isTruckOrBus(vehicleType) && !isTruckOrBus(this.vehicleType)) {
                if (routeType == RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE) {
                    criteria.setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                } else if (routeType == RoutePlan.Criteria.RouteType.SHORTEST_TRUCK_ROUTE) {
                    criteria.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST);
                }
            }
            if (Log.infoEnabled) {
                new StringBuilder("planRoute(").append(this.routePlan).append(")");
            }
            // The copied start location is cleared, so planRoute receives the plan without an
            // explicit start.
            if (this.routePlan.getStartLocation() != null) {
                this.routePlan.setStartLocation(null);
            }
            this.manager.routePlanManager.planRoute(this.routePlan);
        }
        // The code reported here is the removal result, so a failed removal is reported even
        // though the new profile was activated.
        report(this.newProfile, resultCode);
    }

    /**
     * Only TRUCK and BUS use the truck route types; any other value, including null, yields false.
     */
    private static boolean isTruckOrBus(VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        return vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS;
    }

    @Override // com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileCreationListener
    public void onVehicleProfileCreation(SigVehicleProfile vehicleProfile, int resultCode) {
        if (Log.infoEnabled) {
            new StringBuilder("onVehicleProfileCreation(").append(vehicleProfile == null ? "null" : Long.valueOf(vehicleProfile.getId())).append(",").append(resultCode).append(")");
        }
        // A zero result means success, and vehicleProfile is then dereferenced, so it must be
        // non-null. The new profile takes the created id, and a profile with no stored match is
        // first passed through the manager, whose return value is the one activated.
        if (resultCode == 0) {
            VehicleProfileManagerImpl.access$4300(this.manager);
            this.newProfile.setId(vehicleProfile.getId());
            this.vehicleProfileId = vehicleProfile.getId();
            this.vehicleType = vehicleProfile.getVehicleType();
            if (this.manager.findStoredProfile(vehicleProfile) == null) {
                vehicleProfile = VehicleProfileManagerImpl.access$2400(this.manager, vehicleProfile);
            }
            if (Log.infoEnabled) {
                new StringBuilder("activateVehicleProfile(").append(vehicleProfile.getName()).append(")");
            }
            this.manager.vehicleProfileInternals.activateVehicleProfile(vehicleProfile, this);
            return;
        }
        if (Log.errorEnabled) {
            new StringBuilder("VehicleUpdateHelper: could not create new profile: ").append(this.newProfile);
        }
        // A creation failure ends the chain: no activation, removal or replan happens, though
        // report still releases any copied plan.
        report(this.newProfile, resultCode);
    }

    @Override // com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener
    public void onVehicleProfileActivated(SigVehicleProfile vehicleProfile, int resultCode) {
        if (Log.infoEnabled) {
            new StringBuilder("onVehicleProfileActivated(").append(vehicleProfile == null ? "null" : Long.valueOf(vehicleProfile.getId())).append(",").append(resultCode).append(")");
        }
        if (resultCode == 0) {
            this.vehicleProfileId = vehicleProfile.getId();
            this.vehicleType = vehicleProfile.getVehicleType();
            this.manager.setActiveVehicleProfile(vehicleProfile);
            // Leaving a BICYCLE or PEDESTRIAN profile resets the planning preference to the
            // FASTEST ordinal as a string. A new PEDESTRIAN or BICYCLE profile then overwrites it.
            // For example, going from BICYCLE to PEDESTRIAN ends with WALKING_ROUTE, and going
            // from BICYCLE to CAR ends with FASTEST.
            if (this.oldProfile != null && (this.oldProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE || this.oldProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)) {
                this.manager.settings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
            }
            if (vehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN) {
                this.manager.settings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.WALKING_ROUTE.ordinal());
            } else if (vehicleProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
                this.manager.settings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.BICYCLE_ROUTE.ordinal());
            }
        } else if (Log.errorEnabled) {
            new StringBuilder("VehicleUpdateHelper: could not activate new profile: ").append(this.newProfile);
        }
        // The old profile is removed only if it is non-standard and is neither BICYCLE nor
        // PEDESTRIAN; this also runs when activation failed.
        if (this.oldProfile != null && !this.oldProfile.isStandard() && this.oldProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE && this.oldProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN) {
            if (Log.infoEnabled) {
                new StringBuilder("removeVehicleProfile(").append(this.oldProfile.getId()).append(")");
            }
            this.manager.vehicleProfileInternals.removeVehicleProfile(this.oldProfile, this);
            return;
        }
        // Otherwise the removal callback is invoked directly with id 1 and success, so replanning
        // and reporting still happen. The cleared flag steers it away from treating that id as a
        // removed profile.
        this.removalRequested = false;
        onVehicleProfileRemoved(1L, 0);
    }

    /**
     * The route copy is released and the manager's update finished before the listener is
     * notified.
     */
    private void report(SigVehicleProfile sigVehicleProfile, int resultCode) {
        if (Log.debugEnabled) {
            new StringBuilder("VehicleUpdateHelper: report(").append(sigVehicleProfile == null ? "null" : Long.valueOf(sigVehicleProfile.getId())).append(",").append(resultCode).append(")");
        }
        if (this.routePlan != null) {
            this.routePlan.release();
        }
        this.manager.finishVehicleUpdate();
        if (this.updateListener != null) {
            this.updateListener.onVehicleProfileUpdatedAndActive(sigVehicleProfile, resultCode);
        } else {
            this.creationListener.onVehicleProfileCreated(sigVehicleProfile, resultCode);
        }
    }
}
