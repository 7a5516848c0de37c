/*
 * Previews a map content update before it is downloaded. onCreateView parses the content and flow
 * mode, then fills a NavContentPreviewView model with the name, a title with the formatted total
 * size, a space warning and a download button. A click asks ContentContext for the disk space
 * needed by that one content, through a listener registered on the event bus while the request
 * runs. Success or error both start MapContentUpdateProgressScreen with the flow mode and content,
 * and only success adds the requirements. A cancel event instead finishes the current screen.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentUpdateCanceled;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.f.a.l;
import com.google.common.collect.Lists;
import com.obsatro.navui.appkit.ContentUpdatePreviewScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.MapContentUpdateProgressScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.Util;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageDisplayOptions;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageLoadingListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.util.files.FileUtils;
import com.obsatro.navui.viewkit.NavContentPreviewView;
import com.obsatro.navui.viewkit.NavContentPreviewView.Attributes;

import java.util.List;

public class MobileContentUpdatePreviewScreen extends MobileHeaderContentScreen implements
        ContentUpdatePreviewScreen
{
    /**
     * Kept when the arguments hold no flow-mode entry.
     */
    protected FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    final ContentContext contentContext;
    private Model<NavContentPreviewView.Attributes> model;
    /**
     * Filled from the arguments; onCreateView casts it to MapContent for the image, so other
     * content types would fail there.
     */
    Content content;

    private class UpdateButtonListener implements NavOnClickListener
    {
        final MobileContentUpdatePreviewScreen screen;

        /**
         * A new instance is made on every click; each one stays registered until a cancel event,
         * onDone or onError removes it.
         */
        private class DiskSpaceRequirementsListener extends
                BaseRequestListener<ContentContext.DiskSpaceRequirements, GenericRequestError>
        {
            /**
             * Registered at construction so that a cancel event can reach it. That event, onDone
             * and onError unregister it.
             */
            public DiskSpaceRequirementsListener()
            {
                EventBus.getInstance().register(this);
            }

            @l
            public void onContentUpdateCanceled(
                    ScreenEvents$ContentUpdateCanceled contentUpdateCanceled)
            {
                // Unregisters before finishing so that no later event reaches this listener; the
                // screen finished is whichever one the system port reports as current at that
                // moment.
                EventBus.getInstance().unregister(this);

                screen.appContext.getSystemPort().getCurrentScreen().finish();
            }

            @Override
            public void onDone(final ContentContext.DiskSpaceRequirements requirement)
            {
                // The base behaviour runs first, then unregistering stops a later cancel event
                // from finishing the progress screen this starts.
                super.onDone(requirement);
                EventBus.getInstance().unregister(this);

                final Intent activityIntent = new Intent(
                        MapContentUpdateProgressScreen.class.getSimpleName());
                // The custom animation extra is an int array of four zeros.
                activityIntent.putExtra("navui-appscreen-custom-animation", new int[4]);
                activityIntent.putExtra("flow-mode", screen.flowMode);
                activityIntent.putExtra("content-to-download", screen.content);
                // Only the success path attaches the requirements, so the progress screen gets
                // this extra only when the request succeeded.
                activityIntent.putExtra("disk-requirements-for-update", requirement);

                screen.appContext.getSystemPort().startScreen(activityIntent);
            }

            @Override
            public void onError(
                    final ContentContext.RequestListener.ResponseError<GenericRequestError> error)
            {
                super.onError(error);
                EventBus.getInstance().unregister(this);

                // The error path starts the same screen with the same extras except the disk
                // requirements.
                final Intent activityIntent = new Intent(
                        MapContentUpdateProgressScreen.class.getSimpleName());
                activityIntent.putExtra("navui-appscreen-custom-animation", new int[4]);
                activityIntent.putExtra("flow-mode", screen.flowMode);
                activityIntent.putExtra("content-to-download", screen.content);

                screen.appContext.getSystemPort().startScreen(activityIntent);
            }
        }

        private UpdateButtonListener(MobileContentUpdatePreviewScreen screen)
        {
            this.screen = screen;
        }

        @Override
        public void onClick(View v)
        {
            // The request always covers exactly one item, the content shown on this screen.
            final List<Content> contents = Lists.newArrayList(new Content[]{screen.content});

            screen.contentContext.getDiskSpaceRequirements(contents,
                    new DiskSpaceRequirementsListener());
        }
    }

    public MobileContentUpdatePreviewScreen(final SigAppContext appContext)
    {
        super(appContext);
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        final NavContentPreviewView navContentPreviewView = appContext.getViewKit().newView(
                NavContentPreviewView.class, context, null);
        // The model is taken before the base class's onCreateView runs.
        model = navContentPreviewView.getModel();
        super.onCreateView(inflater, container, savedInstanceState);

        headerImageOptions = DefaultImageDisplayOptions.getContentListDisplayImageOptions();
        headerImageLoader = ImageLoader.getInstance();

        parseArguments();

        final String header = content.getName();
        // Joins the title string, a space and the total size as formatted by FileUtils.
        final String title = context.getString(R.string.ax) + " "
                + FileUtils.convertToStringRepresentation(Util.getTotalSize(content));
        final String availableSpace = context.getString(R.string.ag);
        final String downloadMapButton = context.getString(R.string.R);

        final ImageView flagView = new ImageView(context);
        headerImageLoader.displayImage(
                ((MapContent) content).getImageUri().toString(),
                flagView,
                headerImageOptions,
                new DefaultImageLoadingListener(context, model, Attributes.CONTENT_IMAGE,
                        Attributes.CONTENT_LOADING_IMAGE_SPINNER, flagView));

        model.putString(Attributes.CONTENT_HEADER, header);
        model.putString(Attributes.CONTENT_TITLE, title);
        model.putString(Attributes.CONTENT_AVAILABLE_SPACE_TEXT, availableSpace);
        // The warning shows when the size is not below free space: with size 500 and 400
        // available, 500 < 400 is false and the ternary yields true; with size 300 it yields false
        // and the warning is hidden.
        model.putBoolean(
                Attributes.CONTENT_AVAILABLE_SPACE_VISIBILITY,
                Util.getTotalSize(content) < contentContext.getAvailableSpace() ? false : true);
        model.putString(Attributes.CONTENT_DOWNLOAD_BUTTON_TEXT, downloadMapButton);
        model.addModelCallback(Attributes.CONTENT_DOWNLOAD_BUTTON_LISTENER,
                new UpdateButtonListener(this));

        return navContentPreviewView.getView();
    }

    /**
     * Back is shown in both flows; startup flow only hides the map control.
     */
    @Override
    public void onChromeState(final ChromeState state)
    {
        if (flowMode == FlowMode.STARTUP_FLOW)
        {
            state.setBackBehaviour(SystemContext.ChromeState.Mode.SHOWN);
            state.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        }
        else
        {
            state.setBackBehaviour(SystemContext.ChromeState.Mode.SHOWN);
            state.setMapBehaviour(SystemContext.ChromeState.Mode.SHOWN);
        }
    }

    /**
     * As in the summary screen, each field changes only when its key is present, and a null bundle
     * keeps the defaults.
     */
    @Override
    public void parseArguments()
    {
        final Bundle parameters = getArguments();

        if (parameters != null)
        {
            if (parameters.containsKey("content-info'"))
            {
                content = parameters.getParcelable("content-info'");
            }
            if (parameters.containsKey("flow-mode"))
            {
                flowMode = (FlowMode) parameters.getSerializable("flow-mode");
            }
        }
    }
}
