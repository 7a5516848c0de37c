/*
 * Builds a startup hook that checks the system time and stops startup with a critical dialog when
 * the time is invalid. Running the hook posts a runnable that creates a TimeValidator, starts it
 * and registers the hook for state changes. On NORMAL or WARNING, the hook hands monitoring over
 * to a TimeStateChangeListener and moves to CONTINUE. On INVALID, it stops validation and shows a
 * non-cancelable dialog whose messenger reports back to the hook. The dialog's neutral button
 * result 1 arrives as message 1 and moves the hook to TERMINATE. Once the hook has passed, a later
 * INVALID shows the same dialog, and its button posts a CloseApp event instead.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.util.time.TimeValidator;
import com.obsatro.navui.mobileappkit.util.time.TimeValidator$OnTimeStateChangeListener;
import com.obsatro.navui.mobileappkit.util.time.TimeValidator$TimeState;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * A hooking system factory that creates a hook to validate the system time after startup.
 */
public class TimeValidationHookFactory extends AbstractHookFactory {

    /**
     * Initialize the factory.
     *
     * @param appContext The application context.
     */
    public TimeValidationHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new TimeValidationHook(getAppContext());
    }

    /**
     * The time validation hook.
     */
    static class TimeValidationHook extends AbstractHookFactory.AbstractHook implements TimeValidator$OnTimeStateChangeListener {

        final AppContext appContext;
        /**
         * Null until the posted runnable runs. onTimeStateChange dereferences it, which works
         * because the hook is registered only after this field is assigned.
         */
        TimeValidator timeValidator;

        /**
         * Start the close dialog for time validation failure.
         *
         * @param appContext The application context.
         * @param messenger The messenger that is notified when the dialog is closed.
         */
        public static void startCloseDialog(AppContext appContext, Messenger messenger) {
            // Resolves theme attributes into the resource ids that the dialog extras carry.
            AttributeResolver attributeResolver = ThemeAttributeResolver.create(appContext.getSystemPort().getApplicationContext());

            // The intent action is ResultDialog's simple class name, and the category marks it as
            // a dialog screen.
            Intent intent = new Intent(ResultDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            // Not cancelable and marked critical, so the neutral button is the way the result gets
            // back through the messenger.
            intent.putExtra("CANCELABLE", false);
            intent.putExtra("CRITICAL", true);
            intent.putExtra("TITLE_LABEL_ID", attributeResolver.resolve(R.attr.timeInvalidDialogTitle));
            intent.putExtra("MESSAGE_LABEL_ID", attributeResolver.resolve(R.attr.timeInvalidDialogMessage));
            intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", attributeResolver.resolve(R.attr.timeInvalidDialogButton));
            // Result value 1 matches case 1 in both handleMessage methods of this file.
            intent.putExtra("NEUTRAL_BUTTON_RESULT", 1);
            intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.dialogStyle));
            intent.putExtra("MESSENGER", messenger);

            appContext.getSystemPort().startScreen(intent);
        }

        /**
         * Initialize the hook.
         *
         * @param appContext The application context.
         */
        TimeValidationHook(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback hookCallback) {
            super.run(hookCallback);
            post(new TimeValidationRunnable(this));
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the dialog's neutral button result, so pressing it during startup
                // ends the hook with TERMINATE.
                case 1:
                    setState(HookState.TERMINATE);
                    break;
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("Unhandled message: ").append(msg);
                    }
                    break;
            }
            // Every message, including 1, is still passed to the base class.
            return super.handleMessage(msg);
        }

        @Override
        public void onTimeStateChange(TimeValidator$TimeState timeState) {
            switch (timeState) {
                case NORMAL:
                case WARNING:
                    // The hook unregisters itself before adding the replacement listener, so it
                    // gets no further notifications after it continues. The validator keeps
                    // running for the new listener.
                    timeValidator.unregisterForNotifications(this);
                    timeValidator.registerForNotifications(new TimeStateChangeListener(appContext, timeValidator));
                    setState(HookState.CONTINUE);
                    break;
                case INVALID:
                    // Validation stops before the dialog opens. The hook stays pending until the
                    // dialog's result arrives through the messenger.
                    timeValidator.stopValidatingTime();
                    startCloseDialog(appContext, getMessenger());
                    break;
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("Unhandled state ").append(timeState);
                    }
                    break;
            }
        }

        /**
         * A runnable to start the time validation.
         */
        static class TimeValidationRunnable implements Runnable {
            final TimeValidationHook hook;

            private TimeValidationRunnable(TimeValidationHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // The validator is assigned to the hook before the hook registers as a listener,
                // because onTimeStateChange uses that field.
                hook.timeValidator = new TimeValidator(hook.appContext);
                hook.timeValidator.startValidatingTime();
                hook.timeValidator.registerForNotifications(hook);
            }
        }

        /**
         * A listener that closes the app when the time becomes invalid after the hook has passed.
         */
        static class TimeStateChangeListener implements Handler.Callback, TimeValidator$OnTimeStateChangeListener {

            private final TimeValidator timeValidator;
            private final AppContext appContext;
            /**
             * Created only when the time becomes invalid. It is kept in a field while its
             * Messenger is handed to the dialog.
             */
            private Handler handler;

            TimeStateChangeListener(AppContext appContext, TimeValidator timeValidator) {
                this.appContext = appContext;
                this.timeValidator = timeValidator;
            }

            @Override
            public void onTimeStateChange(TimeValidator$TimeState timeState) {
                switch (timeState) {
                    case INVALID:
                        // Bound to the main looper, so the dialog result is handled on the main
                        // thread.
                        handler = new Handler(Looper.getMainLooper(), this);
                        TimeValidationHook.startCloseDialog(appContext, new Messenger(handler));
                        // Stops validation and unregisters, so a single INVALID leads to a single
                        // dialog.
                        timeValidator.stopValidatingTime();
                        timeValidator.unregisterForNotifications(this);
                        break;
                    default:
                        if (Log.errorEnabled) {
                            new StringBuilder("Unhandled state ").append(timeState);
                        }
                        break;
                }
            }

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Dialog result 1 after startup closes the whole app through the event
                        // bus, rather than terminating a hook.
                        EventBus.getInstance().post(new ScreenEvents$CloseApp());
                        break;
                    default:
                        if (Log.errorEnabled) {
                            new StringBuilder("Unhandled message ").append(msg);
                        }
                        break;
                }
                // Reports every message as handled, including ones other than 1.
                return true;
            }
        }
    }
}
