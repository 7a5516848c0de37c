/*
 * Asks the opening rate reminder question in a rate reminder view model, then either hands the
 * Messenger from its arguments on to a follow-up screen or answers it directly. "Great" and "Can
 * be better" start a screen through the system port, with the same Messenger in the intent extras,
 * so the follow-up screen answers the original receiver. Those two choices send nothing from here;
 * only "Later" and back send a code. Listener registration in onCreateView and removal in
 * onDestroyView share the model field.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.RateReminderCanBeBetterScreen;
import com.obsatro.navui.appkit.RateReminderGreatScreen;
import com.obsatro.navui.appkit.RateReminderScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavRateReminderView;
import com.obsatro.navui.viewkit.Visibility;

/**
 * The first rate reminder: it asks how the user likes the application. "Great" goes on to the
 * {@link RateReminderGreatScreen} and "Can be better" to the {@link RateReminderCanBeBetterScreen},
 * both with the messenger of the arguments, so that they answer the rate reminder controller. "Later"
 * and back answer code 2 (remind again later) themselves.
 */
public class MobileRateReminderScreen extends MobileAppScreen implements RateReminderScreen {

    /**
     * Set in onCreateView and cleared in onDestroyView; it keeps the model so the same listener
     * instances can be removed.
     */
    private Model<NavRateReminderView.Attributes> model;

    /** The messenger that receives the chosen result. */
    private Messenger messenger;

    public MobileRateReminderScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        final NavRateReminderView rateView = getContext().getViewKit().newView(NavRateReminderView.class, context, null);
        model = rateView.getModel();
        // The arguments must hold the Messenger under "MESSENGER".
        messenger = (Messenger) getArguments().getParcelable("MESSENGER");
        // No title visibility is put into the model, so the view's own default applies; there is
        // no "HIDE_TITLE" handling here.
        model.putCharSequence(NavRateReminderView.Attributes.TITLE, context.getString(R.string.mobile_rate_reminder_title));
        model.putCharSequence(NavRateReminderView.Attributes.MESSAGE_TEXT, context.getString(R.string.mobile_rate_reminder_message));
        model.putCharSequence(NavRateReminderView.Attributes.FIRST_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_great));
        model.putCharSequence(NavRateReminderView.Attributes.SECOND_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_can_be_better));
        // The third slot is hidden and gets no listener; the three choices use the first, second
        // and fourth slots.
        model.putEnum(NavRateReminderView.Attributes.THIRD_BUTTON_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavRateReminderView.Attributes.FOURTH_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_later));
        // First slot goes to the great screen, second to the can-be-better screen, fourth sends
        // code 2.
        model.addModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, greatListener);
        model.addModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, canBeBetterListener);
        model.addModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, laterListener);
        model.putInt(NavRateReminderView.Attributes.TOP_BASE_IMAGE_ICON_ID, Theme.getResourceId(context, R.attr.am));
        model.putInt(NavRateReminderView.Attributes.TOP_COLOR_IMAGE_ICON_ID, Theme.getResourceId(context, R.attr.an));
        return rateView.getView();
    }

    /**
     * Starting a follow-up screen sends no code; the started screen answers through the forwarded
     * messenger.
     */
    private final NavOnClickListener greatListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            startFollowUpScreen(RateReminderGreatScreen.class.getSimpleName());
        }
    };

    private final NavOnClickListener canBeBetterListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            startFollowUpScreen(RateReminderCanBeBetterScreen.class.getSimpleName());
        }
    };

    private final NavOnClickListener laterListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            sendResult(2);
        }
    };

    /**
     * The intent's action string is the screen interface's simple name, for example
     * "RateReminderGreatScreen", and startScreen opens the screen it names.
     */
    private void startFollowUpScreen(final String screenName) {
        final Intent intent = new Intent(screenName);
        // Uses the same "MESSENGER" key that MobileRateReminderGreatScreen reads from its
        // arguments.
        intent.putExtra("MESSENGER", messenger);
        getContext().getSystemPort().startScreen(intent);
    }

    /**
     * Sends code as Message.what through the messenger; a receiver that no longer exists drops it.
     */
    private void sendResult(final int code) {
        // Sends one pooled Message whose what is the code; a RemoteException means the receiver is
        // gone and the code is dropped.
        try {
            final Message msg = Message.obtain();
            msg.what = code;
            messenger.send(msg);
        } catch (final RemoteException e) {
        }
    }

    @Override
    public void onChromeState(final ChromeState state) {
        super.onChromeState(state);
        // Hides the back and map chrome controls while the question shows.
        state.setBackBehaviour(Mode.GONE);
        state.setMapBehaviour(Mode.GONE);
    }

    /**
     * Back reports code 2, remind again later, and is not consumed.
     */
    @Override
    public boolean onBackPressed() {
        // Sends the same code as "Later"; returning false leaves the back press to normal
        // handling.
        sendResult(2);
        return false;
    }

    @Override
    public void onDestroyView() {
        // The null check makes a repeated call, or one without a prior onCreateView, do nothing.
        if (model != null) {
            model.removeModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, greatListener);
            model.removeModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, canBeBetterListener);
            model.removeModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, laterListener);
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
