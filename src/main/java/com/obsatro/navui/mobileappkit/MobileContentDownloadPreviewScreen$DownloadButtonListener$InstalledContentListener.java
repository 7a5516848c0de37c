/*
 * Receives the installed-content list requested by the download button listener during startup
 * flow and turns it into the preview screen's first-download flag, which the button's click
 * handler reads for analytics.
 */
package com.obsatro.navui.mobileappkit;

import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

import java.util.List;

class MobileContentDownloadPreviewScreen$DownloadButtonListener$InstalledContentListener extends ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError>
{
    final MobileContentDownloadPreviewScreen$DownloadButtonListener buttonListener;

    MobileContentDownloadPreviewScreen$DownloadButtonListener$InstalledContentListener(MobileContentDownloadPreviewScreen$DownloadButtonListener pButtonListener)
    {
        super();

        buttonListener = pButtonListener;
    }

    @Override
    public void onDone(List<Pair<Content, Optional<Content>>> installed)
    {
        super.onDone(installed);

        // An empty list means nothing is installed yet, so firstDownload becomes true; any entry
        // makes it false.
        buttonListener.screen.firstDownload = installed.isEmpty();
    }
}
