/*
 * Shows screens, toasts and error dialogs for the speech platform by posting work to the Android
 * main thread, and tracks which screen is current. showScreen turns a screen id into an action URI
 * with scheme action, authority LaunchScreen and the screen class's simple name as path. It adds
 * history rules and the caller's string parameters, then dispatches the URI on the main thread.
 * For screens that can notify, it waits until onScreenShown reports the requested id, which also
 * sets the current screen; onScreenClosed clears it again. requestedScreenId, currentScreen and
 * the condition are shared between the calling thread and the thread that delivers screen
 * callbacks.
 */
package com.obsatro.navui.signaturespeechplatformkit.ui;

import static com.obsatro.navui.speechkit.speechappkit.ResourcesProvider.ResourceType.BUTTON_OK_STRING;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechappkit.ResourcesProvider;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.speechplatformkit.Screen;
import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechScreenListener;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

@SuppressWarnings("ResultOfObjectAllocationIgnored")
public class SigGuiController implements GuiController, SpeechScreenListener {

    /**
     * Bound to the main looper: screen launches, toasts and dialogs are all posted through it and
     * run there.
     */
    private final Handler mainHandler;
    
    /* default */ final AppContext appContext;
    
    /* default */ final ResourcesProvider resourcesProvider;

    private Screen currentScreen;

    /**
     * Starts closed; showScreen closes it before a notifying launch and onScreenShown opens it for
     * the matching id.
     */
    private ConditionVariable screenShownCondition;
    
    /**
     * Set by showScreen; onScreenShown accepts only this id.
     */
    private ScreenId requestedScreenId;

    public SigGuiController(AppContext appContext, ResourcesProvider resourcesProvider) {
        this.appContext = appContext;
        this.resourcesProvider = resourcesProvider;
        mainHandler = new Handler(Looper.getMainLooper());
        screenShownCondition = new ConditionVariable();
    }

    @Override
    public void showScreen(int screenId, Parameters parameters) {
    	// An unknown id yields null, and then nothing is launched and the caller does not wait.
    	ScreenId screen = ScreenId.getScreenIdById(screenId);
    	if(screen != null) {
    	    requestedScreenId = screen;
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("action").authority("LaunchScreen").path(screen.getScreenClass().getSimpleName());
            // HOME clears history, SEARCH clears it and forwards to a HOME launch that also clears
            // it, SPEECH_SECONDARY gets no history parameter, and every other screen gets NO_SAVE.
            if (ScreenId.HOME.equals(screen)) {
                builder.appendQueryParameter("history", "CLEAR");
            } else if (ScreenId.SEARCH.equals(screen)) {
                // Clear the history and forward to the HOME screen afterwards
                Uri.Builder homeBuilder = new Uri.Builder();
                homeBuilder.scheme("action").authority("LaunchScreen").path(ScreenId.HOME.getScreenClass().getSimpleName());
                homeBuilder.appendQueryParameter("history", "CLEAR");
                builder.appendQueryParameter("history", "CLEAR");
                builder.appendQueryParameter("forwardsTo", homeBuilder.toString());
            } else if (!ScreenId.SPEECH_SECONDARY.equals(screen)) {
                builder.appendQueryParameter("history", "NO_SAVE");
            }
            
            // Caller parameters are appended after history, so a parameter named history adds a
            // second value instead of replacing it.
            appendParameters(builder, parameters);
            final Uri screenUri = builder.build();
            if (Log.debugEnabled) {
                new StringBuilder("Screen uri: ").append(screenUri.toString());
            }
            
            if (screen.canNotify()) {
                screenShownCondition.close();
            }
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    appContext.newAction(screenUri).dispatchAction();
                    
                }
            });
            // This blocks the caller with no timeout until onScreenShown reports the requested
            // screen. Closing before the launch is posted discards an open state left by an earlier
            // screen. Because the launch is dispatched on the main thread, this must not be called
            // from there.
            if (screen.canNotify()) {
                // wait until the requested screen reports that it is shown
                screenShownCondition.block();
            }
    	}
    }

    @Override
    public Screen getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void showToast(final String text) {
        // The toast appears later on the main thread, after this method has returned.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                appContext.getSystemPort().getNotificationMgr().makeText(text).show();
            }
        });
    }

    @Override
    public void showErrorDialog(final String message) {
        // A null message shows no dialog.
        if (message != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    SystemNotificationDialogBuilder builder = appContext.getSystemPort().getNotificationMgr().getDialogBuilder();
                    builder.setMessage(message);
                    // The OK label comes from the resources provider; the button only cancels the
                    // dialog.
                    builder.setPositiveButton(resourcesProvider.getString(BUTTON_OK_STRING), new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {

                        @Override
                        public void onClick(SystemNotificationDialog dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                }
            });
        }
    }
    
    /**
     * A value that is not a String throws ClassCastException; only that parameter is skipped and
     * the rest are still added. Null parameters add nothing.
     */
    private static final void appendParameters(final Uri.Builder builder, final Parameters parameters) {
        if (parameters != null) {
            for (Parameter param : parameters) {
                try {
                    builder.appendQueryParameter(param.getName(), (String) param.getValue());
                    
                } catch (ClassCastException ex) {
                    if (Log.errorEnabled) {
                        new StringBuilder("param ").append(param.getName()).append(" is not string");
                    }
                }
            }
        }
    }

    @Override
    public void onScreenShown(Screen screen) {
        // A report for any other id leaves the waiting caller blocked and the current screen
        // unchanged.
        if (screen.getId().equals(requestedScreenId)) {
            currentScreen = screen;
            screenShownCondition.open();
        } else if (Log.errorEnabled) {
            new StringBuilder("onScreenShown wrong screen id ").append(screen.getId());
        }
    }

    @Override
    public void onScreenClosed(Screen screen) {
        // Only a close for the current screen's id clears it; the condition is left as it is.
        if (currentScreen != null && screen.getId().equals(currentScreen.getId())) {
            currentScreen = null;
        }
    }

}
