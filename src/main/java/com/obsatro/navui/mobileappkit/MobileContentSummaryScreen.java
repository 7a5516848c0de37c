/*
 * Shows a summary of map content that has just been installed or updated, built from the
 * fragment's arguments. onCreateView reads the arguments into mapContent, flowMode and isUpdate,
 * then fills a NavContentSummaryView model with text, a header image loaded asynchronously and a
 * confirmation callback. Outside startup flow it also makes the content active through
 * ContentContext. For map content that step tells the search kit, and after an update it restarts
 * the app when more than one map is installed. In startup flow, confirming posts a closed event
 * and back opens an exit dialog; in other flows, confirming starts the home screen and back does
 * nothing.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.ContentSummaryScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageDisplayOptions;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageLoadingListener;
import com.obsatro.navui.searchkit.SearchContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.viewkit.NavContentSummaryView;
import com.obsatro.navui.viewkit.NavContentSummaryView.Attributes;

import java.util.EnumSet;
import java.util.List;

public class MobileContentSummaryScreen extends MobileHeaderContentScreen implements ContentSummaryScreen
{
    /**
     * Looked up once in the constructor and used both to activate content and to list installed
     * maps.
     */
    final ContentContext contentContext;
    /**
     * Set only by parseArguments, and onCreateView dereferences it right away, so the arguments
     * must carry the content entry.
     */
    MapContent mapContent;
    /**
     * Kept when the arguments hold no flow-mode entry.
     */
    protected FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    private Model<NavContentSummaryView.Attributes> model;
    /**
     * Stays false unless the arguments say otherwise; it picks the title and gates the restart
     * check after activation.
     */
    boolean isUpdate;

    /**
     * Reads screen.flowMode when clicked rather than when built, so it sees the value
     * parseArguments stored.
     */
    class ConfirmationButtonListener implements NavOnClickListener
    {
        private final AppContext appContext;
        final MobileContentSummaryScreen screen;

        public ConfirmationButtonListener(final MobileContentSummaryScreen parentScreen,
                final AppContext context)
        {

            screen = parentScreen;
            appContext = context;
        }

        @Override
        public void onClick(final View view)
        {
            // Startup flow only posts the event and starts no screen itself; every other mode goes
            // to home.
            if (screen.flowMode == FlowMode.STARTUP_FLOW)
            {
                EventBus.getInstance().post(new ScreenEvents$ContentSummaryScreenClosed());
            }
            else
            {
                // The intent's action is the home screen's simple class name, and the system port
                // starts the screen from that intent.
                final Intent homeIntent = new Intent(HomeScreen.class.getSimpleName());
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appContext.getSystemPort().startScreen(homeIntent);
            }
        }
    }

    public MobileContentSummaryScreen(final SigAppContext appContext)
    {
        super(appContext);
        // The kit is looked up by class name and cast, so the registered kit must be a
        // ContentContext.
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final NavContentSummaryView navContentSummaryView = appContext.getViewKit().newView(NavContentSummaryView.class,
                context, null);
        // Kept in a field so that onCreateView can fill it and the image loading listener can
        // write to it.
        model = navContentSummaryView.getModel();

        headerImageOptions = DefaultImageDisplayOptions.getContentListDisplayImageOptions();
        headerImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // Must run before the reads below, which depend on mapContent, flowMode and isUpdate.
        parseArguments();

        final String header = mapContent.getName();
        // An update gets one title and a first install gets the other, depending only on isUpdate.
        final String title = isUpdate ? context.getString(R.string.aH) : context
                .getString(R.string.am);
        final String description = context.getString(R.string.ay);
        final String buttonText = flowMode == FlowMode.STARTUP_FLOW ? context.getString(R.string.N)
                : context.getString(R.string.P);

        // flagView is never added to a layout here; the listener is given the model and the image
        // and spinner attributes, so the result reaches the screen through the model.
        ImageView flagView = new ImageView(context);
        headerImageLoader.displayImage(
                mapContent.getImageUri().toString(),
                flagView,
                headerImageOptions,
                new DefaultImageLoadingListener(context, model, Attributes.CONTENT_IMAGE,
                        Attributes.CONTENT_LOADING_IMAGE_SPINNER, flagView));

        model.putString(Attributes.CONTENT_HEADER, header);
        model.putString(Attributes.CONTENT_TITLE, title);
        model.putString(Attributes.CONTENT_DESCRIPTION, description);
        model.putString(Attributes.CONTENT_CONFIRMATION_BUTTON_TEXT, buttonText);
        model.addModelCallback(Attributes.CONTENT_CONFIRMATION_LISTENER,
                new ConfirmationButtonListener(this, appContext));
        // Only settings flow gets a transparent background; startup flow gets false.
        model.putBoolean(Attributes.TRANSPARENT_BACKGROUND, flowMode == FlowMode.SETTINGS_FLOW);

        // In startup flow the content is not activated from this screen.
        if (flowMode != FlowMode.STARTUP_FLOW)
        {
            selectInstalledContent(mapContent);
        }

        return navContentSummaryView.getView();
    }

    /**
     * Each field changes only when its key is present, so a null bundle or a missing key keeps the
     * default; keys must match the sender's strings exactly.
     */
    @Override
    public void parseArguments()
    {
        final Bundle parameters = getArguments();

        if (parameters != null)
        {
            if (parameters.containsKey("content-info'"))
            {
                mapContent = parameters.getParcelable("content-info'");
            }
            if (parameters.containsKey("flow-mode"))
            {
                // A value stored under this key that is not a FlowMode makes the cast throw.
                flowMode = (FlowMode) parameters.getSerializable("flow-mode");
            }
            if (parameters.containsKey("is-update"))
            {
                isUpdate = parameters.getBoolean("is-update");
            }
        }
    }

    @Override
    public void onChromeState(final ChromeState chromeState)
    {
        super.onChromeState(chromeState);
        // Back is hidden after the base class has set up the chrome, whatever the flow mode.
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    /**
     * Works asynchronously: only onDone is overridden, so errors fall through to
     * BaseRequestListener. The callback tests the mapContent field, not the parameter; when called
     * from onCreateView they are the same object.
     */
    public void selectInstalledContent(final Content installedContent)
    {
        contentContext.setActiveContent(installedContent,
                new BaseRequestListener<Void, GenericRequestError>()
                {
                    @Override
                    public void onDone(final Void result)
                    {
                        // Only map content triggers the search notice and the restart check.
                        if (mapContent.getType() == Content.Type.MAP)
                        {
                            final SearchContext searchContext = (SearchContext) appContext
                                    .getKit(SearchContext.contextClassName);
                            searchContext.onNewMapInstalled();
                            if (isUpdate)
                            {
                                // restart when more than one map is installed after an update
                                contentContext.getInstalledContent(EnumSet.of(Content.Type.MAP),
                                        new BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError>()
                                        {
                                            @Override
                                            public void onDone(
                                                    final List<Pair<Content, Optional<Content>>> installedMaps)
                                            {
                                                // For example, a list of two entries dispatches the
                                                // restart, while one entry or an empty list leaves
                                                // the app running.
                                                if (installedMaps.size() > 1)
                                                {
                                                    appContext.newAction(
                                                            Uri.parse("action://RestartApp"))
                                                            .dispatchAction();
                                                }
                                            }

                                        }, false);
                            }
                        }
                    }

                });
    }

    /**
     * Always returns true, so the default back handling never runs; outside startup flow the press
     * is simply consumed.
     */
    @Override
    public boolean onBackPressed()
    {
        if (flowMode == FlowMode.STARTUP_FLOW)
        {
            final Intent confirmationIntent = new Intent(AppExitDialog.class.getSimpleName());
            // The category and the background attribute go with the exit dialog's intent to the
            // system port.
            confirmationIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            confirmationIntent.putExtra("background style",
                    R.attr.w);
            appContext.getSystemPort().startScreen(confirmationIntent);
        }

        return true;
    }
}
