/*
 * Shows a form for entering an e-mail address, checks it with an e-mail validator, sends a
 * password reset through the content kit and, once the request succeeds, hands the address back as
 * the screen's result and finishes. onCreateView builds the view, the model and the input
 * controller that every later call uses, so it must run before the other lifecycle methods.
 * pendingRequestId records the request in flight: it is saved into the instance state, reattached
 * to the content kit when the view is recreated, and cleared by each listener callback except
 * progress. setNewScreenPending keeps the progress indicator and the enabled state of the controls
 * in step with that request.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavPasswordRecoveryView$Attributes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.PasswordRecoveryScreen;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.controllers.InputFieldController;
import com.obsatro.navui.mobileappkit.controllers.UserAccountNotificationController;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.validator.Validator;
import com.obsatro.navui.utilkit.validator.Validator.ValidationIssue;
import com.obsatro.navui.utilkit.validator.ValidatorFactory;
import com.obsatro.navui.viewkit.NavPasswordRecoveryView;

import java.util.List;

public class MobilePasswordRecoveryScreen extends MobileAppScreen implements PasswordRecoveryScreen
{
    /**
     * Kept as the constructor received it; requestPasswordReset looks up the content kit through
     * it.
     */
    private final AppContext appContext;

    /**
     * Cached model with Attributes from {@link NavPasswordRecoveryView.Attributes}.
     */
    private Model<NavPasswordRecoveryView$Attributes> model;

    /**
     * The container's context, captured in onCreateView; it supplies the strings there and the
     * focus delay read in onResume.
     */
    private Context viewContext;

    /**
     * Created in onCreateView; onResume, onPause and onDestroyView dereference it, so they depend
     * on a view having been created first.
     */
    NavPasswordRecoveryView passwordRecoveryView;

    /**
     * Binds EMAIL_TEXT and EMAIL_INPUT_MODE to the e-mail validator and also acts as the text
     * watcher for the field, so both typing and validate() go through it.
     */
    InputFieldController<NavPasswordRecoveryView$Attributes> emailInputController;

    /**
     * The same instance that was attached to the content kit session is kept here, so
     * onDestroyView can detach exactly that listener.
     */
    private MobilePasswordRecoveryScreen.ResetPasswordRequestListener resetPasswordListener;

    /**
     * Built in the constructor; it shows the error messages and the in-progress state for this
     * screen.
     */
    final UserAccountNotificationController notificationController;

    /**
     * Id of the content kit request that is currently pending, if any.
     */
    Optional<Long> pendingRequestId = Optional.absent();

    /**
     * Replaced by the "flow-mode" value from the bundle when one is present; only STARTUP_FLOW has
     * an effect, in onChromeState.
     */
    private FlowMode flowMode = FlowMode.SETTINGS_FLOW;

    /**
     * Runnable that can be post delayed on main thread (by the view) to set focus
     * on the input view and show the soft keyboard.
     */
    private Runnable focusRunnable = new Runnable()
    {
        @Override
        public void run()
        {
        // An empty field counts like a valid one, so a fresh form gets focus and the keyboard,
        // while a field holding an invalid address does not.
        if (emailInputController.isValid() || emailInputController.isEmpty())
        {
            passwordRecoveryView.focusInputFieldAndShowSoftInput();
        }
        else
        {
            // Don't show keyboard when e-mail address is invalid.
            passwordRecoveryView.hideSoftInputIfShowing();
        }
        }

    };

    /**
     * The listener methods to be invoked when a request to reset a password
     * is completed
     */
    private class ResetPasswordRequestListener implements RequestListener<Void, GenericRequestError>
    {
        /**
         * Captured when the request is built rather than read from the model later, so edits made
         * while the request runs do not change the returned address.
         */
        private final CharSequence email;

        public ResetPasswordRequestListener(final CharSequence email)
        {
            super();
            this.email = email;
        }
        @Override
        public void onDone(final Void result)
        {
        // Cleared first so that a state save after completion does not store an id for a request
        // that has finished.
        pendingRequestId = Optional.absent();
        final Bundle settings = getArguments();

        // everything went fine: the request was successful
        settings.remove("forwardsTo");
        // The arguments bundle itself is edited and returned as the result: "forwardsTo" is
        // dropped and the submitted address is added under "email-extra".
        settings.putString("email-extra", email.toString());
        setResults(settings);
        finish();
        }

        @Override
        public void onError(final ResponseError<GenericRequestError> error)
        {
        if (Log.errorEnabled)
        {
            new StringBuilder("Error when attempting password recovery: ").append(error);
        }
        // Clearing the id and re-enabling the controls comes before the notification, so the user
        // can correct the address and try again.
        pendingRequestId = Optional.absent();
        setNewScreenPending(false);
        switch (error.getErrorType())
        {
            // Only a missing connection gets its own message; every other error type falls through
            // to the generic one.
            case NO_INTERNET_CONNECTION:
            notificationController.displayErrorNotification(R.string.no_internet_connection_error);
            break;
            default:
            notificationController.displayErrorNotification(R.string.generic_request_error);
            break;
        }
        }

        @Override
        public void onProgress(final float anProgressPercentage)
        {
        // ignore
        }

        @Override
        public void onCancel()
        {
        // A cancelled request only unlocks the screen; no notification is shown.
        pendingRequestId = Optional.absent();
        setNewScreenPending(false);
        }
    }

    /**
     * Create a new {@link MobilePasswordRecoveryScreen} using the supplied <code>appContext</code>.
     *
     * @param appContext the context
     */
    public MobilePasswordRecoveryScreen(final SigAppContext appContext)
    {
        super(appContext);
        this.appContext = appContext;

        // The constructor casts the supplied context to MobileAppContext, so callers must pass a
        // context of that type or the cast fails.
        notificationController = new UserAccountNotificationController((MobileAppContext) appContext,
                                                                       R.string.password_recovery_notification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The container must be non-null, because its context is read straight away.
        viewContext = container.getContext();
    	passwordRecoveryView = getContext().getViewKit().newView(NavPasswordRecoveryView.class, viewContext, null);
        model = passwordRecoveryView.getModel();

        // Saved state wins over the arguments: on first creation the arguments seed the form, and
        // after a recreation the saved values do.
        final Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();

        final String title = viewContext.getString(R.string.password_recovery_title);
        final String hint = viewContext.getString(R.string.password_recovery_email_hint);
        final String message = viewContext.getString(R.string.password_recovery_description);
        final String send = viewContext.getString(R.string.password_recovery_send_button);

        final Validator validator = ValidatorFactory.createEmailValidator();

        emailInputController = new InputFieldController<NavPasswordRecoveryView$Attributes>(model,
                                                                                            validator,
                                                                                            NavPasswordRecoveryView$Attributes.EMAIL_TEXT,
                                                                                            NavPasswordRecoveryView$Attributes.EMAIL_INPUT_MODE,
                                                                                            true);
        model.putCharSequence(NavPasswordRecoveryView$Attributes.TITLE, title);

        model.putCharSequence(NavPasswordRecoveryView$Attributes.DESCRIPTION, message);
        model.putString(NavPasswordRecoveryView$Attributes.EMAIL_HINT_TEXT, hint);
        model.putString(NavPasswordRecoveryView$Attributes.POSITIVE_BUTTON_LABEL, send);
        // Registering the controller as the text watcher keeps its validation state current while
        // the user types.
        model.addModelCallback(NavPasswordRecoveryView$Attributes.EMAIL_TEXT_WATCHER,
                               emailInputController);
        // The keyboard action and the send button both lead to requestPasswordReset, so both
        // follow the same validation and request path.
        model.addModelCallback(NavPasswordRecoveryView$Attributes.EMAIL_INPUT_ACTION_LISTENER,
                               new NavInputFieldActionListener()
        {
            @Override
            public void onInputFieldAction(final CharSequence inputText)
            {
            requestPasswordReset();
            }
        });
        model.addModelCallback(NavPasswordRecoveryView$Attributes.POSITIVE_BUTTON_CLICK_LISTENER,
                               new NavOnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
            requestPasswordReset();
            }
        });

        // Read the arguments.
        if (bundle != null)
        {
            // Can be null, because onSaveInstanceState writes the address only when it is not
            // empty.
            final String email = bundle.getString("email-extra");

            // Recover state.
            model.putCharSequence(NavPasswordRecoveryView$Attributes.EMAIL_TEXT, email);
            // Restores the controller from the "Email_Watcher" bundle that onSaveInstanceState
            // writes.
            emailInputController.initializeStateFromBundle(bundle.getBundle("Email_Watcher"));

            if (bundle.containsKey("flow-mode"))
            {
                flowMode = (FlowMode) bundle.getSerializable("flow-mode");
            }
            if (bundle.containsKey("Content_Kit_Request_Id"))
            {
                // A request survived the recreation; it is reattached below with a new listener so
                // its result still reaches this screen.
                pendingRequestId = Optional.of(bundle.getLong("Content_Kit_Request_Id"));
                if (Log.debugEnabled)
                {
                    new StringBuilder("Loading pending request id from bundle with value: ").append(pendingRequestId.get());
                }
                final ContentContext contentKit = (ContentContext) getContext().getKit(ContentContext.KEY);
                resetPasswordListener = new ResetPasswordRequestListener(model.getCharSequence(NavPasswordRecoveryView$Attributes.EMAIL_TEXT));
                // If the content kit can no longer attach to that session, the screen finishes
                // instead of waiting for a result that will not arrive.
                if (!contentKit.attachToSession(pendingRequestId.get().longValue(), resetPasswordListener))
                {
                    finish();
                }
            }
        }

        return passwordRecoveryView.getView();
    }

    public void requestPasswordReset()
    {
        final CharSequence email = model.getCharSequence(NavPasswordRecoveryView$Attributes.EMAIL_TEXT);
    	final ContentContext contentKit = (ContentContext) appContext.getKit(ContentContext.KEY);
    	boolean proceed = true;
        // An empty issue list sends the request. INVALID_LENGTH or INVALID_CHARACTERS shows the
        // invalid e-mail notification and blocks sending. Any other issue throws
        // IllegalStateException.
        final List<ValidationIssue> issues = emailInputController.validate();
        if (issues.contains(ValidationIssue.INVALID_LENGTH)
            || issues.contains(ValidationIssue.INVALID_CHARACTERS))
        {
            proceed = false;
            notificationController.displayErrorNotification(R.string.invalid_email_error);
        }
        else if (!issues.isEmpty())
        {
            // Unsupported issue found.
            throw new IllegalStateException("Unsupported issue");
        }

        // Send the request
        if (proceed && contentKit.isReady())
        {
            // When the content kit is not ready, nothing is sent and no message is shown; the form
            // stays as it is.
            resetPasswordListener = new ResetPasswordRequestListener(email);
            // The id returned by the content kit is stored so the request can be saved, reattached
            // and detached, and the controls are then locked until a callback arrives.
            pendingRequestId = Optional.of(contentKit.resetAccountPassword(email.toString(),
                                                                    resetPasswordListener));
            setNewScreenPending(true);
        }
    }

    /**
     * Called when the task is ready
     * @param context The task context this view was created for.
     */
    @Override
    public void onCreateTasks(final TaskContext context)
    {
        // Nothing to do here
    }

    /**
     * Called when the task is about to be released.
     */
    @Override
    public void onReleaseTasks()
    {
        // Nothing to do here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // model is null when no view was ever created; in that case only the base class saves its
        // state.
        if (model != null)
        {
            final CharSequence email = model.getCharSequence(NavPasswordRecoveryView$Attributes.EMAIL_TEXT);
            if (!TextUtils.isEmpty(email))
            {
                outState.putString("email-extra", email.toString());
            }
            final Bundle watcherBundle = new Bundle();
            emailInputController.onSaveInstanceState(watcherBundle);
            outState.putBundle("Email_Watcher", watcherBundle);
            // The flow mode is saved whenever a model exists, so a recreated screen keeps its
            // chrome behaviour.
            outState.putSerializable("flow-mode", flowMode);

            // Keep the id of a pending content kit request so that we can reattach when the view is recreated.
            if (pendingRequestId.isPresent())
            {
                if (Log.debugEnabled)
                {
                    new StringBuilder("onSaveInstanceState with value: ").append(pendingRequestId.get());
                }
                outState.putLong("Content_Kit_Request_Id",
                                 pendingRequestId.get().longValue());
            }
            else
            {
                // Removed explicitly so that an id left in a reused bundle cannot make a recreated
                // screen reattach to a finished request.
                outState.remove("Content_Kit_Request_Id");
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Check if a request is still pending
        if (pendingRequestId.isPresent())
        {
            // A request still in flight keeps the controls locked and skips the keyboard focus.
            setNewScreenPending(true);
        }
        else
        {
            // Focus is delayed by the soft_input_show_delay resource, in milliseconds, because
            // postDelayed takes a delay in milliseconds.
            passwordRecoveryView.getView().postDelayed(focusRunnable, viewContext.getResources().getInteger(R.integer.soft_input_show_delay));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // The focus callback is removed so it cannot run on a paused screen. Controls are unlocked
        // here, and onResume locks them again if the request is still pending.
        passwordRecoveryView.getView().removeCallbacks(focusRunnable);
        setNewScreenPending(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView()
    {
        passwordRecoveryView.hideSoftInputIfShowing();

        // Only the listener is detached. pendingRequestId is left set, so a recreated view can
        // reattach through the id in the saved state.
        if (pendingRequestId.isPresent())
        {
            if (resetPasswordListener != null)
            {
                final ContentContext contentKit = (ContentContext) getContext().getKit(ContentContext.KEY);
                if (contentKit != null)
                {
                    contentKit.detachFromSession(pendingRequestId.get().longValue(), resetPasswordListener);
                }
            }
        }
    }

    /**
     * Get the name of this screen
     * @return the name of this screen
     */
    @Override
    public String getName()
    {
        // Uses the interface's simple name rather than this class's, so the name matches the
        // generic screen type.
        return PasswordRecoveryScreen.class.getSimpleName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChromeState(final ChromeState chromeState)
    {
        super.onChromeState(chromeState);
        if (flowMode == FlowMode.STARTUP_FLOW)
        {
            // Hides the map behind this screen during the startup flow; other flow modes keep the
            // base class's chrome state.
            chromeState.setMapBehaviour(Mode.GONE);
        }
    }

    /**
     * Show or hide controls that must only work when no account management request is pending.
     * @param isPending Whether or not a request is currently pending.
     */
    final void setNewScreenPending(final boolean isPending)
    {
        // Locks the screen controls while a request is pending and unlocks them otherwise, in step
        // with the notification's progress display.
        notificationController.setInProgress(isPending);
        model.putBoolean(NavPasswordRecoveryView$Attributes.SCREEN_CONTROLS_ENABLED, !isPending);
    }
}
