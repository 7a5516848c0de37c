/*
 * Starts location selection for a home or work location. The constructor builds a forward intent
 * from the action URI and reads the URI's arguments. onAction takes the type id from the
 * parameters, or from those arguments when no parameters were given. "Home" selects the home
 * titles and any other string selects the work titles. The forward intent receives the display
 * title; the selection intent receives its own title, the type id as verb, and SetSpecialLocation
 * as its next action.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.action.StartSpecialLocationSelectionAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.menu.MenuUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SigStartSpecialLocationSelectionAction starts the location selection for a home or work location.
 * 
 */
public class SigStartSpecialLocationSelectionAction extends SigAction implements StartSpecialLocationSelectionAction {

    /**
     * Shared across calls; its title extra is overwritten on each onAction.
     */
    private final Intent forwardIntent;

    /**
     * Replaced in the constructor by the map MenuUtils builds from the action URI.
     */
    private HashMap<Object, Object> actionArguments = new HashMap<Object, Object>();

    public SigStartSpecialLocationSelectionAction(AppContext appContext, Uri action) {
        super(appContext, action);
        forwardIntent = new Intent();
        MenuUtils.parseScreenUri(action, forwardIntent);
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        actionArguments = MenuUtils.getActionArguments(action);
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        // Appends the URI argument values to the list returned by getParameters, so that list must
        // accept additions.
        if (parameters.size() == 0) { // the parameters list is empty, propagate the action arguments to parameters:
            for (Map.Entry<Object, Object> entry : actionArguments.entrySet()) {
                parameters.add(entry.getValue());
            }
        }
        int parameterCount = parameters.size();
        boolean actionHandled = false;

        // For example, no parameters and two URI arguments give a count of 2, which throws; so
        // does a call with neither.
        if (parameterCount != 1) {
            throw new IllegalStateException("Expecting 1 argument got " + parameterCount);
        }

        Object firstParameter = parameters.get(0);

        if (firstParameter instanceof String) {
            String typeId = (String) firstParameter;

            actionHandled = true;

            // The comparison is case-sensitive: "home", "Work" or any other string gets the work
            // titles.
            boolean isHome = typeId.equals("Home");
            final Intent intent = new Intent(LocationSelectionScreen.class.getSimpleName());
            // The forward intent is the screen reached after a location is selected, and it
            // carries the title set below.
            intent.putExtra("forwardsTo", forwardIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int titleID = isHome ? R.string.navui_home_location : R.string.navui_work_location;
            forwardIntent.putExtra("navui-appscreen-title", "" + getAppContext().getSystemPort().getApplicationContext().getString(titleID));
            titleID = isHome ? R.string.navui_select_home_location : R.string.navui_select_work_location;

            intent.putExtra("navui-location-selection-screen-title", getAppContext().getSystemPort().getApplicationContext().getString(titleID));
            // The raw type id, for example "Home", is passed as the verb rather than a
            // SearchScreen$Verb value.
            intent.putExtra("navui-search-screen-verb", typeId);

            Uri nextAction = Uri.parse("action://SetSpecialLocation/");
            intent.putExtra("navui-appscreen-action", nextAction);
            launchIntent(intent);
        } else {
            // A non-String or null parameter throws, naming its class or "null".
            throw new IllegalArgumentException("Expecting String got " + ((firstParameter != null) ? firstParameter.getClass() : "null"));
        }

        // Only true can reach here, because every other path throws.
        return actionHandled;
    }
}
