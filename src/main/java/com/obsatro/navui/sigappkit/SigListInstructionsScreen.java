/*
 * Screen that lists the route's instructions, either to preview a route or, when opened with an
 * avoid argument, to pick part of the route to avoid. onCreateView builds the list view, its
 * title, adapter and ListInstructionsController. onCreateTasks then starts route guidance and
 * initializes the controller with the list model. Clicking an instruction opens the instruction
 * preview screen for that instruction's route segment. The screen returns to the home screen when
 * the active route is cleared or the locale setting changes. A locale change that arrives while
 * the screen is paused is noted in settingChanged and acted on at the next onResume.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.InstructionPreviewScreen;
import com.obsatro.navui.appkit.ListInstructionsScreen;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.ListInstructionsController;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigListInstructionsScreen extends SigAppScreen
        implements ListInstructionsScreen,
        NavOnListListener,
        SystemSettings.OnSettingChangeListener,
        RouteGuidanceTask.ActiveRouteListener

{
    /**
     * The container's context. It is assigned before getDestinationTitle runs, because that method
     * reads string resources from it.
     */
    private Context viewContext;
    private ListInstructionsController listController;
    private NavListView listView;
    private NavListAdapter listAdapter;
    private Model<NavListView$Attributes> listModel;
    /**
     * True only when the arguments carry a non-null "avoidPartOfRoute" string. It selects the
     * title and is passed to the controller and to the preview screen.
     */
    private boolean avoidPartOfRoute;
    private RouteGuidanceTask routeGuidanceTask;
    private final SigAppContext appContext;
    /**
     * Set by a locale change and cleared once the change has been acted on while the screen is
     * resumed.
     */
    private boolean settingChanged;
    private boolean resumed;
    private SystemSettings systemSettings;

    SigListInstructionsScreen(final SigAppContext appContext)
    {
        super(appContext);
        this.appContext = appContext;
        resumed = false;
        systemSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        // The locale listener is registered here and removed in onDestroyView.
        systemSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.locale");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // save the container context as the view context.
        viewContext = container.getContext();

        // get arguments
        Bundle arguments = getArguments();

        // set the content of this screen
        listView =  getContext().getViewKit().newView(NavListView.class, viewContext, null);
        listModel =  listView.getModel();
        // Only the presence of the string matters; its value is never read.
        if (arguments != null && arguments.getString("avoidPartOfRoute") != null) {
            // search avoid
            avoidPartOfRoute = true;
            String title = this.viewContext.getResources().getString(R.string.navui_avoid_part_of_route);
            listModel.putCharSequence(NavListView$Attributes.TITLE, title);
        } else {
            String destinationString = this.viewContext.getResources().getString(R.string.navui_route_to);
            // getDestinationTitle supplies a leading space, so the title reads as the route-to
            // text, a space, then the destination name, or the route-to text and a space alone
            // when there is no plan.
            destinationString += getDestinationTitle();

            listModel.putCharSequence(NavListView$Attributes.TITLE, destinationString);
        }
        listAdapter = new NavListAdapter(this.viewContext);
        listAdapter.setNotifyOnChange(false);
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        // This screen receives list events until onDestroyView or an item click, and again after each resume.
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);

        // create the controller
        listController = new ListInstructionsController(this.viewContext, appContext);

        return listView.getView();
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting)
    {
        settingChanged = true;

        // While paused, the flag stays set so onResume can replay the change; this call goes
        // straight to the home screen.
        if (resumed)
        {
            settingChanged = false;
            updateDirectiveSetActive();
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        routeGuidanceTask.addActiveRouteListener(this);

        // Uses listModel, listController and avoidPartOfRoute set in onCreateView, so it depends
        // on that method having run first.
        listController.initialize(listModel, avoidPartOfRoute);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.LISTINSTRUCTIONSSCREEN_SHOWN);
        }

        resumed = true;

        // listModel is null after onDestroyView, so the callback is added again only while the
        // view exists.
        if (listModel != null) {
            listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        }

        // settingChanged is cleared once the screen leaves for the home screen.
        if (settingChanged) {
            // Handle a locale change that happened while the screen was not resumed.
            onSettingChanged(systemSettings, "com.obsatro.navui.setting.locale");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From now on, locale changes are deferred until the next resume.
        resumed = false;
    }

    @Override
    public void onDestroyView()
    {
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            // Nulling the model makes the check in onResume skip re-registration after the view is
            // gone.
            listModel = null;
        }

        listView = null;
        listAdapter = null;

        if (systemSettings != null)
        {
            systemSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.locale");
            // onResume may still replay a pending change with this null field; onSettingChanged
            // does not read its argument.
            systemSettings = null;
        }
    }

    @Override
    public void onReleaseTasks()
    {
        if (listController != null) {
            listController.release();
        }

        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }

    }

    private String getDestinationTitle()
    {
        // The leading space separates the name from the route-to text. The string is returned
        // unchanged when there is no current plan or the planning task is not ready.
        String destinationString = " ";
        RoutePlanningTask routePlanningTask = null;

        // A TaskNotReadyException is swallowed, and the finally block still releases the planning
        // task.
        try
        {
            // Determine the current route plan.
            routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);
            RoutePlan routePlan = routePlanningTask.getCurrentPlan();

            if (routePlan != null)
            {
                // Determine the end location of the route.
                Location2 location = routePlan.getEndLocation();
                String destinationName = AddressFormattingUtil.formatSimpleDisplayName(
                        getContext().getSystemPort().getApplicationContext(), location);
                // A null formatted name falls back to the localized unknown-destination string.
                if (destinationName == null)
                {
                    destinationName = viewContext.getString(R.string.navui_destination_unknown);
                }
                destinationString += destinationName;

                // We've finished with this route plan instance so we can clean it up now.
                routePlan.release();

            }
        }
        catch (TaskNotReadyException e) {
        }
        finally {
            if (routePlanningTask != null) {
                routePlanningTask.release();
            }
        }
        return destinationString;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(View view, Object item, int position)
    {
        // The cast assumes every item in this list is a SigListInstructionsAdapterItem whose tag
        // holds the row's user data.
        Object userData = ((SigListInstructionsAdapterItem)item).getTag();
        if (Log.debugEnabled) {
            new StringBuilder("onItemClick ").append(userData);
        }

        // Removed before anything else, so only the first click reaches this screen. The listener
        // is added back in onResume.
        listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // A click on a row whose tag is not an Instruction only removes the listener and opens
        // nothing.
        if (userData instanceof Instruction)
        {
            Instruction instruction = (Instruction)userData;
            Intent intent = new Intent(InstructionPreviewScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            RouteSegment routeSegment = instruction.getInstructionSpanRouteSegment();
            // The preview screen receives the instruction's span segment, its route id and the
            // avoid flag, so it can show or avoid that exact segment.
            intent.putExtra("avoid-segment", routeSegment);
            intent.putExtra("route-id", routeSegment.getRouteId());
            intent.putExtra("avoid-part-of-route", avoidPartOfRoute);
            getContext().getSystemPort().startScreen(intent);
        }
    }

    @Override
    public void onItemSelected(View view, Object item, int position)
    {
    }

    @Override
    public void onScroll(NavList view)
    {
        // The event is logged only when the scroll reaches the last element.
        if (view.reachedBottom())
        {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.INSTRUCTIONS_SCROLLED_TO_LAST_ELEMENT);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemTouch(View view, Object item, int position, MotionEvent event)
    {
    }

    @Override
    public void onActiveRoute(Route route) {
        // A null route means there is no active route left to list, so the screen leaves for home;
        // a non-null route is ignored.
        if (route == null) {
            updateDirectiveSetActive();
        }
    }
    private void updateDirectiveSetActive() {
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        // FLAG_ACTIVITY_NO_HISTORY is added to the home screen intent before it is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startIntent(intent);
    }
}
