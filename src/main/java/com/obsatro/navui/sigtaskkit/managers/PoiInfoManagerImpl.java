/*
 * Reports installed community POI categories through chains of stages, each handing a category
 * list to the next. createChain links four stages in order: a fetcher of installed categories, a
 * filter against the store of notified entries, a stage that requests the categories from
 * LocationInfoManager so they get cached, and a caller-supplied final stage. One long-lived
 * updater, started when the first listener is added and cancelled when the last is removed, feeds
 * each category change into a fixed chain that ends by notifying all listeners. Each newly added
 * listener and each getCommunityPoiCategories call also runs its own one-off chain.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.util.SettingStringListStore;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PoiInfoManagerImpl extends TaskKitManagerBase implements PoiInfoManager {
    /**
     * Declares what this manager needs from the task context. collectDependenciesAndRegister
     * publishes it, and the constructor fetches from the same object.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess =
            new TaskKitManagerBase$ManagerDependencyAccess(PoiInfoManager.class, PoiInfoManagerImpl.class);
    static {
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addInternalsDependency(PoiCategoryInternals.class);
    }

    /**
     * Stores the URIs of the POI categories the user has already been notified about.
     */
    final SettingStringListStore notifiedPoisStore;
    final PoiCategoryInternals poiCategoryInternals;

    /**
     * Copy-on-write set: a duplicate add is ignored, and the all-listeners notifier iterates a
     * snapshot, so listeners can change while notifications go out.
     */
    final Set<PoiInfoManager$CommunityPoiCategoriesAvailableListener> listeners =
            new CopyOnWriteArraySet<PoiInfoManager$CommunityPoiCategoriesAvailableListener>();

    final LocationInfoManager locationInfoManager;

    public PoiInfoManagerImpl(SigTaskContext taskContext,
                              TaskKitManager$InitializationObserver initializationObserver) {
        super(taskContext, initializationObserver);

        poiCategoryInternals = dependencyAccess.getInternals(taskContext, PoiCategoryInternals.class);
        locationInfoManager = dependencyAccess.getManager(taskContext, LocationInfoManager.class);
        notifiedPoisStore = new SettingStringListStore(
                                taskContext.getSystemAdaptation().getSettings("com.obsatro.navui.settings"),
                                "com.obsatro.navui.sigtaskkit.PoiInfoManager.NOTIFIED_POIS",
                                Integer.MAX_VALUE);

        // Built once per manager. Its chain ends in the all-listeners notifier with filtering
        // enabled, so categories whose name is stored are left out for listeners.
        categoryChangedUpdater = new PoiInfoManagerImpl$PoiCategoryChangedUpdater(this);
        categoryChangedUpdater.setNextChainStage(
                createChain(new PoiInfoManagerImpl$CommunityPoiCategoryAllListenersNotifier(this), true));
    }

    /**
     * Creates fresh stage objects on each call, so separate runs share no stage state, and returns
     * the head for the caller to start or link behind another stage.
     */
    private PoiInfoManagerImpl$CommunityPoiCallbackChainStage createChain(
            PoiInfoManagerImpl$CommunityPoiCallbackChainStage finalStage,
            boolean enableMarkAsDraft) {
        final PoiInfoManagerImpl$CommunityPoiCallbackChainStage installedCategoryFetcher =
                new PoiInfoManagerImpl$InstalledCommunityPoiCategoryFetcher(this);
        final PoiInfoManagerImpl$CommunityPoiCallbackChainStage checkAgainstStore =
                new PoiInfoManagerImpl$CommunityPoiSettingsApplier(this, enableMarkAsDraft);
        final PoiInfoManagerImpl$CommunityPoiCategoryCacheCreator updateRecognizer =
                new PoiInfoManagerImpl$CommunityPoiCategoryCacheCreator(this);

        installedCategoryFetcher.setNextChainStage(checkAgainstStore);
        checkAgainstStore.setNextChainStage(updateRecognizer);
        updateRecognizer.setNextChainStage(finalStage);

        return installedCategoryFetcher;
    }

    /**
     * Reacts on POI category changed notifications.
     */
    private final PoiInfoManagerImpl$PoiCategoryChangedUpdater categoryChangedUpdater;

    @Override
    public void addCommunityPoiCategoriesListener(PoiInfoManager$CommunityPoiCategoriesAvailableListener listener) {
        // Emptiness is checked before adding, so only the step from zero listeners to one starts
        // the updater. The one-off chain below runs on every call, even for a listener already
        // present.
        final boolean wasEmpty = listeners.isEmpty();

        listeners.add(listener);

        if (wasEmpty) {
            categoryChangedUpdater.startChain();
        }

        // Make initial enquiry for the new listener.
        createChain(new PoiInfoManagerImpl$CommunityPoiCategorySingleListenerNotifier(listener),
                true).startChain();
    }

    @Override
    public void removeCommunityPoiCategoriesListener(PoiInfoManager$CommunityPoiCategoriesAvailableListener listener) {
        // The updater is cancelled only when this call removed a listener and left the set empty;
        // removing an unknown listener changes nothing.
        final boolean wasRemoved = listeners.remove(listener);

        if (wasRemoved && listeners.isEmpty()) {
            categoryChangedUpdater.cancel();
        }
    }

    @Override
    protected final void onInitialize() {
        poiCategoryInternals.subscribeToCategoryChangedNotifications();
        notifyInitialized();
    }

    @Override
    protected final void onShutdown() {
        // Shutdown cancels the whole updater chain, whereas removing the last listener calls
        // cancel on the updater stage only.
        categoryChangedUpdater.cancelChain();
        poiCategoryInternals.unsubscribeFromCategoryChangedNotifications();
        notifyShutdown();
    }

    @Override
    protected void onNoMap() {}

    /**
     * Map activation only signals initialization again; no chain is started here.
     */
    @Override
    protected final void onMapActivated() {
        notifyInitialized();
    }

    public static void collectDependenciesAndRegister(TaskDependencies taskDependencies) {
        dependencyAccess.registerDependencies(taskDependencies);
    }

    @Override
    public void getCommunityPoiCategories(PoiCategoryInternals$CommunityPoiInfoCallback callback) {
        // markAsDraft is false here, so the callback receives every installed category, including
        // those whose name is stored.
        createChain(new PoiInfoManagerImpl$CommunityPoiInfoCallbackNotifier(callback), false).startChain();
    }

    @Override
    public void haveNotifiedUserAboutCommunityPoiCategories(List<FtsIndexing$CommunityPoiCategoryRecord> poiCategories) {
        // Entries are only added here; they leave the store when the settings applier finds no
        // installed category name equal to them.
        for (FtsIndexing$CommunityPoiCategoryRecord poiCategory : poiCategories) {
            notifiedPoisStore.addString(poiCategory.getUri());
        }
    }

}
