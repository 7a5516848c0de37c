/*
 * Resolves a track UUID to a track ID over the reflection track interface and exposes the answer
 * as a future. getTrackId builds a listener that completes the future, then constructs the task,
 * whose constructor subscribes an inner TrackMale with the registry. When the interface is
 * activated, TrackMale sends GetTrackIdFromUuid tagged with a request id taken from the registry.
 * The TrackIdFromUuid reply carrying that id either hands an ID to the listener or reports a
 * failure through trackOnce. execute removes the subscription again.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackIdListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task to receive the track identifier after submitting an UUID of a track.
 * See {@link #getTrackId(ReflectionListenerRegistry, UUID)} for details
 * 
 */
public class Task_GetTrackIdFromUuid extends TrackTask<GetTrackIdListener> implements Cancelable
{
    /**
     * Private constructor for this task
     * 
     * @param registry
     *            The registry
     * @param listener
     *            The listener
     * @param uuid
     *            The UUID
     */
    private Task_GetTrackIdFromUuid(
        final ReflectionListenerRegistry registry,
        final GetTrackIdListener listener, 
        final UUID uuid)
    {
        super(registry, listener);
        trackMale = new TrackMale(registry, listener, uuid);
        // Subscribing last hands the registry a fully built TrackMale, and execute later removes
        // this same instance.
        registry.subscribe(trackMale);
    }

    /**
     * Get the Track ID for an UUID.
     * 
     * @param registry
     *            The registry
     * @param uuid
     *            The UUID
     * @return A future for the track ID.
     */
    public static ListenableFuture< Integer > getTrackId(
        final ReflectionListenerRegistry registry,
        final UUID uuid )
    {
        // Start creating future and listener
        final SettableFuture<Integer> future = SettableFuture.create();
        // The listener is the only link to the future: onTrackIdReceived completes it normally,
        // while onTrack and onFail complete it exceptionally with a ReflectionTrackException
        // carrying the text and the fail flag.
        final GetTrackIdListener listener = new GetTrackIdListener()
        {
            @Override
            public final void onTrack(String text, boolean fail) {
                future.setException(new ReflectionTrackException("Error getting trackId: " + text, fail));
            }
            
            @Override
            public final void onFail(String error) {
                // onFail always reports with the fail flag set to true.
                onTrack(error, true);
            }
            
            @Override
            public final void onTrackIdReceived( Integer trackId )
            {
                // The value may be null, because result code 4 in TrackIdFromUuid passes null
                // here.
                future.set(trackId);
            }
        };
        
        // Kick the tires
        new Task_GetTrackIdFromUuid(registry, listener, uuid);
        // And return it
        return future;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.reflectioncontext.interaction.tasks.BaseTask#execute()
     */
    @Override
    protected final void execute()
    {
        // Undoes the subscription made in the constructor, detaching trackMale from the registry.
        registry.unsubscribe(trackMale);
    }

    private final TrackMale trackMale;

    /**
     * The TrackMale interface implementation.
     * @see iTrackMale
     */
    class TrackMale extends BaseTrackMale<GetTrackIdListener>
    {
        /**
         * The registry's listener id truncated to a short; a reply is matched against this value.
         */
        private short requestId;
        /**
         * Set from the activated handler and cleared again on deactivation.
         */
        private iTrackFemale trackFemale;
        private final UUID uuid;
        
        TrackMale(final ReflectionListenerRegistry registry,
                final GetTrackIdListener listener, 
                final UUID uuid)
        {
            super(registry, listener);
            this.uuid = uuid;
        }
        
        /*
         * (non-Javadoc)
         * @see
         * com.obsatro.reflectioncontext.interaction.tasks.BaseTrackMale#onInterfaceActivated
         * (com.obsatro.reflection2.ReflectionHandler)
         */
        @Override
        public void onInterfaceActivated(final ReflectionHandler handler)
        {
            trackFemale = ((iTrackFemale) handler);
            // The cast keeps only the low 16 bits, so a listener id of 70000 becomes 4464, and a
            // reply is accepted only if it echoes that truncated value.
            requestId = (short) registry.getListenerId(this);
            try
            {
                // The UUID is sent in the standard string form produced by UUID.toString.
                trackFemale.GetTrackIdFromUuid(requestId, uuid.toString());
            }
            catch (ReflectionBadParameterException e)
            {
                // The exception is logged as a warning only when debug logging is enabled, and in
                // every case the failure is reported on the next line.
                if (logger.isDebugEnabled())
                    logger.warn("Exception happened while trying to get TrackId: ", e);
                // Bad parameter and marshal failures report with the flag false; only a channel
                // failure sets it to true.
                trackOnce("TrackMale ReflectionBadParameterException", false);
            }
            catch (ReflectionMarshalFailureException e)
            {
                if (logger.isDebugEnabled())
                    logger.warn("Exception happened while trying to get TrackId: ", e);
                trackOnce("TrackMale ReflectionMarshalFailureException", false); 
            }
            catch (ReflectionChannelFailureException e)
            {
                if (logger.isDebugEnabled())
                    logger.warn("Exception happened while trying to get TrackId: ", e);
                trackOnce("TrackMale ReflectionChannelFailureException", true); 
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.obsatro.reflectioncontext.interaction.tasks.BaseTrackMale#onInterfaceDeactivated
         * ()
         */
        @Override
        public void onInterfaceDeactivated()
        {
            // The handler reference is dropped, and the pending request is reported as failed with
            // the flag true.
            trackFemale = null;
            trackOnce("TrackMale Interface deactivated", true); //$NON-NLS-1$
        }

        /*
         * (non-Javadoc)
         * @see
         * com.obsatro.reflection2.iTrack.iTrackMale#TrackIdFromUuid(short,
         * short, int)
         */
        @Override
        public void TrackIdFromUuid(short in_requestId,
                short in_gttResult, int in_trackId_i)
        {
            // A reply carrying another request id is ignored.
            if (in_requestId == requestId) {
                // Code 0 delivers the ID and 4 delivers null. Code 3 reports with the flag true,
                // while 5, 6 and any other value report with it false.
                switch (in_gttResult)
                {
                    case 0:
                        // The ID goes to the task's own listener, which in getTrackId completes
                        // the future.
                        Task_GetTrackIdFromUuid.this.listener.onTrackIdReceived(Integer.valueOf(in_trackId_i));
                        break;
                    case 3:
                        trackOnce("TrackMale TrackIdFromUuid ProcessingProblem", true);
                        break;
                    case 6:
                        trackOnce("TrackMale TrackIdFromUuid TrackIncomplete", false); 
                        break;
                    case 5:
                        trackOnce("TrackMale TrackIdFromUuid InvalidRequest", false); 
                        break;
                    case 4:
                        // Result code 4 completes with a null ID rather than a failure, so callers
                        // of getTrackId can receive null from the future.
                        Task_GetTrackIdFromUuid.this.listener.onTrackIdReceived(null);
                        break;
                    default:
                        // The unknown code is appended to the text, so a code of 9 gives
                        // "TrackMale TrackIdFromUuid unknown error 9".
                        trackOnce("TrackMale TrackIdFromUuid unknown error " + in_gttResult, false);
                }
            }
        }
    }
    
    /**
     * Logger shared by the task and its TrackMale.
     */
    static final Logger logger = LoggerFactory
        .getLogger(Task_ImportTrack.class);
}
