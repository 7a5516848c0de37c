/*
 * Action that opens the avoid-blocked-road screen for the current location. The constructor reads
 * useAsr from the action URI. onAction creates a LocationStorageTask, takes an optional blocked
 * RouteSegment from its parameters and asks the task for the current location. The screen is
 * launched later by the listener in SigStartAvoidRoadblockAction$1, which reads routeSegment,
 * useAsr and locationStorageTask from this instance.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.StartAvoidRoadblockAction;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.RouteSegment;

import java.util.List;

public class SigStartAvoidRoadblockAction extends SigAction implements StartAvoidRoadblockAction {
    RouteSegment routeSegment;
    LocationStorageTask locationStorageTask;
    boolean useAsr = false;

    public SigStartAvoidRoadblockAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
        this.useAsr = parseUseAsr(uri);
    }

    /**
     * Returns true only when the first useAsr value parses to 1. For example ?useAsr=1 gives true,
     * while ?useAsr=yes, ?useAsr=0 or a missing parameter give false.
     */
    private static boolean parseUseAsr(Uri uri) {
        List<String> useAsrParams = uri.getQueryParameters("useAsr");
        if (!useAsrParams.isEmpty()) {
            String param = useAsrParams.get(0);
            try {
                if (Integer.parseInt(param) == SigStartAvoidRoadblockAction$UseAsrParameterValues.YES.getValue()) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    @Override
    protected boolean onAction() {
        boolean started = true;
        this.locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
        // If the task kit gives back no task, no location is requested and onAction reports false.
        if (this.locationStorageTask == null) {
            started = false;
        } else {
            List<Object> parameters = getParameters();
            int size = parameters.size();
            switch (size) {
                case 0:
                    break;
                case 1:
                    Object object = parameters.get(0);
                    // A single parameter must be a RouteSegment. Anything else, including null,
                    // throws IllegalArgumentException naming its class, and two or more parameters
                    // throw IllegalStateException.
                    if (object instanceof RouteSegment) {
                        this.routeSegment = (RouteSegment) object;
                        break;
                    }
                    StringBuilder stringBuilder = new StringBuilder("Invalid parameter (blocked RouteSegment): ");
                    throw new IllegalArgumentException(stringBuilder.append(object != null ? object.getClass() : "null").toString());
                default:
                    throw new IllegalStateException("Received more arguments than was expecting: " + size);
            }
            // The request is sent only after routeSegment is set, so the listener sees it when it
            // builds the extras.
            this.locationStorageTask.getCurrentLocation(this.locationListener);
        }
        return started;
    }

    private final LocationStorageTask$LocationListener locationListener = new SigStartAvoidRoadblockAction$1(this);
}
