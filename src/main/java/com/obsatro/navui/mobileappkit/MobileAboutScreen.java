/*
 * Builds the about screen: it creates the view, fills its model with labels, the app version and
 * the environment from resources, and wires the link and clipboard click listeners. Two values
 * arrive later. The app id is requested from the content kit with this screen as listener, and
 * onDone replaces the empty placeholder. The map version is written by onMapActivated, driven by
 * the MapSelectionTask created in onCreateTasks and released in onReleaseTasks. onCreateView also
 * stores the terms URL in a static field that the link listener reads. Errors, progress and cancel
 * callbacks for the app id do nothing, so a failed request leaves the id empty.
 */
package com.obsatro.navui.mobileappkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AboutScreen;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.util.BuildInfoUtils;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.viewkit.NavAboutMobileView;
import com.obsatro.navui.viewkit.NavAboutMobileView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;

/**
 * About Screen implementation.
 */
public class MobileAboutScreen extends MobileAppScreen
        implements AboutScreen, ContentContext.RequestListener<String, GenericRequestError>,
        MapSelectionTask.MapSelectionListener {

    /**
     * URL opened by the terms and conditions link.
     */
    static String termsUrl;

    /**
     * Set in onCreateView. The clipboard callback reads it when clicked, so the view must have
     * been created first.
     */
    Context androidContext;

    /**
     * Null until onCreateView runs. onMapActivated checks for this, while onDone writes to it
     * directly.
     */
    protected Model<NavAboutMobileView.Attributes> model;

    private NavAboutMobileView aboutView;

    /*
     * Keeps the shown map version up to date when the active map changes.
     */
    private MapSelectionTask mapSelectionTask = null;

    public MobileAboutScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parentViewGroup,
                             final Bundle savedInstance) {

        androidContext = parentViewGroup.getContext();

        aboutView = getContext().getViewKit().newView(NavAboutMobileView.class, androidContext, null);

        model = aboutView.getModel();

        // Static, so it is shared by every instance, and the most recently created screen's value
        // wins.
        termsUrl = androidContext.getString(R.string.about_terms_url);

        // Set default values
        final String headerLabelText = androidContext.getString(R.string.about_header);
        final String appVersionLabelText = androidContext.getString(R.string.about_app_version_label);
        final String appVersionText = BuildInfoUtils.getAppVersion(androidContext);
        final String mapVersionLabelText = androidContext.getString(R.string.about_map_version_label);
        final String appIdLabelText = androidContext.getString(R.string.about_app_id_label);
        ((ContentContext) getContext().getKit(ContentContext.CLASS_NAME)).getAppId(this);
        final String appEnvironmentLabelText = androidContext.getString(R.string.about_app_environment_label);
        final String appEnvironmentText = androidContext.getString(R.string.about_app_environment_value);
        final boolean setCertificationVisible = androidContext.getResources().getBoolean(R.bool.about_show_certifications);

        // Fill clickable items
        final String copyrightLinkText = androidContext.getString(R.string.about_copyright_link);
        final String licensesText = androidContext.getString(R.string.about_licenses_link);
        final String certificationsText = androidContext.getString(R.string.about_certifications_link);
        final String termsAndConditionsText = androidContext.getString(R.string.about_terms_and_conditions_link);

        model.putCharSequence(NavAboutMobileView.Attributes.HEADER_LABEL_TEXT, headerLabelText);
        model.putCharSequence(NavAboutMobileView.Attributes.APP_VERSION_LABEL_TEXT, appVersionLabelText);
        model.putCharSequence(NavAboutMobileView.Attributes.APP_VERSION_VALUE_TEXT, appVersionText);
        model.putCharSequence(NavAboutMobileView.Attributes.MAP_VERSION_LABEL_TEXT, mapVersionLabelText);
        // The firmware row is hidden on this screen regardless of resources.
        model.putEnum(NavAboutMobileView.Attributes.FIRMWARE_VERSION_VIEW_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavAboutMobileView.Attributes.APP_ID_LABEL_TEXT, appIdLabelText);
        model.putCharSequence(NavAboutMobileView.Attributes.APP_ID_VALUE_TEXT, "");
        model.putCharSequence(NavAboutMobileView.Attributes.APP_ENVIRONMENT_LABEL_TEXT, appEnvironmentLabelText);
        model.putCharSequence(NavAboutMobileView.Attributes.APP_ENVIRONMENT_VALUE_TEXT, appEnvironmentText);
        // An empty environment value hides the whole environment row instead of showing a blank
        // value.
        model.putEnum(NavAboutMobileView.Attributes.APP_ENVIRONMENT_VIEW_VISIBILITY,
                appEnvironmentText.isEmpty() ? Visibility.GONE : Visibility.VISIBLE);
        // Copies the app id to the clipboard
        model.addModelCallback(NavAboutMobileView.Attributes.APP_ID_VALUE_CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                // If the clipboard service is unavailable, the click does nothing.
                final ClipboardManager cm = (ClipboardManager) androidContext.getSystemService(Context.CLIPBOARD_SERVICE);

                if (cm != null) {
                    // The clip's label is the app id label text, and its content is the current id
                    // value, which stays empty until onDone has run.
                    final ClipData clipData = ClipData.newPlainText(model
                            .getCharSequence(NavAboutMobileView.Attributes.APP_ID_LABEL_TEXT), model
                            .getCharSequence(NavAboutMobileView.Attributes.APP_ID_VALUE_TEXT));
                    cm.setPrimaryClip(clipData);
                }
            }
        });
        model.putCharSequence(NavAboutMobileView.Attributes.COPYRIGHT_LINK_TEXT, copyrightLinkText);
        model.putCharSequence(NavAboutMobileView.Attributes.LICENSES_LINK_TEXT, licensesText);
        model.putCharSequence(NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_TEXT, certificationsText);
        // A boolean resource decides whether the certifications link is shown.
        model.putEnum(NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_VIEW_VISIBILITY, setCertificationVisible ? Visibility.VISIBLE
                : Visibility.GONE);
        model.putCharSequence(NavAboutMobileView.Attributes.TERMS_AND_CONDITIONS_LINK_TEXT, termsAndConditionsText);
        // Each link gets its own listener instance, fixed to one target from the enum.
        model.addModelCallback(NavAboutMobileView.Attributes.COPYRIGHT_LINK_CLICK_LISTENER,
                new MobileAboutScreen$LinkClickListener(getContext(), MobileAboutScreen$NextScreen.COPYRIGHTS));
        model.addModelCallback(NavAboutMobileView.Attributes.LICENSES_LINK_CLICK_LISTENER, new MobileAboutScreen$LinkClickListener(getContext(),
                MobileAboutScreen$NextScreen.LICENSES));
        model.addModelCallback(NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_CLICK_LISTENER, new MobileAboutScreen$LinkClickListener(
                getContext(), MobileAboutScreen$NextScreen.CERTIFICATIONS));
        model.addModelCallback(NavAboutMobileView.Attributes.TERMS_AND_CONDITIONS_LINK_CLICK_LISTENER, new MobileAboutScreen$LinkClickListener(
                getContext(), MobileAboutScreen$NextScreen.TERMSANDCONDITIONS));
        return aboutView.getView();
    }

    @Override
    public void onCreateTasks(final TaskContext context) {
        mapSelectionTask = getContext().getTaskKit().newTask(MapSelectionTask.class);
        // Registering here is what lets onMapActivated fill in the map version while the task
        // exists.
        mapSelectionTask.addListener(this);
    }

    @Override
    public void onReleaseTasks() {
        // The null check makes a repeated or early release a no-op, and clearing the field allows
        // onCreateTasks to create a fresh task.
        if (mapSelectionTask != null) {
            mapSelectionTask.removeListener(this);
            mapSelectionTask.release();
            mapSelectionTask = null;
        }
    }

    @Override
    public void onDone(final String appId) {
        // Replaces the empty placeholder set in onCreateView.
        model.putCharSequence(NavAboutMobileView.Attributes.APP_ID_VALUE_TEXT, appId);
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> errorType) {
    }

    @Override
    public void onProgress(final float progress) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onMapListReceived(final List<MapDetails> mapDetailsList, final MapSelectionTask.MapSelectionListener.UpdateType feedbackType) {

    }

    /**
     * Handle the information concerning the new map that has been activated.
     * 
     * @param mapDetails The details of the map that has been activated, or null if there is no map activated.
     */
    @Override
    public void onMapActivated(final MapDetails mapDetails) {
        // Both parts default to empty, so with no active map the shown text is a newline followed
        // by "()".
        String mapRelease = "";
        String mapName = "";

        if (null != mapDetails) {
            mapName = mapDetails.getName();
            // For example, release 12 and build 345 give "12.345", shown as "12.345" on one line
            // and "(MapName)" on the next.
            mapRelease = mapDetails.getReleaseNumber() + "." + mapDetails.getBuildNumber();
        }

        // If the callback arrives before onCreateView, the update is dropped and the map version
        // row stays unfilled until the next activation.
        if (model != null) {
            final String content = mapRelease + "\n(" + mapName + ")";
            model.putCharSequence(NavAboutMobileView.Attributes.MAP_VERSION_VALUE_TEXT, content);
        }
    }
    

}
