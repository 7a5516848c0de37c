package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

import java.util.List;

/**
 * Hears the list of constructed routes each time it changes.
 */
public interface ConstructedRoutesListener extends BaseListener {

    Subscription onConstructedRouteListChanged(List<ConstructedRouteData> constructedRouteData);
}
