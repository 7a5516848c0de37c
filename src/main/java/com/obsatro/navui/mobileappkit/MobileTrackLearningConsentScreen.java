/*
 * Shows a consent view for track learning and turns its three buttons into actions. Accepting
 * stores true under the track learning feature key in the navui settings store and closes the
 * screen. Declining only closes it, and the learn-more button opens the information sharing
 * details screen. onCreateView builds the view through the view kit, fills its model with
 * localized labels and binds the three listener fields to the model's callback attributes. The
 * listeners read appContext only when clicked. No background tasks are created or released.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.TrackLearningConsentScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavTrackLearningConsentView;

/**
 * Presents the Track Learning consent screen.
 */
public class MobileTrackLearningConsentScreen extends MobileAppScreen
                                              implements TrackLearningConsentScreen {

    private Model<NavTrackLearningConsentView.Attributes> model;
    private Context                                       viewContext;
    /**
     * Kept so the click listeners can reach the system port for settings and screen starts;
     * assigned once in the constructor and never changed.
     */
    final AppContext                     appContext;

    protected MobileTrackLearningConsentScreen(SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Strings and the view both come from the container's context, which is kept in
        // viewContext for the rest of the method.
        viewContext = container.getContext();
        NavTrackLearningConsentView view = getContext().getViewKit().newView(
                NavTrackLearningConsentView.class,
                viewContext,
                null);
        model = view.getModel();

        String title = viewContext.getString(R.string.gC);
        String consentText = viewContext.getString(R.string.gB);
        String acceptButtonText = viewContext.getString(R.string.gy);
        String declineButtonText = viewContext.getString(R.string.gz);
        String benefitsText = viewContext.getString(R.string.gA);

        // The model is the only link between this screen and the view: labels go in as strings and
        // button listeners as model callbacks, so each button needs its matching label and
        // listener attribute pair.
        model.putString(NavTrackLearningConsentView.Attributes.TITLE, title);
        model.putString(NavTrackLearningConsentView.Attributes.CONSENT_TEXT, consentText);
        model.putString(NavTrackLearningConsentView.Attributes.ACCEPT_BUTTON_LABEL, acceptButtonText);
        model.addModelCallback(NavTrackLearningConsentView.Attributes.ACCEPT_BUTTON_LISTENER, acceptListener);
        model.putString(NavTrackLearningConsentView.Attributes.DECLINE_BUTTON_LABEL, declineButtonText);
        model.addModelCallback(NavTrackLearningConsentView.Attributes.DECLINE_BUTTON_LISTENER, declineListener);
        model.putString(NavTrackLearningConsentView.Attributes.LEARN_MORE_BUTTON_LABEL, benefitsText);
        model.addModelCallback(NavTrackLearningConsentView.Attributes.LEARN_MORE_BUTTON_LISTENER, learnMoreListener);
        return view.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {

    }

    @Override
    public void onReleaseTasks() {

    }

    /**
     * Field initializers run after the superclass constructor returns, so these listeners exist
     * before onCreateView binds them, and appContext is read only at click time, after the
     * constructor has set it.
     */
    private NavOnClickListener acceptListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            // Consent is stored as true and then the screen closes. Declining writes nothing, so a
            // value stored earlier is left as it is.
            settings.putBoolean("com.obsatro.navui.setting.feature.track.learning", true);
            MobileTrackLearningConsentScreen.this.finish();
        }
    };

    private NavOnClickListener declineListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            MobileTrackLearningConsentScreen.this.finish();
        }
    };

    private NavOnClickListener learnMoreListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            // The target screen is named by the details screen's simple class name used as the
            // intent action. The intent requests single-top handling, selects the OTHER_FEATURES
            // details and marks the settings flow, while the usage tracking screen uses the
            // startup flow.
            Intent i = new Intent(InformationSharingLearnMoreDetailsScreen.class.getSimpleName());
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("navui-appscreen-custom-animation", new int[4]);
            i.putExtra("details-type", InformationSharingLearnMoreDetailsScreen$DetailsType.OTHER_FEATURES);
            i.putExtra("flow-mode", FlowMode.SETTINGS_FLOW);
            appContext.getSystemPort().startScreen(i);
        }
    };
}
