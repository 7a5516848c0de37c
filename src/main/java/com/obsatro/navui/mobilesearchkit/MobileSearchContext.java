/*
 * Runs the search kit's lifecycle on top of the task kit. initialize builds the search-provider
 * controllers from XML and subscribes to task-context state. When the task context becomes ready
 * or is lost, the image managers, the controllers and the location-search and geocoder tasks are
 * started or torn down. Two flags track this state: ready covers the kit lifecycle reported to its
 * own listeners, and taskContextReady covers the task-backed resources. Resolvers are handed out
 * only while taskContextReady is set. After a new map is installed, a one-shot listener notifies
 * every controller once the task context is ready again.
 */
package com.obsatro.navui.mobilesearchkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.mobilesearchkit.imagegenerator.DefaultImageManager;
import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.AsynchronousImageGeneratorManager;
import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.SearchContext;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileSearchContext implements SearchContext, ContextStateListener {

    /** The name the app registers this kit under: the one its users look it up by. */
    public static final String CLASS_NAME = SearchContext.contextClassName;

    private final Context androidContext;
    private final AppContext appContext;
    /**
     * Package-visible so the nested ready listener can unsubscribe itself from it.
     */
    final TaskContext taskContext;
    private final ImageGeneratorManager imageGeneratorManager;
    private final List<ObservableContext.ContextStateListener> contextStateListeners;
    /**
     * Filled by initialize. The task-context callbacks iterate it, so initialize must run before
     * them.
     */
    Map<SearchProvider, SearchProviderController> searchProviderControllers;
    private GeoCoderTask geoCoderTask;
    private LocationSearchTask locationSearchTask;

    private final DefaultImageManager defaultImageManager;
    private final ImageResolver imageResolver;

    /**
     * Kit-level readiness reported to listeners; kept separate from taskContextReady, which tracks
     * the task-backed resources.
     */
    private boolean ready = false;
    private boolean taskContextReady = false;

    public MobileSearchContext(Context context, AppContext appContext) {
        this.androidContext = context;
        this.appContext = appContext;
        this.taskContext = this.appContext.getTaskKit();
        this.imageResolver = new ImageResolver(androidContext);
        this.imageGeneratorManager = new AsynchronousImageGeneratorManager(androidContext, imageResolver);
        this.defaultImageManager = new DefaultImageManager(this.appContext, imageResolver, imageGeneratorManager);
        this.contextStateListeners = new ArrayList<ObservableContext.ContextStateListener>();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void initialize(AppContext appContext) {
        // Later calls do nothing while ready is set; shutdown clears ready, so a later initialize
        // inflates the controllers again.
        if (!ready) {
            // Inflated first, so a task context that is already ready finds the controllers.
            final SearchProviderXmlInflator searchProviderXmlInflator = new SearchProviderXmlInflator(androidContext, this,
                    appContext, imageResolver, imageGeneratorManager);
            searchProviderControllers = searchProviderXmlInflator.inflateProviders();

            // Readiness is checked before subscribing. If the task context is already ready,
            // onTaskContextReady runs here, and any later ready callback is ignored by its
            // taskContextReady guard.
            if (taskContext.isReady()) {
                onTaskContextReady();
            }
            taskContext.addContextStateListener(this);
            ready = true;

            // Listeners added before initialize are notified here; listeners added later are
            // notified when they register.
            for (ObservableContext.ContextStateListener csl : contextStateListeners) {
                csl.onContextReady();
            }
        }
    }

    @Override
    public void addContextStateListener(ObservableContext.ContextStateListener contextStateListener) {
        // Null listeners are ignored, and a listener added while ready is notified at once. The
        // list allows duplicates, so a listener added twice receives each event twice.
        if (contextStateListener != null) {
            contextStateListeners.add(contextStateListener);
            if (ready) {
                contextStateListener.onContextReady();
            }
        }
    }

    @Override
    public void removeContextStateListener(ObservableContext.ContextStateListener contextStateListener) {
        if (contextStateListener != null) {
            contextStateListeners.remove(contextStateListener);
        }
    }

    @Override
    public synchronized SearchItemResolver newSearchItemResolver() {
        if (taskContextReady) {
            return new MobileSearchItemResolver(taskContext, geoCoderTask, locationSearchTask);
        } else {
            return null;
        }
    }

    /**
     * Shares its lock with onTaskContextLost and newSearchItemResolver, so the flag and the two
     * tasks change together.
     */
    @Override
    public synchronized void onTaskContextReady() {
        if (!taskContextReady) {
            taskContextReady = true;

            // Image managers are started before the controllers' init, and the two tasks are
            // created last.
            imageGeneratorManager.init();
            defaultImageManager.initialize();

            for (SearchProviderController controller : searchProviderControllers.values()) {
                controller.init();
            }

            locationSearchTask = taskContext.newTask(LocationSearchTask.class);
            geoCoderTask = taskContext.newTask(GeoCoderTask.class);
        }
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState state) {
    }

    @Override
    public synchronized void onTaskContextLost(Boolean recoverable, ErrorCode code) {
        // Guarded by the flag, so a repeated loss, or a loss before readiness, releases nothing.
        // Teardown releases the controllers first, then the image managers, then both tasks, and
        // clears the task fields.
        if (taskContextReady) {
            taskContextReady = false;
            for (SearchProviderController controller : searchProviderControllers.values()) {
                controller.release();
            }

            defaultImageManager.release();
            imageGeneratorManager.release();

            locationSearchTask.release();
            locationSearchTask = null;

            geoCoderTask.release();
            geoCoderTask = null;
        }
    }

    @Override
    public void shutdown() {
        // Listeners are told the kit is lost before it unsubscribes from the task context. The
        // task resources are then released whether or not the kit was ready, using a
        // non-recoverable NONE code.
        if (ready) {
            ready = false;
            for (ObservableContext.ContextStateListener csl : contextStateListeners) {
                csl.onContextLost();
            }
            taskContext.removeContextStateListener(this);
        }
        onTaskContextLost(false, ErrorCode.NONE);
    }

    @Override
    public void onNewMapInstalled() {
        // Each call adds a new one-shot listener, which acts on the next ready callback.
        taskContext.addContextStateListener(new OnTaskContextReadyListener(this));
    }

    public AppContext getAppContext() {
        return appContext;
    }

    /**
     * Notifies the provider controllers of a new map once the task context is ready again.
     */
    static class OnTaskContextReadyListener implements TaskContext.ContextStateListener {

        final MobileSearchContext searchContext;

        private OnTaskContextReadyListener(MobileSearchContext searchContext) {
            this.searchContext = searchContext;
        }

        @Override
        public void onTaskContextReady() {
            // Removes itself first, so each instance handles at most one ready event.
            searchContext.taskContext.removeContextStateListener(this);

            // Every controller inflated by initialize is told about the new map.
            for (SearchProviderController controller : searchContext.searchProviderControllers.values()) {
                controller.onNewMapInstalled();
            }
        }

        @Override
        public void onTaskContextMapStateChange(TaskContext$MapState state) {
        }

        @Override
        public void onTaskContextLost(Boolean recoverable, ErrorCode code) {
        }
    }
}
