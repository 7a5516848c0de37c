/*
 * Shows a single location on the location preview screen, marked with a custom push pin.
 * displayLocation stores the location and packs its persisted form, the marker type, its
 * coordinate and an external-location flag into an intent. The intent is named after the preview
 * screen class and is started through the system port.
 */
package com.obsatro.navui.sigappkit.controller;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

public class PinDisplayerImpl implements ShowCoordinateController {
	private final AppContext appContext;
	private Location2 location;

	public PinDisplayerImpl(AppContext appContext) {
	    this.appContext = appContext;
	}

	
	public AppContext getAppContext() {
        return this.appContext;
    }

	/**
	 * opens a pin preview screen with a marker on the location.
	 * 
	 * @param location2
	 *            location to be shown.
	 */
	@Override
	public void displayLocation(Location2 location2) {
		location = location2;
		Location2 fixedLocation = location;
		if (Log.entryEnabled)
			new StringBuilder("startLocationHomeScreen(), location: ").append(fixedLocation);
		// The intent action is the simple class name of the screen, which is how the system port
		// picks the screen to open.
		Intent startIntent = new Intent(LocationPreviewScreen.class.getSimpleName());
		startIntent.putExtra("navui-appscreen-location", fixedLocation.persist());
		startIntent.putExtra("navui-locationpreviewscreen-location-type", MapElement.Type.CUSTOM_PUSH_PIN);
		startIntent.putExtra("navui-appscreen-location-lat-lon", fixedLocation.getCoordinate());
		// Flags the location as coming from outside the app's own screens.
		startIntent.putExtra("external_location_key", true);

		getAppContext().getSystemPort().startScreen(startIntent);
	}
}
