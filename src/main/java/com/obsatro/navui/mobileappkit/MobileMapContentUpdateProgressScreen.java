package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.MapContentUpdateProgressScreen;
import com.obsatro.navui.sigappkit.SigAppContext;

/**
 * Shows the download of the new revision of the map given in the argument "content-to-download",
 * as the map download progress screen does.
 */
public class MobileMapContentUpdateProgressScreen extends MobileMapContentDownloadProgressScreen implements MapContentUpdateProgressScreen {

    public MobileMapContentUpdateProgressScreen(final SigAppContext appContext) {
        super(appContext);
    }
}
