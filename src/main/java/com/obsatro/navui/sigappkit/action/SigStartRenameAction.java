/*
 * Opens the rename-location screen for a map element. onAction checks for a single MapElement
 * parameter and asks it for its location, passing this action as the listener.
 * onMapElementLocation receives the result and builds the screen intent with the persisted
 * location. From a location preview screen the rename screen is started as a forwarded screen;
 * from any other screen it is launched normally.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.RenameLocationScreen;
import com.obsatro.navui.appkit.action.SetDeparturePointAction;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

public class SigStartRenameAction extends SigAction implements SetDeparturePointAction, MapElementLocationListener {

    public SigStartRenameAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        int parameterCount = parameters.size();
        // Exactly one parameter is accepted; zero or several throw IllegalStateException before
        // any location is requested.
        if (parameterCount != 1) {
            throw new IllegalStateException("Expecting 1 arguments got " + parameterCount);
        }
        Object mapElement = parameters.get(0);
        if (mapElement instanceof MapElement) {
            ((MapElement) mapElement).getLocation(this);
        } else {
            // Any parameter that is not a MapElement is rejected, and its class is named in the
            // message.
            throw new IllegalArgumentException("Expecting  MapElement got " + mapElement.getClass());
        }
        // Returns true once the location has been requested, whether or not a usable location
        // later reaches the callback.
        return true;
    }

    @Override
    public void onMapElementLocation(MapElement mapElement, Location2 location) {
        // A null location ends the flow silently, and no screen is opened.
        if (location != null) {
            // The current screen is read when the location arrives, not when onAction ran, so the
            // forwarded-or-launched choice follows the screen shown at callback time.
            AppScreen currentScreen = getAppContext().getSystemPort().getCurrentScreen();
            Intent intent = new Intent(RenameLocationScreen.class.getSimpleName());
            // The location goes into the intent in persisted form, so the rename screen receives a
            // value it can carry and restore.
            intent.putExtra("navui-appscreen-location", location.persist());
            if (currentScreen instanceof LocationPreviewScreen) {
                // From the location preview screen the rename screen is started as a forwarded screen
                startForwardedScreen(intent);
            } else {
                launchIntent(intent);
            }
        }
    }

}
