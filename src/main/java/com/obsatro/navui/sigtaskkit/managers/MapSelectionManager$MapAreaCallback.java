/*
 * Receives the map areas as one list.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import java.util.List;

public interface MapSelectionManager$MapAreaCallback
{
   public void mapAreas(List<MapArea> infos);
}
