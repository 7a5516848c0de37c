/*
 * Saves edits to the current route by dispatching a nested UpdateRoute action named after the
 * current plan, then launches the intent built from the action URI. The result is that of the
 * nested dispatch, or false when there is no current plan.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.action.SaveChangesToRouteAction;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * Saves the changes to the current route by dispatching the UpdateRoute action,
 * then launches the screen given in the action URI.
 */
public class SigSaveChangesToRouteAction extends SigAction implements SaveChangesToRouteAction {

    private Intent resultIntent = null;

    /**
     * Constructor.
     * 
     * @param context
     *            the context where this action is dispatched.
     * @param specifier
     *            the name of this action.
     */
    public SigSaveChangesToRouteAction(AppContext context, Uri specifier) {
        super(context, specifier);
        // The target screen intent is filled once, from the specifier, and reused on every call.
        resultIntent = new Intent();
        MenuUtils.parseScreenUri(specifier, resultIntent);
    }

    @Override
    protected boolean onAction() {
        RoutePlanningTask rpt = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
        boolean success = false;
        RoutePlan plan = rpt.getCurrentPlan();
        
        if (plan != null) {
            String planName = plan.getName();
            // Only the name is needed, so the plan is released before the nested action runs.
            plan.release();
            if (TextUtils.isEmpty(planName)) {
                throw new IllegalStateException(
                        "Should not be able to update an itinerary that doesn't exist");
            } else {
                // Uri.encode escapes the name for the query, so "Home & Work" becomes
                // "Home%20%26%20Work".
                Uri actionUri = Uri.parse("action://UpdateRoute?name=" + Uri.encode(planName));
                success = getAppContext().newAction(actionUri).dispatchAction();
            }
        }
        
        
        rpt.release();

        // The popup is closed and the screen launched whatever the update result.
        AppScreen foregroundScreen = getAppContext().getSystemPort().getCurrentScreen();
        if (foregroundScreen instanceof SigBaseMapScreen) {
            ((SigBaseMapScreen) foregroundScreen).closeMapCtxPopup(true);
        }

        launchIntent(resultIntent);
        return success;
    }
}
