package com.obsatro.navui.contentkit.content;

import android.content.Context;

import com.obsatro.navui.contentkit.Content;

/**
 * The app's resources as content.
 */
public interface AppResourceContent extends Content {

    /**
     * @param context the Android context.
     * @return true if the resources must be downloaded to be installed.
     */
    boolean installationRequiresDownload(Context context);
}
