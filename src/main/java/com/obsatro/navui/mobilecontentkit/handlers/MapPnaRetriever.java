/*
 * Contract for getting a map's PNA from its content, and for finding which of the given maps has
 * the PNA of a MapInfo.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;

import java.util.Set;

public interface MapPnaRetriever {

    Optional<Long> getPnaByMapContent(final MapContent mapContent);

    Optional<Long> getIdByMapInfo(MapInfo mapInfo, Set<MapContent> mapContentSet);

}
