/*
 * Lets the user name the current route and return a SaveRoute action for it. The name comes from
 * the DEFAULT_NAME screen argument, which is consumed, or from the saved state; a forwardsTo
 * argument must also be present. onCreateTasks asks ItineraryStorageTask for the stored
 * itineraries, and onItineraries keeps them. The input field then switches to a warning whenever
 * the trimmed name exactly matches a stored itinerary name. On confirm, an empty or duplicate name
 * only shows a warning. Any other name sets the action as this screen's result and finishes it.
 */
package com.obsatro.navui.sigappkit;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.StoreRouteScreen;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTextInputView;

import java.util.List;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;

/**
 * Signature wrapper class for StoreRouteScreen.
 */
public class SigStoreRouteScreen extends SigTextInputScreen implements StoreRouteScreen, ItineraryStorageTask$ItineraryRetreivalListener {
    /**
     * The three tasks are created in onCreateTasks and are released and nulled in onReleaseTasks.
     */
    private RoutePlanningTask routePlanningTask;
    private RouteGuidanceTask routeGuidanceTask;
    private ItineraryStorageTask itineraryStorageTask;
    /**
     * Delivered by onItineraries. While it is still null, no name counts as taken.
     */
    private List<ItineraryDescription> itineraries;
    /**
     * Current trimmed name, kept in step with the field and saved under DEFAULT_NAME.
     */
    private String routeName;

    SigStoreRouteScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View ret = super.onCreateView(inflater, container, savedInstanceState);
        final Bundle args = getArguments();
        final boolean defaultNameInScreenArgs = (args != null && args.containsKey("DEFAULT_NAME"));
        final boolean defaultNameInBundle = (savedInstanceState != null && savedInstanceState.containsKey("DEFAULT_NAME"));

        // the name may only be given one way
        if (defaultNameInScreenArgs && defaultNameInBundle) {
            throw new IllegalStateException("Got name in screen arguments and savedInstanceState");
        }

        // The name is removed from the arguments and the arguments are written back, so a
        // recreated screen finds it only in the saved state and does not trip the check above.
        if (defaultNameInScreenArgs) {
            routeName = args.getString("DEFAULT_NAME");

            // remove the name from the arguments once it has been taken
            args.remove("DEFAULT_NAME");
            updateArguments(args);
            if (Log.verboseEnabled) {
                new StringBuilder("Got route name from screen arguments: ").append(routeName);
            }
        } else if (defaultNameInBundle) {
            routeName = savedInstanceState.getString("DEFAULT_NAME");
            if (Log.verboseEnabled) {
                new StringBuilder("Got route name from savedInstanceState: ").append(routeName);
            }
        }
        // Neither source gave a name, so the screen cannot start.
        if (routeName == null) {
            throw new IllegalStateException("No route name passed to SigStoreRouteScreen");
        }

        // The forwardsTo argument must be present, although its value is not read here.
        boolean forwardingToSet = (args != null && args.containsKey("forwardsTo"));
        if (!forwardingToSet) {
            throw new IllegalStateException("Not received forward screen name");
        }

        inputModel.putString(NavTextInputView.Attributes.HELP, inputContext.getString(R.string.navui_route_name_help));
        inputModel.putString(NavTextInputView.Attributes.HINT, inputContext.getString(R.string.navui_name_hint));
        inputModel.putCharSequence(NavTextInputView.Attributes.INPUT_STRING, routeName);
        inputModel.putBoolean(NavTextInputView.Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putEnum(NavTextInputView.Attributes.INPUT_ACTION, NavInputField$InputAction.ADD);
        final TypedArray inputAttributes = inputContext.obtainStyledAttributes(R.styleable.pr);
        final int maxLength = inputAttributes.getInteger(R.styleable.pv, 0);
        inputAttributes.recycle();
        inputModel.putInt(NavTextInputView.Attributes.MAX_TEXT_LENGTH, maxLength);

        // Sets the initial warning state. The itineraries may not have arrived yet, so the check
        // runs again in onItineraries.
        updateDirectiveSetActive();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.STOREROUTESCREEN_LOADED);
        }

        return ret;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Written on every save, so a recreated screen takes the name from the bundle, since the
        // argument has already been removed.
        outState.putString("DEFAULT_NAME", routeName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        routePlanningTask = taskContext.newTask(RoutePlanningTask.class);
        RoutePlan currentPlan = routePlanningTask.getCurrentPlan();
        if (currentPlan != null) {
            currentPlan.release();
        }
        routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        itineraryStorageTask = taskContext.newTask(ItineraryStorageTask.class);
        // Integer.MAX_VALUE requests all stored itineraries, because any of them could clash with
        // the typed name; the results come back through onItineraries.
        itineraryStorageTask.getItineraries(Integer.MAX_VALUE, this);
        // Lets onTextChanged keep routeName current; the callback is removed again in
        // onReleaseTasks.
        inputModel.addModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
    }

    @Override
    public void onReleaseTasks() {
        if (routePlanningTask != null) {
            routePlanningTask.release();
            routePlanningTask = null;
        }
        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (itineraryStorageTask != null) {
            itineraryStorageTask.release();
            itineraryStorageTask = null;
        }
        if (inputModel != null) {
            inputModel.removeModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
        }
    }

    @Override
    public void onItineraries(List<ItineraryDescription> itineraries) {
        if (Log.debugEnabled) {
            new StringBuilder("onItineraries() got ").append(itineraries.size()).append(" itineraries");
        }
        // Replaces any earlier list and rechecks the current name against it.
        this.itineraries = itineraries;
        updateDirectiveSetActive();
    }

    /**
     * Returns true when any itinerary name equals routeName exactly and case-sensitively. For
     * example, with stored "Work" and "Home", typed " Home " is trimmed and gives true, while
     * "home" gives false.
     */
    private boolean cancelPendingTasks() {
        if (itineraries != null) {
            for (ItineraryDescription itinerary : itineraries) {
                if (itinerary.getName().equals(routeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        routeName = s.toString().trim();
        updateDirectiveSetActive();
    }

    @Override
    public void onInputFieldAction(CharSequence inputString) {
        routeName = inputString.toString().trim();
        // An empty name cannot be saved, so the field only switches to a warning.
        if (TextUtils.isEmpty(routeName)) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext.getString(R.string.navui_route_name_help));
        } else if (!cancelPendingTasks()) {
            // No parameters go with this action; the name travels in the URI instead.
            AppScreen$AutoActionParameters parametersAuto = null;
            // The name is URI-encoded so spaces and reserved characters survive; for example "My
            // route" becomes name=My%20route.
            final Uri uri = Uri.parse("action://SaveRoute?name=" + Uri.encode(routeName));

            setResultsAction(uri, parametersAuto);
            finish();
        } else {
            // A duplicate name keeps the screen open with the already-exists warning.
            updateDirectiveSetActive();
        }
    }

    /**
     * Maps the duplicate check onto the field: WARN with the already-exists text, otherwise NORMAL
     * with the route-name help.
     */
    private void updateDirectiveSetActive() {
        if (cancelPendingTasks()) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext.getString(R.string.navui_name_already_exists));
        } else {
            setInputModeAndHelp(NavInputField$InputFieldMode.NORMAL, inputContext.getString(R.string.navui_route_name_help));
        }
    }
}
