/*
 * Launches the home screen with an auto action that drives straight to a special location. The
 * constructor turns the action URI's arguments into a map. onAction picks the location type from
 * that map, or uses "/Home/" when it is empty. It encodes the type into a DriveToLocation action
 * URI and passes it as the screen's auto action on a NO_HISTORY intent.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.StartNavigateSpecialLocationNoPreviewAction;
import com.obsatro.navui.sigappkit.menu.MenuUtils;

import java.util.HashMap;
import java.util.Map;

public class SigStartNavigateSpecialLocationNoPreviewAction extends SigAction implements StartNavigateSpecialLocationNoPreviewAction {
    
    /**
     * Replaced in the constructor by the map MenuUtils builds from the action URI.
     */
    private HashMap<Object, Object> actionArguments = new HashMap<Object, Object>();

    public SigStartNavigateSpecialLocationNoPreviewAction(AppContext appContext, Uri action) {
        super(appContext, action);
        actionArguments = MenuUtils.getActionArguments(action);
    }

    @Override
    protected boolean onAction() {
        // Default used only when the action URI carried no arguments.
        String locationType="/Home/";
        
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // HashMap iteration order is unspecified, so the value of the last entry visited wins;
        // with exactly one argument that argument's value is used.
        for (Map.Entry<Object, Object> entry : actionArguments.entrySet()) {
            // Argument values are cast to String, so a non-String value throws ClassCastException
            // here.
            locationType = (String) entry.getValue();
        }
        // Uri.encode escapes reserved characters, so the default "/Home/" becomes "%2FHome%2F" in
        // the query.
        Uri actionUri = Uri.parse("action://DriveToLocation?LocationType=" + Uri.encode(locationType));
        intent.putExtra("navui-appscreen-auto-action", actionUri);
        launchIntent(intent);
        return true;
    }

}
