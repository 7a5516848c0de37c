/*
 * Shows a rate-reminder view with four choices for a user who thinks the app can be better, and
 * reports the chosen option to the caller as an integer message code. onCreateView fills the view
 * model with texts and icons and registers one click listener per button; onDestroyView removes
 * them again. Each listener records its choice, sends a "Rating" analytics event with a
 * FOLLOW_UP_RATING_RESPONSE property when the analytics kit is available, and then sends a code
 * through the Messenger taken from the screen arguments. The codes are 4, 3, 5 and 1 for the first
 * to fourth button, and a back press also sends 1.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RateReminderCanBeBetterScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavRateReminderView;

/**
 * Mobile rate reminder screen shown when the user thinks the app can be better.
 */
public class MobileRateReminderCanBeBetterScreen extends MobileAppScreen implements RateReminderCanBeBetterScreen {

    /** The context of the mobile application, is needed just for send the analytics event. */
    AppContext appContext;

    /** The context of the rate app screen. */
    private Context context;

    /** The possibles choices*/
    enum CanBeBetterChoices {
        /**
         * One value per button; choice starts at NO_RATE, and each listener overwrites it before
         * it builds its analytics event.
         */
        EMAIL_US, RATE_THE_APP, APP_HELP, NO_RATE
    }

    /** Initialize the choice to no rate (choosing escape by default) **/
    CanBeBetterChoices choice = CanBeBetterChoices.NO_RATE;

    /** The model of the rate reminder, containing all its attributes */
    private Model<NavRateReminderView.Attributes> model;

    /** The nav rate reminder view. */
    private NavRateReminderView rateView;

    /** The messenger that receives the chosen result. */
    private Messenger messenger;

    /**
     * The Constructor.
     * @param context the main context.
     */
    public MobileRateReminderCanBeBetterScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int topIconId;
        int baseImageIconId;
        String firstButtonText, secondButtonText, thirdButtonText, fourthButtonText;

        // The container's context is used for the string and theme lookups, while appContext keeps
        // the screen's app context for the analytics kit lookup done in the listeners.
        context = container.getContext();
        appContext = getContext();
        rateView = getContext().getViewKit().newView(NavRateReminderView.class, context, null);
        model = rateView.getModel();
        Bundle arguments = getArguments();
        // The Messenger passed under "MESSENGER" is the only path for the result; sendResult uses
        // it for every button and for the back key.
        messenger = (Messenger) arguments.getParcelable("MESSENGER");
        String titleText = context.getString(R.string.fl);
        String messageText = context.getString(R.string.fk);
        firstButtonText = context.getString(R.string.fg);
        secondButtonText = context.getString(R.string.fj);
        thirdButtonText = context.getString(R.string.fh);
        fourthButtonText = context.getString(R.string.fi);
        // Theme attributes are resolved to resource ids here, so the icons follow the current
        // theme.
        baseImageIconId = Theme.getResourceId(context, R.attr.am);
        topIconId = Theme.getResourceId(context, R.attr.an);
        // Texts are stored in order, first to fourth; each button's listener below sends its own
        // result code.
        model.putCharSequence(NavRateReminderView.Attributes.TITLE, titleText);
        model.putCharSequence(NavRateReminderView.Attributes.MESSAGE_TEXT, messageText);
        model.putCharSequence(NavRateReminderView.Attributes.FIRST_BUTTON_TEXT, firstButtonText);
        model.putCharSequence(NavRateReminderView.Attributes.SECOND_BUTTON_TEXT, secondButtonText);
        model.putCharSequence(NavRateReminderView.Attributes.THIRD_BUTTON_TEXT, thirdButtonText);
        model.putCharSequence(NavRateReminderView.Attributes.FOURTH_BUTTON_TEXT, fourthButtonText);
        // The listener fields are set by field initializers when the screen is constructed, so
        // they are already non-null here; onDestroyView removes these same instances.
        model.addModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, firstButtonListener);
        model.addModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, secondButtonListener);
        model.addModelCallback(NavRateReminderView.Attributes.THIRD_BUTTON_LISTENER, thirdButtonListener);
        model.addModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, fourthButtonListener);
        model.putInt(NavRateReminderView.Attributes.TOP_BASE_IMAGE_ICON_ID, baseImageIconId);
        model.putInt(NavRateReminderView.Attributes.TOP_COLOR_IMAGE_ICON_ID, topIconId);
        return rateView.getView();
    }

    /** The first button listener. */
    private final NavOnClickListener firstButtonListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
                // Because choice is set just before the switch, only the EMAIL_US case applies,
                // giving the description "Unhappy user choses to email us" and the response "Email
                // us".
                choice = CanBeBetterChoices.EMAIL_US;

                // Send analytics event
                AnalyticsContext analytics = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
                // A missing analytics kit skips the event but not the result message sent below.
                if (analytics != null) {
                    String eventDescription = "";
                    String responseMean = "";
                    switch (choice) {
                        case EMAIL_US:
                            eventDescription = "Unhappy user choses to email us";
                            responseMean = "Email us";
                            break;
                        case RATE_THE_APP:
                            eventDescription = "User choses to rate the app";
                            responseMean = "Rate the App";
                            break;
                        case APP_HELP:
                            eventDescription = "Unhappy user choses app help";
                            responseMean = "App Help";
                            break;
                        case NO_RATE:
                            eventDescription = "User does not want to rate the app";
                            responseMean = "No Thanks";
                            break;
                        default:
                            break;
                    }

                    // Every named case sets both strings, so the event is sent for each choice;
                    // the property is set before sendEvent, and dispatchStoredData is called
                    // afterwards.
                    if (!eventDescription.isEmpty() && !responseMean.isEmpty()) {
                        analytics.setProperty("FOLLOW_UP_RATING_RESPONSE", responseMean);
                        analytics.sendEvent("Rating", eventDescription, null, null);
                        analytics.dispatchStoredData();
                    }
                }
            // Code 4 reports the first button; what it means is up to the receiver of the
            // Messenger.
            sendResult(4);
        }
    };

    /** The second button listener. */
    private final NavOnClickListener secondButtonListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
                // Only the RATE_THE_APP case of the switch applies, giving the response "Rate the
                // App".
                choice = CanBeBetterChoices.RATE_THE_APP;
                // Send analytics event
                AnalyticsContext analytics = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
                if (analytics != null) {
                    String eventDescription = "";
                    String responseMean = "";
                    switch (choice) {
                        case EMAIL_US:
                            eventDescription = "Unhappy user choses to email us";
                            responseMean = "Email us";
                            break;
                        case RATE_THE_APP:
                            eventDescription = "User choses to rate the app";
                            responseMean = "Rate the App";
                            break;
                        case APP_HELP:
                            eventDescription = "Unhappy user choses app help";
                            responseMean = "App Help";
                            break;
                        case NO_RATE:
                            eventDescription = "User does not want to rate the app";
                            responseMean = "No Thanks";
                            break;
                        default:
                            break;
                    }

                    if (!eventDescription.isEmpty() && !responseMean.isEmpty()) {
                        analytics.setProperty("FOLLOW_UP_RATING_RESPONSE", responseMean);
                        analytics.sendEvent("Rating", eventDescription, null, null);
                        analytics.dispatchStoredData();
                    }
                }
            // Code 3 reports the second button.
            sendResult(3);
        }
    };

    /** The third button listener. */
    private final NavOnClickListener thirdButtonListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
                // Only the APP_HELP case of the switch applies, giving the response "App Help".
                choice = CanBeBetterChoices.APP_HELP;
                // Send analytics event
                AnalyticsContext analytics = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
                if (analytics != null) {
                    String eventDescription = "";
                    String responseMean = "";
                    switch (choice) {
                        case EMAIL_US:
                            eventDescription = "Unhappy user choses to email us";
                            responseMean = "Email us";
                            break;
                        case RATE_THE_APP:
                            eventDescription = "User choses to rate the app";
                            responseMean = "Rate the App";
                            break;
                        case APP_HELP:
                            eventDescription = "Unhappy user choses app help";
                            responseMean = "App Help";
                            break;
                        case NO_RATE:
                            eventDescription = "User does not want to rate the app";
                            responseMean = "No Thanks";
                            break;
                        default:
                            break;
                    }

                    if (!eventDescription.isEmpty() && !responseMean.isEmpty()) {
                        analytics.setProperty("FOLLOW_UP_RATING_RESPONSE", responseMean);
                        analytics.sendEvent("Rating", eventDescription, null, null);
                        analytics.dispatchStoredData();
                    }
                }
            // Code 5 reports the third button.
            sendResult(5);
        }
    };

    /** The fourth button listener. */
    private final NavOnClickListener fourthButtonListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
                // Only the NO_RATE case applies, giving the response "No Thanks"; this is also the
                // starting value of choice.
                choice = CanBeBetterChoices.NO_RATE;
                // Send analytics event
                AnalyticsContext analytics = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
                if (analytics != null) {
                    String eventDescription = "";
                    String responseMean = "";
                    switch (choice) {
                        case EMAIL_US:
                            eventDescription = "Unhappy user choses to email us";
                            responseMean = "Email us";
                            break;
                        case RATE_THE_APP:
                            eventDescription = "User choses to rate the app";
                            responseMean = "Rate the App";
                            break;
                        case APP_HELP:
                            eventDescription = "Unhappy user choses app help";
                            responseMean = "App Help";
                            break;
                        case NO_RATE:
                            eventDescription = "User does not want to rate the app";
                            responseMean = "No Thanks";
                            break;
                        default:
                            break;
                    }

                    if (!eventDescription.isEmpty() && !responseMean.isEmpty()) {
                        analytics.setProperty("FOLLOW_UP_RATING_RESPONSE", responseMean);
                        analytics.sendEvent("Rating", eventDescription, null, null);
                        analytics.dispatchStoredData();
                    }
                }
            // Code 1 is the same code onBackPressed sends, so declining and pressing back look
            // alike to the receiver.
            sendResult(1);
        }
    };

    /**
     * Puts the code into the what field of a Message taken from the pool and sends it to the
     * caller's Messenger; a RemoteException from send is caught here, so the click or back handler
     * carries on.
     */
    private void sendResult(int code) {
        try {
            Message msg = Message.obtain();
            msg.what=code;
            messenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onChromeState(ChromeState state) {
        // Lets the base screen set up the chrome first, then hides the back and map controls.
        super.onChromeState(state);
        state.setBackBehaviour(Mode.GONE);
        state.setMapBehaviour(Mode.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Sends the same code 1 as the fourth button but without an analytics event, then returns
        // false, so the press is not reported as handled here.
        sendResult(1);
        return false;
    }

    @Override
    public void onDestroyView() {
        // The null check skips the removal when onCreateView never ran or the callbacks were
        // already removed; clearing model makes a second call do nothing.
        if (model != null) {
            model.removeModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, firstButtonListener);
            model.removeModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, secondButtonListener);
            model.removeModelCallback(NavRateReminderView.Attributes.THIRD_BUTTON_LISTENER, thirdButtonListener);
            model.removeModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, fourthButtonListener);
            model = null;
        }
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // no tasks
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }
}
