/*
 * Starts the download of one voice when its list item is clicked. The click asks the content kit
 * whether the voice fits on disk. The answer either opens the download progress screen, or, when
 * space is short, records an analytics event and opens the no-space dialog. The same object serves
 * as the click listener and the request listener, so onClick passes itself to
 * getDiskSpaceRequirements and the answer comes back to onDone.
 */
package com.obsatro.navui.mobileappkit.content.list.item.voice;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.NoVoiceSpaceDialog;
import com.obsatro.navui.appkit.VoiceContentDownloadProgressScreen;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.DiskSpaceRequirements;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.Util;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.util.files.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MobileOnDownloadVoiceListener implements RequestListener<DiskSpaceRequirements, GenericRequestError>,
        NavOnClickListener {

    private final AppContext appContext;

    private final Content voiceContent;

    /**
     * Looked up once from the app context in the constructor and used by both onClick and onDone.
     */
    private final ContentContext contentContext;

    /**
     * Static, so the 500 ms window is shared by every instance: a click on one voice item also
     * blocks a click on another voice item within that time. Example: a click at 1000 ms is taken,
     * a click at 1400 ms (400 ms later) is dropped, and a click at 1501 ms is taken.
     */
    private static long lastClickTime = 0;

    public MobileOnDownloadVoiceListener(AppContext appContext, VoiceContent voiceContent) {

        this.appContext = appContext;
        this.voiceContent = voiceContent;
        contentContext = (ContentContext) this.appContext.getKit(ContentContext.CLASS_NAME);
    }

    @com.obsatro.navui.util.SuppressWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onClick(View v) {
        /* Ignore clicks that follow the previous one within 500 ms. */
        if ((System.currentTimeMillis() - lastClickTime) > 500) {
            lastClickTime = System.currentTimeMillis();
            List<Content> contents = new ArrayList<Content>();
            contents.add(voiceContent);
            // Asks for the space needed by a one-entry list, and the answer arrives in onDone or
            // the other callbacks of this object.
            contentContext.getDiskSpaceRequirements(contents, this);
        }
    }

    @Override
    public void onDone(DiskSpaceRequirements result) {
        // Any result other than FREE_SPACE_AVAILABLE leads to the no-space branch.
        if (result == DiskSpaceRequirements.FREE_SPACE_AVAILABLE) {
            Intent intent = new Intent(VoiceContentDownloadProgressScreen.class.getSimpleName());
            intent.putExtra("content-to-download", voiceContent);
            intent.putExtra("navui-appscreen-custom-animation", new int[4]);
            appContext.getSystemPort().startScreen(intent);
        } else {
            final AnalyticsContext analyticsContext = (AnalyticsContext) appContext
                    .getKit(AnalyticsContext.className);
            // The analytics kit may be absent, in which case only the event is skipped and the
            // dialog is still shown.
            if (analyticsContext != null) {
                // Sends the available space divided by 1048576 with integer division, so 3145728
                // is reported as 3.
                analyticsContext
                        .sendEvent("Content",
                                   "Download denied (space)",
                                   "Size",
                                   contentContext.getAvailableSpace() / 1048576L);
            }
            Intent intent = new Intent(NoVoiceSpaceDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.putExtra("voiceName", voiceContent.getName());
            // The dialog receives the voice name and its total size already formatted as text.
            intent.putExtra("voiceSize",
                            FileUtils.convertToStringRepresentation(Util.getTotalSize(voiceContent)));
            appContext.getSystemPort().startScreen(intent);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(ResponseError<GenericRequestError> error) {

    }

    @Override
    public void onProgress(float progress) {

    }
}
