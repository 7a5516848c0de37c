/*
 * Declares the contract for listing, reporting on and activating navigation maps, with
 * MapSelectionListener registration for change notices and an added MapAvailabilityInfo check. Map
 * areas arrive later through a callback chosen by metadata purpose, while the other queries return
 * their values directly.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener.UpdateType;

import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.taskkit.TaskContext$MapState;

public interface MapSelectionManager extends TaskKitManager {


   public interface MapAvailabilityInfo
   {
      public boolean isMapAvailable();
   }

   public void startup(MapSelectionListener listener);
   public void addMapAvailabilityInfo(MapAvailabilityInfo info);
   public void addMapSelectionListener(MapSelectionListener listener);
   public void removeMapSelectionListener(MapSelectionListener listener);
   /**
    * The map state reason can be both read and set here, so callers can change the state this
    * manager reports.
    */
   public UpdateType getUpdateType();
   public TaskContext$MapState getReason();
   public void setReason(TaskContext$MapState reason);
   public MapDetails getActiveMapDetails();
   public List<MapDetails> getMaps();
   public void activateMap(MapDetails mapDetails);
   public void getMapAreas(MapInfoInternals$MetadataPurpose purpose, MapSelectionManager$MapAreaCallback callback);
   public void fetchAllMaps();
}
