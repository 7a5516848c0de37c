/*
 * Requests metadata for one track over the reflection track interface and turns the reply into a
 * ReflectionTrackMetaData for a listener. Task_GetTrackMetaData builds it with either an explicit
 * key list or a fixed default list, and it reports every failure through that owner's
 * trackFailure. When the interface is activated it sends GetMetaData with a request id from the
 * registry. GetMetaDataResult accepts only a reply echoing that id. On success it sorts the
 * key-value pairs into title, artist, album and a map of the rest, then calls the owner's finish.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.List;
import java.util.Map;
import com.obsatro.reflection2.iTrack.iTrack;

/**
 * @see iTrackMale
 */
class Task_GetTrackMetaData$TrackMale extends BaseTrackMale<GetTrackMetaDataListener>
{
    /**
     * The registry's listener id truncated to a short; a reply must echo this exact value to be
     * processed.
     */
    private short requestId;
    private iTrackFemale trackFemale;

    /**
     * Three of these keys are matched in GetMetaDataResult and become title, album and artist; the
     * fourth ends up in the additional properties map.
     */
    private final List<String> defaultKeys =
            Lists.newArrayList(new String[]{
                    "334b0529-29e8-5974-a474-122546b77bc9",
                    "b9505506-53cf-5e70-93cb-ef7a07ef1d13",
                    "b863e1d3-99e3-5a95-95bc-ee3764151700",
                    "0b851d65-3771-4205-9852-a25e7722cdad"
            });


    private final List<String> keys;
    private final int trackId;
    /**
     * Task through which failures and completion are reported; failures are passed on to its
     * trackOnce.
     */
    final Task_GetTrackMetaData owner;

    /**
     * Requests the default keys.
     * @param data
     * @param registry
     * @param listener
     * @param trackId
     */
    Task_GetTrackMetaData$TrackMale(final Task_GetTrackMetaData data, final ReflectionListenerRegistry registry,
            final GetTrackMetaDataListener listener, final int trackId)
    {
        super(registry, listener);
        this.owner = data;
        this.trackId = trackId;
        // Field initializers run before the constructor body, so defaultKeys is already filled
        // here; the list is shared with this instance, not copied.
        keys = defaultKeys;
    }

    /**
     * Requests the given keys.
     * @param data
     * @param registry
     * @param listener
     * @param trackId
     * @param keys
     */
    Task_GetTrackMetaData$TrackMale(final Task_GetTrackMetaData data, final ReflectionListenerRegistry registry,
            final GetTrackMetaDataListener listener, final int trackId,
            final List<String> keys)
    {
        super(registry, listener);
        this.owner = data;
        this.trackId = trackId;
        // The caller's list is kept by reference, so changes made to it before activation change
        // which keys are requested.
        this.keys = keys;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obsatro.reflectioncontext.interaction.tasks.BaseTrackMale#onInterfaceActivated
     * (com.obsatro.reflection2.ReflectionHandler)
     */
    @Override
    public void onInterfaceActivated(final ReflectionHandler handler)
    {
        trackFemale = ((iTrackFemale) handler);
        requestId = (short) registry.getListenerId(this);

        try
        {
            // A null key list is passed on as a null array; otherwise the keys are copied into an
            // array in list order.
            final String[] keysArray = (keys != null) ? keys
                    .toArray(new String[keys.size()]) : null;
            trackFemale.GetMetaData(requestId, trackId, keysArray);
        }
        catch (ReflectionBadParameterException e)
        {
            // Bad parameter and marshal failures report with the flag false, and a channel failure
            // reports with true; none of them is logged here.
            owner.trackFailure("TrackMale ReflectionBadParameterException", false);
        }
        catch (ReflectionMarshalFailureException e)
        {
            owner.trackFailure("TrackMale ReflectionMarshalFailureException", false);
        }
        catch (ReflectionChannelFailureException e)
        {
            owner.trackFailure("TrackMale ReflectionChannelFailureException", true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obsatro.reflectioncontext.interaction.tasks.BaseTrackMale#onInterfaceDeactivated
     * ()
     */
    @Override
    public void onInterfaceDeactivated()
    {
        trackFemale = null;
        // Losing the interface fails the pending request with the flag true.
        owner.trackFailure("TrackMale Interface deactivated", true); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obsatro.reflection2.iTrack.iTrackMale#GetMetaDataResult(short,
     * short, com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair[])
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public void GetMetaDataResult(final short in_requestId,
                                  final short in_gmdResult,
                                  final iTrack.TiTrackMetaDataKeyValuePair[] in_details)
    {

        // A reply for another request id is logged and ignored, and the task waits for its own.
        if (in_requestId == this.requestId)
        {
            // Result 3 fails with the flag true, 4 and any unknown code fail with false, and 0
            // builds the metadata.
            switch (in_gmdResult)
            {
                case 3:
                    owner.trackFailure("TrackMale GetMetaData ProcessingProblem", true);
                    break;
                case 4:
                    owner.trackFailure("TrackMale GetMetaData BadParameters", false);
                    break;
                case 0:
                    Task_GetTrackMetaData.logger.debug("GetMetaData was successful");
                    try
                    {
                        String title = null;
                        String album = null;
                        String artist = null;
                        // Collects every pair whose key is none of the three matched ones.
                        Map<String, String> additionalProperties = Maps.newHashMap();
                        // If a key repeats, the later pair wins, both for the three fields and in
                        // the map.
                        for (iTrack.TiTrackMetaDataKeyValuePair pair : in_details)
                        {
                            if (pair.key.equals("334b0529-29e8-5974-a474-122546b77bc9"))
                            {
                                title = pair.value;
                            }
                            else if (pair.key.equals("b863e1d3-99e3-5a95-95bc-ee3764151700"))
                            {
                                artist = pair.value;
                            }
                            else if (pair.key.equals("b9505506-53cf-5e70-93cb-ef7a07ef1d13"))
                            {
                                album = pair.value;
                            }
                            else
                            {
                                additionalProperties.put(pair.key, pair.value);
                            }
                        }
                        // Fields with no matching pair stay null, so a reply holding only the
                        // title key yields a null artist, a null album and an empty map.
                        listener.onTrackMetaDataReceived(new ReflectionTrackMetaData(title, artist, album, additionalProperties));
                    }
                    finally
                    {
                        // finish runs in the finally block, so the task ends even if building the
                        // metadata or the listener call throws.
                        owner.finish();
                    }
                    break;
                default:
                    // The unknown code is appended to the message text.
                    owner.trackFailure("TrackMale GetMetaData unknown error " + in_gmdResult, false);
                    break;
            }
        }
        else
        {
            Task_GetTrackMetaData.logger.debug(
                    "GetMetaDataResult with requestid {} received, but id {} expected: ignoring the request",
                    in_requestId, requestId);
        }
    }
}
