/*
 * Collects one icon-set id string per query row and, when the query completes, reports them
 * together with the POI ids the policy was created with. The two lists are passed side by side and
 * are not matched up here, so their positions correspond only as far as rows arrive in the order
 * of ids.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiIconSetIdCallback;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.ArrayList;
import java.util.List;

final class LocationInfoQueryCreator$PoiIconSetIdQueryPolicy implements LocationInfoQueries$QueryCompletePolicy,
        LocationInfoQueries$QueryPolicy {

    private final LocationInfoManager$LocationInfoPoiIconSetIdCallback callback;

    /**
     * The initial capacity is ids.size(). The list holds one entry for each row received, which
     * may be fewer or more than that.
     */
    private final List<String> iconSetIds;

    /**
     * Kept by reference as given and passed back unchanged in queryComplete.
     */
    private final List<Long> ids;

    LocationInfoQueryCreator$PoiIconSetIdQueryPolicy(List<Long> ids, LocationInfoManager$LocationInfoPoiIconSetIdCallback callback) {
        this.callback = callback;
        this.ids = ids;
        this.iconSetIds = new ArrayList<String>(ids.size());
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {

        // With no callback, rows are ignored, and queryComplete also skips the report.
        if (callback == null) {
            return false;
        }
        
        LocationInfoUtils.checkQueryRows(values, LocationInfoQueryCreator.iconSetIdAttributes.size());
        
        try {
            // Only the row's first value is read, as a string.
            iconSetIds.add(LocationInfoUtils.getStringValue(values[0]));
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }
        
        return false;
    }
    
    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        if (callback != null) {
            callback.onPoiIconSetId(ids, iconSetIds);
        }
    }
}
