/*
 * Builds the learn-more index view. It fills the view model with a header label, info text and
 * eight link labels from string resources. It sets the background and usage-tracking link
 * visibility from the flow mode and a settings store. It then attaches one LinkClickListener per
 * link, each carrying the flow mode and that link's details type. onChromeState uses the same flow
 * mode to decide whether the map is hidden, and the context, settings and model fields hold values
 * only after onCreateView has run.
 */
package com.obsatro.navui.mobileappkit;




import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.systemport.SystemContext;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.appkit.InformationSharingLearnMoreScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreView;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreView;

/**
 * Mobile App Information Sharing Learn More Screen
 */
public class MobileInformationSharingLearnMoreScreen extends MobileAppScreen implements InformationSharingLearnMoreScreen {

    /**
     * The SigAppContext given to the constructor, kept so onCreateView can reach its system port
     * for the settings store.
     */
    private final SigAppContext sigAppContext2;

    private FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    private Model<NavInformationSharingLearnMoreView.Attributes> model;
    /**
     * Android context of the container, set in onCreateView and used for every string lookup
     * there; null before that.
     */
    private Context context;
    private SystemSettings settings;

    public MobileInformationSharingLearnMoreScreen(final SigAppContext context) {
        super(context);
        this.sigAppContext2 = context;
    }

    /**
     * Parse information passed to this screen via arguments.
     */
    public void parseArguments() {
        Bundle arguments = getArguments();
        // Only flow-mode is read here; a missing bundle or key keeps SETTINGS_FLOW.
        if (arguments != null && arguments.containsKey("flow-mode")) {
            flowMode = (FlowMode) arguments.getSerializable("flow-mode");
        }
    }

    @Override
    public void onCreateTasks(final TaskContext context) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onChromeState(final SystemContext.ChromeState chromeState) {
        // flowMode is read as it stands; until onCreateView runs parseArguments it still holds
        // SETTINGS_FLOW, so the map keeps DEFAULT.
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.DEFAULT);
        // Hide map.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        } else {
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.DEFAULT);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Taken from the container, so a null container would fail here before anything else is
        // built.
        context = container.getContext();
        final NavInformationSharingLearnMoreView view = getContext().getViewKit().newView(NavInformationSharingLearnMoreView.class, context, null);
        model = view.getModel();

        // Reads the same "com.obsatro.navui.settings" store that the details screen hands to its
        // content.
        settings = sigAppContext2.getSystemPort().getSettings("com.obsatro.navui.settings");

        // Runs before the flow mode feeds the background flag and before the click listeners below
        // capture it.
        parseArguments();

        // Every label is resolved from resources when the view is built, so the text stays fixed
        // for that view.
        String headerLabelText = context.getString(R.string.learn_more_header_label);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.HEADER_LABEL_TEXT, headerLabelText);

        // Same rule as the details screen: transparent only in the settings flow.
        model.putBoolean(NavInformationSharingLearnMoreView.Attributes.TRANSPARENT_BACKGROUND, FlowMode.SETTINGS_FLOW == flowMode);

        // Uses contains rather than getBoolean, so the link shows whenever the key is present,
        // whatever value is stored under it.
        boolean usageTrackingLinkVisible = settings.contains("com.obsatro.navui.setting.AppActivityUsageConsentExt");
        model.putBoolean(NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_VISIBLE, usageTrackingLinkVisible);

        // populate model
        String infoTextText = context.getString(R.string.learn_more_info_text);
        String generalLinkText = context.getString(R.string.learn_more_general_link);
        String servicesLinkText = context.getString(R.string.learn_more_services_link);
        String myDriveLinkText = context.getString(R.string.learn_more_my_drive_link);
        String accountLinkText = context.getString(R.string.learn_more_account_link);
        String featuresLinkText = context.getString(R.string.learn_more_features_link);
        String otherServicesLinkText = context.getString(R.string.learn_more_other_services_link);
        String helpingUsLinkText = context.getString(R.string.learn_more_helping_us_link);
        String usageTrackingLinkText = context.getString(R.string.learn_more_usage_tracking_link);

        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.INFO_TEXT, infoTextText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.GENERAL_LINK_TEXT, generalLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.SERVICES_LINK_TEXT, servicesLinkText);
        // Fallback true means a missing key keeps the my-drive link text.
        boolean myDriveFeatureEnabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_MY_DRIVE_FEATURE_ENABLED", true);
        // When the feature is off, the label is set to "" instead of the link text; the my-drive
        // click listener below is still attached.
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.MY_DRIVE_LINK_TEXT, !myDriveFeatureEnabled ? "" : myDriveLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.ACCOUNT_LINK_TEXT, accountLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.FEATURES_LINK_TEXT, featuresLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.OTHER_SERVICES_LINK_TEXT, otherServicesLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.HELPING_US_LINK_TEXT, helpingUsLinkText);
        model.putCharSequence(NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_TEXT, usageTrackingLinkText);

        // add click listeners
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.GENERAL_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.GENERAL, getContext()));
        // Each listener receives flowMode as already parsed, plus one details type; the eight
        // types match the keys of the details screen's content map.
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.SERVICES_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.SERVICES, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.MY_DRIVE, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.ACCOUNT_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.ACCOUNT, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.FEATURES_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_FEATURES, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_SERVICES, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.HELPING_US_LINK_CLICK_LISTENER, new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.HELPING_US, getContext()));
        model.addModelCallback(NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER,
                new LinkClickListener(flowMode, InformationSharingLearnMoreDetailsScreen$DetailsType.USAGE_TRACKING, getContext()));

        return view.getView();
    }

}
