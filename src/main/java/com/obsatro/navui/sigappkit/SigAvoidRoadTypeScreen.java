/*
 * Lets the user choose road types to avoid on the active route and applies that choice as new
 * route criteria. onCreateView builds a multiple-selection list with one switch item per name in
 * the road type string array. onCreateTasks then disables items for road types that the active
 * route does not use, and onItemClick keeps the confirm directive enabled only while something is
 * checked. When confirm is clicked, the checked positions become avoid levels on a copy of the
 * route plan's criteria, which is passed to the route guidance task. The screen finishes whenever
 * there is no active route.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AvoidRoadTypeScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavListView;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * The signature implementation of
 * {@link com.obsatro.navui.appkit.AvoidRoadTypeScreen}
 */
public class SigAvoidRoadTypeScreen extends SigAppScreen implements AvoidRoadTypeScreen, NavOnListListener, RouteGuidanceTask.ActiveRouteListener {
    /**
     * Read from the "POP_SCREEN_ON_FINISH" argument; while false, confirming opens the home screen
     * instead of finishing this one.
     */
    private boolean popScreenOnFinish;
    private NavListAdapter listAdapter;
    private NavListView roadTypeListView;
    private Model<NavListView$Attributes> listModel;
    /**
     * Item texts from the string array, in list order; the array's length bounds every index loop
     * here, and each index is passed to roadTypeForIndex.
     */
    private String[] roadTypeNames;
    private RouteGuidanceTask routeGuidanceTask;
    private Directive confirmDirective;
    private SigButtonBarDataAdapter buttonBarAdapter;

    SigAvoidRoadTypeScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // The task is always created, even when the screen finishes, so onReleaseTasks can release
        // it.
        routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        final Route activeRoute = routeGuidanceTask.getActiveRoute();
        // With no route to change there is nothing to avoid, so the screen closes before a
        // listener is registered.
        if (activeRoute == null) {
            finish();
        } else {
            routeGuidanceTask.addActiveRouteListener(this);
            final EnumSet<Road.RoadType> routeRoadTypes = activeRoute.getRouteSummary()
                    .getRoadTypesOnRoute();
            // Relies on roadTypeNames and listAdapter already having been set by onCreateView.
            final int numRoadTypes = roadTypeNames.length;
            for (int index = 0; index < numRoadTypes; index++) {
                // An item is disabled in both its model and the adapter when the route has no road
                // of that type; for example, a route whose summary holds only TOLL and FERRY
                // leaves only positions 0 and 1 enabled.
                if (!routeRoadTypes.contains(roadTypeForIndex(index))) {
                    final SigListAdapterItem listItem = (SigListAdapterItem) listAdapter.getItem(index);
                    listItem.getModel().putBoolean(NavListItem.Attributes.ENABLED, false);
                    listAdapter.setItemEnabled(index, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.AVOID_ROAD_TYPESCREEN_SHOWN);
        }
    }

    @Override
    public void onReleaseTasks() {
        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
        }
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);

        final SigAppContext appCtx = getSigAppContext();
        appCtx.inflateDirectiveSet(R.xml.avoid_road_type_directives, directiveSet);
        // Kept so that onDirectiveClick can match the clicked directive by identity and
        // updateConfirmDirectiveState can toggle it.
        confirmDirective = directiveSet.find(R.id.confirm_avoid_road_type);

        // Sets the initial enabled state from the list's current selection, which needs
        // roadTypeListView to exist already.
        updateConfirmDirectiveState();
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        if (directive == confirmDirective) {
            // The route is fetched again because it may have changed since the screen was created.
            final Route activeRoute = routeGuidanceTask.getActiveRoute();
            final SparseBooleanArray checkedPositions =
                    roadTypeListView.getSelectedItemPositions();
            // A missing route or an empty selection closes the screen without changing the route
            // criteria or opening another screen.
            if (activeRoute == null || checkedPositions == null || checkedPositions.size() <= 0) {
                finish();
                // finish has been called, do not do the changeRouteCriteria or the startscreen
                return;
            }

            // Example: checked positions {0: true, 2: true, 3: false} give {TOLL, HOV}, because
            // false entries are skipped.
            final EnumSet<Road.RoadType> avoidParameters = EnumSet.noneOf(Road.RoadType.class);
            final int numRoadTypes = roadTypeNames.length;
            for (int index = 0; index < numRoadTypes; index++) {
                if (checkedPositions.get(index)) {
                    avoidParameters.add(roadTypeForIndex(index));
                }
            }

            // The criteria are edited on a copy of the plan and handed to the task as a whole;
            // avoid levels that were set before stay untouched, since only the checked types are
            // set to AVOID.
            final RoutePlan oldPlan = activeRoute.getRoutePlanCopy();
            oldPlan.setStartLocation(null);
            final RoutePlan.Criteria oldCriteria = oldPlan.getCriteria();
            for (Road.RoadType roadType : avoidParameters) {
                switch (roadType) {
                case TOLL:
                    oldCriteria.setAvoidTollRoadLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
                    break;
                case UNPAVED:
                    oldCriteria.setAvoidUnpavedLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
                    break;
                case FERRY:
                    oldCriteria.setAvoidFerryLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
                    break;
                case HOV:
                    oldCriteria.setAvoidHOVLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
                    break;
                default:
                    // Cannot be reached while roadTypeForIndex returns only the four types handled
                    // above.
                    throw new IllegalArgumentException(
                            "Unknown RoadType for avoidRoadType");
                }
            }
            routeGuidanceTask.changeRouteCriteria(oldCriteria);
            // The copy is released only after changeRouteCriteria has taken oldCriteria, which was
            // obtained from it.
            oldPlan.release();

            // unless asked to pop this screen, return to the home screen.
            if (!popScreenOnFinish) {

                // create the intent for the home screen
                final Intent returnToHome = new Intent(HomeScreen.class.getSimpleName());
                returnToHome.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // show the home screen.
                getContext().getSystemPort().startScreen(returnToHome);
                // Returns here so that the home-screen path and finish() are never both taken.
                return;
            }

            finish();
        }
    }

    @Override
    public void onItemSelected(final View arg0, final Object arg1, final int arg2) {
        // This action is not used
    }

    @Override
    public void onItemClick(final View listView, final Object item, final int position) {
        // Clicks toggle the multiple selection, so the confirm directive state is checked again
        // after each one.
        updateConfirmDirectiveState();
    }

    /**
     * Enables the confirm directive only while at least one road type is selected.
     */
    private void updateConfirmDirectiveState() {
        boolean shouldConfirmPreviewBeEnabled = false;
        final SparseBooleanArray checkedPositions = roadTypeListView.getSelectedItemPositions();
        // The array can hold positions that are present but false, so size() alone is not enough;
        // a true entry within the road type range has to be found.
        if (checkedPositions != null && checkedPositions.size() > 0) {
            final int numRoadTypes = roadTypeNames.length;
            for (int index = 0; index < numRoadTypes; index++) {
                if (checkedPositions.get(index)) {
                    shouldConfirmPreviewBeEnabled = true;
                    break;
                }
            }
            // invalidateDirectives is called only when the enabled state actually changes.
            if (confirmDirective.isEnabled() != shouldConfirmPreviewBeEnabled) {
                confirmDirective.setEnabled(shouldConfirmPreviewBeEnabled);
                invalidateDirectives();
            }
        } else if (confirmDirective.isEnabled()) {
            confirmDirective.setEnabled(false);
            invalidateDirectives();
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
            final ScrollState scrollState) {}

    @Override
    public void onScroll(final NavList view) {}

    @Override
    public void onItemTouch(final View itemView, final Object listItem,
            final int position, final MotionEvent motionEvent) {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final Context viewContext = container.getContext();
        // MULTIPLE selection mode lets several road types be checked at the same time.
        roadTypeListView = getContext().getViewKit().newView(NavListView.class, viewContext, null);
        roadTypeListView.setSelectionMode(
                NavList.SelectionMode.MULTIPLE);
        listModel = roadTypeListView.getModel();

        listAdapter = new NavListAdapter(viewContext);
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);

        final CharSequence screenTitle = viewContext.getString(R.string.navui_avoid_on_this_route);
        listModel.putCharSequence(NavListView$Attributes.TITLE, screenTitle);
        buttonBarAdapter = new SigButtonBarDataAdapter(roadTypeListView.getButtonBarFilterModel());
        // The button bar adapter is registered here and unregistered in onDestroyView, so the
        // directives are shown in the list view's button bar only while the view exists.
        registerDirectiveAdapter(buttonBarAdapter);
        roadTypeNames = viewContext.getResources().getStringArray(R.array.avoid_road_type_names);
        for (String name : roadTypeNames) {

            // Items carry no tag, so later code tells them apart by position, which
            // roadTypeForIndex turns into a road type.
            final SigListAdapterItem listAdapterItem = new SigListAdapterItem(
                    getSigAppContext().getViewKit().getControlContext(), viewContext);
            final Model<NavListItem.Attributes> listItemModel = listAdapterItem.getModel();
            listItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SWITCH_BUTTON);
            listItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, name);
            listAdapter.add(listAdapterItem);
        }
        final Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null && argumentsBundle.
                containsKey("POP_SCREEN_ON_FINISH")) {
            popScreenOnFinish = argumentsBundle.
                                getBoolean("POP_SCREEN_ON_FINISH");
        }
        return roadTypeListView.getView();
    }

    @Override
    public void onDestroyView() {
        unregisterDirectiveAdapter(buttonBarAdapter);
        // The callback was added in onCreateView, so this assumes the view was created first.
        listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // clean up view state
        listModel = null;
        buttonBarAdapter = null;
        roadTypeListView = null;

    }

    /**
     * Turns a list position into a road type; the mapping assumes the string array lists toll,
     * ferry, HOV and unpaved in that order, and any index of 4 or more throws.
     */
    private static Road.RoadType roadTypeForIndex(final int index) {
        final Road.RoadType result;

        switch (index) {
            case 0:
                result = Road.RoadType.TOLL;
                break;
            case 1:
                result = Road.RoadType.FERRY;
                break;
            case 2:
                result = Road.RoadType.HOV;
                break;
            case 3:
                result = Road.RoadType.UNPAVED;
                break;
            default:
                throw new IllegalArgumentException("Unknown index for getRoadType");
        }
        return result;
    }

    @Override
    public void onActiveRoute(final Route route) {
        // Losing the active route while the screen is open closes it, because there is no longer a
        // route to change.
        if (route == null) {
            finish();
        }
    }
}
