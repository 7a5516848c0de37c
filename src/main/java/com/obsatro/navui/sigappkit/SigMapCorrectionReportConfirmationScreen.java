/*
 * Shows a confirmation view for a map correction report. Its model is filled from three strings
 * passed as screen arguments, plus two localized button labels. onCreateView needs arguments to be
 * present: it builds the view, binds the two companion click listeners and returns the view. Both
 * buttons and the back key end in cancelPendingTasks, which starts the home screen with the
 * no-history flag; the disable button first writes a settings flag. The model field holds a value
 * only between onCreateView and onDestroyView.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapCorrectionReportConfirmationScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavMapCorrectionReportConfirmationView;
import com.obsatro.navui.viewkit.NavMapCorrectionReportConfirmationView$Attributes;

/**
 * The SIG implementation of the MapCorrectionReportConfirmationScreen.
 * Initialize map correction view and sets requested messages in appropriate attributes.
 */
public class SigMapCorrectionReportConfirmationScreen extends SigAppScreen implements MapCorrectionReportConfirmationScreen {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null before the view exists and
     * after it is torn down.
     */
    private Model<NavMapCorrectionReportConfirmationView$Attributes> model;

    /**
     * Created once per screen instance, so every later onCreateView call registers these same
     * listener objects.
     */
    private final NavOnClickListener disableScreenClickListener = new SigMapCorrectionReportConfirmationScreen$1(this);

    private final NavOnClickListener okClickListener = new SigMapCorrectionReportConfirmationScreen$2(this);

    SigMapCorrectionReportConfirmationScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // do nothing
    }

    @Override
    public void onReleaseTasks() {
        // do nothing
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        // The context comes from the container, so the container must not be null here.
        final Context context = container.getContext();
        final NavMapCorrectionReportConfirmationView mapCorrectionView = getContext()
                .getViewKit().newView(NavMapCorrectionReportConfirmationView.class, context, null);

        final Bundle arguments = getArguments();
        // Missing arguments throw rather than producing a view with no texts.
        if (arguments == null) {
            throw new IllegalArgumentException("Not received forward screen type for SigMapCorrectionReportConfirmationScreen");
        } else {
                // Bundle.getString returns null for a missing key, and that null is put into the
                // model unchanged.
                String title = arguments.getString("TITLE");
                String supplementaryMessage = arguments.getString("SUPPLEMENTARY_MESSAGE");
                String confirmationMessage = arguments.getString("CONFIRMATION_MESSAGE");

                model = mapCorrectionView.getModel();

                model.putCharSequence(
                        NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SCREEN_TITLE, title);
                model.putCharSequence(
                        NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SUPPLEMENTARY,supplementaryMessage);
                model.putCharSequence(
                        NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_CONFIRMATION, confirmationMessage);

                // Button labels come from string resources, unlike the three message texts, which
                // the caller supplies.
                model.putCharSequence(NavMapCorrectionReportConfirmationView$Attributes.DISABLE_SCREEN_BUTTON_TEXT,
                        context.getString(R.string.navui_button_disable_confirmation_screen));
                model.addModelCallback(NavMapCorrectionReportConfirmationView$Attributes.DISABLE_SCREEN_BUTTON_CLICK_LISTENER, disableScreenClickListener);

                model.putCharSequence(NavMapCorrectionReportConfirmationView$Attributes.OK_BUTTON_TEXT,
                        context.getString(R.string.navui_button_ok));
                model.addModelCallback(NavMapCorrectionReportConfirmationView$Attributes.OK_BUTTON_CLICK_LISTENER, okClickListener);
        }
        // Returns the view behind the model just filled, so all attributes are set before it is
        // first shown.
        return mapCorrectionView.getView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag check skips the logging call when event logging is off.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_ERROR_REPORT_CONFIRMATIONSCREEN_LOADED);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the model reference so the screen keeps nothing of the old view; a later
        // onCreateView assigns a new one.
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onChromeState(final SystemContext.ChromeState chromeState) {
        // The incoming chromeState is ignored, and the mode is set to GONE on every call.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), SystemContext.ChromeState.Mode.GONE);
    }

    @Override
    public boolean onBackPressed() {
        cancelPendingTasks();
        // Returning true marks the back key as handled after the screen has started the home
        // screen itself.
        return true;
    }

    /**
     * Leaves this screen by starting the home screen.
     */
    final void cancelPendingTasks() {
        final Intent intent = new Intent();
        // Android's no-history flag is added so the started screen is not kept in history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        final String homeScreenName = HomeScreen.class.getSimpleName();
        // The home screen is addressed by its simple class name as the intent action, not by an
        // explicit component.
        intent.setAction(homeScreenName);
        getContext().getSystemPort().startScreen(intent);
    }
}
