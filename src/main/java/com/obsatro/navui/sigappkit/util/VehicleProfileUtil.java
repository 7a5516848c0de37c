/*
 * Decides whether to open the vehicle profile screen from the default vehicle profile's type,
 * turns vehicle types into localized labels, and sends a NavCloud proposal response. The three
 * showVehicleProfileIfNeeded overloads share isTruckOrBus2, which opens a VehicleProfileTask,
 * reads the default profile's type and releases the task. They build the same single-top intent
 * and differ only in the optional extra they attach. The two NavCloud methods use the same action
 * URI: one hands it to the home screen as an auto-action through intent extras, the other
 * dispatches it at once.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.VehicleProfileScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SimpleAutoActionParameters;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

public class VehicleProfileUtil {
	
	private VehicleProfileUtil() {
		// only static methods
	}
	
	/**
	 * @param appContext the application context
	 * @param location the location passed on to {@link VehicleProfileScreen}, may be null
	 * @return true if {@link VehicleProfileScreen} was started
	 */
	public static boolean showVehicleProfileIfNeeded(AppContext appContext, Location2 location) {
		// Only a truck or bus default profile starts the screen, and the same flag is returned, so
		// a false result means nothing was started.
		boolean isTruckOrBus = isTruckOrBus2(appContext);
		if (isTruckOrBus) {
			Intent intent = new Intent(VehicleProfileScreen.class.getSimpleName());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (location != null) {
				// The location goes in as its persisted form under the location key; a null
				// location leaves the extra out instead of storing null.
				intent.putExtra("navui-appscreen-location", location.persist());
			}
			appContext.getSystemPort().startScreen(intent);
		}
		return isTruckOrBus;
	}
	
	
	/**
	 * @param appContext the application context
	 * @param latLon the coordinate passed on to {@link VehicleProfileScreen}, may be null
	 * @return true if {@link VehicleProfileScreen} was started
	 */
	public static boolean showVehicleProfileIfNeeded(AppContext appContext, Wgs84Coordinate latLon) {
		boolean isTruckOrBus = isTruckOrBus2(appContext);
		if (isTruckOrBus) {
			Intent intent = new Intent(VehicleProfileScreen.class.getSimpleName());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (latLon != null) {
				// The coordinate object itself is stored, under a different key from the Location2
				// overload, so the screen has to read whichever key the caller's overload used.
				intent.putExtra("navui-appscreen-location-lat-lon", latLon);
			}
			appContext.getSystemPort().startScreen(intent);
		}
		return isTruckOrBus;
	}
	
	/**
	 * Same check and intent as the other overloads, but it carries an itinerary name instead of a
	 * position; it returns true only when the screen was started.
	 */
	public static boolean showVehicleProfileIfNeeded(AppContext appContext,
			String listItineraryName) {
		boolean isTruckOrBus = isTruckOrBus2(appContext);
		if (isTruckOrBus) {
			Intent intent = new Intent(VehicleProfileScreen.class.getSimpleName());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (listItineraryName != null) {
				intent.putExtra("navui-appscreen-itinerary-name", listItineraryName);
			}
			appContext.getSystemPort().startScreen(intent);
		}
		return isTruckOrBus;
		
	}

	/**
	 * Creates a new task on every call and releases it once the type is read, so no task is kept
	 * between calls. The comparison afterwards uses only the enum value already read. Any other
	 * type, such as CAR, VAN or a null type, yields false.
	 */
	private static boolean isTruckOrBus2(AppContext appContext) {
		final VehicleProfileTask vehicleProfileTask = appContext.getTaskKit().newTask(VehicleProfileTask.class);
		final VehicleProfileTask$VehicleProfile$VehicleType vehicleType = vehicleProfileTask.getDefaultVehicleProfile().getVehicleType();
		vehicleProfileTask.release();
		if (Log.verboseEnabled) {
			new StringBuilder("isTruckOrBus() vehicleType[").append(vehicleType).append("]");
		}
		return vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS;
	}
	
	/**
	 * vehicleType must not be null, because switching on a null enum throws NullPointerException.
	 * Any type without its own case, including ones added later, falls to the generic "other"
	 * label.
	 */
	public static String textForVehicleType(Context context, VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
		final String result;
		switch (vehicleType) {
		case CAR:
			result = context.getString(R.string.navui_vehicle_type_car);
			break;
		case TRUCK:
			result = context.getString(R.string.navui_vehicle_type_truck);
			break;
		case BUS:
			result = context.getString(R.string.navui_vehicle_type_bus);
			break;
		case TAXI:
			result = context.getString(R.string.navui_vehicle_type_taxi);
			break;
		case MOTORCYCLE:
			result = context.getString(R.string.navui_vehicle_type_motorcycle);
			break;
		case VAN:
			result = context.getString(R.string.navui_vehicle_type_van);
			break;
		case BICYCLE:
			result = context.getString(R.string.navui_vehicle_type_bicycle);
			break;
		case PEDESTRIAN:
			result = context.getString(R.string.navui_vehicle_type_pedestrian);
			break;
		default:
			result = context.getString(R.string.navui_vehicle_type_other);
			break;
		}
		return result;
	}
	
	/**
	 * The accepted flag is the only auto-action parameter. The home screen receives it together
	 * with the action URI, so the response runs after that screen opens rather than immediately.
	 */
	public static void startHomeScreenWithNavCloudResponseAction(AppContext appContext, boolean responseAccepted) {
		final String AUTO_ACTION_NAME = "action://NavCloudProposalResponse";
		Intent intent = new Intent(HomeScreen.class.getSimpleName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("navui-appscreen-auto-action", Uri.parse(AUTO_ACTION_NAME));
		AppScreen$AutoActionParameters autoActionParameters = new SimpleAutoActionParameters();
		autoActionParameters.addParameter(responseAccepted);
		intent.putExtra("navui-appscreen-auto-action-params", autoActionParameters);
		appContext.getSystemPort().startScreen(intent);
	}
	
	/**
	 * Uses the same URI as startHomeScreenWithNavCloudResponseAction, but dispatches the action
	 * right away with the flag as its single parameter and starts no screen.
	 */
	public static void dispatchNavCloudResponseAction(AppContext appContext, boolean responseAccepted) {
		final String ACTION_URI_NAVCLOUD_PROPOSAL_RESPONSE = "action://NavCloudProposalResponse";
		Action action = appContext.newAction(Uri.parse(ACTION_URI_NAVCLOUD_PROPOSAL_RESPONSE));
		action.addParameter(responseAccepted);
		action.dispatchAction();
	}
	
	
	
}
