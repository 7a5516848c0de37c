/*
 * Sends a track's metadata as key/value pairs through iTrack and reports which of them were
 * accepted. On activation it takes a listener id, gathers the dedicated title, album and artist
 * values plus the free-form map into one map, drops null values and calls SetMetaData for the
 * track handle. A matching SetMetaDataResult with result 0 rebuilds a ReflectionTrackMetaData from
 * only the keys the reply lists, gives it to the listener and finishes the task; other results,
 * send exceptions and deactivation go to task.reportFailure with a retry flag.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackMetaDataKeyValuePair;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.interaction.listeners.SetTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import com.obsatro.reflection2.iTrack.iTrack;

class Task_SetTrackMetaData$TrackMale extends BaseTrackMale<SetTrackMetaDataListener> {

    final Task_SetTrackMetaData task;
    /**
     * The four keys sent from dedicated fields or the free-form map; the third has no dedicated
     * getter, so getMetaDataValue takes it from the map.
     */
    private final List<String> metaDataKeys = Lists.newArrayList(new String[]{"334b0529-29e8-5974-a474-122546b77bc9",
            "b9505506-53cf-5e70-93cb-ef7a07ef1d13", "b758dc79-b632-5fec-83c0-d4d9af482266",
            "b863e1d3-99e3-5a95-95bc-ee3764151700"});
    /**
     * Unboxed when the request is sent, so it must be non-null; a NullPointerException there is
     * outside the caught exceptions.
     */
    private final Integer handle;
    /**
     * Must be non-null, since both activation and the result handler call its getters directly.
     */
    private final ReflectionTrackMetaData metaData;
    private iTrackFemale female;
    private short requestId;

    Task_SetTrackMetaData$TrackMale(Task_SetTrackMetaData task, ReflectionListenerRegistry registry,
            SetTrackMetaDataListener listener, Integer handle, ReflectionTrackMetaData newMetaData) {
        super(registry, listener);
        this.task = task;
        this.handle = handle;
        metaData = newMetaData;
    }

    // Known keys map to dedicated fields, any other key is looked up in the free-form map
    private static String getMetaDataValue(ReflectionTrackMetaData metaData, String key) {
        if (key.equals("334b0529-29e8-5974-a474-122546b77bc9")) {
            return metaData.getTitle();
        } else if (key.equals("b863e1d3-99e3-5a95-95bc-ee3764151700")) {
            return metaData.getArtist();
        } else if (key.equals("b9505506-53cf-5e70-93cb-ef7a07ef1d13")) {
            return metaData.getAlbum();
        }
        // A key without a dedicated field and a null free-form map gives null, which the
        // activation loop skips.
        return metaData.getMetaData() != null ? metaData.getMetaData().get(key) : null;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
        female = (iTrackFemale) handler;
        // Narrowed to short, so id 70000 becomes 4464; SetMetaDataResult compares replies against
        // this short value.
        requestId = (short) (int) registry.getListenerId(this);
        try {
            iTrackFemale female = this.female;
            short requestId = this.requestId;
            int handle = this.handle;
            ReflectionTrackMetaData metaData = this.metaData;
            Map<String, String> metaDataToAdd = Maps.newHashMap();
            for (String metaDataKey : metaDataKeys) {
                String value = getMetaDataValue(metaData, metaDataKey);
                if (value != null) {
                    metaDataToAdd.put(metaDataKey, value);
                }
            }
            // Free-form entries are added after the dedicated fields and overwrite them on equal
            // keys: title "A" with a map entry "B" under the title key sends "B".
            if (metaData.getMetaData() != null) {
                metaDataToAdd.putAll(metaData.getMetaData());
            }
            Set<Entry<String, String>> entries = metaDataToAdd.entrySet();
            iTrack.TiTrackMetaDataKeyValuePair[] pairList =
                    new iTrack.TiTrackMetaDataKeyValuePair[entries.size()];
            int i = 0;
            for (Entry entry : entries) {
                // Only free-form map entries can be null here, because the first loop adds
                // non-null values only.
                if (entry.getValue() == null) {
                    Task_SetTrackMetaData.logger.debug("Ignoring MetaData: {}, since value is NULL", entry.getKey());
                } else {
                    pairList[i++] = new iTrack.TiTrackMetaDataKeyValuePair((String) entry.getKey(),
                            (String) entry.getValue());
                }
            }
            female.SetMetaData(requestId, handle, Arrays.copyOf(pairList, i));
        } catch (ReflectionBadParameterException e) {
            // Bad parameters and marshal failures are reported as not retryable, channel failures
            // as retryable.
            task.reportFailure("TrackMale ReflectionBadParameterException", false);
        } catch (ReflectionMarshalFailureException e2) {
            task.reportFailure("TrackMale ReflectionMarshalFailureException", false);
        } catch (ReflectionChannelFailureException e3) {
            task.reportFailure("TrackMale ReflectionChannelFailureException", true);
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        // Cleared so no handler from an ended activation is kept.
        female = null;
        task.reportFailure("TrackMale Interface deactivated", true);
    }

    @Override
    public void SetMetaDataResult(short requestId, short result, String[] keyValuePairList) {
        // A reply with another request id is logged and ignored.
        if (requestId == this.requestId) {
            switch (result) {
                // The break inside try leaves the switch after finally runs, so finish is called
                // even when building the result or the listener throws, and case 3 is never
                // reached from here.
                case (short) 0:
                    try {
                        // The reply's list is treated as the set of keys that were stored.
                        Set<String> successfulKeys = Sets.newHashSet(keyValuePairList);
                        Map<String, String> newMetaData = Maps.newHashMap();
                        if (this.metaData.getMetaData() != null) {
                            for (Entry<String, String> entry : this.metaData.getMetaData().entrySet()) {
                                if (successfulKeys.contains(entry.getKey())) {
                                    newMetaData.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        // Arguments go in title, artist, album order, each taken only when its key
                        // was listed; a reply listing only the title key yields just a title plus
                        // the listed free-form entries.
                        ReflectionTrackMetaData success = new ReflectionTrackMetaData(successfulKeys.contains(
                                "334b0529-29e8-5974-a474-122546b77bc9") ? getMetaDataValue(this.metaData,
                                        "334b0529-29e8-5974-a474-122546b77bc9") : null, successfulKeys.contains(
                                                "b863e1d3-99e3-5a95-95bc-ee3764151700") ? getMetaDataValue(this.metaData,
                                                        "b863e1d3-99e3-5a95-95bc-ee3764151700") : null, successfulKeys.contains(
                                                                "b9505506-53cf-5e70-93cb-ef7a07ef1d13") ? getMetaDataValue(this.metaData,
                                                                        "b9505506-53cf-5e70-93cb-ef7a07ef1d13") : null, newMetaData);
                        this.listener.onTrackMetaDataSet(success);
                        break;
                    } finally {
                        task.finish();
                    }
                // Processing problems are reported as retryable; bad parameters and unknown codes
                // are not.
                case (short) 3:
                    task.reportFailure("TrackMale SetMetaDataResult ProcessingProblem", true);
                    break;
                case (short) 4:
                    task.reportFailure("TrackMale SetMetaDataResult BadParameters", false);
                    break;
                default:
                    task.reportFailure("TrackMale SetMetaDataResult unknown error " + result, false);
                    break;
            }
        } else {
            Task_SetTrackMetaData.logger.debug("SetMetaDataResult with requestid {} received, but id {} expected: " +
                    "ignoring the request", Short.valueOf(requestId), Short.valueOf(this.requestId));
        }
    }

}
