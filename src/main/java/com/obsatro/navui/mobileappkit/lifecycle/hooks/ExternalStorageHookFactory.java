/*
 * Holds the app lifecycle until external storage is available. Run posts a task that obtains the
 * system storage observable and subscribes to its status attribute, so each status change calls
 * onModelChanged. An AVAILABLE status unsubscribes, releases the observable and continues, while
 * NOT_AVAILABLE opens a dialog screen once. Button presses in that dialog come back as messages to
 * handleMessage, where one result terminates the lifecycle and the other requests a hard app
 * reset.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$ExternalStorageStatus;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ExternalStorageUnavailableDialog;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils.ResetType;
import com.obsatro.navui.systemport.SystemExternalStorageObservable;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$Attributes;

/**
 * A hook implementation that observes whether external storage is available. If it isn't available it shows a
 * dialog. When external storage becomes available the hook continues.
 */
public class ExternalStorageHookFactory extends AbstractHookFactory {

    public ExternalStorageHookFactory(AppContext context) {
        super(context);
    }

    @Override
    public Hook createHook() {
        return new ExternalStorageHook(getAppContext());
    }

    static class ExternalStorageHook extends AbstractHook implements Model.ModelChangedListener {

        final AppContext appContext;
        /**
         * Set after the first dialog launch and never cleared, so repeated NOT_AVAILABLE reports
         * open only one dialog.
         */
        private boolean dialogShown = false;

        /**
         * Assigned by the posted task, not the constructor, so this and the model stay null until
         * that task has run; onModelChanged relies on both being set.
         */
        SystemExternalStorageObservable observable;
        
        Model<SystemExternalStorageObservable$Attributes> model;
        private final AnalyticsContext analyticsContext;
        
        public ExternalStorageHook(AppContext appContext) {
            this.appContext = appContext;
            analyticsContext = (AnalyticsContext) this.appContext.getKit(AnalyticsContext.className);
        }

        private class ExternalStorageRunnable implements Runnable {
            @Override
            public void run() {
                observable = appContext.getSystemPort().getSystemObservable(
                        SystemExternalStorageObservable.class);
                model = observable.getModel();
                model.addModelChangedListener(SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS, ExternalStorageHook.this);
            }
        }

        @Override
        public void run(HookCallback modelCallback) {
            super.run(modelCallback);

            post(new ExternalStorageRunnable());
        }

        /**
         * The codes 1 and 2 are the button results that startDialog puts into the intent, so each
         * case matches a button of the storage dialog; any other code throws before the superclass
         * is reached.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // positive dialog button
                logEvent("Closed from storage dialog");
                setState(HookState.TERMINATE);
                break;
            case 2: // neutral dialog button
                // A hard reset is requested, but the hook state is left unchanged here.
                new ResetUtils(appContext).resetApp(ResetType.HARD);
                break;
            default:
                throw new IllegalStateException("Unhandled message: " + msg.what);
            }
            return super.handleMessage(msg);
        }

        public static void startDialog(AppContext context, Messenger messenger) {
            // The intent action is the dialog class's simple name and the category marks it as a
            // dialog screen; the messenger extra gives the dialog a way to send its button result
            // back.
            Intent i = new Intent(ExternalStorageUnavailableDialog.class.getSimpleName());
            i.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            i.putExtra("POSITIVE_BUTTON_RESULT", 1);
            i.putExtra("NEUTRAL_BUTTON_RESULT", 2);
            i.putExtra("MESSENGER", messenger);

            context.getSystemPort().startScreen(i);
        }

        @Override
        public void onModelChanged() {
            SystemExternalStorageObservable$ExternalStorageStatus status = (SystemExternalStorageObservable$ExternalStorageStatus) model
                    .getEnum(SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS);
            switch (status) {
            case AVAILABLE:
                // Unsubscribing before release stops further status callbacks once storage is
                // back, so this subscription leads to continue only once.
                model.removeModelChangedListener(SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS,
                        this);
                observable.release();
                setState(HookState.CONTINUE);
                break;
            case NOT_AVAILABLE:
                if (!dialogShown) {
                    logEvent("Storage unavailable");

                    startDialog(appContext, getMessenger());

                    dialogShown = true;
                }
                break;
            default:
                throw new IllegalStateException("Unknown external storage state: " + status.toString());
            }
        }

        private void logEvent(String message) {
            // Events are dropped when the analytics kit is missing or not ready, so logging does
            // not hold up the storage check.
            if (analyticsContext != null && analyticsContext.isReady()) {
                analyticsContext.sendEvent("Initialisation", message, null, null);
                analyticsContext.dispatchStoredData();
            }
        }
    }
}
