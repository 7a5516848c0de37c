/*
 * Deletes a stored location, given as exactly two parameters: its string id and its map element
 * type. After deletion it logs an event chosen by that type when event logging is on. It also
 * closes the current screen if that screen is a location preview.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.action.DeleteLocationAction;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.Type;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.List;

public class SigDeleteLocationAction extends SigAction implements DeleteLocationAction {

    private Location2        location;
    private Type elementType;

    public SigDeleteLocationAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        List<Object> params = getParameters();
        // An empty parameter list returns false, while any count other than two throws.
        boolean ok = !params.isEmpty();
        if (ok) {
            int size = params.size();
            if (size == 2) {
                // ok is reset here and becomes true when both parameters have their expected types: a
                // String id first, then a Type.
                ok = false;
                Object stringParam = params.get(0);
                if (stringParam instanceof String) {
                    String locationId = (String)stringParam;
                    location = getAppContext().getTaskKit().retrieveLocation(locationId);
                    ok = true;
                }
                stringParam = params.get(1);
                // idOk keeps the outcome of the id check, so the final result is true only when
                // the first parameter is a String and the second is a Type. For example, a Type
                // first and a String second gives false.
                boolean idOk = ok;
                ok = false;
                if (stringParam instanceof Type) {
                    this.elementType = (Type) stringParam;
                    if (elementType != null) {
                        ok = idOk;
                    }
                }

            } else {
                throw new IllegalStateException("Expecting 2 arguments got " + size);
            }

        }

        if (ok) {
            // The current screen is read before the location is deleted, and only a location
            // preview screen is finished afterwards.
            AppScreen appScreen = getAppContext().getSystemPort().getCurrentScreen();
            location.delete();
            if(EventLog.enabled){
                EventType eventType = null;
                // HOME and WORK share the selected-location event, MARKED_LOCATION has its own,
                // and any other type logs nothing.
                switch(this.elementType){
                case WORK:
                case HOME:
                    eventType = EventType.SELECTED_LOCATION_DELETED;
                    break;
                case MARKED_LOCATION:
                    eventType = EventType.MARKED_LOCATION_DELETED;
                    break;
                default:
                    if (Log.warningEnabled) {
                        new StringBuilder("Unsupported element type : ").append(this.elementType);
                    }
                }
                if(null != eventType) {
                    EventLog.logEvent(eventType);
                }
            }
            if (appScreen instanceof LocationPreviewScreen) {
                appScreen.finish();
            }
        }
        return ok;
    }

}
