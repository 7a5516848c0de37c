/*
 * Contract for looking up a map by id within a timeout, activating a map, reading the active map,
 * and shutting down.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;

import java.util.concurrent.TimeUnit;

public interface MapInfoAdapter {

    Optional<MapInfo> getMap(final long mapId, final long timeout, final TimeUnit unit);

    Optional<MapInfo> activateMap(final MapInfo mapInfo);

    Optional<MapInfo> getActiveMap();

    void shutdown();

}
