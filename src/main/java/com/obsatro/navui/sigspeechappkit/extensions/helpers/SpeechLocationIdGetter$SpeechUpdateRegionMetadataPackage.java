/*
 * Holds the result of one update-region metadata request: the region id the caller asked for, the
 * ASR database URI and the metadata list delivered to LocationIdsListener. Fields are set once in
 * the constructor, and the list is stored as given, not copied.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;

import java.util.Collections;
import java.util.List;

public class SpeechLocationIdGetter$SpeechUpdateRegionMetadataPackage implements
        UpdateRegionMetadataPackage {

    final long updateRegionId;

    final String asrDatabaseUri;

    final List<UpdateRegionMetadata> metadataList;

    public SpeechLocationIdGetter$SpeechUpdateRegionMetadataPackage(final long updateRegionId, final String asrDatabaseUri, final List<UpdateRegionMetadata> metadataList) {
        super();
        this.updateRegionId = updateRegionId;
        this.asrDatabaseUri = asrDatabaseUri;
        this.metadataList = metadataList;
    }


    @Override
    public long getUpdateRegionId() {
        return updateRegionId;
    }


    @Override
    public String getAsrDatabaseUri() {
        return asrDatabaseUri;
    }


    @Override
    public List<UpdateRegionMetadata> getUpdateRegionMetadata() {
        // Returns a read-only view, so callers cannot change the list, though later changes to the
        // stored list show through.
        return Collections.unmodifiableList(this.metadataList);
    }

    @Override
    public String toString() {
        return "SpeechUpdateRegionMetadataPackage{" +
                "updateRegionId=" + updateRegionId +
                ", asrDatabaseUri=" + asrDatabaseUri +
                ", metadataList=" + metadataList +
                "}";
    }

}
