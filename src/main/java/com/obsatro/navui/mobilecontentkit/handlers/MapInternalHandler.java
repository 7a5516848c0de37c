/*
 * Handles map content for the content kit. It reports which installed map is active, publishes or
 * unpublishes maps through the provisioner as they are installed or removed, and activates a
 * selected map in the task kit. To select or find a map it goes from the content id to its PNA
 * through the retriever, and from the PNA to the task kit's MapInfo through the info adapter. The
 * installed set is loaded from the map source on first use and then updated in place, and each
 * change is reported as a status property when the error reporter supports it. The provisioner is
 * initialized only once the local repository reports ready.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationHandler;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository.OnReadyListener;
import com.obsatro.navui.mobilesystemport.AppStatusReporter;
import com.obsatro.navui.systemport.SystemContext$ErrorReporter;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MapInternalHandler implements ContentInternalHandler, OnReadyListener {

    private static final String TAG = MapInternalHandler.class.getSimpleName();

    private final LocalRepository repository;

    private final MapPnaRetriever pnaRetriever;
    private final MapProvisioner provisioner;
    private final MapInfoAdapter infoAdapter;
    private final MapFetcher fetcher;
    private final MapSource mapSource;
    private final AppStatusReporter statusReporter;

    /**
     * Null until getInstalledMaps first loads it. After that, onInstalled and onRemoved change it
     * in place and it is not reloaded.
     */
    private Set<MapContent> installedMaps;

    public MapInternalHandler(final AppContext appContext, final LocalRepository repository,
            final ContentLocationHandler contentLocationHandler) {
        // Builds the default collaborators. The PNA retriever and provisioner share one location
        // handler, and the provisioner, info adapter and fetcher all use the app's task kit.
        this(appContext, repository, InstalledMapSource.create(repository),
                new InstalledMapPnaRetriever(contentLocationHandler), new InstalledMapProvisioner(
                        contentLocationHandler, appContext.getTaskKit()), new TaskContextMapInfoAdapter(
                        appContext.getTaskKit()), new TaskContextMapFetcher(appContext.getTaskKit()));
    }

    private MapInternalHandler(final AppContext appContext, final LocalRepository repository,
            final MapSource mapSource, final MapPnaRetriever pnaRetriever, final MapProvisioner provisioner,
            final MapInfoAdapter infoAdapter, final MapFetcher fetcher) {
        this.mapSource = Preconditions.checkNotNull(mapSource);
        this.pnaRetriever = Preconditions.checkNotNull(pnaRetriever);
        this.repository = Preconditions.checkNotNull(repository);
        this.provisioner = Preconditions.checkNotNull(provisioner);
        this.infoAdapter = Preconditions.checkNotNull(infoAdapter);
        this.fetcher = Preconditions.checkNotNull(fetcher);
        final SystemContext$ErrorReporter errorReporter = appContext.getSystemPort().getErrorReporter();
        // Status reporting happens only when the error reporter is an AppStatusReporter. Otherwise
        // the field stays null and reportInstalledMaps does nothing.
        if (errorReporter instanceof AppStatusReporter) {
            statusReporter = (AppStatusReporter) errorReporter;
        } else {
            statusReporter = null;
        }
        // Registered here and removed again after the first ready callback, so the provisioner is
        // initialized once.
        this.repository.addOnReadyListener(this);
    }

    @Override
    public Content getSelected() {

        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        final Optional<MapInfo> values = infoAdapter.getActiveMap();

        if (Log.debugEnabled) {
            new StringBuilder("got active map: ").append(values);
        }

        // Returns null when no map is active, or when no installed map's PNA matches the active
        // one.
        return values.isPresent() ? findMapContent(getInstalledMaps(), values.get()).orNull() : null;
    }

    @Override
    public void onInstalled(final Content installed) {

        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        // The map is published before it is added to the installed set. The set removes a
        // duplicate if the first load already included it.
        provisioner.publishMap((MapContent) installed);

        getInstalledMaps().add((MapContent) installed);
        reportInstalledMaps(getInstalledMaps());
    }

    @Override
    public void onRemoved(final Content removed) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        provisioner.unpublishMap((MapContent) removed);
        getInstalledMaps().remove(removed);
        reportInstalledMaps(getInstalledMaps());
    }

    @Override
    public void onSelected(final Content selected) {
        Preconditions.checkNotNull(selected, "selected content cannot be null");
        Preconditions.checkArgument(selected instanceof MapContent,
                "selected content must be type of " + MapContent.class.getSimpleName());

        final Optional<Long> selectedPnaOptional = pnaRetriever
                .getPnaByMapContent((MapContent) selected);

        // getSelected requires the calling thread not to be the main thread, so this method does
        // too. It may return null, and the retriever gives absent for null.
        final Optional<Long> currentPnaOptional = pnaRetriever.getPnaByMapContent((MapContent) getSelected());

        // Selecting the map that is already active only logs a warning. Activation still goes
        // ahead below.
        if (selectedPnaOptional.isPresent() && currentPnaOptional.equals(selectedPnaOptional)) {
            if (Log.warningEnabled) {
                new StringBuilder("Request selection of already active map: ").append(selected.getName());
            }
        }

        if (!selectedPnaOptional.isPresent()) {
            if (Log.errorEnabled) {
                new StringBuilder("handler failed to get pna for map ").append(selected)
                        .append(" - storage content missing or corrupted ?");
            }
        } else {

            // First asks with no wait. If the map is not known yet, it starts a fetch and asks
            // again with a 40-second timeout.
            Optional<MapInfo> mapInfoOptional = infoAdapter.getMap(selectedPnaOptional.get(), 0L,
                    TimeUnit.MILLISECONDS);

            if (!mapInfoOptional.isPresent()) {
                fetcher.triggerMapFetching();

                mapInfoOptional = infoAdapter.getMap(selectedPnaOptional.get(), 40L, TimeUnit.SECONDS);
            }

            if (mapInfoOptional.isPresent()) {

                final Optional<MapInfo> activatedMapOptional = infoAdapter
                        .activateMap(mapInfoOptional.get());

                if (Log.debugEnabled) {
                    new StringBuilder("requested activation of: ").append(mapInfoOptional.get())
                            .append(" activated: ").append(activatedMapOptional);
                }
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("Could not find map with id ").append(selectedPnaOptional.get())
                            .append(" in taskkit");
                }
            }

        }

    }

    @Override
    public void playAudioSample(final Content content) {
        // do not support audio samples
    }

    @Override
    public void shutdown() {
        repository.removeOnReadyListener(this);
        infoAdapter.shutdown();
        provisioner.shutdown();
        fetcher.shutdown();
    }

    private Optional<MapContent> findMapContent(final Set<MapContent> installedMaps, final MapInfo mapInfo) {
        final Optional<Long> idOptional = pnaRetriever.getIdByMapInfo(mapInfo, installedMaps);

        Optional<MapContent> result;

        if (idOptional.isPresent()) {
            result = Optional.absent();
            for (final MapContent currentMapContent : installedMaps) {
                // Compares the long id with the unboxed value of the Long found for the active
                // map.
                if (currentMapContent.getId() == idOptional.get()) {
                    result = Optional.of(currentMapContent);
                    break;

                }

            }
        } else {
            result = Optional.absent();
        }
        return result;
    }

    private Set<MapContent> getInstalledMaps() {
        if (installedMaps == null) {
            installedMaps = mapSource.getInstalledMaps();
            reportInstalledMaps(installedMaps);
        }
        return installedMaps;
    }

    private void reportInstalledMaps(final Set<MapContent> installedMaps) {
        if (statusReporter != null) {
            final StringBuilder mapInfos = new StringBuilder();
            for (MapContent mapContent : installedMaps) {
                // Maps are separated by "||", and each map is written as key=value pairs joined by
                // commas, such as "name=A,rev=1,size=10,area=X". The key order comes from the
                // HashMap and is not fixed.
                if (mapInfos.length() > 0) mapInfos.append("||");
                final Map<String, String> mapProperties = new HashMap<String, String>();
                mapProperties.put("name", mapContent.getName());
                mapProperties.put("rev", mapContent.getRevision());
                mapProperties.put("size", String.valueOf(mapContent.getTotalSize()));
                mapProperties.put("area", String.valueOf(mapContent.getMapArea()));
                Joiner.on(",").withKeyValueSeparator("=").appendTo(mapInfos, mapProperties);
            }
            statusReporter.setProperty("installed maps", mapInfos.toString());
        }
    }

    @Override
    public void onLocalRepositoryReady() {
        // The provisioner's initialize checks that it runs on the main thread, so this callback
        // has to arrive there. Removing the listener makes initialization happen once.
        this.provisioner.initialize(this.mapSource);
        repository.removeOnReadyListener(this);
    }

    @Override
    public void onLocalRepositoryLost() {
        // intentionally left blank
    }

}
