/*
 * Opens the street name correction screen as a forwarded screen for a location id and the current
 * street name. Both are required String parameters. An empty street name makes the action return
 * false without opening anything.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SendStreetNameCorrectionScreen;
import com.obsatro.navui.appkit.action.StreetNameCorrectionAction;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Action starting the Street Name Correction screen.
 */
public class SigStreetNameCorrectionAction extends SigAction implements StreetNameCorrectionAction {

    /**
     * Overwritten on each onAction call with the parsed parameters.
     */
    private String currentStreetName;
    private String locationId;

    /**
     * Create new SigStreetNameCorrectionAction
     * @param appContext the app context
     * @param action the action uri
     */
    public SigStreetNameCorrectionAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        int parameterCount = parameters.size();

        // Expecting: How many parameters do we expect ?
        if (parameterCount < 2) {
            // Fewer than two parameters throw; any after the second are ignored.
            throw new IllegalStateException("Expecting at least 2 arguments");
        }

        // Expecting: Can we parse the 1st parameter ?
        Object arg0 = parameters.get(0);
        if (arg0 instanceof String) {
            locationId = (String) arg0;
        } else {
            // Rejects a non-String or null first parameter, naming its class or "null".
            throw new IllegalArgumentException("Expecting String got " + ((arg0 != null) ? arg0.getClass() : "null"));
        }

        // Expecting: Can we parse the 2nd parameter ?
        Object arg1 = parameters.get(1);
        if (arg1 instanceof String) {
            currentStreetName = (String) arg1;
        } else {
            // When this throws, locationId has already been updated from the first parameter.
            throw new IllegalArgumentException("Expecting String got " + ((arg1 != null) ? arg1.getClass() : "null"));
        }

        // The parameter is a non-null String here, so only an empty name, for example "", makes
        // the action unhandled.
        boolean actionHandled = !TextUtils.isEmpty(currentStreetName);
    
        if (actionHandled) {
            if (Log.debugEnabled) {
                Log.d(this, "onAction() current street name: " + currentStreetName);
            }

            Intent intent = new Intent(SendStreetNameCorrectionScreen.class.getSimpleName());
            Bundle args = new Bundle(2);
            // The location id goes in as a plain string under the same key the rename action uses
            // for its location extra.
            args.putString("navui-appscreen-location", locationId);
            args.putString("CURRENT_STREET_NAME", currentStreetName);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(args);
            // Started as a forwarded screen rather than through launchIntent.
            startForwardedScreen(intent);
        }
        return actionHandled;
    }
}
