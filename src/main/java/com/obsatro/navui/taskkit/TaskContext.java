package com.obsatro.navui.taskkit;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.taskkit.mapselection.MapDetails;

import java.io.Serializable;
import java.util.List;

/**
 * The task kit: it creates the tasks, reports the state of its connection to the navigation
 * engine and gives access to the system adaptation it was built with.
 */
public interface TaskContext {

    /**
     * Receives the changes of the state of the task context.
     */
    interface ContextStateListener {

        /**
         * Why a task context was lost.
         */
        enum ErrorCode {
            /** No error; the context was shut down. */
            NONE,
            /** The connection to the engine dropped and is being re-established. */
            INTERFACE_DROPPED,
            /** The engine was reset. */
            RESET,
            /** The connection to the engine was never made. */
            CONNECTION_NEVER_HAPPENS,
            /** The engine stopped sending its heartbeat. */
            HEARTBEAT_LOST
        }

        /**
         * The context is ready; tasks can be created.
         */
        void onTaskContextReady();

        /**
         * The context was lost; its tasks no longer work.
         *
         * @param connectionDropped True when the connection dropped and may come back.
         * @param errorCode Why the context was lost.
         */
        void onTaskContextLost(Boolean connectionDropped, ErrorCode errorCode);

        /**
         * The map state of the context changed.
         *
         * @param state The new map state.
         */
        void onTaskContextMapStateChange(TaskContext$MapState state);
    }

    /**
     * Receives the changes of the installed maps.
     */
    interface MapInfoListener {

        /**
         * The condition of an installed map.
         */
        enum MapCondition {
            /** Not yet known. */
            UNDETERMINED,
            /** The active map. */
            ACTIVE,
            /** Installed and usable, but not active. */
            INACTIVE,
            /** Chosen to become the active map. */
            PENDING_ACTIVATION,
            /** Not usable. */
            INVALID
        }

        /**
         * Information about an installed map.
         */
        interface MapInfo {
            /**
             * @return The condition of the map.
             */
            MapCondition getMapCondition();

            /**
             * @return The name of the map.
             */
            String getName();

            /**
             * @return The build number of the map.
             */
            String getBuildNumber();

            /**
             * @return The release number of the map.
             */
            String getReleaseNumber();

            /**
             * @return The details of the map.
             */
            MapDetails getMapDetails();
        }

        /**
         * The list of maps is being updated.
         */
        void onMapInfoUpdating();

        /**
         * The update of the list of maps is complete.
         */
        void onMapInfoUpdateComplete();

        /**
         * The list of maps or the condition of a map changed.
         *
         * @param mapInfo The maps.
         */
        void onMapInfoChanged(List<MapInfo> mapInfo);
    }

    /**
     * Connects the context to the navigation engine. The listeners are told when it is ready.
     */
    void initialise();

    /**
     * Shuts the context down; it cannot be used afterwards.
     */
    void shutdown();

    /**
     * @return True when tasks can be created.
     */
    boolean isReady();

    /**
     * Creates a task.
     *
     * @param taskClass The interface of the task.
     * @param <T> The interface of the task.
     * @return A new task.
     * @throws TaskNotReadyException When the context is not ready for the task.
     * @throws TaskException When the task cannot be created.
     */
    <T extends Task> T newTask(Class<T> taskClass);

    /**
     * Creates a task from a saved state.
     *
     * @param taskClass The interface of the task.
     * @param state The saved state.
     * @param <T> The interface of the task.
     * @return A new task.
     */
    <T extends Task> T restoreTask(Class<T> taskClass, Serializable state);

    /**
     * Retrieves a stored location by its identifier.
     *
     * @param location The identifier of the location.
     * @return The location, or null when it is not found.
     */
    Location2 retrieveLocation(String location);

    void addContextStateListener(ContextStateListener listener);

    void removeContextStateListener(ContextStateListener listener);

    /**
     * @return The system adaptation the context was created with.
     */
    TaskContext$SystemAdaptation getSystemAdaptation();

    void addMapInfoListener(MapInfoListener listener);

    void removeMapInfoListener(MapInfoListener listener);

    /**
     * @return The active map, or null.
     */
    MapInfoListener.MapInfo getActiveMapInfo();

    /**
     * Makes the given map the active one.
     *
     * @param mapInfo The map to activate.
     */
    void activateMap(MapInfoListener.MapInfo mapInfo);

    /**
     * @return The installed maps.
     */
    List<MapInfoListener.MapInfo> getMapInfo();

    /**
     * @return The resolver of the items the map shows.
     */
    RendererContext.MapItemResolver getMapItemResolver();

    /**
     * Tells whether the client runs in the background.
     *
     * @param inBackground True when the client runs in the background.
     */
    void clientInBackground(boolean inBackground);
}
