/*
 * Chooses the location handle decorator that matches the runtime interface of a ReflectionHandler
 * and builds it around that handler with the shared handles list. It returns null for null and the
 * handler itself when no interface matches.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;

import java.util.List;

public class Factory_DecoratorLocationHandle {

	/** Wraps the handler in its location handle decorator; unknown handler types are returned as they are. */
	public static ReflectionHandler decorate(final ReflectionFramework framework, final ReflectionHandler decorated, final List<Long> handles) {
		// Defaults to the undecorated handler, so an unmatched type falls through every branch and
		// is returned as is.
		ReflectionHandler result = decorated;

		// The instanceof checks run in order and the first match wins: all four female interfaces
		// come before the male ones, so a handler implementing both iRouteFemale and iRouteMale
		// gets only DecoratorLocationHandleRouteFemale.
		if(decorated == null) {
			result = null;
		} else if(decorated instanceof iLocationInfoFemale) {
			result = new DecoratorLocationHandleLocationInfoFemale(framework, (iLocationInfoFemale)decorated, handles);
		} else if(decorated instanceof iItineraryFemale) {
			result = new DecoratorLocationHandleItineraryFemale(framework, (iItineraryFemale)decorated, handles);
		} else if(decorated instanceof iRouteInfoFemale) {
			result = new DecoratorLocationHandleRouteInfoFemale(framework, (iRouteInfoFemale)decorated, handles);
		} else if(decorated instanceof iRouteFemale) {
			result = new DecoratorLocationHandleRouteFemale(framework, (iRouteFemale)decorated, handles);
		} else if(decorated instanceof iLocationInfoMale) {
			result = new DecoratorLocationHandleLocationInfoMale(framework, (iLocationInfoMale)decorated, handles);
		} else if(decorated instanceof iItineraryMale) {
			result = new DecoratorLocationHandleItineraryMale(framework, (iItineraryMale)decorated, handles);
		} else if(decorated instanceof iRouteInfoMale) {
			result = new DecoratorLocationHandleRouteInfoMale(framework, (iRouteInfoMale)decorated, handles);
		} else if(decorated instanceof iRouteMale) {
			result = new DecoratorLocationHandleRouteMale(framework, (iRouteMale)decorated, handles);
		}

		// Each decorator receives the same handles list, so tracking and untracking across all
		// wrapped interfaces act on one shared collection.
		return result;
	}
}
