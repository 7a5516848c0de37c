/*
 * Keeps the task kit's provisioning leases for "navigation/map" content in step with the map
 * directories installed on disk. It listens to task context state: it creates one
 * ContentProvisioningTask when the context is ready or reports no map, and releases it when the
 * context is lost. When the task delivers its initially leased list, the map items are recorded
 * and then compared with the installed maps: maps not yet leased are leased, and leases with no
 * installed directory are revoked. publishMap and unpublishMap run off the main thread and block
 * while the single lease change runs on the system thread.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationHandler;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask.InitialLeasedListClientListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class InstalledMapProvisioner implements MapProvisioner, ContextStateListener,
        InitialLeasedListClientListener {

    private final TaskContext taskContext;
    /**
     * Filled only from onInitialLeasedList. It holds map items only, with no two alike by URI and
     * type.
     */
    private final List<ContentProvisioningItem> leasedItems;
    private final ContentLocationHandler locationHandler;
    /**
     * Null before ensureTask and after releaseTask. Runnables on the system thread read it again,
     * because it can change after the caller has checked it.
     */
    ContentProvisioningTask provisioningTask;
    private MapSource mapSource;

    public InstalledMapProvisioner(final ContentLocationHandler contentPathTransformer,
            final TaskContext taskContext) {
        this.locationHandler = Preconditions.checkNotNull(contentPathTransformer);
        this.taskContext = Preconditions.checkNotNull(taskContext);
        this.leasedItems = new ArrayList<ContentProvisioningItem>();

    }

    @Override
    public void onTaskContextReady() {
        ensureTask();
    }

    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
        if (Log.debugEnabled) {
            new StringBuilder("onTaskContextMapStateChange").append(mapState);
        }
        // Only the NO_MAP state leads to a task being created; other map states are logged only.
        if (mapState == TaskContext$MapState.NO_MAP) {
            ensureTask();
        }
    }

    private void ensureTask() {
        // This guard means repeated ready or no-map callbacks create at most one task and add this
        // listener to it once.
        if (provisioningTask == null) {
            provisioningTask = taskContext.newTask(ContentProvisioningTask.class);
            provisioningTask.addInitialLeasedListClientListener(this);
        }
    }

    @Override
    public void onTaskContextLost(final Boolean outOfResourceState, final ErrorCode errorCode) {
        if (Log.debugEnabled) {
            new StringBuilder("onTaskContextLost").append(errorCode);
        }
        releaseTask();
    }

    private void releaseTask() {
        if (provisioningTask != null) {
            provisioningTask.removeInitialLeasedListClientListener(this);
            provisioningTask.release();
            // Clearing the field lets a later ready event create a new task, and makes publishMap
            // and unpublishMap do nothing until then.
            provisioningTask = null;
        }
    }

    @Override
    public void initialize(final MapSource mapSource) {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        this.mapSource = mapSource;
        // The task and its leased-list listener exist only after this registration, so mapSource
        // is already set when syncLeases runs. If the context is already ready, the task is
        // started here directly, and the null check in ensureTask stops a later callback from
        // making a second one.
        taskContext.addContextStateListener(this);
        if (taskContext.isReady()) {
            onTaskContextReady();
        }

    }

    @Override
    public void onInitialLeasedList(final List<ContentProvisioningItem> items) {
        if (Log.entryEnabled) {
            new StringBuilder("onInitialLeasedList ").append(items);
        }
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        for (final ContentProvisioningItem item : items) {
            // Items of other content types are ignored, and an item already recorded with the same
            // URI and type is not added twice.
            if ("navigation/map".equals(item.getContentType()) && !containsItem(item, leasedItems)) {
                leasedItems.add(item);
            }
            if (Log.debugEnabled) {
                new StringBuilder("Initially leased item: ").append(item.toString());
            }
        }

        syncLeases();

    }

    private void syncLeases() {
        Preconditions.checkNotNull(mapSource, "tried to verify provisioning without a fully initialized provisioner");

        final List<ContentProvisioningItem> itemsToLease = new ArrayList<ContentProvisioningItem>();
        // Starts with every leased item. Each installed map found on disk removes its match, so
        // the leases left over have no installed map. Example: leased A and B, installed B and C,
        // so C is leased and A is revoked.
        final List<ContentProvisioningItem> itemsToRevoke = Lists.newArrayList(leasedItems);

        for (final MapContent mapContent : mapSource.getInstalledMaps()) {

            final Optional<MapProvisioningItem> itemOptional = toProvisioningItem(mapContent);

            // A map whose directory cannot be resolved is neither leased nor kept from being
            // revoked.
            if (itemOptional.isPresent()) {

                if (!containsItem(itemOptional.get(), leasedItems)) {
                    itemsToLease.add(itemOptional.get());
                }
                // dont revoke if present on disk
                for (final ContentProvisioningItem revoke : itemsToRevoke) {
                    if (isSameItem(itemOptional.get(), revoke)) {
                        // Removing inside the for-each is allowed only because the break follows
                        // at once. Another step of the iterator would throw
                        // ConcurrentModificationException.
                        itemsToRevoke.remove(revoke);
                        break;
                    }
                }
            }
        }

        for (final ContentProvisioningItem item : itemsToLease) {
            if (Log.debugEnabled) {
                new StringBuilder("lease ").append(item.getContentURI());
            }
            provisioningTask.lease(item);
        }

        for (final ContentProvisioningItem item : itemsToRevoke) {
            if (Log.debugEnabled) {
                new StringBuilder("revokeLease ").append(item.getContentURI());
            }
            provisioningTask.revokeLease(item);
        }
    }

    @Override
    public void publishMap(final MapContent mapContent) {

        // Must run off the main thread, because runOnSystemThread blocks the caller until the
        // posted work has finished.
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        if (Log.entryEnabled) {
            new StringBuilder("publishMap ").append(mapContent.getName());
        }

        if (provisioningTask != null) {
            final Optional<MapProvisioningItem> itemOptional = toProvisioningItem(mapContent);
            if (itemOptional.isPresent()) {
                runOnSystemThread(new Runnable() {

                    @Override
                    public void run() {
                        // The field is read again on the system thread, since releaseTask may have
                        // cleared it after the check above.
                        final ContentProvisioningTask task = provisioningTask;
                        if (task != null) {
                            task.lease(itemOptional.get());
                        }

                    }

                });

            }
        }

    }

    /**
     * Wraps the runnable in a FutureTask, posts it through the system adaptation, and waits on
     * get. On interrupt it sets the interrupt flag again and returns without waiting. An exception
     * from the runnable is rethrown wrapped in a RuntimeException.
     */
    private void runOnSystemThread(final Runnable runnable) {

        final FutureTask<?> futureTask = new FutureTask<Object>(runnable, null);
        taskContext.getSystemAdaptation().postRunnable(futureTask);

        try {
            futureTask.get();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final ExecutionException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void unpublishMap(final MapContent mapContent) {

        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();

        if (Log.entryEnabled) {
            new StringBuilder("unpublishMap ").append(mapContent.getName());
        }

        if (provisioningTask != null) {
            final Optional<MapProvisioningItem> itemOptional = toProvisioningItem(mapContent);
            if (itemOptional.isPresent()) {

                runOnSystemThread(new Runnable() {

                    @Override
                    public void run() {
                        final ContentProvisioningTask task = provisioningTask;
                        if (task != null) {
                            task.revokeLease(itemOptional.get());
                        }

                    }

                });

            }
        }
    }

    @Override
    public void shutdown() {
        // Releases the task first, then clears the map source and stops listening, so no later
        // context callback creates a new task.
        releaseTask();
        mapSource = null;
        taskContext.removeContextStateListener(this);
    }

    private Optional<MapProvisioningItem> toProvisioningItem(final MapContent mapContent) {
        Optional<MapProvisioningItem> itemOptional;
        final Optional<File> directoryOptional = MapUtils.getMapDirectory(locationHandler
                .getDestinationPath(mapContent));

        if (directoryOptional.isPresent()) {

            final String absolutePath = "file://" + directoryOptional.get().getAbsolutePath() + "/";
            final MapProvisioningItem provisioningItem = new MapProvisioningItem(
                    "navigation/map", absolutePath);

            itemOptional = Optional.of(provisioningItem);

        } else {
            itemOptional = Optional.absent();
        }
        return itemOptional;
    }

    private static boolean containsItem(final ContentProvisioningItem item,
            final List<ContentProvisioningItem> currentItems) {
        for (final ContentProvisioningItem current : currentItems) {
            if (isSameItem(item, current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two items are the same when both URI and content type are equal. Objects.equal also treats
     * two nulls as equal.
     */
    private static boolean isSameItem(final ContentProvisioningItem item1,
            final ContentProvisioningItem item2) {
        return Objects.equal(item2.getContentURI(), item1.getContentURI())
                && Objects.equal(item2.getContentType(), item1.getContentType());
    }

}
