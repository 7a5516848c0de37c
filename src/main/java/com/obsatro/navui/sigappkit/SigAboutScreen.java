/*
 * Shows an about screen that gathers map, build, NavKit, NavCloud, display, subscription and
 * MirrorLink details into the model of a NavAboutView. Task objects are created in onCreateTasks
 * and released in onReleaseTasks, while the view, its model and the MirrorLink listener live from
 * onCreateView to onDestroyView. onCreateView loads all label strings and fills every entry with a
 * placeholder or a value known at once. Asynchronous task and MirrorLink callbacks then overwrite
 * single entries. Each callback checks aboutModel for null, because tasks can answer before the
 * view exists or after it is destroyed.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AboutScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.systemport.MirrorLinkHandler;
import com.obsatro.navui.systemport.MirrorLinkHandler$DriveMode;
import com.obsatro.navui.systemport.MirrorLinkHandler$MirrorLinkListener;
import com.obsatro.navui.systemport.MirrorLinkHandler$Size;
import com.obsatro.navui.systemport.MirrorLinkHandler$Version;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.liveservice.ServicesTask;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthorizationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails$SubscriptionServiceId;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.property.ComponentDetails;
import com.obsatro.navui.taskkit.property.PropertyTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.VersionControlBuildInfoUtils;
import com.obsatro.navui.viewkit.NavAboutView;

import java.util.List;

/**
 * Screen showing map, build, subscription and MirrorLink information.
 */
class SigAboutScreen extends SigAppScreen implements AboutScreen, MirrorLinkHandler$MirrorLinkListener,
                ServicesTask$ServicesAuthorizationListener, MapSelectionTask.MapSelectionListener,
                PropertyTask.PropertyListener {

    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Stays null when the task kit cannot supply the task; every use checks for null first.
     */
    private MapSelectionTask mapSelectionTask = null;

    private ServicesTask servicesTask = null;

    private PropertyTask propertyTask = null;

    private MirrorLinkHandler mirrorLinkHandler = null;

    /**
     * Set in onCreateView and cleared in onDestroyView; a null value means there is no view to
     * update.
     */
    private Model<NavAboutView.Attributes> aboutModel = null;

    /**
     * The label fields are empty until onCreateView loads them from resources, so a callback that
     * runs earlier builds text from empty labels.
     */
    private String mapNameLabel = "";

    private String mapVersionLabel = "";

    private String branchLabel = "";

    private String changeListLabel = "";

    /**
     * Unlike the other labels, this one is changed at runtime: onPropertyRecieved appends the
     * version to it.
     */
    private String navKitVersionLabel = "";

    private String notAvailableText = "";

    private String screenDensityLabel = "";

    private String screenResolutionLabel = "";

    private String buildDateLabel = "";

    private String subscriptionExpiryLabel = "";

    private String notConnectedText = "";

    private String mirrorLinkVersionLabel = "";

    private String mirrorLinkScreenSizeLabel = "";

    private String mirrorLinkResolutionLabel = "";

    private String mirrorLinkApiLevelLabel = "";
    
    private String mirrorLinkDescriptionLabel = "";
    
    private String certificateLabel = "";
    
    private String validCertificateText = "";
    
    private String invalidCertificateText = "";

    /**
     * Read from the settings in onCreateView; when false, cancelPendingTasks blanks the MirrorLink
     * entries even if a handler exists.
     */
    private boolean mirrorLinkEnabled = false;
    
    
    SigAboutScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Each task is acquired in its own try block, so a TaskNotReadyException for one task
        // leaves only that field null and the other tasks are still created.
        try {
            mapSelectionTask = getSigAppContext().getTaskKit().newTask(MapSelectionTask.class);
            mapSelectionTask.addListener(this);
        } catch (TaskNotReadyException taskException) {
            // Task not available.
        }

        try {
            propertyTask = getSigAppContext().getTaskKit().newTask(PropertyTask.class);
            propertyTask.addListener(this);
        } catch (TaskNotReadyException taskException) {
            // Task not available.
        }
        
        try {
            // The listener is registered before the completion check, so subscription info is
            // requested either now or from onAuthorizationStateChange once authorization finishes.
            servicesTask = getSigAppContext().getTaskKit().newTask(ServicesTask.class);
            servicesTask.addAuthorizationListener(this);
            // The state may already be finished.
            if (servicesTask.isServicesAuthorizationComplete()) {
                servicesTask.getSubscriptionInfo();
            }
        } catch (TaskNotReadyException e) {
            // Task not available.
        }

        
        // Starts the chain getComponents, then onComponentListRecieved, then getProperties, then
        // onPropertyRecieved, which fills in the NavKit version.
        if (propertyTask != null) {
            propertyTask.getComponents();
        }
    }

    @Override
    public void onReleaseTasks() {
        // Each task is unsubscribed before it is released, and its field is set to null so that a
        // later onCreateTasks can create it again.
        if (mapSelectionTask != null) {
            mapSelectionTask.removeListener(this);
            mapSelectionTask.release();
            mapSelectionTask = null;
        }

        if (propertyTask != null) {
            propertyTask.removeListener(this);
            propertyTask.release();
            propertyTask = null;
        }
        
        if (servicesTask != null) {
            servicesTask.removeAuthorizationListener(this);
            servicesTask.release();
            servicesTask = null;
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();

        // The view is built with the container's context, so the labels and display metrics come
        // from that context.
        final NavAboutView aboutView = getContext().getViewKit().newView(NavAboutView.class, context, null);
        aboutModel = aboutView.getModel();

        mirrorLinkHandler = getContext().getSystemPort().getMirrorLinkHandler();
        if (mirrorLinkHandler != null) {
            mirrorLinkHandler.addListener(this);
        }
        if (null != context) {
            // If no settings value is stored, MirrorLink details default to disabled.
            mirrorLinkEnabled = getContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.feature.mirrorlink", false);
            notAvailableText = context.getString(R.string.navui_notavailable);
            mapNameLabel = context.getString(R.string.navui_mapname);
            mapVersionLabel = context.getString(R.string.navui_mapversion);
            branchLabel = context.getString(R.string.navui_branch);
            changeListLabel = context.getString(R.string.navui_changelist);
            navKitVersionLabel = context.getString(R.string.navui_navkitversion);
            // Kept local because the NavCloud version is only read here and never updated later.
            final String navCloudVersionLabel = context.getString(R.string.navui_navcloudversion);
            screenDensityLabel = context.getString(R.string.navui_screendensity);
            screenResolutionLabel = context.getString(R.string.navui_screenresolution);
            buildDateLabel = context.getString(R.string.navui_versionbuilddate);
            // The traffic and speed camera texts are shown alone at first; onSubscriptionDetails
            // later replaces them with the product name and end date.
            String trafficSubscriptionText = context.getString(R.string.navui_trafficsubscription);
            String speedCamSubscriptionText = context.getString(R.string.navui_speedcamsubscription);
            subscriptionExpiryLabel = context.getString(R.string.navui_subscription_expiry);
            mirrorLinkApiLevelLabel = context.getString(R.string.navui_mirrorlink_apilevel);
            mirrorLinkVersionLabel = context.getString(R.string.navui_mirrorlink_version);
            mirrorLinkScreenSizeLabel = context.getString(R.string.navui_mirrorlink_screensize);
            mirrorLinkResolutionLabel = context.getString(R.string.navui_mirrorlink_screenresolution);
            mirrorLinkDescriptionLabel = context.getString(R.string.navui_mirrorlink_clientdescription);
            certificateLabel = context.getString(R.string.navui_mirrorlink_certificate);
            validCertificateText = context.getString(R.string.navui_mirrorlink_validcertificate);
            invalidCertificateText = context.getString(R.string.navui_mirrorlink_invalidcertificate);
            notConnectedText = context.getString(R.string.navui_mirrorlink_notconnected);
            
            if (aboutModel != null) {
                // Map name and version start as "not available" and are replaced by
                // onMapActivated.
                aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_NAME, mapNameLabel + notAvailableText);

                aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_VERSION, mapVersionLabel + notAvailableText);

                // get Branch Identifier
                final String branchIdentifierText = VersionControlBuildInfoUtils.getBranchId();
                // An empty branch ID gives the label followed by the not-available text instead of
                // a bare label.
                aboutModel.putString(NavAboutView.Attributes.CURRENT_BRANCH_IDENTIFIER, branchIdentifierText.length() > 0 ? branchLabel
                                + branchIdentifierText : branchLabel + notAvailableText);

                // get Change Identifier
                final String changeIdentifierText = VersionControlBuildInfoUtils.getChangeId();
                aboutModel.putString(NavAboutView.Attributes.CURRENT_CHANGE_IDENTIFIER, changeIdentifierText.length() > 0 ? changeListLabel
                                + changeIdentifierText : changeListLabel + notAvailableText);

                // Shows the not-available text without its label until onPropertyRecieved supplies
                // the labelled version.
                aboutModel.putString(NavAboutView.Attributes.CURRENT_NAVKIT_VERSION, notAvailableText);
                
                // The published NavCloud version defaults to an empty string, which leads to the
                // not-available text.
                String navCloudVersion = getContext().getSystemPort().getPubSubManager().getString("com.obsatro.navui.pubsub.navcloud_version", "");
                if (!TextUtils.isEmpty(navCloudVersion)) {
                    navCloudVersion = navCloudVersionLabel + navCloudVersion; 
                } else {
                    navCloudVersion = navCloudVersionLabel + notAvailableText;
                }
                
                aboutModel.putString(NavAboutView.Attributes.CURRENT_NAVCLOUD_VERSION, navCloudVersion);
                
                // Shows the density in dpi, for example the label followed by 320.
                aboutModel.putString(NavAboutView.Attributes.CURRENT_SCREEN_DENSITY, screenDensityLabel
                                + context.getApplicationContext().getResources().getDisplayMetrics().densityDpi);

                // For a display 1080 pixels wide and 1920 high this gives the label followed by
                // 1080x1920.
                aboutModel.putString(NavAboutView.Attributes.CURRENT_SCREEN_RESOLUTION, screenResolutionLabel
                                + context.getApplicationContext().getResources().getDisplayMetrics().widthPixels + "x"
                                + context.getApplicationContext().getResources().getDisplayMetrics().heightPixels);

                // get Build Date
                final String buildDateIdentifierText = VersionControlBuildInfoUtils.getBuildDate();
                aboutModel.putString(NavAboutView.Attributes.CURRENT_BUILD_DATE, buildDateIdentifierText.length() > 0 ? buildDateLabel
                                + buildDateIdentifierText : buildDateLabel + notAvailableText);

                aboutModel.putString(NavAboutView.Attributes.CURRENT_TRAFFIC_SUBSCRIPTION_END_DATE, trafficSubscriptionText);

                aboutModel.putString(NavAboutView.Attributes.CURRENT_SPEED_CAM_SUBSCRIPTION_END_DATE, speedCamSubscriptionText);

                // Called last, because it needs the MirrorLink labels, mirrorLinkEnabled and
                // mirrorLinkHandler that were set above.
                cancelPendingTasks();
            }
        }
        return aboutView.getView();
    }

    @Override
    public void onDestroyView() {
        // Clearing the model makes later task callbacks skip their updates; the tasks stay
        // subscribed until onReleaseTasks.
        if (aboutModel != null) {
            aboutModel = null;
        }
        if (null != mirrorLinkHandler) {
            mirrorLinkHandler.removeListener(this);
            mirrorLinkHandler = null;
        }
    }

    /**
     * The list of available maps is not shown; only the active map reaches the model.
     */
    @Override
    public void onMapListReceived(final List<MapDetails> availableMaps, final MapSelectionTask.MapSelectionListener.UpdateType updateType) {

    }

    @Override
    public void onMapActivated(final MapDetails activeMap) {
        final String mapName;
        final String mapVersion;
        String mapCopyright = "";
        String mapPublishingNumber = "";
        if (activeMap != null) {
            mapName = mapNameLabel + activeMap.getName();
            // Release 12 with build 345 shows as the label followed by 12.345.
            mapVersion = mapVersionLabel + activeMap.getReleaseNumber() + "." + activeMap.getBuildNumber();
            mapCopyright = joinLines(activeMap.getCopyright());
            mapPublishingNumber = activeMap.getPublishingNumber();
        } else {
            mapName = mapNameLabel + notAvailableText;
            mapVersion = mapVersionLabel + notAvailableText;
        }

        if (aboutModel != null) {
            aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_NAME, mapName);
            aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_VERSION, mapVersion);
            aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_COPYRIGHT, mapCopyright);
            aboutModel.putString(NavAboutView.Attributes.CURRENT_MAP_PUBLISHING_NUMBER, mapPublishingNumber);
        }
    }

    /**
     * Fills the MirrorLink entries of the model, or clears them when MirrorLink is unavailable or disabled.
     */
    private void cancelPendingTasks() {
        // The handler is read live on each call, so this also serves as the refresh for
        // onLinkChanged and onClientInfoChanged.
        if (aboutModel != null) {
            if (mirrorLinkHandler != null && mirrorLinkEnabled) {
                String labelWithValue;
                
                labelWithValue = mirrorLinkApiLevelLabel;
                int apiLevel = mirrorLinkHandler.getApiLevel();
                // An API level of zero or below counts as unknown.
                labelWithValue = apiLevel > 0 ? labelWithValue + apiLevel : labelWithValue + notAvailableText;
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_API_LEVEL, labelWithValue);         
                
                labelWithValue =  mirrorLinkVersionLabel;
                // The version, screen size, resolution and description entries each show the
                // not-connected text while no session exists, and the not-available text when a
                // session exists but the handler returns null.
                if (!mirrorLinkHandler.isSessionEstablished()) {
                    labelWithValue =  mirrorLinkVersionLabel + notConnectedText;
                } else {
                    MirrorLinkHandler$Version clientVersion = mirrorLinkHandler.getClientVersion();
                    labelWithValue = clientVersion != null ? labelWithValue + clientVersion.major + "." + clientVersion.minor : labelWithValue + notAvailableText;
                }     
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_VERSION, labelWithValue);
                
                labelWithValue =  mirrorLinkScreenSizeLabel;
                if (!mirrorLinkHandler.isSessionEstablished()) {
                    labelWithValue =  mirrorLinkScreenSizeLabel + notConnectedText;
                } else {
                    MirrorLinkHandler$Size clientSize = mirrorLinkHandler.getClientSize();
                    // The physical size is shown in millimetres, for example 150x90 mm, and the
                    // resolution below in pixels.
                    labelWithValue = clientSize != null ? labelWithValue + clientSize.width + "x" + clientSize.height + " mm" : labelWithValue + notAvailableText;
                }     
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_SIZE, labelWithValue);
                
                labelWithValue =  mirrorLinkResolutionLabel;
                if (!mirrorLinkHandler.isSessionEstablished()) {
                    labelWithValue =  mirrorLinkResolutionLabel + notConnectedText;
                } else {
                    MirrorLinkHandler$Size clientResolution = mirrorLinkHandler.getClientResolution();
                    labelWithValue = clientResolution != null ? labelWithValue + clientResolution.width + "x" + clientResolution.height + " px" : labelWithValue + notAvailableText;
                }     
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_RESOLUTION, labelWithValue);
                
                labelWithValue = mirrorLinkDescriptionLabel;
                if (!mirrorLinkHandler.isSessionEstablished()) {
                    labelWithValue = mirrorLinkDescriptionLabel + notConnectedText;
                } else {
                    String clientDescription = mirrorLinkHandler.getClientDescription();
                    labelWithValue = clientDescription != null ? labelWithValue + clientDescription : labelWithValue + notAvailableText;
                }     
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_DESCRIPTION, labelWithValue);
                
                // The certificate entry does not depend on a session; it reflects
                // hasValidCertificate whenever MirrorLink is enabled.
                labelWithValue = mirrorLinkHandler.hasValidCertificate() ? certificateLabel + validCertificateText : certificateLabel + invalidCertificateText;
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CERTIFICATE, labelWithValue);
            } else {
                // Empty strings, not the not-available text, so the MirrorLink entries show no
                // text at all.
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_API_LEVEL, "");
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_VERSION, "");
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_SIZE, "");
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_RESOLUTION, "");
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CLIENT_DESCRIPTION, "");
                aboutModel.putString(NavAboutView.Attributes.MIRRORLINK_CERTIFICATE, "");
            }
        }
    }

    @Override
    public void onComponentListRecieved(final short[] componentList) {
        // The contents of the list are not inspected; a non-empty list is only the signal to ask
        // for component 1's properties.
        if (componentList != null && componentList.length > 0) {
            final short softwareComponentID = 1;
            propertyTask.getProperties(softwareComponentID);
        }
    }

    @Override
    public void onPropertyRecieved(final ComponentDetails additionalProperties) {
        // The version is appended only while the colon is the label's last character, so it is
        // appended once. For a label of "NavKit:", substring gives ":" of length 1, and version 5
        // with revision 2 and build 9 gives "NavKit:5.2.9"; later calls see a longer substring and
        // only republish the label.
        final int numberPos = navKitVersionLabel.indexOf(":");
        if (additionalProperties != null && navKitVersionLabel.substring(numberPos).length() == 1) {
            final String version = additionalProperties.getVersion();
            final int changeRevision = additionalProperties.getChangeRevision();
            final int buildNumber = additionalProperties.getBuildNumber();

            navKitVersionLabel += version + "." + changeRevision + "." + buildNumber;
        }

        // The label is kept even without a model, but onCreateView loads it from resources again
        // and shows only the not-available text.
        if (aboutModel != null) {
            aboutModel.putString(NavAboutView.Attributes.CURRENT_NAVKIT_VERSION, navKitVersionLabel);
        }
    }

    private static String joinLines(final List<String> aList) {
        // Every line, including the last, is followed by the separator; ["A", "B"] gives A,
        // separator, B, separator, and an empty list gives "".
        final StringBuffer sb = new StringBuffer();
        for (final String s : aList) {
            sb.append(s).append(lineSeparator);
        }
        return sb.toString();
    }
    
    @Override
    public void onAuthorizationStateChange(ServicesTask$AuthorizationState state) {
        // Other authorization states leave the subscription entries as they are.
        if (state == ServicesTask$AuthorizationState.AUTH_FINISHED) {
            servicesTask.getSubscriptionInfo();
        }
    }
    
    @Override
    public void onSubscriptionDetails(List<SubscriptionDetails> subscriptionList) {
        // Only safety-alert and traffic subscriptions are shown; other service IDs are skipped,
        // and if one ID appears more than once the last entry wins.
        if (aboutModel != null && !ComparisonUtil.collectionIsEmpty(subscriptionList)) {
            for (final SubscriptionDetails subscription : subscriptionList) {
                if (subscription.getSubscriptionServiceId() == SubscriptionDetails$SubscriptionServiceId.SAFETY_ALERTS) {
                    final String endDate = TimeFormattingUtil.toFormattedDisplayStringWithYear(getContext().getSystemPort()
                                    .getApplicationContext(), subscription.getEndDate());
                    // The text is the product name, the expiry label and the formatted end date,
                    // joined by single spaces.
                    String speedCamExpirationText = subscription.getSubscriptionProductName() + " " + subscriptionExpiryLabel + " " + endDate;
                    aboutModel.putString(NavAboutView.Attributes.CURRENT_SPEED_CAM_SUBSCRIPTION_END_DATE, speedCamExpirationText);
                } else if (subscription.getSubscriptionServiceId() == SubscriptionDetails$SubscriptionServiceId.TRAFFIC) {
                    final String endDate = TimeFormattingUtil.toFormattedDisplayStringWithYear(getContext().getSystemPort()
                                    .getApplicationContext(), subscription.getEndDate());
                    String trafficExpirationText = subscription.getSubscriptionProductName() + " " + subscriptionExpiryLabel + " " + endDate;
                    aboutModel.putString(NavAboutView.Attributes.CURRENT_TRAFFIC_SUBSCRIPTION_END_DATE, trafficExpirationText);
                }
            }
        }
    }
    
    @Override
    public void onLinkChanged(boolean linked) {
        // The linked flag is not used; all MirrorLink entries are rebuilt from the handler's
        // current state.
        cancelPendingTasks();
    }

    @Override
    public void onClientInfoChanged() {
        cancelPendingTasks();
    }

    /**
     * Drive mode changes do not affect any displayed entry.
     */
    @Override
    public void onDriveMode(MirrorLinkHandler$DriveMode driveMode) {
    }
}
