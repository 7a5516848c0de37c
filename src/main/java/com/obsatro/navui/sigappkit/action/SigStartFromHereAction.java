/*
 * Action that asks a RouteGuidanceTask to clear the departure with REPLAN_FROM_CURRENT_POS, then
 * returns to HomeScreen without keeping it in history.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.StartFromHereAction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

public class SigStartFromHereAction extends SigAction implements StartFromHereAction {
    public SigStartFromHereAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
    }

    @Override
    protected boolean onAction() {
        RouteGuidanceTask rgt = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        rgt.clearDeparture(RouteGuidanceTask.ClearType.REPLAN_FROM_CURRENT_POS);
        // The task is released right after its single call, because it is needed only for this
        // request.
        rgt.release();
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        launchIntent(intent);
        return true;
    }
}
