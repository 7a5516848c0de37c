/*
 * A download content controller for voices: it builds list items with the download item factory,
 * plays a sample when a voice entry is tapped, and adds a directive that reopens the content
 * screen in the other recommendation mode. The screen request's current mode decides which
 * directive set is inflated and which mode the relaunch action carries. Taps go through the nested
 * listener to the content kit's sample playback, and that listener also receives the playback
 * callbacks.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;

import android.net.Uri;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.BaseOnListListener;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.mobileappkit.content.list.item.DownloadListItemFactory;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

public class VoiceDownloadContentControler extends DownloadContentController {

    public VoiceDownloadContentControler(final AppContext appContext, final FlowMode flowMode) {
        super(appContext, flowMode);
    }

    @Override
    protected final BaseListItemFactory createItemFactory() {
        final BaseListItemFactory itemFactory = new DownloadListItemFactory(appContext, listAdapter);
        return itemFactory;
    }

    @Override
    protected final NavOnListListener createListListener() {
        return new PlayVoiceSample(appContext);
    }

    /**
     * Reads the current mode and flips it. RECOMMENDED inflates the recommended directives and
     * targets AVAILABLE, and AVAILABLE does the reverse. Any other mode, such as ONLY_AVAILABLE,
     * empties the directive set, so no toggle is offered.
     */
    @Override
    public void onCreateDirectives(final DirectiveSet directiveSet) {
        // offer a directive that relaunches the screen in the other mode
        ContentSelectionScreen$Mode mode = screenRequest.getMode();
        switch (mode) {
        case RECOMMENDED:
            appContext.inflateDirectiveSet(R.xml.voice_recommended_directives, directiveSet);
            directive = directiveSet.find(R.id.show_available_voices);
            // From here on, mode holds the target mode for the action, not the current one.
            mode = ContentSelectionScreen$Mode.AVAILABLE;
            break;
        case AVAILABLE:
            appContext.inflateDirectiveSet(R.xml.voice_available_directives, directiveSet);
            directive = directiveSet.find(R.id.show_recommended_voices);
            mode = ContentSelectionScreen$Mode.RECOMMENDED;
            break;
        default:
            directive = null;
            directiveSet.clear();
            break;
        }
        // The parameters are added in order: content type, flow mode, the flipped mode and a fixed
        // browse display mode. The display mode of the current request is not passed on.
        if (directive != null) {
            final Action action = appContext.newAction(Uri.parse("action://LaunchContentScreen"));
            action.addParameter(screenRequest.getContentType());
            action.addParameter(flowMode);
            action.addParameter(mode);
            action.addParameter(ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
            directive.setAction(action);
        }
    }
 
    /**
     * An item-click listener that asks the content kit to play a sample of the tapped voice. It
     * registers itself as the listener for that playback request.
     */
    static class PlayVoiceSample extends BaseOnListListener implements ContentContext.RequestListener<Void, GenericRequestError> {

        private final AppContext appContext;

        public PlayVoiceSample(final AppContext appContext) {
            this.appContext = appContext;
        }

        /**
         * Only a click object whose tag is a Content starts playback. Any other object or tag
         * reaches the IllegalStateException at the end.
         */
        @Override
        public void onItemClick(final View view, final Object object, final int index) {
            if (object instanceof ListAdapterItem) {
                final Object tag = ((SigListAdapterItem)object).getTag();
                if (tag instanceof Content) {
                    final Content content = (Content)tag;
                    final ContentContext contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
                    contentContext.playAudioSample(content, this);
                    return;
                }
            }
            throw new IllegalStateException("We need object to pass them to ContentPreviewScreen screen");
        }

        /**
         * Completion, error, cancel and progress callbacks from sample playback are received here
         * and cause no further action.
         */
        @Override
    	public void onDone(Void arg0) {
        }

        @Override
        public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> arg0) {
            
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(float arg0) {
        }

    }
}
