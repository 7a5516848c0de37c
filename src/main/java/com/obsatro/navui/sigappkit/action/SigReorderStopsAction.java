/*
 * Rebuilds the stop order of the active route from two lists of location names and hands the new
 * plan to RouteGuidanceTask.reorderStops. Flags read once from the action URI decide whether the
 * first stop is the departure and whether the final stop comes from the current plan. The
 * locations resolved for both lists are released at the end of the call, whether or not a reorder
 * took place.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ReorderStopsAction;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders the stops of the current route using the RouteGuidanceTask.
 */
public class SigReorderStopsAction extends SigAction implements ReorderStopsAction {
    private final TaskContext taskContext;

    /**
     * Filled by onAction; firstStops holds the first half of the parameters and secondStops the
     * rest.
     */
    private final List<Location2> firstStops = new ArrayList<Location2>();
    private final List<Location2> secondStops = new ArrayList<Location2>();
    private final boolean         isAtoB;
    private final boolean         useOriginalDestination;

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     */
    public SigReorderStopsAction(AppContext context, Uri specifier) {
        super(context, specifier);
        
        // Both query parameters are required; Boolean.valueOf turns anything but a
        // case-insensitive "true" into false.
        final String isAtoBFlag = specifier.getQueryParameter("is_atob");
        if (isAtoBFlag == null) {
            throw new IllegalArgumentException("Action created without specifying \'is_atob\' parameter");
        }
        
        // The key is looked up exactly as written, including its trailing equals sign.
        final String selectedRoute = specifier.getQueryParameter("use_original_destination=");
        if (selectedRoute == null) {
            throw new IllegalArgumentException("Action created without specifying \'use_original_destination=\' parameter");
        }
        
        isAtoB = Boolean.valueOf(isAtoBFlag);
        useOriginalDestination = Boolean.valueOf(selectedRoute);
        
        taskContext = getAppContext().getTaskKit();
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        
        // The parameters hold two lists of stop location names, one after the other.
        int nrStops = (parameters.size()) / 2;
        
        // With an odd count the extra name goes to the second list: five names give two first
        // stops and three second stops.
        for (int i = 0; i < parameters.size(); ++i) {
            Object parameter = parameters.get(i);
            if (parameter instanceof String) {
                String locationName = (String)parameter;
                if (i < nrStops) {
                    firstStops.add(taskContext.retrieveLocation(locationName));
                } else {
                    secondStops.add(taskContext.retrieveLocation(locationName));
                }
            } else {
                throw new IllegalArgumentException("Unexpected argument class: " + String.valueOf(parameter.getClass()));
            }
        }

        // Only reorder when the two lists differ.
        if (!firstStops.equals(secondStops)) {
            // Tasks are only created when the lists differ, compared element by element.
            RouteGuidanceTask rgt = taskContext.newTask(RouteGuidanceTask.class);
    
            RoutePlanningTask rpt = taskContext.newTask(RoutePlanningTask.class);
            RoutePlan plan = rpt.createEmptyRoutePlan();
            
            // Example with firstStops A, B, C and isAtoB true: the index is 2 when
            // useOriginalDestination is false, so A is the start, B a via and C the end; it is 3
            // when true, so B and C both become vias and the end is copied from the current plan
            // below.
            int destinationLocationIndex = useOriginalDestination ? firstStops.size() : firstStops.size() - 1;

            if (Log.debugEnabled) {
                new StringBuilder("Creating RoutePlan for ").append(isAtoB ? "AtoB" : "regular").append(" route...");
            }
            for (int i = 0; i < firstStops.size(); ++i) {
                Location2 location = firstStops.get(i);
                // Without isAtoB the first name becomes a via or the destination, and the start is
                // copied from the current plan.
                if (i == 0 && isAtoB) {
                    if (Log.debugEnabled) {
                        new StringBuilder("    departure: ").append(location);
                    }
                    plan.setStartLocation(location);
                } else if (i < destinationLocationIndex) {
                    if (Log.debugEnabled) {
                        new StringBuilder("    waypoint: ").append(location);
                    }
                    plan.addViaLocation(location);
                } else {
                    if (Log.debugEnabled) {
                        new StringBuilder("    destination: ").append(location);
                    }
                    plan.setEndLocation(location);
                }
            }
    
            // Update start and end locations
            RoutePlan currentRoutePlan = rpt.getCurrentPlan();
            // With no current plan these copies are skipped and the plan keeps only what the loop
            // set.
            if (currentRoutePlan != null) {
                if (!isAtoB) {
                    plan.setStartLocation(currentRoutePlan.getStartLocation());
                }
                if (useOriginalDestination) {
                    plan.setEndLocation(currentRoutePlan.getEndLocation());
                }
                // Released after its start and end were copied into the new plan.
                currentRoutePlan.release();
            }
    
            rgt.reorderStops(plan);
    
            plan.release();
            rgt.release();
            rpt.release();
        }

        // Runs on both paths, after a reorder or when the lists were equal.
        LocationUtils.releaseLocations(firstStops);
        LocationUtils.releaseLocations(secondStops);
        return true;
    }

}
