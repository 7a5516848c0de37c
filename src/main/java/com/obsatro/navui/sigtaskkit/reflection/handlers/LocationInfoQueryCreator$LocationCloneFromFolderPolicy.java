/*
 * Completion step run after a location is cloned: it turns the handle of the new location into a
 * folder handle query through the enclosing creator and starts that query on the creator's
 * internals. The query carries the callback, index, folders and attribute set, so the callback
 * receives the results of this follow-up query rather than anything from the clone call itself.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;

import java.util.EnumSet;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

final class LocationInfoQueryCreator$LocationCloneFromFolderPolicy
        implements LocationInfoQueries$LocationActionCompletePolicy {

    final LocationInfoQueryCreator                                  creator;
    private final LocationInfoQueryCreator$LocationFolders         folders;
    private final LocationInfoManager$LocationInfoCallback         callback;
    private final int                                               index;
    private final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributeSet;

    LocationInfoQueryCreator$LocationCloneFromFolderPolicy(LocationInfoQueryCreator creator, LocationInfoQueryCreator$LocationFolders folders, LocationInfoManager$LocationInfoCallback c, int index) {
        this.creator = creator;
        this.folders = folders;
        this.callback = c;
        this.index = index;
        // Default attributes are read from folders once, when the policy is built, and reused at
        // completion.
        this.attributeSet = folders.getDefaultAttributeSet();
    }

    @Override
    public final void locationActionComplete(Long handle, LocationInfoQueries$QueryInfo info,int result) {
        // The handle is unboxed here, so a null handle throws before any query starts.
        LocationInfoInternals.LocationInfoQuery query = creator.folderHandleQuery(handle.longValue(), folders, callback, index, attributeSet);

        creator.internals.startQuery(query);
    }
}
