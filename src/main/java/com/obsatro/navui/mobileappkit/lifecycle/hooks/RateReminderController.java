/*
 * Decides whether to show a rate-the-app screen and acts on the answer the screen sends back.
 * rateAppIfNeeded applies its gates in order: the already-rated flag, the optional conditions,
 * connectivity, 24 hours since the last reminder, and the device not moving. Each gate that stops
 * the flow calls the flow-finish listener. When all gates pass, it starts a screen holding a
 * Messenger for a main-looper Handler, and the replies arrive in handleMessage. State lives in the
 * shared persisted settings, which the condition classes also use.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RateReminderGreatScreen;
import com.obsatro.navui.appkit.RateReminderScreen;
import com.obsatro.navui.appkit.action.RateAppAction;
import com.obsatro.navui.storekit.StoreContext;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * RateReminderController - class for managing app rate reminder feature
 */
@SuppressLint("TTNonMonotonicTime")
public class RateReminderController implements Handler.Callback {

    final AppContext appContext;

    /**
     * Settings store also used by the condition classes and CompletedRouteObserver for counters,
     * timestamps and flags.
     */
    final SystemSettings settings;

    /**
     * Called whenever the flow ends without a screen, and on replies 1, 2 and 3.
     */
    final RateReminderController$RateReminderFlowFinishListener flowFinishListener;

    /**
     * Bound to the main looper, so screen replies sent through the Messenger run handleMessage on
     * the main thread.
     */
    private final Handler handler;

    public RateReminderController(final AppContext appContext) {

        this(appContext, new RateReminderController$DefaultFlowFinishListener((byte) 0));
    }

    public RateReminderController(final AppContext appContext,
            final RateReminderController$RateReminderFlowFinishListener flowFinishListener) {
        this.appContext = appContext;
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.flowFinishListener = flowFinishListener;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public void rateAppIfNeeded() {
        rateAppIfNeeded(new ArrayList<RateReminderController$Condition>());
    }

    @SuppressLint("TTNonMonotonicTime")
    public void rateAppIfNeeded(final List<RateReminderController$Condition> conditions) {
        // Set by replies 1 and 3; once true, every later call ends the flow right here.
        if (this.settings.getBoolean("com.obsatro.mobile.settings.RATE_APPLICATION_ALREADY_DONE", false)) {
            flowFinishListener.onRateReminderFlowFinished();
            return;
        }

        // A null list skips the condition gate. Otherwise at least one condition must be
        // fulfilled; if none is, each condition is asked to observe and the method returns without
        // showing anything.
        if (conditions != null) {
            boolean andFulfilled = false;
            // The loop stops at the first fulfilled condition, so later ones are not evaluated.
            // Because NumberOfAppStartsCondition records a start inside isFulfilled, a fulfilled
            // condition ahead of it means that start is not recorded.
            for (RateReminderController$Condition condition : conditions) {
                if (condition.isFulfilled()) {
                    andFulfilled = true;
                    break;
                }
            }

            if (!andFulfilled) {
                for (RateReminderController$Condition condition : conditions) {
                    condition.observe();
                }
                return;

            }
        }

        final SystemConnectivityObservable observable = appContext.getSystemPort().getSystemObservable(
                SystemConnectivityObservable.class);
        final boolean connected = observable.getModel().getBoolean(SystemConnectivityObservable$Attributes.CONNECTED);

        // Offline devices end the flow without a screen.
        if (!connected) {
            flowFinishListener.onRateReminderFlowFinished();
            return;
        }

        final long now = System.currentTimeMillis();

        // A missing timestamp reads as 0, so the difference equals the current epoch time and the
        // first reminder passes the 24-hour check.
        final long lastTimeStamp = settings.getLong("com.obsatro.mobile.settings.RATE_APPLICATION_LAST_REMINDER_TIMESTAMP", 0);
        final long differenceInMilliseconds = now - lastTimeStamp;
        // The check is strictly more than 86,400,000 ms, so a reminder exactly 24 hours after the
        // last one is still skipped.
        final boolean isDayPassedSinceLastReminder = differenceInMilliseconds > TimeUnit.HOURS.toMillis(24);

        if (!isDayPassedSinceLastReminder && Log.verboseEnabled) {
            final DateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a", Locale.ENGLISH);
            new StringBuilder("not enough time has passed since last time notification was posponed (that was ")
                    .append(dateFormat.format(new Date(lastTimeStamp))).append(")  - skip showing");
        }

        if (!isDayPassedSinceLastReminder) {
            flowFinishListener.onRateReminderFlowFinished();
            return;
        }

        final TaskContext taskKit = appContext.getTaskKit();
        final RouteGuidanceTask task = taskKit.newTask(RouteGuidanceTask.class);
        final CurrentMotion motion = task.getCurrentMotion();
        // Moving means a non-null motion whose speed divided by 1000 exceeds 5; for example, 6000
        // gives 6 and ends the flow, while 5000 gives 5 and continues.
        final boolean moving = motion != null && (motion.getCurrentSpeed() / 1000) > 5;

        if (moving) {
            flowFinishListener.onRateReminderFlowFinished();
            return;
        }

        // Read before the timestamp is overwritten below, so 0 identifies the very first reminder;
        // later reminders use RateReminderGreatScreen instead.
        final boolean isFirstRateDialog = (settings.getLong("com.obsatro.mobile.settings.RATE_APPLICATION_LAST_REMINDER_TIMESTAMP", 0) == 0);
        if (isFirstRateDialog) {
            showRateAppReminderScreen();
        } else {
            final Intent intent = new Intent(RateReminderGreatScreen.class.getSimpleName());
            // The screen replies through this Messenger, which posts to handler and so reaches
            // handleMessage.
            intent.putExtra("MESSENGER", new Messenger(handler));
            intent.putExtra("HIDE_TITLE", true);
            appContext.getSystemPort().startScreen(intent);
        }

        // Clears the purchase flag so SubscriptionPurchasedCondtition stops firing, and stamps the
        // current time so the next reminder must wait 24 hours from this one.
        settings.putBoolean("com.obsatro.mobile.setting.SUBSCRIPTION_PURCHASE_COMPLETED", false);
        settings.putLong("com.obsatro.mobile.settings.RATE_APPLICATION_LAST_REMINDER_TIMESTAMP", now);
    }

    /**
     * Builds the three standard conditions; their order matters because rateAppIfNeeded stops at
     * the first fulfilled one.
     */
    public void checkIfAnyConditionIsFulfilledAndRateAppIfNeeded() {
        final List<RateReminderController$Condition> conditions = new LinkedList<RateReminderController$Condition>();
        conditions.add(new RateReminderController$UserExperienceCondition(this, (byte) 0));
        conditions.add(new RateReminderController$NumberOfAppStartsCondition(this, (byte) 0));
        conditions.add(new RateReminderController$SubscriptionPurchasedCondtition(this, (byte) 0));
        this.rateAppIfNeeded(conditions);
    }

    public void showRateAppReminderScreen() {
        final Intent intent = new Intent(RateReminderScreen.class.getSimpleName());
        intent.putExtra("MESSENGER", new Messenger(handler));
        appContext.getSystemPort().startScreen(intent);
    }

    /**
     * Maps screen replies to settings changes and actions; replies 4 and 5 dispatch an action
     * without calling the finish listener. Returning false for an unknown code lets Handler fall
     * back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 1:
                // finish without rating and never remind again
                settings.putBoolean("com.obsatro.mobile.settings.RATE_APPLICATION_ALREADY_DONE", true);
                flowFinishListener.onRateReminderFlowFinished();
                break;

            case 2:
                // finish and remind again later
                flowFinishListener.onRateReminderFlowFinished();
                break;

            case 3:
                // rate the application now
                settings.putBoolean("com.obsatro.mobile.settings.RATE_APPLICATION_ALREADY_DONE", true);

                // When getKit gives null, rating falls back to dispatching a RateAppAction URI.
                final StoreContext storeContext = (StoreContext) appContext.getKit(StoreContext.className);
                // The listener runs before rating starts; with the hook's listener, that removes
                // all screens first.
                flowFinishListener.onRateReminderFlowFinished();
                if (storeContext != null) {
                    storeContext.startAppRating();
                } else {
                    final Uri.Builder actionUriBuilder = appContext.getActionUriUtils().initializeActionUriBuilder(
                            RateAppAction.class);
                    final Uri actionUri = actionUriBuilder.build();
                    appContext.newAction(actionUri).dispatchAction();
                }
                break;

            case 4:
                // send feedback to customer support
                final Uri uri = Uri.parse("action://RedirectToCustomerSupport");
                appContext.newAction(uri).dispatchAction();
                break;

            case 5:
                // open the help settings
                final String settingsAndHelpUri = "action://LaunchScreen/SettingsScreen?setting=@id/navui_settings_help";
                final Uri helpUri = Uri.parse(settingsAndHelpUri);
                appContext.newAction(helpUri).dispatchAction();
                break;

            default:
                if (Log.errorEnabled) {
                    final StringBuilder builder = new StringBuilder("not recognized dialog response: ");
                    builder.append(msg.what);
                }
                handled = false;
                break;
        }
        return handled;
    }

}
