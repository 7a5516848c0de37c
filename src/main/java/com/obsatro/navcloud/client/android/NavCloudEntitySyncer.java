/*
 * Base class that syncs one entity type between the local side and the server on the shared
 * executor. Local changes enter through onEntityFromEventBus: streaming is paused, unchanged
 * entities are dropped and otherwise sendEntity corrects and uploads the entity, keeping it as
 * pendingLocalEntity after a communication failure for retryPendingEntity. Streamed entities enter
 * through onEntityFromStreamer and wait in pendingEntity while an upload is in progress, then
 * reach postUpdate when streaming resumes. Subclasses supply setEntity and getFeedListener and may
 * override correctEntity, shouldBeIgnored and isStale.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.domain.NavCloudEntity;

import java.io.Closeable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class NavCloudEntitySyncer<T extends NavCloudEntity<?>> implements Closeable {
    final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final NavCloudClient client;
    protected final a.a.a.c_2 eventBus;
    private final SingleThreadWithDequeExecutor executor;
    protected final UpdateHelper<T> updateHelper;

    /**
     * isUpdateInProgress and pendingEntity are guarded by pendingEntityLock; at most one streamed
     * entity waits, and a newer one replaces it.
     */
    private boolean isUpdateInProgress;
    private T pendingEntity;
    private final Object pendingEntityLock = new Object();
    protected final Object pendingLocalEntityLock = new Object();
    T pendingLocalEntity;

    NavCloudEntitySyncer(NavCloudClient client, a.a.a.c_2 eventBus, SingleThreadWithDequeExecutor executor, UpdateHelper<T> updateHelper) {
        this.client = Preconditions.checkNotNull(client);
        this.eventBus = Preconditions.checkNotNull(eventBus);
        this.executor = Preconditions.checkNotNull(executor);
        this.updateHelper = Preconditions.checkNotNull(updateHelper);
    }

    NavCloudEntitySyncer(NavCloudClient client, a.a.a.c_2 eventBus, SingleThreadWithDequeExecutor executor) {
        this(client, eventBus, executor, new UpdateHelper<T>());
    }

    /**
     * Runs ahead of already queued tasks. The pending entity is cleared only when sendEntity
     * returns a result, so an ignored or again failing entity stays pending for the next retry.
     */
    public void retryPendingEntity() {
        this.executor.submitInFront(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingLocalEntityLock) {
                    if ((null != pendingLocalEntity) && null != sendEntity(pendingLocalEntity)) {
                        pendingLocalEntity = null;
                    }
                }
            }
        });
    }

    /**
     * Default reports no change; subclasses return correctionHappened true together with the
     * replacement entity.
     */
    protected CorrectionResult correctEntity(T entity) {
        return new CorrectionResult(false, entity);
    }

    /**
     * Returns null when the entity is ignored or the upload fails. Example: correction turns A
     * into B and setEntity throws NavCloudCommunicationException; B, not A, becomes
     * pendingLocalEntity and the exception is posted to eventBus.
     */
    protected T sendEntity(T entity) {
        // Returns uploaded entity (if any)
        T updatedEntity = null;

        logger.debug("Sending entity: {}", entity);

        if (shouldBeIgnored(entity)) {
            return updatedEntity;
        }

        CorrectionResult correctionResult = null;

        try {
            correctionResult = correctEntity(entity);
            if (correctionResult.correctionHappened) {
                logger.info("Correction on {} turned it to {}", entity.toPiiSafeStringBuilder(), correctionResult.result.toPiiSafeStringBuilder());
            }

            logger.debug("Flow: Entity is going to be sent to the server {}", correctionResult.result);

            updatedEntity = setEntity(correctionResult.result);

            logger.debug("Entity updated: {}", updatedEntity.toPiiSafeStringBuilder());

        } catch (NavCloudCommunicationException communicationException) {
            logger.warn("Failure synchronizing entity to server: " + entity.toPiiSafeStringBuilder());
            // correctionResult is still null if correctEntity itself threw, so the original entity
            // is kept.
            if ((null != correctionResult) && correctionResult.correctionHappened) {
                pendingLocalEntity = correctionResult.result;
            } else {
                pendingLocalEntity = entity;
            }
            eventBus.post(communicationException);
        }

        return updatedEntity;
    }

    protected abstract T setEntity(T entity);

    protected abstract FeedListener getFeedListener();

    protected SingleThreadWithDequeExecutor getNavCloudExecutor() {
        return executor;
    }

    protected Logger getLogger() {
        return logger;
    }

    /**
     * Pausing first makes streamed entities arriving during the upload wait in pendingEntity; the
     * finally block resumes even when the update is suppressed or sendEntity throws.
     */
    protected void onEntityFromEventBus(final T entity) {
        executor.submit(new Runnable() {
            public void run() {
                pauseStreaming();
                try {
                    // Same lock as postUpdate, so change checks for local and streamed entities do
                    // not interleave.
                    synchronized (updateHelper) {
                        if (updateHelper.getChangeType(entity) == ChangeType.NONE) {
                            // handle unnecessary updates
                            logger.debug("Suppressing unnecessary entity update.");
                            return;
                        }
                        sendEntity(entity);
                    }
                } finally {
                    resumeStreaming();
                }

            }
        });
    }

    protected void onEntityFromStreamer(T entity) {
        synchronized (pendingEntityLock) {
            // While an upload runs, the newest streamed entity overwrites any earlier waiting one;
            // only the last is posted on resume.
            if (isUpdateInProgress) {
                pendingEntity = entity;
            } else {
                postUpdate(entity);
            }
        }
    }

    protected boolean shouldBeIgnored(T entity) {
        // by default don't ignore, subclasses can override
        return false;
    }

    void pauseStreaming() {
        synchronized (pendingEntityLock) {
            // Throws IllegalStateException if a streamed entity is still waiting; resumeStreaming
            // always clears it, so this holds while pause and resume stay paired.
            Preconditions.checkState(pendingEntity == null);

            if (!isUpdateInProgress) {
                isUpdateInProgress = true;
            }
        }
    }

    void resumeStreaming() {
        synchronized (pendingEntityLock) {
            // The flag is cleared before posting, so the waiting entity goes through postUpdate as
            // if no upload were in progress.
            isUpdateInProgress = false;

            T entity = pendingEntity;
            if (entity != null) {
                postUpdate(entity);
                pendingEntity = null;
            }
        }
    }

    void postUpdate(T entity) {
        synchronized (updateHelper) {
            // handle unnecessary updates
            if (updateHelper.getChangeType(entity) == ChangeType.NONE) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Suppressing unnecessary {} notification: {}", entity.getClass(), entity);
                }

                return;
            }

            doIfNotStale(entity);
        }
    }

    /**
     * The stale check runs later on the executor, against the state at that time; assumeLastUpdate
     * records the entity in updateHelper before it is posted to eventBus.
     */
    private void doIfNotStale(final T entity) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (isStale(entity)) {
                    logger.debug("{} is a stale update", entity.toPiiSafeStringBuilder());
                    return;
                }

                logger.debug("{} changed: {}", entity.getClass(), entity.toPiiSafeStringBuilder());

                updateHelper.assumeLastUpdate(entity, true);
                eventBus.postSticky(entity);
            }
        });
    }

    protected boolean isStale(T entity) {
        return false;
    }

    protected NavCloudClient getClient() {
        return client;
    }

    /**
     * Reads the session from eventBus sticky state instead of keeping a copy in the syncer.
     */
    AuthenticatedSession getSessionFromEventBus() {
        return eventBus.getStickyEvent(NavCloudSession.class);
    }

    /**
     * Pairs the entity to send with whether correctEntity changed it; sendEntity logs a correction
     * and keeps the corrected entity as pending on failure.
     */
    class CorrectionResult {
        final boolean correctionHappened;
        final T result;

        CorrectionResult(boolean correctionHappened, T result) {
            this.correctionHappened = correctionHappened;
            this.result = result;
        }
    }

}
