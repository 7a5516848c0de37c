/*
 * Adds and clears test map update sources by forwarding to MapUpdateTestInternals, and reacts to
 * the results it reports back as a listener. Initialization registers the listener, looks up
 * MapUpdateManager, completes, and then requests the current source info. Shutdown removes the
 * listener again. A successful clear makes MapUpdateManager refresh its installed maps list.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateTestInternals;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateTestInternals.MapUpdateTestListener;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;

/**
 * Manager that handles test map update sources
 */
public class MapUpdateTestManagerImpl extends TaskKitManagerBase implements MapUpdateTestListener,MapUpdateTestManager {

    

    /**
     * Shared by all instances; the static block records the need for MapUpdateManager and
     * MapUpdateTestInternals, and collectDependenciesAndRegister passes that list on.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess;

    static {        
        dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(MapUpdateTestManager.class, MapUpdateTestManagerImpl.class);        
        dependencyAccess.addManagerDependency(MapUpdateManager.class);
        dependencyAccess.addInternalDependency(MapUpdateTestInternals.class);
    }

    /**
     * Assigned only in onInitialize, so it stays null until then; onMapUpdateSourcesCleared uses
     * it.
     */
    private MapUpdateManager mapUpdateManager;
    private final MapUpdateTestInternals testInternals ;

    
    public static void collectDependenciesAndRegister(TaskDependencies deps) {
        dependencyAccess.registerDependencies(deps);
    }


    public MapUpdateTestManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver observer) {
        super(context, observer);

        testInternals = context.getInternalsProvider().getInternalHandler(MapUpdateTestInternals.class);
    }
    
    
    
    @Override
    public void onMapUpdateSourceAdded(boolean succeeded) {            
        // Runs whether or not adding the source succeeded, since the flag is not read.
        testInternals.cleanUpDownloadLocation();
    }
    
    
    @Override
    final protected void onInitialize(){
        testInternals.addMapUpdateTestListener(this);
        mapUpdateManager = getContext().getManager(MapUpdateManager.class);       
        completeInitialization();        
        // The listener was added first so that the reply to this request can be received.
        testInternals.requestUpdateSourcesInfo();                
    }

    @Override
    final protected void onShutdown() {
        testInternals.removeMapUpdateTestListener(this);        
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
    }

    @Override
    final protected void onMapActivated() {
        // Completes initialization again whenever a map becomes active, while onNoMap does
        // nothing.
        completeInitialization();
    }


    @Override
    public void addTestUpdateSource(String source) {
       testInternals.addUpdateSource(source);        
    }


    @Override
    public void clearTestUpdateSources() {
       testInternals.clearUpdateSources();        
    }


    @Override
    public void onMapUpdateSourcesCleared(boolean succeeded) {
       if (succeeded){
           mapUpdateManager.refreshInstalledMapsList();
       }        
    }

}
