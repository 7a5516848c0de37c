/*
 * Shows the result screen of the information-sharing consent flow, with a title, a message, a
 * don't-send button and a back button, whose texts and listeners are pushed into the view's model.
 * onCreate reads the flow mode from the arguments, and onCreateView builds the view and registers
 * the two listeners that onDestroyView removes. Don't-send clears the flow-running flag in the
 * shared settings and removes every screen. It then either posts a flow-finished event in startup
 * mode or finishes the current screen. Back only finishes the current screen.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingConsentResultScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$InformationSharingConsentFlowFinished;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavInformationSharingConsentResultView;

public class MobileInformationSharingConsentResultScreen extends MobileAppScreen
        implements InformationSharingConsentResultScreen {

    /**
     * Holds the model only between onCreateView and onDestroyView; it is null otherwise.
     */
    private Model<NavInformationSharingConsentResultView.Attributes> viewModel;

    private Context viewContext;

    /* pkg */ SystemSettings settings;

    AppContext appContext;

    /**
     * Stays SETTINGS_FLOW unless the arguments carry a flow-mode entry.
     */
    FlowMode flowMode = FlowMode.SETTINGS_FLOW;

    public MobileInformationSharingConsentResultScreen(SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    private final NavOnClickListener dontSendListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is cleared before the screens are removed, so it is already false whatever
            // the next step does.
            settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);

            appContext.getSystemPort().removeAllScreens();
            // Only STARTUP_FLOW posts the event; any other mode, including a null read from the
            // arguments, takes the finish branch.
            if (FlowMode.STARTUP_FLOW == flowMode) {
                EventBus.getInstance().post(new ScreenEvents$InformationSharingConsentFlowFinished());
            } else {
                appContext.getSystemPort().getCurrentScreen().finish();
            }
        }
    };

    private final NavOnClickListener backListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            appContext.getSystemPort().getCurrentScreen().finish();
        }
    };

    public void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments or without the key, the default mode stays; the key alone decides,
            // so a stored null overrides the default.
            if (arguments.containsKey("flow-mode")) {
                flowMode = (FlowMode) arguments.getSerializable("flow-mode");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle loadedState) {
        // The container must be non-null; its context is used for the view and the string lookups.
        viewContext = container.getContext();
        NavInformationSharingConsentResultView nivc = getContext().getViewKit()
                .newView(NavInformationSharingConsentResultView.class, viewContext, null);

        viewModel = nivc.getModel();

        final String title = viewContext.getString(R.string.information_sharing_consent_result_title);
        final String message = viewContext.getString(R.string.information_sharing_consent_result_message);
        final String dontSendButton = viewContext.getString(R.string.information_sharing_consent_result_dont_send_button);
        final String backButton = viewContext.getString(R.string.information_sharing_consent_result_back_button);

        viewModel.putCharSequence(NavInformationSharingConsentResultView.Attributes.TITLE, title);
        viewModel.putCharSequence(NavInformationSharingConsentResultView.Attributes.MESSAGE_TEXT, message);
        viewModel.putCharSequence(NavInformationSharingConsentResultView.Attributes.DONTSEND_BUTTON_TEXT, dontSendButton);
        viewModel.putCharSequence(NavInformationSharingConsentResultView.Attributes.BACK_BUTTON_TEXT, backButton);

        // The listeners are fields, so onDestroyView can remove the very same instances it
        // registered here.
        viewModel.addModelCallback(NavInformationSharingConsentResultView.Attributes.DONTSEND_BUTTON_LISTENER, dontSendListener);
        viewModel.addModelCallback(NavInformationSharingConsentResultView.Attributes.BACK_BUTTON_LISTENER, backListener);

        return nivc.getView();
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset below make a second call, or a call without an earlier
        // onCreateView, do nothing.
        if (viewModel != null) {
            viewModel.removeModelCallback(
                    NavInformationSharingConsentResultView.Attributes.DONTSEND_BUTTON_LISTENER,
                    dontSendListener);
            viewModel.removeModelCallback(
                    NavInformationSharingConsentResultView.Attributes.BACK_BUTTON_LISTENER,
                    backListener);
            viewModel = null;
        }
    }

    @Override
    public void onCreateTasks(TaskContext context) {
        // no tasks
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }
}
