/*
 * Shows the subscription ending view with a title, a day count message and two buttons, then
 * handles their clicks. onCreateView reads the day count from the arguments, fills the view's
 * model and attaches the two listener fields. onDestroyView detaches those same listener instances
 * and drops the model, so the model field is non-null only while a view exists. Both buttons
 * finish the screen; the renew button also starts the shop screen through the system port.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SubscriptionEndingScreen;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavSubscriptionEndingView;
import com.obsatro.navui.viewkit.NavSubscriptionEndingView$Attributes;

/**
 * Tells a premium user how many days are left of the subscription (the argument
 * "subscription-days-left"). "Renew now" opens the shop, "Later" closes the screen.
 */
public class MobileSubscriptionEndingScreen extends MobileAppScreen implements SubscriptionEndingScreen {

    /**
     * Kept so onDestroyView can remove the callbacks from the same model they were added to; null
     * when no view exists.
     */
    private Model<NavSubscriptionEndingView$Attributes> model;

    public MobileSubscriptionEndingScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        final NavSubscriptionEndingView view = getContext().getViewKit().newView(NavSubscriptionEndingView.class, context, null);
        model = view.getModel();
        final Bundle arguments = getArguments();
        // No arguments, or no such key, gives 0 days, and that count still picks the message form.
        final int daysLeft = arguments != null ? arguments.getInt("subscription-days-left", 0) : 0;
        model.putString(NavSubscriptionEndingView$Attributes.TITLE, context.getString(R.string.mobile_subscription_ending_title));
        // getQuantityString chooses the plural form from daysLeft and formats the same number into
        // it, e.g. 3 gives the locale's form for 3 with "3" filled in.
        model.putString(NavSubscriptionEndingView$Attributes.MESSAGE_TEXT, context.getResources()
                .getQuantityString(R.plurals.mobile_subscription_ending_message, daysLeft, daysLeft));
        model.putString(NavSubscriptionEndingView$Attributes.RENEW_LATER_BUTTON_LABEL, context.getString(R.string.mobile_subscription_ending_later));
        model.putString(NavSubscriptionEndingView$Attributes.RENEW_NOW_BUTTON_LABEL, context.getString(R.string.mobile_subscription_ending_renew));
        model.addModelCallback(NavSubscriptionEndingView$Attributes.RENEW_LATER_BUTTON_LISTENER, laterListener);
        model.addModelCallback(NavSubscriptionEndingView$Attributes.RENEW_NOW_BUTTON_LISTENER, renewListener);
        return view.getView();
    }

    /**
     * Both listeners are fields rather than created per view, so removeModelCallback gets the
     * exact instances that addModelCallback received.
     */
    private final NavOnClickListener laterListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            finish();
        }
    };

    private final NavOnClickListener renewListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            finish();
            // The shop is addressed by an intent whose action is the shop screen type's simple
            // name, started after this screen is finished.
            getContext().getSystemPort().startScreen(new Intent(TomTomShopScreen.class.getSimpleName()));
        }
    };

    @Override
    public void onChromeState(final ChromeState state) {
        super.onChromeState(state);
        // Only the map button is hidden; the back button keeps whatever the base class set.
        state.setMapBehaviour(Mode.GONE);
    }

    @Override
    public void onDestroyView() {
        // The check covers a destroy with no view created, or a second destroy after the model was
        // cleared.
        if (model != null) {
            model.removeModelCallback(NavSubscriptionEndingView$Attributes.RENEW_LATER_BUTTON_LISTENER, laterListener);
            model.removeModelCallback(NavSubscriptionEndingView$Attributes.RENEW_NOW_BUTTON_LISTENER, renewListener);
            model = null;
        }
        super.onDestroyView();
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
