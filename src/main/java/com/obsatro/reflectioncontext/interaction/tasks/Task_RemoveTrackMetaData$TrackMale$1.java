/*
 * Guava Function that turns a metadata UUID into its string form and maps null to null; it is used
 * to convert a key set into strings.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.base.Function;

import java.util.UUID;

class Task_RemoveTrackMetaData$TrackMale$1 implements Function {
    Task_RemoveTrackMetaData$TrackMale$1(Task_RemoveTrackMetaData$TrackMale trackMale) {
        owner = trackMale;
    }

    final Task_RemoveTrackMetaData$TrackMale owner;

    @Override
    public Object apply(Object metaDataUUID) {
        UUID metaDataUUID_ = (UUID) metaDataUUID;
        return metaDataUUID_ != null ? metaDataUUID_.toString() : null;
    }
}
