/*
 * Declares the personal network operations: turning learning on or off, clearing network data,
 * importing a route by id, and observing tracks and learning status. The listener interfaces are
 * layered, so one clear listener also receives maintenance progress and the learning-disabled
 * callback.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface PersonalNetworkInternals extends Internal {

    public interface PersonalNetworkMaintenanceListener {

        void onMaintenanceStarted();
        void onMaintenanceProgress(int progress);
        void onMaintenanceFinished();

    }

    public interface PersonalNetworkStatusDisabledListener {
        
        void onNetworkLearningDisabled();
        
    }

    /**
     * Extends the disabled listener, so an implementer must handle both enabled and disabled
     * transitions.
     */
    public interface PersonalNetworkStatusListener extends PersonalNetworkStatusDisabledListener {
        
        void onNetworkLearningEnabled();
        
    }

    /**
     * Combines the maintenance start, progress and finish callbacks and the learning-disabled
     * callback with onNetworkCleared, so clearNetworkData reports through one object.
     */
    public interface PersonalNetworkClearListener extends PersonalNetworkMaintenanceListener, PersonalNetworkStatusDisabledListener  {

        void onNetworkCleared();

    }

    public interface PersonalNetworkListener {        
        void onTrackAdded(int trackId);
        void onLearningStatus(boolean status);
        void onImportRouteStatus(boolean status);
    }

    void setPersonalNetworkStatusListener(PersonalNetworkStatusListener statusListener);
    /**
     * The status listener can be set once through the setter or passed on each enable or disable
     * call.
     */
    void enableLearning(PersonalNetworkStatusListener listener);
    void disableLearning(PersonalNetworkStatusListener listener);
    void setPersonalNetworkMaintenanceListener(PersonalNetworkMaintenanceListener maintListener);
    void removePersonalNetworkMaintenanceListener(PersonalNetworkMaintenanceListener maintListener);
    void clearNetworkData(PersonalNetworkClearListener listener);
    void importRoute(long routeId);
    void addPersonalNetworkListener(PersonalNetworkListener personalNetworkListener);
    void removePersonalNetworkListener(PersonalNetworkListener personalNetworkListener);

}
