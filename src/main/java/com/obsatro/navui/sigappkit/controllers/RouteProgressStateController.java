/*
 * Drives the route bar's route-planning progress state. It listens to the planning task (start,
 * progress, proposals, failure) and the guidance task (active route), and writes the progress
 * label, value, icon and secondary label into the shared model. Start and progress callbacks
 * request this state if it is not already active. Proposal, failure, active-route and
 * reject-alternative callbacks end it. `setUp` registers the listeners and model callback that
 * `tearDown` removes, and `finishState` schedules a delayed reset that the next start or progress
 * callback cancels.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.RouteController$RouteTaskInterface;
import com.obsatro.navui.sigappkit.util.RouteTypeResources;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanOrigin;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener;
import com.obsatro.navui.viewkit.NavHomeView.Attributes;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavRouteProgressView$IconType;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Arrays;
import java.util.EnumSet;

public class RouteProgressStateController extends RouteBarStateBaseController implements ActiveRouteListener,
        RoutePlanningProgressListener, RoutePlanningProposalListener, NavOnAlternativeRouteMessageListener
{
    /**
     * Created on the thread that builds the controller and bound to that thread's looper. It
     * carries only the delayed reset posted by `finishState`.
     */
    private final Handler handler = new Handler();

    public RouteProgressStateController(AppContext appContext)
    {
        super(appContext);
    }

    @Override
    public NavRouteBarView$RouteBarState getState()
    {
        return NavRouteBarView$RouteBarState.PROGRESS;
    }

    @Override
    public void setUp(Context context, RouteController$RouteTaskInterface routeTask, Model<Attributes> model)
    {
        super.setUp(context, routeTask, model);

        // `this.routeTask` is assigned by `super.setUp`, so these lookups must come after that
        // call.
        final RoutePlanningTask rpTask = this.routeTask.getRoutePlanningTask();
        final RouteGuidanceTask rgTask = this.routeTask.getRouteGuidanceTask();

        rpTask.enableMSCLogging(true, "RouteControllerPlanningTask");
        rgTask.enableMSCLogging(true, "RouteControllerGuidanceTask");

        // The three listeners added here are removed again in `tearDown`.
        rgTask.addActiveRouteListener(this);
        rpTask.addRoutePlanningProgressListener(this);
        rpTask.addRoutePlanningProposalListener(this);

        // Registers this as the alternative-route message listener, which is how
        // `onAcceptAlternativeRoute` and `onRejectAlternativeRoute` are reached.
        this.model.addModelCallback(Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER, this);
    }

    @Override
    public void tearDown()
    {
        RoutePlanningTask rpTask = routeTask.getRoutePlanningTask();
        RouteGuidanceTask rgTask = this.routeTask.getRouteGuidanceTask();

        rgTask.removeActiveRouteListener(this);
        rpTask.removeRoutePlanningProgressListener(this);
        rpTask.removeRoutePlanningProposalListener(this);

        model.removeModelCallback(Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER, this);
        
        super.tearDown();
    }

    @Override
    public void showView()
    {
        // The ETA panel is shown alongside the progress bar only on small-width screens; on other
        // screens it is set to GONE.
        model.putEnum(Attributes.ETA_PANEL_VISIBILITY,
                appContext.getViewKit().getControlContext().isSmallWidthScreen(context) ? Visibility.VISIBLE : Visibility.GONE);
        model.putString(Attributes.ROUTE_PLANNING_PROGRESS_UNIT, context.getString(R.string.navui_percentage));
        // Each time the view is shown, progress restarts at "0" with the percentage unit.
        model.putString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Integer.toString(0));
        model.putBoolean(Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY, true);

        model.putEnum(Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.PROGRESS);
        model.putEnum(Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.ROUTE_PROGRESS_IN_ROUTEBAR);
        }
    }

    @Override
    public void onRoutePlanningProgress(RoutePlan plan, int progress, int eta)
    {
        // Clears every pending post on the handler, including the 100 ms reset from `finishState`.
        // Without this, a reset queued by a previous planning run could overwrite this new
        // progress value.
        handler.removeCallbacksAndMessages(null);
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();

            new StringBuilder().append("onRoutePlanningProgress(").append(progress).append(")");
        }

        // With no model, no value is written, but the state request below still happens.
        if (model != null)
        {
            model.putString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Integer.toString(progress));
        }

        // Only the first start or progress report while outside the state requests it; later
        // reports just update the value.
        if (!isInState())
        {
            requestState();
        }
    }

    @Override
    public void onRoutePlanningStarted(RoutePlan.Criteria.RouteType planType, boolean displayProgress)
    {
        handler.removeCallbacksAndMessages(null);
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();

            new StringBuilder().append("onRoutePlanningStarted(").append(planType).append(")");
        }

        if (model != null)
        {
            // The value is set to "0" only when the model holds none. A value already written, for
            // example by an earlier progress report, is kept.
            if (!ComparisonUtil.isNotEmpty(model.getString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE)))
            {
                model.putString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Integer.toString(0));
            }

            RoutePlanningTask rpTask = routeTask.getRoutePlanningTask();
            // The plan may be null. The label is still computed, but the icon falls back to NONE,
            // and the plan is released at the end of this block.
            RoutePlan routePlan = rpTask.getCurrentPlan();
            
            model.putString(Attributes.ROUTE_PLANNING_PROGRESS_LABEL,
                    RouteTypeResources.getRoutePlanningProgressLabel(context, routePlan, planType));
            
            // Cloud-origin plans get the cloud icon. Their secondary label is rewritten only when
            // both start and end locations exist; otherwise the previous secondary label stays in
            // the model.
            if (routePlan != null && PlanOrigin.CLOUD.equals(routePlan.getPlanOrigin()))
            {
                model.putEnum(Attributes.ROUTE_PLANNING_PROGRESS_ICON, NavRouteProgressView$IconType.NAVCLOUD_ROUTE);
                
                if (routePlan.getStartLocation() != null && routePlan.getEndLocation() != null)
                {
                    String destinationName = AddressFormattingUtil.formatNavCloudDestinationDisplayName(context,
                            routePlan.getStartLocation().getAddress(), routePlan.getEndLocation().getAddress());
                    
                    // The destination name is inserted into the localized "cloud route to"
                    // pattern.
                    String secondaryLabel = String.format(context.getString(R.string.navui_cloud_route_to),destinationName);
                    model.putString(Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL, secondaryLabel);
                }
            }
            else
            {
                // For non-cloud or missing plans, both icon and secondary label are cleared.
                model.putEnum(Attributes.ROUTE_PLANNING_PROGRESS_ICON, NavRouteProgressView$IconType.NONE);
                model.putString(Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL, "");
            }
            
            if (routePlan != null)
            {
                routePlan.release();
            }            
        }

        if (!isInState())
        {
            requestState();
        }
    }

    @Override
    protected final void finishState()
    {
        // The base class handles leaving the state first; the delayed model reset follows.
        super.finishState();

        // Label and value are cleared 100 ms after leaving the state, not at once. Until then the
        // last value, such as 100 from onRouteProposed, stays in the model. A new planning start
        // or progress report within those 100 ms cancels the pending post.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (model != null)
                {
                    model.putString(Attributes.ROUTE_PLANNING_PROGRESS_LABEL, "");
                    model.putString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Integer.toString(0));
                }
            }
        }, 100);
    }

    @Override
    public void onAlternativeRouteProposed(Route currentRoute, ProposalType type, int deviationInMetres)
    {
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();

            new StringBuilder().append("onAlternativeRouteProposed(").append(type).append(",").append(deviationInMetres).append(")");
        }

        // Every alternative proposal ends the state, whatever its type or deviation.
        finishState();
    }

    @Override
    public void onRouteProposed(Route route, EnumSet<RoadType> roads)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder().append("onRouteProposed(").append(route).append(")");
        }

        if (model != null)
        {
            if (Log.messageSequenceChartEnabled)
            {
                routeTask.getRoutePlanningTask().getMSCTag();

                new StringBuilder().append("onRouteProposed(").append(Arrays.toString(roads.toArray())).append(")");
            }

            // Forces the bar to 100 before leaving the state, so it reads complete until the
            // delayed reset sets it back to 0.
            model.putString(Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Integer.toString(100));
        }

        // Called even when the model is null or the state is not active, unlike `onActiveRoute`.
        finishState();
    }

    @Override
    public void onAlternativeRouteUpdate(Route currentRoute, UpdateType updateType)
    {
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();

            new StringBuilder().append("onAlternativeRouteUpdate(").append(updateType).append(")");
        }
    }

    @Override
    public void onRoutePlanningFailed(int errorCode, EnumSet<RoadType> unsupportedRoadTypes)
    {
        if (Log.messageSequenceChartEnabled)
        {
            // Only this callback checks `routeTask` and its planning task for null before reading
            // the tag.
            if (routeTask != null && routeTask.getRoutePlanningTask() != null)
            {
                routeTask.getRoutePlanningTask().getMSCTag();
            }

            new StringBuilder().append("onRoutePlanningFailed(").append(errorCode).append(",").append(unsupportedRoadTypes).append(")");
        }
        // Failure leaves the last progress value in place until `finishState`'s delayed reset
        // clears it.
        finishState();
    }

    @Override
    public void onActiveRoute(Route plan)
    {
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();
        }

        // The state is ended only if it is currently active.
        if (isInState())
        {
            finishState();
        }
    }

    @Override
    public void onAcceptAlternativeRoute()
    {}

    @Override
    public void onRejectAlternativeRoute()
    {
        if (Log.messageSequenceChartEnabled)
        {
            routeTask.getRoutePlanningTask().getMSCTag();
        }

        if (isInState())
        {
            finishState();
        }
    }
}
