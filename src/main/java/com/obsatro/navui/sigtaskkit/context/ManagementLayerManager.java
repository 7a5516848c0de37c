package com.obsatro.navui.sigtaskkit.context;

import com.obsatro.navui.sigtaskkit.SigMapInfo;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManagerProvider;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;

import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager$InitializationObserver;

/**
 * Contract for the management layer's lifecycle, maps and listeners; implementers must also
 * satisfy InitializationObserver and TaskKitManagerProvider. Nothing here fixes an order for
 * createManagementLayer, initializeManagementLayer and shutdownManagementLayer, so callers depend
 * on the implementation for that. activateMap takes a SigMapInfo, while getActiveMapInfo and
 * getMapInfo return the taskkit MapInfo type, so a query result cannot be passed back to
 * activateMap as it is.
 */
public interface ManagementLayerManager extends TaskKitManager$InitializationObserver, TaskKitManagerProvider {

    /**
     * Description: Listener for management layer state
     **/
    public interface ManagerLayerStateListener {
        /**
         * on management ready is called when ML is ready.
         */
        public void onManagementReady();

        /**
         * on management shutdown is called when ML shuts down.
         */
        public void onManagementShutdown();
    }

    /*
     * ====================INITIALIZATION==================
     */

    /**
     * Halting ManagementLayer
     */
    public void shutdownManagementLayer();

    /**
     * Initialise ManagementLayer
     */
    public void initializeManagementLayer();

    /**
     * Creates the management layer for the given task context
     * 
     * @param context The task context with which the management layer will be created
     * 
     **/
    public void createManagementLayer(SigTaskContext context);

    /**
     * Activate a map
     * 
     * @param mapId - Information about the map
     */
    public void activateMap(SigMapInfo mapId);

    /**
     * Get information about the active map
     */
    public com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo getActiveMapInfo();

    /**
     * Get all maps infos
     */
    public List<com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo> getMapInfo();

    /**
     * Adds an map info listener
     */
    public void addMapInfoListener(MapInfoListener listener);
    
    /**
     * Removes map info listener 
     */
    public void removeMapInfoListener(MapInfoListener listener);
    
    /**
     * Adds a management layer state listener
     */
    public void addManagementLayerStateListener(ManagerLayerStateListener listener);

    /**
     * Removes a management layer state listener
     */
    public void removeManagementLayerStateListener(ManagerLayerStateListener listener);
}
