/*
 * Callback receiving a country code together with the map areas for that country's states.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.List;

public interface LocationInfoManager$StateInfoCallback {
    void onStateInfo(String countryCode, List<MapArea> states);
}
