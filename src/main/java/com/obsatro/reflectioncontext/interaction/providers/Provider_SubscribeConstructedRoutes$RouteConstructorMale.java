/*
 * Keeps the provider's list of constructed routes in step with route-construction callbacks. Each
 * handler looks up a ConstructedRouteData by construction handle, and Route also falls back to a
 * planning id. Handlers create entries for unknown handles, attach or update RouteData entries and
 * remove entries on invalidation. Successful additions and removals end with notifyListChanged,
 * which passes a copy of the list to the listener and handles the subscription result it returns.
 * Unknown enum codes, null handles and duplicates are logged and dropped.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteData;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningType;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Provider_SubscribeConstructedRoutes$RouteConstructorMale implements iRouteConstructorMale,
	ReflectionListener {
    /**
     * The owning provider; the handlers below read and change its constructedRoutes list directly.
     */
    final Provider_SubscribeConstructedRoutes routes;

    Provider_SubscribeConstructedRoutes$RouteConstructorMale(
	    Provider_SubscribeConstructedRoutes routes) {
	super();
	this.routes = routes;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
    }

    @Override
    public void onInterfaceDeactivated() {
    }

    @Override
    public void RouteConstruction(int aError, long aRouteConstructionHandle) {
	ConstructedRouteData existingRouteData = null;

	// Linear search by construction handle; the first match wins.
	for (ConstructedRouteData crd : routes.constructedRoutes) {
	    if (crd.getRouteConstructionHandle() == aRouteConstructionHandle) {
		existingRouteData = crd;
		break;
	    }
	}

	// A repeated construction handle leaves the list unchanged and sends no notification.
	if (existingRouteData != null) {
	    Logger2.warning("Retrieved route construction handle %d, but data was already existing",
		    aRouteConstructionHandle);
	    return;
	}

	// Planning and route callbacks later add RouteData to this entry.
	existingRouteData = new ConstructedRouteData(aRouteConstructionHandle);
	routes.constructedRoutes.add(existingRouteData);
	routes.notifyListChanged();
    }

    @Override
    public void PlanningStarted(long aRouteConstructionHandle, int aPlanningId,
	    short aRoutePlanningType) {
	// An unrecognised planning type stops the handler before any lookup or change.
	RoutePlanningType routePlanningType = RoutePlanningType.fromValue(aRoutePlanningType);
	if (routePlanningType == null) {
	    Logger2.warning("PlanningStarted: Received unexpected RoutePlanningType %d",
		    aRoutePlanningType);
	    return;
	}

	ConstructedRouteData existingRouteData = null;
	for (ConstructedRouteData crd : routes.constructedRoutes) {
	    if (crd.getRouteConstructionHandle() == aRouteConstructionHandle) {
		existingRouteData = crd;
		break;
	    }
	}
	// A planning event for an unseen construction handle creates its entry here instead of being
	// dropped.
	if (existingRouteData == null) {
	    Logger2.debug(
		    "PlanningStarted: Could not find ConstructedRouteData for construction handle %d. Creating a new one",
		    aRouteConstructionHandle);
	    existingRouteData = new ConstructedRouteData(aRouteConstructionHandle);
	    routes.constructedRoutes.add(existingRouteData);
	}

	// Each planning id may appear once per construction; a repeat is logged and ignored.
	if (existingRouteData.findRouteById(aPlanningId) != null) {
	    Logger2.warning("PlanningStarted: ExistingRouteData already contains planningId %d",
		    aPlanningId);
	    return;
	}

	RouteData routeData = new RouteData();
	routeData.setPlanningId(aPlanningId);
	routeData.setRoutePlanningType(routePlanningType);
	existingRouteData.getRouteDataList().add(routeData);
	routes.notifyListChanged();
    }

    @Override
    public void PlanningProgress(long aRouteConstructionHandle, int aPlanningId, short aProgress) {
	// NOP at the moment
    }

    @Override
    public void PlanningFinished(long aRouteConstructionHandle, int aPlanningId) {
	// NOP at the moment
    }

    @Override
    public void Route(long aRouteConstructionHandle, int aPlanningId, Long aRouteHandle,
	    short aUpdateType) {

	if (aRouteHandle == null) {
	    Logger2.warning("Route: aRouteHandle is null");
	    return;
	}

	RouteUpdateType routeUpdateType = RouteUpdateType.fromValue(aUpdateType);
	if (routeUpdateType == null) {
	    Logger2.warning("Route: Received unknown aUpdateType %d", aUpdateType);
	    return;
	}

	ConstructedRouteData existingRouteData = null;
	for (ConstructedRouteData crd : routes.constructedRoutes) {
	    if (crd.getRouteConstructionHandle() == aRouteConstructionHandle) {
		existingRouteData = crd;
		break;
	    }
	}

	// When no construction handle matches, any entry already holding this planning id is used. For
	// planning id 3 stored under construction 10, a Route call with construction 20 and planning 3
	// updates the entry for 10.
	if (existingRouteData == null) {
	    for (ConstructedRouteData crd : routes.constructedRoutes) {
		// Entries with a null or empty route list are skipped before they are searched.
		if (crd.getRouteDataList() == null || crd.getRouteDataList().size() == 0) {
		    continue;
		}
		if (crd.findRouteById(aPlanningId) != null) {
		    existingRouteData = crd;
		    break;
		}
	    }
	}

	if (existingRouteData == null) {
	    Logger2.debug(
		    "Route: Could not find existingRouteData for routeConstructionHandle %d and planningId %d. Creating a new one",
		    aRouteConstructionHandle, aPlanningId);
	    existingRouteData = new ConstructedRouteData(aRouteConstructionHandle);
	    routes.constructedRoutes.add(existingRouteData);
	}

	// The duplicate check compares the full handle value, as setRouteHandle below stores the full
	// Long.
	if (existingRouteData.findRouteByHandle(aRouteHandle) != null) {
	    Logger2.warning("Route: ExistingRouteData already contains routeHandle %d", aRouteHandle);
	    return;
	}

	// Reuses the RouteData that PlanningStarted created for this planning id, so the handle is
	// attached to it rather than to a second entry.
	RouteData routeData = existingRouteData.findRouteById(aPlanningId);

	// If it does not exist yet we create it here
	if (routeData == null) {
	    // A RouteData created here gets a route handle and update type, but no planning id or
	    // planning type.
	    routeData = new RouteData();
	    existingRouteData.getRouteDataList().add(routeData);
	}

	routeData.setRouteHandle(aRouteHandle);
	routeData.setRouteUpdateType(routeUpdateType);

	routes.notifyListChanged();
    }

    @Override
    public void Invalidate(long aRouteConstructionHandle) {

	ConstructedRouteData existingRouteData = null;
	for (ConstructedRouteData crd : routes.constructedRoutes) {
	    if (crd.getRouteConstructionHandle() == aRouteConstructionHandle) {
		existingRouteData = crd;
		break;
	    }
	}

	if (existingRouteData == null) {
	    Logger2.warning(
		    "InvalidateRouteHandle: Could not find ConstructedRouteData for construction handle %d",
		    aRouteConstructionHandle);
	    return;
	}

	// remove reports whether the entry was in the list, and the listener is notified only then.
	if (routes.constructedRoutes.remove(existingRouteData)) {
	    routes.notifyListChanged();
	}
    }

    @Override
    public void InvalidateRouteHandle(long[] aRouteHandleList) {
	if (aRouteHandleList == null) {
	    Logger2.warning("InvalidateRouteHandle: aRouteHandleList is null");
	    return;
	}

	boolean changed = false;

	// Each primitive handle is boxed to Long for the lookups below.
	for (Long routeHandle : aRouteHandleList) {
	    ConstructedRouteData existingRouteData = null;
	    for (ConstructedRouteData crd : routes.constructedRoutes) {
		if (crd.getRouteDataList() == null || crd.getRouteDataList().size() == 0) {
		    continue;
		}
		if (crd.findRouteByHandle(routeHandle) != null) {
		    existingRouteData = crd;
		    break;
		}
	    }

	    // A handle found in no entry is logged, and the remaining handles are still processed.
	    if (existingRouteData == null) {
		Logger2.warning(
			"InvalidateRouteHandle: Could not find ConstructedRouteData for route handle %d",
			routeHandle);
		continue;
	    }

	    RouteData routeData = existingRouteData.findRouteByHandle(routeHandle);
	    // changed stays true once any removal succeeds. For handles {5, 8} where only 5 is stored,
	    // 5 sets it, 8 is skipped, and one notification follows.
	    if (existingRouteData.getRouteDataList().remove(routeData) || changed) {
		changed = true;
	    }
	}

	// One notification covers the whole batch.
	if (changed) {
	    routes.notifyListChanged();
	}
    }
}
