/*
 * Fills a rate reminder view model with texts, icons and three click callbacks, then reports the
 * user's choice as an integer over the Messenger from the arguments. Every button and back go
 * through the same sendResult path. The listeners only send a code and do no navigation of their
 * own. The callbacks registered in onCreateView are removed in onDestroyView, so the model field
 * links the two calls. The chrome back and map controls are hidden while the screen shows.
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

import com.obsatro.navui.appkit.RateReminderGreatScreen;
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
 * Rate reminder for a user who likes the application: it offers to rate it now (code 3), later
 * (code 2) or never (code 1), answered through the messenger of the arguments. The argument
 * "HIDE_TITLE" hides the title, as for the reminders after the first one.
 */
public class MobileRateReminderGreatScreen extends MobileAppScreen implements RateReminderGreatScreen {

    /**
     * Held from onCreateView to onDestroyView so the same listener instances can be unregistered;
     * null before creation and after destruction.
     */
    private Model<NavRateReminderView.Attributes> model;

    /** The messenger that receives the chosen result. */
    private Messenger messenger;

    public MobileRateReminderGreatScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Expects a non-null container; its context builds the view, resolves the strings and
        // resolves the theme icons.
        final Context context = container.getContext();
        final NavRateReminderView rateView = getContext().getViewKit().newView(NavRateReminderView.class, context, null);
        model = rateView.getModel();
        // The arguments must hold the Messenger under "MESSENGER".
        final Bundle arguments = getArguments();
        messenger = (Messenger) arguments.getParcelable("MESSENGER");
        // A true "HIDE_TITLE" makes the title GONE; a missing key defaults to false and keeps it
        // visible. The title text is still set below either way.
        model.putEnum(NavRateReminderView.Attributes.TITLE_TEXT_VISIBILITY,
                arguments.getBoolean("HIDE_TITLE", false) ? Visibility.GONE : Visibility.VISIBLE);
        model.putCharSequence(NavRateReminderView.Attributes.TITLE, context.getString(R.string.mobile_rate_reminder_great_title));
        model.putCharSequence(NavRateReminderView.Attributes.MESSAGE_TEXT, context.getString(R.string.mobile_rate_reminder_great_message));
        model.putCharSequence(NavRateReminderView.Attributes.FIRST_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_rate_now));
        model.putCharSequence(NavRateReminderView.Attributes.SECOND_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_later));
        // The view has four button slots. The third is hidden and gets no listener, so the three
        // choices sit in the first, second and fourth slots.
        model.putEnum(NavRateReminderView.Attributes.THIRD_BUTTON_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavRateReminderView.Attributes.FOURTH_BUTTON_TEXT, context.getString(R.string.mobile_rate_reminder_no_thanks));
        // First slot sends 3 (rate now), second sends 2 (later), fourth sends 1 (no thanks),
        // through the listeners below.
        model.addModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, rateNowListener);
        model.addModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, laterListener);
        model.addModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, noThanksListener);
        // Icon resource ids are looked up from theme attributes of the container's context.
        model.putInt(NavRateReminderView.Attributes.TOP_BASE_IMAGE_ICON_ID, Theme.getResourceId(context, R.attr.am));
        model.putInt(NavRateReminderView.Attributes.TOP_COLOR_IMAGE_ICON_ID, Theme.getResourceId(context, R.attr.an));
        return rateView.getView();
    }

    /**
     * Field initializers run during construction, so the listeners already exist when onCreateView
     * registers them.
     */
    private final NavOnClickListener rateNowListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            sendResult(3);
        }
    };

    private final NavOnClickListener laterListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            sendResult(2);
        }
    };

    private final NavOnClickListener noThanksListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            sendResult(1);
        }
    };

    /**
     * Sends code as Message.what through the messenger; a receiver that no longer exists drops it.
     */
    private void sendResult(final int code) {
        // Message.obtain takes a message from the shared pool; only what is set, and no data is
        // attached.
        try {
            final Message msg = Message.obtain();
            msg.what = code;
            // A RemoteException means the receiving side is gone, and the code is simply dropped.
            messenger.send(msg);
        } catch (final RemoteException e) {
        }
    }

    @Override
    public void onChromeState(final ChromeState state) {
        super.onChromeState(state);
        // Hides the back and map chrome controls, so the buttons and the hardware back are the
        // ways out.
        state.setBackBehaviour(Mode.GONE);
        state.setMapBehaviour(Mode.GONE);
    }

    /**
     * Back reports code 1, the same as "No thanks", like the other rate reminder screens, and is not
     * consumed.
     */
    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed, so normal back handling still runs
        // after the code is sent.
        sendResult(1);
        return false;
    }

    @Override
    public void onDestroyView() {
        // The null check makes a repeated call, or a call without a prior onCreateView, do
        // nothing.
        if (model != null) {
            model.removeModelCallback(NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER, rateNowListener);
            model.removeModelCallback(NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER, laterListener);
            model.removeModelCallback(NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER, noThanksListener);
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
