package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.MapInfoManager;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * The map info manager of the mobile app: it shows the map state UIs (no maps, loading the map
 * list, loading a map) as the task kit reports the installed maps, as the signature app does.
 */
public class MobileMapInfoManager extends MapInfoManager {

    public MobileMapInfoManager(final AppContext appContext, final TaskContext taskContext, final SystemContext systemContext) {
        super(appContext, taskContext, systemContext);
    }
}
