/*
 * Download-screen controller for maps that adds a directive switching between the recommended and
 * available lists. In onCreateDirectives, the current mode picks which directive set is inflated.
 * The opposite mode is then put into a LaunchContentScreen action attached to the directive. Items
 * come from DownloadListItemFactory, and clicks go to GoToPreviewScreen with this controller's
 * flow mode.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.appkit.ContentSelectionScreen;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.mobileappkit.content.list.item.DownloadListItemFactory;

public class MapDownloadContentControler extends DownloadContentController {

    public MapDownloadContentControler(final AppContext appContext, FlowMode flowMode) {
        super(appContext, flowMode);
    }

    @Override
    public final void onCreateDirectives(final DirectiveSet directiveSet) {
        // A local copy that is overwritten with the target mode below; the request itself is not
        // changed.
        ContentSelectionScreen$Mode mode = screenRequest.getMode();
        switch (mode) {
            case RECOMMENDED:
                appContext.inflateDirectiveSet(R.xml.b, directiveSet);
                directive = directiveSet.find(R.id.m);
                // From RECOMMENDED the directive leads to AVAILABLE, and AVAILABLE leads back to
                // RECOMMENDED.
                mode = ContentSelectionScreen$Mode.AVAILABLE;
                break;

            case AVAILABLE:
                appContext.inflateDirectiveSet(R.xml.d, directiveSet);
                directive = directiveSet.find(R.id.o);
                mode = ContentSelectionScreen$Mode.RECOMMENDED;
                break;

            default:
                // Any other mode gets no directive and an emptied set, so no action is built.
                directive = null;
                directiveSet.clear();
                break;
        }

        // The action is only attached to the directive here, not dispatched.
        if (directive != null) {
            final Action contentAction = appContext.newAction(Uri.parse("action://LaunchContentScreen"));
            contentAction.addParameter(screenRequest.getContentType());
            contentAction.addParameter(flowMode);
            contentAction.addParameter(mode);
            // The display mode stays browse-for-download in both directions.
            contentAction.addParameter(ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
            directive.setAction(contentAction);
        }
    }

    @Override
    protected final BaseListItemFactory createItemFactory() {
        return new DownloadListItemFactory(appContext, listAdapter);
    }

    @Override
    protected final NavOnListListener createListListener() {
        return new DownloadContentController$GoToPreviewScreen(appContext, flowMode);
    }

}
