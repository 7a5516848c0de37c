package com.obsatro.navui.appkit.action;

import com.obsatro.navui.taskkit.TaskContext;

/**
 * Shows the loading map UI.
 */
public interface ShowLoadingMapUiAction extends Action {

    /**
     * Sets the map being loaded, named in the shown UI. Without it the UI names no map.
     *
     * @param mapInfo the map being activated
     */
    void setMapInfo(TaskContext.MapInfoListener.MapInfo mapInfo);

    Object getShownUiReference();
}
