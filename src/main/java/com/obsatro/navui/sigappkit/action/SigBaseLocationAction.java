package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.input.errhandler.InputDataErrorDialogHandler;
import com.obsatro.navui.input.errhandler.InputDataErrorHandler;
import com.obsatro.navui.input.parser.ParseFailureException;
import com.obsatro.navui.input.parser.data.ParsedData;
import com.obsatro.navui.input.parser.data.location.GeoLocationData;
import com.obsatro.navui.sigappkit.controller.ShowCoordinateController;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;

import java.util.List;

/**
 * Base of the actions that show a location given to the application as parsed input data (e.g.
 * the coordinates of a shared geo URI). The location is looked up and handed to the
 * {@link #routeDisplayer} that the subclass sets; what can't be looked up is reported through the
 * input error dialogs.
 */
public abstract class SigBaseLocationAction extends SigAction implements GeoCoderTask$LocationListener {

    /** Shows the location that was found. Set by the subclass. */
    protected ShowCoordinateController routeDisplayer;

    private final InputDataErrorHandler errorHandler;

    protected SigBaseLocationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
        errorHandler = new InputDataErrorDialogHandler(appContext);
    }

    /**
     * Looks up the location of the first parsed data parameter.
     */
    @Override
    protected boolean onAction() {
        ParsedData parsedData = null;
        for (final Object parameter : getParameters()) {
            if (parameter instanceof ParsedData) {
                parsedData = (ParsedData) parameter;
                break;
            }
        }
        if (parsedData == null) {
            return false;
        }
        if (parsedData instanceof GeoLocationData) {
            new CoordinateLocationSearchController(getAppContext(), this, errorHandler).search(parsedData);
        } else {
            // Only coordinates can be looked up.
            errorHandler.handle(new UnsupportedOperationException("Unsupported data " + parsedData.getClass().getSimpleName()));
        }
        return true;
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locations) {
        if (locations == null || locations.isEmpty()) {
            errorHandler.handle(new ParseFailureException("No location found"));
        } else {
            routeDisplayer.displayLocation(locations.get(0));
        }
    }
}
