/*
 * Shows the information-sharing consent screen and records the user's answer. The constructor
 * reads the feature flags once. onCreateView then parses the launch arguments and fills the view
 * model with labels, an explanation animation list, link texts and click listeners. The accept and
 * decline buttons are wired only in the startup flow or when the arguments ask for the question.
 * Both lead to onConsentAnswered, which stores two consent settings, reports the answer to
 * analytics and then either moves the startup flow forward or closes the screen and optionally
 * launches a forwarded intent. onResume and onPause start and stop the animations, and back in the
 * startup flow opens an exit dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.events.ScreenEvents$InformationSharingConsentFlowFinished;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingConsentScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.appkit.InformationSharingLearnMoreScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavAnimatedExplanationView.ExplanationAnimation;
import com.obsatro.navui.viewkit.NavInformationSharingConsentView;

import java.util.ArrayList;
import java.util.List;

public class MobileInformationSharingConsentScreen extends MobileAppScreen implements
        InformationSharingConsentScreen {

    /**
     * Context of the parent view group, captured in onCreateView and used for every string lookup
     * there.
     */
    private Context viewContext;

    /**
     * Starts as SETTINGS_FLOW and is replaced only if the arguments carry "flow-mode". It decides
     * which labels and buttons appear and how an answer is handled.
     */
    protected FlowMode flowMode;

    /**
     * Intent started after an accepted answer outside the startup flow. It stays null unless the
     * arguments supply one.
     */
    protected Intent forwardIntent;

    /**
     * When true and the answer is accepted outside the startup flow, the my-drive service setting
     * is turned on.
     */
    protected boolean myDriveMode;

    SystemSettings settings;

    /**
     * Read once at construction with a fallback of true. It controls the my-drive animation entry
     * and the my-drive link text.
     */
    private final boolean myDriveEnabled;

    private Model<NavInformationSharingConsentView.Attributes> viewModel;

    /**
     * Set only by parseArguments. An absent key reads as false.
     */
    private boolean showConsentQuestion;

    SigAppContext appContext;

    /**
     * Integer resource used as the fallback when the user has no stored usage-tracking agreement
     * version.
     */
    final int defaultApprovedVersion;

    /**
     * Read once here, with a fallback of false. A later change to the setting is not seen by this
     * instance.
     */
    final boolean usageTrackingDisplayed;

    public MobileInformationSharingConsentScreen(SigAppContext appContext) {
        super(appContext);
        flowMode = FlowMode.SETTINGS_FLOW;
        forwardIntent = null;
        myDriveMode = false;
        this.appContext = appContext;
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.myDriveEnabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_MY_DRIVE_FEATURE_ENABLED", true);
        defaultApprovedVersion = this.appContext.getSystemPort()
                .getApplicationContext().getResources().getInteger(R.integer.b);
        usageTrackingDisplayed = settings.getBoolean("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED", false);
    }

    /**
     * Returns at once, so the screen registers no tasks.
     */
    @Override
    public void onCreateTasks(TaskContext taskContext) {
        return;
    }

    @Override
    public void onReleaseTasks() {
        return;
    }

    /**
     * Overwrites only the fields whose keys are present. With a null bundle, every field keeps its
     * constructor value.
     */
    public void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("flow-mode")) {
                flowMode = (FlowMode) arguments.getSerializable("flow-mode");
            }
            if (arguments.containsKey("flow_forward_intent")) {
                forwardIntent = arguments.getParcelable(
                    "flow_forward_intent");
            }
            if (arguments.containsKey("my_drive_mode")) {
                myDriveMode = arguments.getBoolean("my_drive_mode");
            }
            // Read without a containsKey check, so a missing key sets the flag to false.
            showConsentQuestion = arguments.getBoolean("show-info-sharing-consent-question");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle argument) {
        // root must be non-null, since its context supplies every string lookup below.
        viewContext = root.getContext();

        NavInformationSharingConsentView informationSharingConsentView = getContext().getViewKit()
                .newView(NavInformationSharingConsentView.class, viewContext, null);
        viewModel = informationSharingConsentView.getModel();
        // Must run before any use of flowMode or showConsentQuestion below, including the flowMode
        // captured by each LinkClickListener.
        parseArguments();
        CharSequence headerLabel = null;
        CharSequence consentQuestionLabel = viewContext.getString(R.string.bO);
        String negativeConsentButtonLabel = viewContext.getString(R.string.bM);
        String positiveConsentButtonLabel = viewContext.getString(R.string.bN);
        String dontChangeQuestionText = viewContext.getString(R.string.bL);
        viewModel.putString(NavInformationSharingConsentView.Attributes.LEARN_MORE_BUTTON_LABEL, dontChangeQuestionText);
        // The question, its two answer buttons and their listeners appear only here. For example,
        // SETTINGS_FLOW with the flag false gets the other header and only the learn-more button,
        // so onConsentAnswered cannot be reached from this view.
        if (FlowMode.STARTUP_FLOW == flowMode || showConsentQuestion) {
            headerLabel = viewContext.getString(R.string.bP);
            viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.CONSENT_QUESTION_LABEL,
                    consentQuestionLabel);
            viewModel.putString(NavInformationSharingConsentView.Attributes.NEGATIVE_CONSENT_BUTTON_LABEL,
                    negativeConsentButtonLabel);
            viewModel.putString(NavInformationSharingConsentView.Attributes.POSITIVE_CONSENT_BUTTON_LABEL,
                    positiveConsentButtonLabel);
            viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.POSITIVE_CONSENT_BUTTON_CLICK_LISTENER,
                positiveClickListener);
            viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.NEGATIVE_CONSENT_BUTTON_CLICK_LISTENER,
                negativeClickListener);
        } else {
            headerLabel = viewContext.getString(R.string.bQ);
        }
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.HEADER_LABEL, headerLabel);
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.LEARN_MORE_BUTTON_CLICK_LISTENER,
            learnMoreClickListener);
        viewModel.putBoolean(NavInformationSharingConsentView.Attributes.SHOW_INFO_SHARING_CONSENT_QUESTION,
                showConsentQuestion);
        viewModel.putEnum(NavInformationSharingConsentView.Attributes.FLOW_MODE, flowMode);
        // Order sets the animation sequence. With myDriveEnabled the list holds five entries
        // (traffic, my drive, speed cam, improve map, improve app), and without it four.
        List<ExplanationAnimation> animationList = new ArrayList<ExplanationAnimation>();
        animationList.add(ExplanationAnimation.INFO_SHARING_TRAFFIC);

        if(myDriveEnabled) {
            animationList.add(ExplanationAnimation.INFO_SHARING_MY_DRIVE);
        }

        animationList.add(ExplanationAnimation.INFO_SHARING_SPEED_CAM);
        animationList.add(ExplanationAnimation.INFO_SHARING_IMPROVE_MAP);
        animationList.add(ExplanationAnimation.INFO_SHARING_IMPROVE_APP);
        viewModel.putObject(NavInformationSharingConsentView.Attributes.ANIMATION_LIST, animationList);

        CharSequence infoText = viewContext.getString(R.string.ca);
        CharSequence generalLinkText = viewContext.getString(R.string.bV);
        CharSequence servicesLinkText = viewContext.getString(R.string.cf);
        CharSequence myDriveLinkText = viewContext.getString(R.string.cb);
        CharSequence accountLinkText = viewContext.getString(R.string.bR);
        CharSequence featuresLinkText = viewContext.getString(R.string.bT);
        CharSequence otherServicesLinkText = viewContext.getString(R.string.cd);
        CharSequence helpingUsLinkText = viewContext.getString(R.string.bY);
        CharSequence usageTrackingText = viewContext.getString(R.string.ch);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.INFO_TEXT, infoText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.GENERAL_LINK_TEXT, generalLinkText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.SERVICES_LINK_TEXT, servicesLinkText);
        // When my drive is disabled the link text is empty, but its click listener is still
        // registered below.
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.MY_DRIVE_LINK_TEXT,
                (myDriveEnabled ? myDriveLinkText : ""));
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.ACCOUNT_LINK_TEXT, accountLinkText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.FEATURES_LINK_TEXT, featuresLinkText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.OTHER_SERVICES_LINK_TEXT,
                otherServicesLinkText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.HELPING_US_LINK_TEXT, helpingUsLinkText);
        viewModel.putCharSequence(NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_TEXT, usageTrackingText);

        // Each listener gets the parsed flowMode and one details type, so each link opens its own
        // details page.
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.GENERAL_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.GENERAL, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.SERVICES_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.SERVICES, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.MY_DRIVE, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.ACCOUNT_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.ACCOUNT, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.FEATURES_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_FEATURES, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_SERVICES, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.HELPING_US_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.HELPING_US, getContext()));
        viewModel.addModelCallback(NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.USAGE_TRACKING, getContext()));

        // Checks only that the key exists, not its value. A stored false still makes the link
        // visible.
        boolean showUsageTracking = settings.contains("com.obsatro.navui.setting.AppActivityUsageConsentExt");
        viewModel.putBoolean(NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_VISIBLE,
                showUsageTracking);

        return informationSharingConsentView.getView();
    }

    private final NavOnClickListener positiveClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View notUsed) {
            onConsentAnswered(true);
        }
    };

    private final NavOnClickListener negativeClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View notUsed) {
            onConsentAnswered(false);
        }
    };

    private final NavOnClickListener learnMoreClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View notUsed) {
            // The target screen is named by the class's simple name used as the intent action, and
            // the current flow mode travels with it.
            Intent intent = new Intent(InformationSharingLearnMoreScreen.class.getSimpleName());
            intent.putExtra("flow-mode", flowMode);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("navui-appscreen-custom-animation", new int[4]);
            appContext.getSystemPort().startScreen(intent);
        }
    };

    /**
     * Stores the consent answer, reports it and continues the flow.
     */
    private void onConsentAnswered(boolean accepted) {
        // Both consent settings always get the same value, and the analytics event is sent on
        // either branch.
        if (accepted) {
            settings.putBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", true);
            settings.putBoolean("com.obsatro.navui.setting.AppActivityUsageConsent", true);
            reportConsentAnswer("Accepted");
        } else {
            reportConsentAnswer("Denied");
            settings.putBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false);
            settings.putBoolean("com.obsatro.navui.setting.AppActivityUsageConsent", false);
        }

        // Startup flow: mark the information-sharing flow as running, then pick the next step from
        // the answer.
        if (FlowMode.STARTUP_FLOW == flowMode) {
            settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", true);

            if (accepted) {
                // If usage tracking was never displayed, the usage-tracking screen opens with
                // show-updated false.
                if (!usageTrackingDisplayed) {
                    setNewScreenPending(false);
                } else {
                    int agreeVersionApp = appContext.getSystemPort().getApplicationContext().getResources().getInteger(R.integer.f);
                    int agreeVersionUser = settings.getInt("com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION", defaultApprovedVersion);
                    // Example: stored version 2 against app version 3 reopens the usage-tracking
                    // screen with show-updated true. With equal versions the flow is marked
                    // finished and the finish event is posted instead.
                    if (agreeVersionUser < agreeVersionApp) {
                        setNewScreenPending(true);
                    } else {
                        settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);
                        EventBus.getInstance().post(
                                new ScreenEvents$InformationSharingConsentFlowFinished());
                    }
                }
            } else {
                // A declined answer in the startup flow goes to the result screen, which receives
                // the flow mode.
                Intent intent = new Intent(MobileInformationSharingConsentResultScreen.class.getSimpleName());
                intent.putExtra("flow-mode", flowMode);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("navui-appscreen-custom-animation", new int[4]);
                appContext.getSystemPort().startScreen(intent);
            }
        } else {
            // Outside the startup flow the running flag is cleared before the screen closes.
            settings.putBoolean("com.obsatro.mobile.stats.INFORMATION_SHARING_FLOW_RUNNING", false);

            if (myDriveMode && accepted) {
                settings.putBoolean("com.obsatro.mobile.setting.MY_DRIVE_SERVICE_ENABLED", true);
            }
            // The current screen is finished first. The forwarded intent then starts only on an
            // accepted answer, so declining just closes the screen.
            appContext.getSystemPort().getCurrentScreen().finish();
            if (forwardIntent != null && accepted) {
                appContext.getSystemPort().startScreen(forwardIntent);
            }
        }
    }

    private void reportConsentAnswer(String answer) {
        // The analytics kit may be absent. In that case nothing is sent and the answer is recorded
        // only in settings.
        AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        if(analyticsContext != null) {
            String category = "Information Sharing";
            String action = "Information sharing answered";
            analyticsContext.sendEvent(category, action, answer, null);
            // Called right after sendEvent, so the answer is pushed out with the rest of the
            // stored data rather than held.
            analyticsContext.dispatchStoredData();
        }
    }

    /**
     * Opens the usage-tracking consent screen. showUpdated is passed through as the "show-updated"
     * extra.
     */
    final void setNewScreenPending(boolean showUpdated) {
        final Intent intent = new Intent(MobileUsageTrackingConsentScreen.class.getSimpleName());
        intent.putExtra("show-updated", showUpdated);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-appscreen-custom-animation", new int[4]);
        appContext.getSystemPort().startScreen(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is assigned in onCreateView, so this relies on the view having been created
        // before the screen resumes.
        viewModel.putBoolean(NavInformationSharingConsentView.Attributes.ANIMATION_RUNNING_STATE, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animations while the screen is not in front, matching the start in onResume.
        viewModel.putBoolean(NavInformationSharingConsentView.Attributes.ANIMATION_RUNNING_STATE, false);
    }

    @Override
    public boolean onBackPressed() {
        // The superclass gets first chance. The exit dialog is used only when it did not handle
        // back and the flow is STARTUP_FLOW.
        boolean handled = super.onBackPressed();
        if(handled == false) {
            if(flowMode == FlowMode.STARTUP_FLOW) {
                Intent intent = new Intent(AppExitDialog.class.getSimpleName());
                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                intent.putExtra("background style", R.attr.w);
                getContext().getSystemPort().startScreen(intent);
                // Back is consumed here, so the startup flow cannot be left without going through
                // the exit dialog.
                handled = true;
            }
        }
        return handled;
    }
}
