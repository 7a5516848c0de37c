package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches track metadata as a future. A null key list and the two-argument overload both request
 * the male's default keys, while an empty list is passed on as is.
 */
public class Task_GetTrackMetaData extends TrackTask<GetTrackMetaDataListener> implements Cancelable
{

    /**
     * Set once by either constructor. execute unsubscribes this same instance.
     */
    private final Task_GetTrackMetaData$TrackMale trackMale;

    /**
     * Return meta data for a track.
     *
     * @param registry
     *            The registry
     * @param trackId
     *            The track ID
     * @param keys
     *            List of keys of metaData to retrieve, null requests the default keys
     * @return A future for the meta data
     */
    public static ListenableFuture< ReflectionTrackMetaData > getTrackMetaData(
            final ReflectionListenerRegistry registry,
            final int trackId, final List< String > keys )
    {
        // Start creating future and listener
        final SettableFuture<ReflectionTrackMetaData> future = SettableFuture.create();
        // Each callback completes the shared future. After the first completion, further ones have
        // no effect.
        final GetTrackMetaDataListener listener = new GetTrackMetaDataListener()
        {
            @Override
            public final void onTrackMetaDataReceived( ReflectionTrackMetaData metaData )
            {
                future.set(metaData);
            }

            @Override
            public final void onTrack(String text, boolean fail) {
                future.setException(new ReflectionTrackException("Error while getting meta data for a track due to : " + text, fail));
            }

            @Override
            public final void onFail(String error) {
                // Plain failures surface as exceptions with the fail flag true.
                onTrack(error, true);
            }
        };

        // Kick the tires
        if (keys == null)
        {
            // Kick the tires with the default keys.
            new Task_GetTrackMetaData(registry, listener, trackId);
        }
        else
        {
            // Kick the tires with the given keys.
            new Task_GetTrackMetaData(registry, listener, trackId, keys);
        }
        // And return it
        return future;
    }


    /**
     * Return meta data for a track, using the default keys.
     *
     * @param registry
     *            The registry
     * @param trackId
     *            The track ID
     *
     * @return A future for the meta data
     */
    public static ListenableFuture<ReflectionTrackMetaData> getTrackMetaData(
            final ReflectionListenerRegistry registry,
            final int trackId)
    {
        // Null selects the default-key constructor.
        return getTrackMetaData(registry, trackId, null);
    }

    /**
     * Private constructor for this task for a list of keys.
     *
     * @param registry
     *            The registry
     * @param listener
     *            The listener
     * @param trackId
     *            The track ID.
     */
    private Task_GetTrackMetaData(
            final ReflectionListenerRegistry registry,
            final GetTrackMetaDataListener listener,
            final int trackId, final List< String > keys )
    {
        super(registry, listener);
        // Subscribes only after the male is fully built. The request is sent when the interface
        // activates.
        trackMale = new Task_GetTrackMetaData$TrackMale(this, registry, listener, trackId, keys);
        registry.subscribe(trackMale);
    }

    /**
     * Private constructor for this task for the default list of meta tags.
     *
     * @param registry
     *            The registry
     * @param listener
     *            The listener
     * @param trackId
     *            The track ID.
     */
    private Task_GetTrackMetaData(
            final ReflectionListenerRegistry registry,
            final GetTrackMetaDataListener listener, final int trackId )
    {
        super(registry, listener);
        trackMale = new Task_GetTrackMetaData$TrackMale(this, registry, listener, trackId);
        registry.subscribe(trackMale);
    }

    @Override
    protected final void execute()
    {
        // Stops further callbacks to the male.
        registry.unsubscribe(trackMale);
    }

    /**
     * Lets the track male report a failure through this task.
     */
    void trackFailure(final String text, final boolean fail)
    {
        // The male is a separate class, so it reports failures through this method.
        trackOnce(text, fail);
    }

    static final Logger logger = LoggerFactory
            .getLogger(Task_GetTrackMetaData.class);
}
