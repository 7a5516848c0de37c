package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Subscribes to global events regarding automatic map updates. When all automatic update downloads
 * are complete, the downloaded regions are offered for installation. When the map feature policy
 * disables configuring regions for automatic updates, the automatic update regions are cleared.
 */
public class SigMapGlobalAutomaticMapUpdateController extends SigMapBaseGlobalMapChangeController implements
        MapFeaturePolicy$MapOperationStateChangedListener, MapManagementTask.AutomaticUpdateDownloadListener {

    private final MapManagementTask mapManagementTask;
    private final SigMapAppContext mapAppContext;
    private boolean    listening;

    /**
     * Creates a new instance of this class
     */
    SigMapGlobalAutomaticMapUpdateController(final AppContext ctx
            , final SigMapAppContext appContext
            , final MapManagementTask mapManagementTask) {
        super(ctx, appContext);
        this.mapManagementTask = mapManagementTask;
        this.mapAppContext = appContext;
        // The controller registers itself with the policy during construction and marks itself as
        // listening.
        this.mapAppContext.getMapFeaturePolicy().addListener(this);
        this.listening = true;
    }

    final void detachPolicyListener() {
        if (listening) {
            final MapFeaturePolicy policy = mapAppContext.getMapFeaturePolicy();
            // The map feature policy may not exist yet.
            if (policy != null) {
                policy.removeListener(this);
            }
        }
    }


    @Override
    public void onAutomaticUpdateDownloadProgress(final MapRegion mapRegion, final int progress) {
    }

    @Override
    public void onAutomaticUpdateDownloadComplete(final MapRegion mapRegion) {
    }

    @Override
    public void onAutomaticUpdateAllDownloadsComplete(final List<MapRegion> regions) {
        // Only the all-complete event leads to an install offer. Per-region progress, completion
        // and failure events are ignored.
        offerInstall(regions);
    }

    @Override
    public void onAutomaticUpdateDownloadFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
    }


    @Override
    public void onOperationStateChanged(final EnumSet<MapFeaturePolicy$MapOperation> operations) {
        // If automatic map updates get disabled, reflect this to the book keeping in MapManagementTask.
        final MapFeaturePolicy policy = mapAppContext.getMapFeaturePolicy();
        // This check runs on every operation state change. While the operation stays disabled,
        // each change clears the automatic update regions again by setting an empty list.
        if (!policy.isMapOperationEnabled(MapFeaturePolicy$MapOperation.CONFIGURE_REGIONS_FOR_AUTOMATIC_UPDATES)) {
            mapManagementTask.setAutomaticUpdateRegions(Collections.emptyList());
        }
    }

}
