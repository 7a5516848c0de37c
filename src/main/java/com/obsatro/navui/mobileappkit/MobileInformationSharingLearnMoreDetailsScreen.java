/*
 * Builds the details view for one learn-more section. The constructor fills a map from each
 * details type to its content class. onCreateView reads the "flow-mode" and "details-type"
 * arguments and creates that section's content by reflection. It then hands the content settings
 * and a license flag, and turns each content item into a list row on an adapter placed in the
 * view's model. The flow mode also sets the background and decides whether onChromeState hides the
 * map.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavLearnMoreContentListItem;


import com.obsatro.navui.systemport.SystemContext;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreDetailsView;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreDetailsView;
import com.obsatro.navui.viewkit.NavLearnMoreContentListItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile App Information Sharing Learn More Details Screen
 */
public class MobileInformationSharingLearnMoreDetailsScreen extends MobileAppScreen implements InformationSharingLearnMoreDetailsScreen {

    /**
     * Defaults used until parseArguments finds the matching argument; both stay unchanged when the
     * bundle is null or lacks the key.
     */
    private FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    private InformationSharingLearnMoreDetailsScreen$DetailsType detailsType = InformationSharingLearnMoreDetailsScreen$DetailsType.GENERAL;
    private Model<NavInformationSharingLearnMoreDetailsView.Attributes> model;
    /**
     * Maps each of the eight details types to the class getScreenContent instantiates; each
     * onCreateView makes a fresh content object, so its item cache never outlives one view.
     */
    private final Map<InformationSharingLearnMoreDetailsScreen$DetailsType, Class<? extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent>> screenContentByType = new HashMap<InformationSharingLearnMoreDetailsScreen$DetailsType, Class<? extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent>>();

    public MobileInformationSharingLearnMoreDetailsScreen(final SigAppContext context) {
        super(context);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.GENERAL, MobileInformationSharingLearnMoreDetailsScreen$GeneralScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.SERVICES, MobileInformationSharingLearnMoreDetailsScreen$ServicesScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.MY_DRIVE, MobileInformationSharingLearnMoreDetailsScreen$MyDriveScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.ACCOUNT, MobileInformationSharingLearnMoreDetailsScreen$AccountScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_FEATURES, MobileInformationSharingLearnMoreDetailsScreen$OtherFeaturesScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_SERVICES, MobileInformationSharingLearnMoreDetailsScreen$OtherServicesScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.HELPING_US, MobileInformationSharingLearnMoreDetailsScreen$HelpingUsScreenContent.class);
        screenContentByType.put(InformationSharingLearnMoreDetailsScreen$DetailsType.USAGE_TRACKING, MobileInformationSharingLearnMoreDetailsScreen$UsageTrackingScreenContent.class);
    }

    /**
     * Parse information passed to this screen via arguments.
     */
    public void parseArguments() {
        Bundle arguments = getArguments();
        // Each key is checked on its own, so a bundle can set either field without the other.
        if (arguments != null) {
            if (arguments.containsKey("flow-mode")) {
                flowMode = (FlowMode) arguments.getSerializable("flow-mode");
            }
            if (arguments.containsKey("details-type")) {
                detailsType = (InformationSharingLearnMoreDetailsScreen$DetailsType) arguments.getSerializable("details-type");
            }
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
        // flowMode is read as it currently stands; it holds SETTINGS_FLOW until parseArguments has
        // run, in which case the map keeps DEFAULT.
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
        final Context androidContext = container.getContext();
        final NavInformationSharingLearnMoreDetailsView view = getContext().getViewKit().newView(NavInformationSharingLearnMoreDetailsView.class, androidContext, null);
        final NavListAdapter adapter = new NavListAdapter(androidContext);
        // Change notification is off while rows are added; it is switched back on afterwards and
        // the adapter is notified once, after the whole list is built.
        adapter.setNotifyOnChange(false);
        model = view.getModel();

        // Parsed after the model exists and before flowMode and detailsType are read below;
        // otherwise the defaults would choose the background and the section.
        parseArguments();

        // The background is transparent only in the settings flow; STARTUP_FLOW and any other mode
        // get false.
        model.putBoolean(NavInformationSharingLearnMoreDetailsView.Attributes.TRANSPARENT_BACKGROUND, FlowMode.SETTINGS_FLOW == flowMode);

        final MobileInformationSharingLearnMoreDetailsScreen$ScreenContent screenContent = getScreenContent();
        // Both values are set before getContentItems below, because the subclasses' populateItems
        // calls isSettingEnabled and isLicenseAvailable.
        screenContent.setSystemSettings(getContext().getSystemPort().getSettings("com.obsatro.navui.settings"));
        // License availability is simply whether a kit registered under "LicenseContext" is
        // present.
        screenContent.setLicenseAvailable(getContext().getKit("LicenseContext") != null);

        model.putCharSequence(NavInformationSharingLearnMoreDetailsView.Attributes.TITLE, androidContext.getString(screenContent.getTitleResId()));

        // Rows follow the order in which populateItems added items; each row gets its header and
        // content already resolved to strings, where an id of 0 yields "".
        for (final MobileInformationSharingLearnMoreDetailsScreen$ContentItem contentItem : screenContent.getContentItems()) {
            final String header = contentItem.getHeaderString(androidContext);
            final String content = contentItem.getContentString(androidContext);
            final MobileLearnMoreContentAdapterItem item = new MobileLearnMoreContentAdapterItem(getContext().getViewKit(), androidContext);
            final Model<NavLearnMoreContentListItem.Attributes> data = item.getModel();
            data.putString(NavLearnMoreContentListItem.Attributes.ITEM_HEADER, header);
            data.putString(NavLearnMoreContentListItem.Attributes.ITEM_CONTENT, content);
            adapter.add(item);
        }

        model.putObject(NavInformationSharingLearnMoreDetailsView.Attributes.CONTENT_LIST_ADAPTER, adapter);

        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();

        return view.getView();
    }

    /**
     * Get screen content based on Detail Type
     * @return Appropriate screen content depending of DetailType
     */
    public MobileInformationSharingLearnMoreDetailsScreen$ScreenContent getScreenContent() {
        // The class is looked up in the constructor's map, keyed by the detailsType that
        // parseArguments left in place.
        final Class<? extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent> clazz = screenContentByType.get(detailsType);
        try {
            // Class.newInstance calls the chosen subclass's no-argument constructor; each content
            // subclass shown declares one.
            return clazz.newInstance();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a reflection exception was caught and printed, so a failed
        // instantiation surfaces as this unchecked exception naming the type.
        throw new RuntimeException("No ScreenContent implementation found for DetailType: " + detailsType);
    }

    public FlowMode getFlowMode() {
        return flowMode;
    }

    public InformationSharingLearnMoreDetailsScreen$DetailsType getDetailType() {
        return detailsType;
    }

}
