/*
 * Offers the user a choice between two account paths, launching a registration screen or a login
 * screen, plus an optional later button. onCreateView reads flow settings from the screen
 * arguments into fields, fills the view model with texts and registers click callbacks. Those
 * callbacks, onBackPressed and onChromeState then act on the fields. launchScreen passes the same
 * fields on as intent extras, so the chosen screen starts with the same flow context. The later
 * button does not launch a screen; it posts a login-flow-finished event on the shared event bus.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavAuthorizationChoiceView$Attributes;
import com.obsatro.navui.appkit.events.ScreenEvents$LoginFlowFinished;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.AuthorizationChoiceScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.UserLoginScreen;
import com.obsatro.navui.appkit.UserRegistrationScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavAuthorizationChoiceView;
import com.obsatro.navui.viewkit.Visibility;

public class MobileAuthorizationChoiceScreen extends MobileAppScreen
        implements AuthorizationChoiceScreen{
    private Context viewContext;
    /**
     * Set to SETTINGS_FLOW in the constructor and replaceable by an argument; STARTUP_FLOW changes
     * the later button, back handling and chrome.
     */
    protected FlowMode flowMode;
    private Intent forwardIntent;
    /**
     * Matters only in STARTUP_FLOW, where false keeps the later button hidden.
     */
    private boolean allowSkip = true;
    /**
     * Token forwarded to launched screens; it is taken from the arguments only in my-drive mode,
     * otherwise from getBackToken().
     */
    private String backToken2;
    private boolean myDriveMode;

    public MobileAuthorizationChoiceScreen(SigAppContext context)
    {
        super(context);
        flowMode = FlowMode.SETTINGS_FLOW;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle)
    {
        viewContext = group.getContext();
        NavAuthorizationChoiceView certificationsView = getContext().getViewKit().newView(NavAuthorizationChoiceView.class, viewContext, null);
        
        final Bundle args = getArguments();
        if (null != args) {

            // Read before the token below, because the token is accepted only once myDriveMode is
            // known to be true.
            if (args.containsKey("my_drive_mode")) {
                this.myDriveMode = args.getBoolean("my_drive_mode", false);
            }

            if (args.containsKey("return_to_screen_starting_flow_token")) {
                // Outside my-drive mode a supplied token is ignored, and the fallback after the
                // callbacks is used instead.
                if (this.myDriveMode) {
                    backToken2 = args.getString("return_to_screen_starting_flow_token");
                }
            }
            if (args.containsKey("flow_forward_intent")) {
                this.forwardIntent = (Intent) args.getParcelable("flow_forward_intent");
            }
            if (args.containsKey("flow-mode")) {
                // If the stored value is null, flowMode becomes null, and launchScreen then omits
                // the flow-mode extra.
                flowMode = (FlowMode) args.getSerializable("flow-mode");
            }
            if (args.containsKey("allow_skip")) {
                allowSkip = args.getBoolean("allow_skip", true);
            }
        }

        
        // Link the model
        Model<NavAuthorizationChoiceView$Attributes> model = certificationsView.getModel();
        
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(viewContext);
        // The header text id is resolved through the theme, so it can differ by theme; the other
        // texts are fixed resources.
        String headerLabelText = viewContext.getString(attributeResolver.resolve(R.attr.a));
        String titleWithTTLabelText = viewContext.getString(R.string.w);
        String aboutTTAccountText = viewContext.getString(R.string.v);
        String titleWithTTButtonText = viewContext.getString(R.string.u);

        String titleWithoutTTLabelText = viewContext.getString(R.string.A);
        String aboutTTWithoutAccountText = viewContext.getString(R.string.z);
        String titleWithoutTTButtonText = viewContext.getString(R.string.y);

        String backLaterButtonText = viewContext.getString(R.string.x);

        
        // Place the data into the model
        model.putCharSequence(NavAuthorizationChoiceView$Attributes.TITLE, headerLabelText);
        model.putCharSequence(NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_TITLE, titleWithTTLabelText);
        model.putCharSequence(NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_INFO, aboutTTAccountText);
        model.putString(NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_BUTTON_TITLE, titleWithTTButtonText);
        
        model.putCharSequence(NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_TITLE, titleWithoutTTLabelText);
        model.putCharSequence(NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_INFO, aboutTTWithoutAccountText);
        model.putString(NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_BUTTON_TITLE, titleWithoutTTButtonText);

        model.putString(NavAuthorizationChoiceView$Attributes.LATER_BUTTON_TITLE, backLaterButtonText);

        // Add callbacks
        model.addModelCallback(NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_BUTTON_CLICK_LISTENER, new NavOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                launchScreen(UserRegistrationScreen.class);
            }
        });
        
        model.addModelCallback(NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_BUTTON_CLICK_LISTENER, new NavOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                launchScreen(UserLoginScreen.class);
            }
        });

        // Ends the flow without choosing an account by posting an event; no screen is started
        // here.
        model.addModelCallback(NavAuthorizationChoiceView$Attributes.LATER_BUTTON_CLICK_LISTENER, new NavOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EventBus.getInstance().post(new ScreenEvents$LoginFlowFinished());
            }
        });

        // Fallback for when no token came from the arguments or my-drive mode was off.
        if (null == this.backToken2) {
            this.backToken2 = getBackToken();
        }

        Visibility isVisible = Visibility.GONE;
        // Example: STARTUP_FLOW with allow_skip absent shows the button, since allowSkip defaults
        // to true; SETTINGS_FLOW hides it whatever allow_skip says.
        if (this.flowMode == FlowMode.STARTUP_FLOW && this.allowSkip) {
            isVisible = Visibility.VISIBLE;
        }
        model.putEnum(NavAuthorizationChoiceView$Attributes.LATER_BUTTON_VISIBILITY, isVisible);

        return certificationsView.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext)
    {
        // no tasks for this screen
    }

    @Override
    public void onReleaseTasks()
    {
        // no tasks for this screen
    }

    /**
     * Builds an intent named by the target's simple class name, copies the flow fields into it
     * under the same keys onCreateView reads, then asks the system port to start it.
     */
    private void launchScreen(Class<? extends AppScreen> screen)
    {
        if (Log.debugEnabled) {
            new StringBuilder("Attempting to launch screen: ").append(screen.getSimpleName());
        }

        Intent intent = new Intent(screen.getSimpleName());
        // Uses Android's single-top flag, so an instance already at the top can be reused rather
        // than stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The token and my-drive flag are always added, even when the token is null, while the
        // forward intent and flow mode are added only when present.
        intent.putExtra("return_to_screen_starting_flow_token", this.backToken2);
        intent.putExtra("my_drive_mode", this.myDriveMode);
        if (null != this.forwardIntent) {
            intent.putExtra("flow_forward_intent", this.forwardIntent);
        }
        if (this.flowMode != null) {
            intent.putExtra("flow-mode", this.flowMode);
        }
        getContext().getSystemPort().startScreen(intent);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // In the startup flow, back does not leave to an earlier screen; it opens the exit dialog
        // as a dialog-category screen and reports the press as handled.
        if (this.flowMode == FlowMode.STARTUP_FLOW) {
            final Intent exitIntent = new Intent(AppExitDialog.class.getSimpleName());
            exitIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            exitIntent.putExtra("background style", R.attr.w);
            getContext().getSystemPort().startScreen(exitIntent);
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onChromeState(ChromeState chromeState) {
        super.onChromeState(chromeState);
        
        // The map is hidden only in the startup flow; the back control is shown in every mode,
        // after the base class has applied its own chrome settings.
        if (this.flowMode == FlowMode.STARTUP_FLOW) {
            chromeState.setMapBehaviour(Mode.GONE);
        }
        
        chromeState.setBackBehaviour(Mode.SHOWN);
    }

    @Override
    public String getName()
    {
        // Reports the interface's simple name, so this screen is identified by the
        // AuthorizationChoiceScreen contract rather than by the mobile class.
        return AuthorizationChoiceScreen.class.getSimpleName();
    }
}
