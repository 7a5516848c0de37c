/*
 * Shows the usage tracking consent view in the information sharing flow and records the user's
 * answer. onCreateView reads two optional flags from the arguments: show-updated picks the consent
 * text, and handle-app-close makes back open the app exit dialog. Accepting and declining write
 * the same four settings, differing only in the consent flag. Each then sends an analytics event
 * when the analytics kit is present, removes all screens and posts the flow-finished event. The
 * settings store is fetched once in the constructor and shared by both answer listeners.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.events.ScreenEvents$InformationSharingConsentFlowFinished;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.UsageTrackingConsentScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavUsageTrackingConsentView;

/**
 * Presents the usage tracking consent screen.
 */
public class MobileUsageTrackingConsentScreen extends MobileAppScreen
                                              implements UsageTrackingConsentScreen {

    private Model<NavUsageTrackingConsentView.Attributes> model;
    private Context                                       viewContext;
    AppContext                     appContext;

    SystemSettings settings;
    /**
     * Both flags default to false and change only when their argument key is present.
     */
    private boolean showUpdated = false;
    private boolean handleAppClose = false;

    protected MobileUsageTrackingConsentScreen(SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
        settings =
                appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        viewContext = container.getContext();
        NavUsageTrackingConsentView view = getContext().getViewKit().newView(
                NavUsageTrackingConsentView.class,
                viewContext,
                null);
        model = view.getModel();

        Bundle arguments = getArguments();
        // Null arguments or missing keys keep the false defaults, so the gM consent text is shown
        // and back is left to the superclass.
        if (arguments != null) {
            if (arguments.containsKey("show-updated")) {
                showUpdated = arguments.getBoolean("show-updated");
            }
            if (arguments.containsKey("handle-app-close")) {
                handleAppClose = arguments.getBoolean("handle-app-close");
            }
        }


        String title = viewContext.getString(R.string.gO);
        String acceptButtonText = viewContext.getString(R.string.gJ);
        String declineButtonText = viewContext.getString(R.string.gK);
        String benefitsText = viewContext.getString(R.string.gL);
        String consentText;
        // A show-updated value of true selects gN; otherwise gM is used.
        if (showUpdated) {
            consentText = viewContext.getString(R.string.gN);
        } else {
            consentText = viewContext.getString(R.string.gM);
        }

        model.putString(NavUsageTrackingConsentView.Attributes.TITLE, title);
        model.putString(NavUsageTrackingConsentView.Attributes.CONSENT_TEXT, consentText);
        model.putString(NavUsageTrackingConsentView.Attributes.ACCEPT_BUTTON_LABEL, acceptButtonText);
        model.addModelCallback(NavUsageTrackingConsentView.Attributes.ACCEPT_BUTTON_LISTENER, acceptListener);
        model.putString(NavUsageTrackingConsentView.Attributes.DECLINE_BUTTON_LABEL, declineButtonText);
        model.addModelCallback(NavUsageTrackingConsentView.Attributes.DECLINE_BUTTON_LISTENER, declineListener);
        model.putString(NavUsageTrackingConsentView.Attributes.LEARN_MORE_BUTTON_LABEL, benefitsText);
        model.addModelCallback(NavUsageTrackingConsentView.Attributes.LEARN_MORE_BUTTON_LISTENER, learnMoreListener);
        return view.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {

    }

    @Override
    public void onReleaseTasks() {

    }

    @Override
    public boolean onBackPressed() {
        // The superclass always runs first. When handleAppClose is set, the exit dialog is started
        // as a dialog screen and the press is reported as consumed whatever the superclass
        // returned.
        boolean consumed = super.onBackPressed();
        if (handleAppClose) {
            Intent i = new Intent(AppExitDialog.class.getSimpleName());
            i.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            i.putExtra("background style", R.attr.w);
            getContext().getSystemPort().startScreen(i);
            consumed = true;
        }
        return consumed;
    }

    private NavOnClickListener acceptListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            final Resources r = appContext.getSystemPort().getApplicationContext().getResources();
            // The agreement version comes from an integer resource and is stored on both accept
            // and decline, so either answer marks the current version as answered.
            final int version = r.getInteger(R.integer.f);
            settings.putInt("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION", version);
            settings.putBoolean("com.obsatro.navui.setting.AppActivityUsageConsentExt", true);
            settings.putBoolean("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED", true);
            // Clearing the flow-running flag records that the information sharing flow has ended.
            settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);

            String label = "Accepted";
            // The analytics kit may be absent, and a null from getKit skips the event. When it is
            // present, dispatchStoredData is called right after sendEvent.
            AnalyticsContext sdkContextObj = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
            if (sdkContextObj != null) {
                sdkContextObj.sendEvent("Information Sharing", "Usage tracking answered", label, null);
                sdkContextObj.dispatchStoredData();
            }

            // All settings are written before the screens are removed and the finished event is
            // posted, so code reacting to the event can read the stored answer.
            appContext.getSystemPort().removeAllScreens();
            EventBus.getInstance().post(new ScreenEvents$InformationSharingConsentFlowFinished());
        }
    };

    private NavOnClickListener declineListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            final Resources r = appContext.getSystemPort().getApplicationContext().getResources();
            final int version = r.getInteger(R.integer.f);
            settings.putInt("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION", version);
            // This follows the same sequence as accept, except that the consent flag is false and
            // the analytics label is Denied.
            settings.putBoolean("com.obsatro.navui.setting.AppActivityUsageConsentExt", false);
            settings.putBoolean("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED", true);
            settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);

            String label = "Denied";
            AnalyticsContext sdkContextObj = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
            if (sdkContextObj != null) {
                sdkContextObj.sendEvent("Information Sharing", "Usage tracking answered", label, null);
                sdkContextObj.dispatchStoredData();
            }

            appContext.getSystemPort().removeAllScreens();
            EventBus.getInstance().post(new ScreenEvents$InformationSharingConsentFlowFinished());
        }
    };

    private NavOnClickListener learnMoreListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(InformationSharingLearnMoreDetailsScreen.class.getSimpleName());
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("navui-appscreen-custom-animation", new int[4]);
            // Requests the usage tracking details in startup-flow mode, whereas the track learning
            // screen opens the other-features details in settings-flow mode.
            i.putExtra("details-type", InformationSharingLearnMoreDetailsScreen$DetailsType.USAGE_TRACKING);
            i.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            appContext.getSystemPort().startScreen(i);
        }
    };
}
