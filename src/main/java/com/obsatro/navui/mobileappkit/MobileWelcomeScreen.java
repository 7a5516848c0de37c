/*
 * Shows the first-start welcome view while a startup initialization runs, and reveals a
 * get-started button once it reports success. The constructor picks a license-based initialization
 * when a LicenseContext kit is present and a content-based one otherwise, then wraps it in a
 * network-aware wrapper; the wrapped initialization and the wrapper both receive this screen as
 * listener. onCreate restores any saved initialization state and starts it, onSaveInstanceState
 * saves it, and onDestroy cancels it. Status reports arrive through setStatus, which stores the
 * latest value and writes it into the view model only while a view exists; onResume replays the
 * stored status so a report that came with no view is shown later.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener$Status;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.AppOutdatedScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.IntroVideoScreen;
import com.obsatro.navui.appkit.WelcomeScreen;
import com.obsatro.navui.appkit.controller.firststartup.Initialization;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.mobileappkit.controllers.firststartup.AvailableContentInitialization;
import com.obsatro.navui.mobileappkit.controllers.firststartup.LicenseInitialization;
import com.obsatro.navui.mobileappkit.controllers.firststartup.NetworkAwareInitializationWrapper;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavWelcomeView;
import com.obsatro.navui.viewkit.Visibility;

public class MobileWelcomeScreen extends MobileAppScreen implements WelcomeScreen, InitializationListener {
    
    /**
     * Always the network-aware wrapper built in the constructor; every lifecycle call goes to it,
     * not to the wrapped initialization.
     */
    private final Initialization initialization;
    private Context applicationContext;
    /**
     * Latest status passed to setStatus; starts as INITIALIZING so onResume shows the spinner
     * state if no report has arrived yet.
     */
    private InitializationListener$Status initStatus = InitializationListener$Status.INITIALIZING;
    /**
     * Non-null only between onCreateView and onDestroyView; setStatus checks it so reports that
     * arrive with no view only update initStatus.
     */
    private Model<NavWelcomeView.Attributes> welcomeModel;

    /**
     * Bound to the welcome view's button, which becomes visible only when setStatus receives OK.
     */
    private class GetStartedClickListener implements NavOnClickListener {
        @Override
        public void onClick(View view) {
            // Screens are requested by the simple class name of their interface as the intent
            // action, the same pattern used for the exit dialog and outdated screen below.
            Intent intent = new Intent(IntroVideoScreen.class.getSimpleName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            getContext().getSystemPort().startScreen(intent);
        }
    }

    /**
     * Instantiates a new MobileWelcomeScreen.
     * @param appContext the app context
     */
    public MobileWelcomeScreen(final SigAppContext appContext) {
        super(appContext);
        // Kept for string and styled-attribute lookups, which use the application context rather
        // than a view's context.
        applicationContext = appContext.getSystemPort().getApplicationContext();

        final LicenseContext licenseContext = (LicenseContext) 
                appContext.getKit("LicenseContext");
        
        Initialization initialization;
        
        // The license kit is optional: without it, initialization falls back to the
        // available-content check built on the ContentContext kit.
        if (licenseContext != null) {
            initialization = new LicenseInitialization(licenseContext, this);
        } else {
            final ContentContext contentContext = (ContentContext) 
                    appContext.getKit(ContentContext.CLASS_NAME);
            initialization = new AvailableContentInitialization(applicationContext, 
                    contentContext, this);
        }
        
        // The wrapper also receives the system port and this screen as listener, so status reports
        // can come from it as well as from the wrapped initialization.
        this.initialization = new NetworkAwareInitializationWrapper(
                initialization, appContext.getSystemPort(), this);
        
    }

    @Override
    public void onCreate(final Bundle instanceState) {
        super.onCreate(instanceState);
        // A null bundle means a fresh start; only a recreated screen restores the initialization
        // state saved by onSaveInstanceState.
        if (instanceState != null) {
            initialization.load(instanceState);
        }

        // Started on every onCreate, after any load, so restored state is in place before the
        // initialization runs.
        initialization.start();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        
        final NavWelcomeView welcomeView = getContext().getViewKit().newView(
                NavWelcomeView.class, applicationContext, null);

        // Stored so setStatus can update the view after creation; cleared again in onDestroyView.
        welcomeModel = welcomeView.getModel();

        
        // The description starts as the initializing text; onResume then calls setStatus with the
        // stored status, which may replace it.
        final String initStatusDescription = getStyledString(applicationContext, 
                R.styleable.welcomeScreen_initializingText);
        welcomeModel.putString(NavWelcomeView.Attributes.INIT_STATUS_DESCRIPTION,
                initStatusDescription);

        final String gestEtstartedString = applicationContext.getString(R.string.welcome_get_started);
        welcomeModel.putString(NavWelcomeView.Attributes.BUTTON_TEXT, gestEtstartedString);
        // The button starts hidden; only an OK status makes it visible.
        welcomeModel.putEnum(NavWelcomeView.Attributes.BUTTON_VISIBILITY_STATUS,
                Visibility.GONE);
        welcomeModel.addModelCallback(NavWelcomeView.Attributes.BUTTON_CLICK_LISTENER,
                new GetStartedClickListener());

        return welcomeView.getView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the same bundle that onCreate later passes to load when the screen is
        // recreated.
        initialization.save(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the last status, because reports received while no view existed were only
        // stored, not shown.
        setStatus(initStatus);
    }

    @Override
    public void onDestroyView() {
        // With the model dropped, later setStatus calls store the status without touching the
        // destroyed view.
        welcomeModel = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The initialization is cancelled only here, not in onDestroyView, so it keeps running
        // while the view is recreated.
        initialization.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // When the superclass does not consume back, an exit confirmation dialog opens; true is
        // returned in both cases, so back never leaves this screen directly.
        if (!super.onBackPressed()) {
            final Intent intent = new Intent(AppExitDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.putExtra("background style", R.attr.exitDialogBackground);
            getContext().getSystemPort().startScreen(intent);
        }
        return true;
    }
    
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_FALLTHROUGH")
    public void setStatus(final InitializationListener$Status status) {
        // Stored before the null check so the status survives when no view exists and can be
        // replayed by onResume.
        initStatus = status;
        
        if (welcomeModel != null) {
            // Cases change only some attributes: INITIALIZING shows the spinner and initializing
            // text, OK only shows the button and leaves spinner and text as they were, and the
            // error cases hide the spinner and show the matching message.
            switch (status) {
                case INITIALIZING:
                    welcomeModel.putEnum(NavWelcomeView.Attributes.SPINNER_VISIBILITY_STATUS,
                            Visibility.VISIBLE);
                    welcomeModel.putString(
                            NavWelcomeView.Attributes.INIT_STATUS_DESCRIPTION,
                            getStyledString(applicationContext, R.styleable.welcomeScreen_initializingText));
                    break;
                case OK:
                    welcomeModel.putEnum(NavWelcomeView.Attributes.BUTTON_VISIBILITY_STATUS,
                            Visibility.VISIBLE);
                    break;
                case NETWORK_ERROR:
                    welcomeModel.putEnum(NavWelcomeView.Attributes.SPINNER_VISIBILITY_STATUS,
                            Visibility.GONE);
                    welcomeModel.putString(
                            NavWelcomeView.Attributes.INIT_STATUS_DESCRIPTION,
                            getStyledString(applicationContext, R.styleable.welcomeScreen_networkErrorText));
                    break;
                case API_DEPRECATED:
                    // An outdated API opens the outdated screen in startup flow mode and then also
                    // sets the initialization error text on this screen.
                    getContext().getSystemPort().startScreen(
                            new Intent(AppOutdatedScreen.class.getSimpleName())
                                    .putExtra("flow-mode",
                                            FlowMode.STARTUP_FLOW));
                    // falls through to show the initialization error
                case INITIALIZATION_ERROR:
                    welcomeModel.putEnum(NavWelcomeView.Attributes.SPINNER_VISIBILITY_STATUS,
                            Visibility.GONE);
                    welcomeModel.putString(
                            NavWelcomeView.Attributes.INIT_STATUS_DESCRIPTION,
                            getStyledString(applicationContext,
                                    R.styleable.welcomeScreen_initializationErrorText));
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Reads one string from the welcomeScreen styleable of the context's theme; resId is an index
     * into that styleable, for example R.styleable.welcomeScreen_networkErrorText, and the
     * TypedArray is recycled before the value is returned.
     */
    private static String getStyledString(final Context appContext, final int resId) {
        final TypedArray array = appContext.obtainStyledAttributes(R.styleable.welcomeScreen);
        final String styledString = array.getString(resId);
        array.recycle();
        return styledString;
    }

    /**
     * Returns null whenever no view currently exists.
     */
    public Model<NavWelcomeView.Attributes> getModel() {
        return welcomeModel;
    }
}
