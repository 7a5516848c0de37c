/*
 * Listener on the location-sync interface that asks for the existing and removed locations of one
 * favorite type and collects the replies for its owning task. When the interface activates, it
 * takes a request id from the registry and sends the request. Replies carrying that id are
 * gathered across possibly several success messages until an end-of-results status delivers the
 * whole list to the listener and finishes the task. Problem statuses, unknown statuses, call
 * failures and interface deactivation all fail the owning task instead.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemale;
import com.obsatro.reflectioncontext.interaction.listeners.GetChangedFavoriteListener;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Task_GetFavoriteList$LocationSyncMale extends BaseLocationSyncMale<GetChangedFavoriteListener>
{
    @Override
    public void onInterfaceActivated(ReflectionHandler handler)
    {
        iLocationSyncFemale female = (iLocationSyncFemale) handler;
        Task_GetFavoriteList.logger.debug("Task_GetFavoriteList onInterfaceActivated");
        // The listener id from the registry serves as the request id, narrowed to int, so replies
        // can be matched to this request in Locations.
        requestId = (int) registry.getListenerId(this);
        try
        {
            // Keeps the ReflectionBadParameterException handler below reachable
            if (false)
            {
                throw (ReflectionBadParameterException) null;
            }
            // Passes the favorite type's code so that the sync side returns only locations of that
            // type.
            female.GetExistingAndRemovedLocations(requestId, favoriteType.getCode());
        }
        catch (ReflectionBadParameterException e)
        {
            outer.fail("LocationSyncMale ReflectionBadParameterException");
        }
        catch (ReflectionMarshalFailureException e)
        {
            outer.fail("LocationSyncMale ReflectionMarshalFailureException");
        }
        catch (ReflectionChannelFailureException e)
        {
            outer.fail("LocationSyncMale ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated()
    {
        // Losing the interface before end-of-results fails the task, because no further replies
        // can arrive.
        outer.fail("LocationSyncMale Interface deactivated");
    }

    @Override
    public void Locations(int id, short status,
            iLocationSync$TiLocationSyncChangedLocation[] newOrUpdated,
            iLocationSync$TiLocationSyncChangedLocation[] removed)
    {
        // Replies meant for other requests on the same interface are skipped without touching the
        // collected list or the task state.
        if (id != requestId)
        {
            Task_GetFavoriteList.logger
                    .debug("Locations with requestid {} received, but id {} expected: ignoring the request",
                            Integer.valueOf(id), Integer.valueOf(requestId));
            return;
        }

        Task_GetFavoriteList.logger.debug("Task_GetFavoriteList Changes. Status-> {}. NewOrUpdated -> {}, Removed -> {}.",
                Short.valueOf(status),
                newOrUpdated, removed);
        switch (status)
        {
            // Status 0 is a partial success: both new or updated and removed entries go into the
            // same list, and further replies may add more before end-of-results.
            case 0:
            {
                Task_GetFavoriteList.logger.debug("Task_GetFavoriteList Locations EiLocationSyncReplyStatusSuccess");
                if (newOrUpdated != null)
                    Collections.addAll(changedLocations, newOrUpdated);

                if (removed != null)
                    Collections.addAll(changedLocations, removed);
                break;
            }

            // Status 1 ends the exchange and hands over everything gathered so far, including an
            // empty list when no success message came before it.
            case 1:
            {

                Task_GetFavoriteList.logger.debug("Task_GetFavoriteList Locations EiLocationSyncReplyStatusEndOfResults");
                try
                {
                    listener.onChangedFavoritesReceived(changedLocations);
                }
                finally
                {
                    // In a finally block so the task finishes even if the listener throws.
                    outer.finish();
                }
                break;
            }
            // Statuses 2 and 3 are both reported with the same processing-problem message and fail
            // the task.
            case 2:
            {
                Task_GetFavoriteList.logger.info("Task_GetFavoriteList Changes EiLocationSyncReplyStatusProcessingProblem");
                outer.fail("LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
                break;
            }
            case 3:
            {
                Task_GetFavoriteList.logger.info("Task_GetFavoriteList Changes EiLocationSyncReplyStatusProcessingProblem");
                outer.fail("LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
                break;
            }
            default:
                Task_GetFavoriteList.logger.info("Task_GetFavoriteList Changes unknown status code: {}", Short.valueOf(status));
                // The short status is widened to int so that its numeric value appears in the
                // failure text.
                outer.fail("LocationSyncMale received unknown status code " + (int) status);
                break;
        }
    }

    /**
     * Single-entry replies are not used by this request and are ignored.
     */
    @Override
    public void Location(int arg1, short arg2,
            iLocationSync$TiLocationSyncLocationEntry arg3)
    {
        // Do nothing
    }

    private int requestId;

    /**
     * Synchronized because replies may arrive on a thread other than the one that reads the list;
     * it is never cleared, so every success reply in the exchange accumulates here.
     */
    private final List<iLocationSync$TiLocationSyncChangedLocation> changedLocations =
            Collections
                    .synchronizedList(new ArrayList<iLocationSync$TiLocationSyncChangedLocation>());

    /**
     * Type whose code is sent with the request in onInterfaceActivated.
     */
    private ReflectionFavoriteType favoriteType;

    public Task_GetFavoriteList$LocationSyncMale(
            Task_GetFavoriteList outer,
            ReflectionListenerRegistry registry,
            GetChangedFavoriteListener listener,
            ReflectionFavoriteType favoriteType)
    {
        super(registry, listener);
        this.outer = outer;
        this.favoriteType = favoriteType;
    }


    /**
     * Owning task that is failed or finished from the callbacks.
     */
    final Task_GetFavoriteList outer;
}
