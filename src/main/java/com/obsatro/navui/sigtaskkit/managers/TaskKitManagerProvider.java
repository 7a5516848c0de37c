package com.obsatro.navui.sigtaskkit.managers;

/**
 * Base interface used by the public api to get access to the TaskKitManagers.
 */
public interface TaskKitManagerProvider {
    
    /**
     * Retrieves a SigTask manager of the requested type.
     * 
     * @param managerType - class of the manager type requested.
     * @return the acquired manager.
     */
    <T extends TaskKitManager> T getManager(final Class<T> managerType);

}
