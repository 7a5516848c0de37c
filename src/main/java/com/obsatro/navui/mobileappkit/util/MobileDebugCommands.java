/*
 * Parses a debug command string with DebugCommandsUtils.buildCommandWrapper and acts on its
 * numeric code. Depending on the code, it flips or writes a persisted setting, opens a screen or
 * dialog by intent or action URI, calls a no-argument method on a kit by reflection, fakes saved
 * licenses, or drives the error reporter. The helpers below are shared by several cases:
 * showNotification gives transient feedback, invokeNoArgMethod does the reflective calls, and the
 * public dialog methods can also be called directly. The only shared mutable state is the static
 * messageHandler, which code 60013 replaces and its worker thread reads later.
 */
package com.obsatro.navui.mobileappkit.util;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen$DetailsType;
import com.obsatro.navui.appkit.DismissableDialog$ButtonType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.common.base.Optional;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.obsatro.navui.appkit.AboutScreen;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.CertificationsScreen;
import com.obsatro.navui.appkit.DebugPlayPromptScreen;
import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.FreemiumBackgroundOperationsDialog;
import com.obsatro.navui.appkit.FreemiumBlockingScreen;
import com.obsatro.navui.appkit.InformationSharingConsentScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreDetailsScreen;
import com.obsatro.navui.appkit.InformationSharingLearnMoreScreen;
import com.obsatro.navui.appkit.OutOfMilesDialog;
import com.obsatro.navui.appkit.PasswordRecoveryScreen;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.appkit.TomTomServicesScreen;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.appkit.TrackLearningConsentScreen;
import com.obsatro.navui.appkit.VehicleProfileScreen;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.MobileLegalNoticeScreen;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RateReminderController;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RateReminderController$RateReminderFlowFinishListener;
import com.obsatro.navui.storekit.StoreContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class MobileDebugCommands
{

    /**
     * Created fresh by each run of code 60013 on the main looper. The worker thread reads this
     * field only after its delay, so it wraps whichever handler is current at that moment. No
     * other code assigns it.
     */
    static Handler messageHandler;

    /**
     * Returns false when the text does not parse as a command, when the code has no case, or for
     * code 61100; otherwise it returns true. Each case runs its side effects synchronously except
     * 60013 and 60221, whose effects come later on another thread or through a callback. Code
     * 60302 and any reflective failure end the call with a RuntimeException instead of a result.
     */
    public static boolean handleMobileDebugCommand(CharSequence cmd, final AppContext context)
    {
        // Starts as true so that every case that just breaks counts as handled; only the default
        // branch and code 61100 reset it.
        boolean result = true;
        // An absent wrapper stops processing here, before any setting is read or any screen is
        // started.
        Optional<DebugCommandsUtils.CommandWrapper> optCommandType = DebugCommandsUtils.buildCommandWrapper(cmd, "\\*!");
        if (!optCommandType.isPresent())
        {
            return false;
        }
        // Each case is self-contained and ends in break, return or throw, so no case falls through
        // into the next.
        switch (optCommandType.get().code)
        {
        case 60801:
        {
            // Changing boolean value
            final SystemSettings tomtomSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
            // The read defaults to false, so on a device that has never stored this key the first
            // call stores true and reports "enabled". A second call reads true, stores false and
            // reports "disabled".
            boolean oldValue = tomtomSettings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
            tomtomSettings.putBoolean("com.obsatro.navui.setting.feature.hierarchical.search", !oldValue);
            // The message is chosen from the value before the flip: if oldValue is true, the
            // feature is now off.
            showNotification(context, "Hierarchical search " + (oldValue ? "disabled" : "enabled"));
            break;
        }

        case 60900:
        {
            // Changing boolean value
            final SystemSettings tomtomSettings = context.getSystemPort().getSettings("com.obsatro.navui.public.settings");
            boolean oldValue = tomtomSettings.getBoolean("com.obsatro.mobile.setting.MOBILE_LOGGING_TOOLS.Visibility",
                    false);
            tomtomSettings.putBoolean("com.obsatro.mobile.setting.MOBILE_LOGGING_TOOLS.Visibility", !oldValue);
            showNotification(context, "Logging tools " + (oldValue ? "disabled" : "enabled"));
            break;
        }
        case 60901:
        {
            // Changing boolean value
            final SystemSettings tomtomSettings = context.getSystemPort().getSettings("com.obsatro.navui.public.settings");
            boolean oldValue = tomtomSettings.getBoolean("com.obsatro.mobile.setting.MOBILE_WHATS_NEW_SETTING.Visibility",
                    false);
            tomtomSettings.putBoolean("com.obsatro.mobile.setting.MOBILE_WHATS_NEW_SETTING.Visibility", !oldValue);
            showNotification(context, "What's new " + (oldValue ? "disabled" : "enabled"));
            break;
        }
        case 60201:
        {
            // The intent action is the screen class's simple name, which startScreen uses to find
            // the target. Because of SINGLE_TOP, an instance already on top is reused rather than
            // stacked again.
            final Intent intent = new Intent(TomTomShopScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 61100:
        {
            final Intent intent = new Intent(DebugPlayPromptScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.getSystemPort().startScreen(intent);
            // The prompt screen is still launched, but the method reports this code as unhandled.
            result = false;
            break;
        }
        case 60015:
        {
            final Intent intent = new Intent(MobileLegalNoticeScreen.class.getSimpleName());
            context.getSystemPort().startScreen(intent);
            break;
        }

        case 60001:
        {
            showExistingAccountDialog(context);
            break;
        }
        case 60003:
        {
            showInvalidCredentialsDialog(context);
            break;
        }
        case 60010:
        {
            showPasswordRecoveryScreen(context);
            break;
        }
        case 60004:
        {
            showMaximumDevicesDialog(context);
            break;
        }

        case 60014:
        {
            // This path goes through an action URI rather than startScreen: the builder is
            // prepared for LaunchScreenAction, the screen's simple name is added as a path
            // segment, and the resulting action is dispatched.
            final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                    LaunchScreenAction.class);

            builder.appendPath(FreemiumBlockingScreen.class.getSimpleName());
            context.newAction(builder.build()).dispatchAction();
            break;
        }
        case 60005:
        {
            final Intent intent = new Intent(FreemiumBackgroundOperationsDialog.class.getSimpleName());
            // Adding the DialogScreen category makes startScreen treat the target as a dialog
            // rather than a full screen.
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60006:
        {
            // Codes 60006 and 60007 build the same dialog and differ only in MESSAGE_LABEL_ID (ab
            // versus ad). Every button and cancel result is -1, so each way of closing the dialog
            // yields the same result.
            final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                    .getApplicationContext());
            final Intent intent = new Intent(ResultDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            // setFlags replaces all flags on the intent instead of adding to them, unlike addFlags
            // in the screen cases above.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.ac);
            intent.putExtra("NEUTRAL_BUTTON_RESULT", -1);
            intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.L);
            intent.putExtra("POSITIVE_BUTTON_RESULT", -1);
            intent.putExtra("CANCELABLE", true);
            intent.putExtra("CANCEL_RESULT", -1);
            intent.putExtra("TITLE_LABEL_ID", R.string.ae);
            intent.putExtra("MESSAGE_LABEL_ID", R.string.ab);
            // The dialog style is resolved from the application context's theme at call time and
            // passed as a plain value.
            intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60007:
        {
            final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                    .getApplicationContext());
            final Intent intent = new Intent(ResultDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.ac);
            intent.putExtra("NEUTRAL_BUTTON_RESULT", -1);
            intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.L);
            intent.putExtra("POSITIVE_BUTTON_RESULT", -1);
            intent.putExtra("CANCELABLE", true);
            intent.putExtra("CANCEL_RESULT", -1);
            intent.putExtra("TITLE_LABEL_ID", R.string.ae);
            intent.putExtra("MESSAGE_LABEL_ID", R.string.ad);
            intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60013:
        {
            // Binding to the main looper means handleMessage runs on the UI thread, even though
            // the dialog is started from the worker thread below.
            messageHandler = new MessageHandler(Looper.getMainLooper());
            final Thread worker = new Thread()
            {
                // The dialog opens about ten seconds after the command, which leaves time to move
                // the app into another state first.
                final int delayMillis = 10000; // 10s

                @Override
                public final void run()
                {
                    try
                    {
                        // If the thread is interrupted, the wait ends early and the dialog is
                        // still shown, because the catch falls through to the code below.
                        Thread.sleep(delayMillis);
                    }
                    catch (final InterruptedException e)
                    {
                        // Ignore.
                    }

                    final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                            .getApplicationContext());
                    final Intent intent = new Intent(ResultDialog.class.getSimpleName());
                    intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                    intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.ac);
                    // Neutral and cancel report -2 and positive reports -1. These values match the
                    // two cases in MessageHandler.handleMessage; any other value would reach its
                    // default branch.
                    intent.putExtra("NEUTRAL_BUTTON_RESULT", -2);
                    intent.putExtra("POSITIVE_BUTTON_LABEL_ID", R.string.L);
                    intent.putExtra("POSITIVE_BUTTON_RESULT", -1);
                    intent.putExtra("CANCELABLE", true);
                    intent.putExtra("CANCEL_RESULT", -2);
                    intent.putExtra("TITLE_LABEL_ID", R.string.ae);
                    intent.putExtra("MESSAGE_LABEL_ID", R.string.ab);
                    intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
                    // A Messenger over the shared handler lets the dialog send its result back as
                    // a Message, which is then dispatched on the main looper.
                    intent.putExtra("MESSENGER", new Messenger(messageHandler));
                    context.getSystemPort().startScreen(intent);
                }

            };
            // The thread is started but not joined, so the command returns true at once while the
            // dialog appears later.
            worker.start();

            break;
        }
        case 60002:
        {
            final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                    LaunchScreenAction.class);

            builder.appendPath(TomTomServicesScreen.class.getSimpleName());
            context.newAction(builder.build()).dispatchAction();
            break;
        }
        case 60011:
        {
            final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                    LaunchScreenAction.class);

            builder.appendPath(AboutScreen.class.getSimpleName());
            context.newAction(builder.build()).dispatchAction();
            break;
        }
        case 60012:
        {
            final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                    LaunchScreenAction.class);

            builder.appendPath(CertificationsScreen.class.getSimpleName());
            context.newAction(builder.build()).dispatchAction();
            break;
        }
        case 60216:
        {
            final SystemSettings tomtomSettings = context.getSystemPort().getSettings(
                    "com.obsatro.navui.settings");
            final String KEY_INFORMATION_SHARING_AGREEMENT_APPROVED_VERSION = "com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION";
            // The value comes from the integer resource b and is written under the
            // approved-version key, so the stored version equals whatever that resource holds in
            // the running build.
            final int dataSharingAgreementVersion = context.getSystemPort().getApplicationContext().getResources()
                    .getInteger(R.integer.b);
            tomtomSettings.putInt(KEY_INFORMATION_SHARING_AGREEMENT_APPROVED_VERSION, dataSharingAgreementVersion);
            break;
        }
        case 60217:
        {
            final SystemSettings tomtomSettings = context.getSystemPort().getSettings(
                    "com.obsatro.navui.settings");
            final String KEY_USAGE_TRACKING_ACCEPTED_VERSION = "com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION";
            // The same integer resource b is used here as in code 60216, so both keys end up
            // holding the same number.
            final int usageTrackingVersion = context.getSystemPort().getApplicationContext().getResources()
                    .getInteger(R.integer.b);
            tomtomSettings.putInt(KEY_USAGE_TRACKING_ACCEPTED_VERSION, usageTrackingVersion);
            break;
        }
        case 60021:
        {
            final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                    LaunchScreenAction.class);

            builder.appendPath(InformationSharingLearnMoreScreen.class.getSimpleName());
            context.newAction(builder.build()).dispatchAction();
            break;
        }
        case 60022:
        {
            final Intent intent = new Intent(TrackLearningConsentScreen.class.getSimpleName());
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60032:
        {
            final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                    .getApplicationContext());
            final Intent intent = new Intent(DismissableDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            // CRITICAL is set to true here, while showExistingAccountDialog sets it to false.
            intent.putExtra("CRITICAL", true);
            intent.putExtra("TITLE_LABEL_ID", R.string.bg);
            intent.putExtra("MESSAGE_LABEL_ID", R.string.bh);
            intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60008:
        {
            final Intent intent = new Intent(InformationSharingConsentScreen.class.getSimpleName());
            // The flow-mode extra carries FlowMode.STARTUP_FLOW, so the consent screen opens in
            // the mode it uses during startup.
            intent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60016:
        {
            final Intent intent = new Intent(VehicleProfileScreen.class.getSimpleName());
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60009:
        {
            final Intent intent = new Intent(InformationSharingLearnMoreDetailsScreen.class.getSimpleName());
            intent.putExtra("details-type", InformationSharingLearnMoreDetailsScreen$DetailsType.GENERAL);
            intent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
            context.getSystemPort().startScreen(intent);
            break;
        }
        case 60017:
        {
            // A new task is created on every call, and only the default profile's name and vehicle
            // type are read for the notification.
            VehicleProfileTask vehicleProfileTask = context.getTaskKit().newTask(VehicleProfileTask.class);
            VehicleProfileTask$VehicleProfile defaultVehicleProfile = vehicleProfileTask.getDefaultVehicleProfile();
            showNotification(
                    context,
                    "Active profile name and vehicle type: " + defaultVehicleProfile.getName() + " "
                            + defaultVehicleProfile.getVehicleType());
            break;
        }
        case 60218:
        {
            // The method name is resolved by reflection on the kit's runtime class, so the call
            // depends on that exact class declaring a no-argument method of this name.
            invokeNoArgMethod(context.getKit(ContentContext.CLASS_NAME), "debugCommandTriggerAutomaticSignOutCallback");
            break;
        }
        case 60219:
        {
            // The finish callback does nothing, so when the reminder flow ends no follow-up step
            // runs.
            final RateReminderController$RateReminderFlowFinishListener listener = new RateReminderController$RateReminderFlowFinishListener()
            {
                @Override
                @SuppressWarnings("synthetic-access")
                public void onRateReminderFlowFinished()
                {
                    // Method intentionally left empty.
                }
            };
            final RateReminderController rateReminderController = new RateReminderController(context, listener);
            rateReminderController.showRateAppReminderScreen();
            break;
        }
        case 60220:
        {
            invokeNoArgMethod(context.getKit(ContentContext.CLASS_NAME), "debugCommandDowngradeMapVersion");
            showNotification(context, "Active map version downgraded in database");
            break;
        }
        case 60221:
        {
            // The cast requires the kit registered under ContentContext.CLASS_NAME to implement
            // ContentContext; otherwise a ClassCastException ends the command.
            final ContentContext contentContext = (ContentContext) context.getKit(ContentContext.CLASS_NAME);
            final ContentContext.RequestListener.BaseRequestListener<List<License>,GenericRequestError> moduleLicensesBaseRequestListener = new BaseRequestListener<List<License>, GenericRequestError>()
            {
                @SuppressWarnings("synthetic-access")
                @Override
                public void onDone(List<License> result)
                {
                    // Non-premium licenses are wrapped in proxies reporting an unblocked, fixed token budget
                    Iterable<License> all = Iterables.transform(result, new Function<License, License>()
                    {
                        @SuppressWarnings("synthetic-access")
                        @Override
                        public License apply(final License license)
                        {
                            // Premium licenses pass through untouched. Every other license is
                            // wrapped in a dynamic proxy that implements only License, so the
                            // proxy satisfies just that interface and none of the original
                            // object's other types.
                            return license.isPremium() ? license : (License) Proxy
                                    .newProxyInstance(License.class.getClassLoader(),
                                            new Class<?>[] { License.class }, new InvocationHandler()
                                            {
                                                @SuppressWarnings("synthetic-access")
                                                @Override
                                                public Object invoke(Object proxy, Method method, Object[] args)
                                                        throws IllegalAccessException, InvocationTargetException
                                                {
                                                    // Matching is by method name only, so every overload
                                                    // with the name getTokenBudget or isBlocked is
                                                    // intercepted whatever its arguments. For example, a
                                                    // call to getTokenBudget() on a wrapped license
                                                    // returns 120000L whatever the real budget is.
                                                    switch(method.getName())
                                                    {
                                                    case "getTokenBudget":
                                                        return 120000L;
                                                    case "isBlocked":
                                                        return false;
                                                    }
                                                    // Every method not named above is forwarded to the
                                                    // wrapped license with the same arguments, so all
                                                    // other data comes from the real object.
                                                    return method.invoke(license, args);
                                                }
                                            });
                        }
                    });

                    // The listener has an empty body and so keeps the base class's handling of the
                    // save result.
                    final BaseRequestListener<Void,GenericRequestError> saveLicensesBaseRequestListener = new BaseRequestListener<Void, GenericRequestError>()
                    {

                    };

                    // Iterables.transform returns a lazy view, so copying it into a list here
                    // builds each proxy exactly once, before the list is handed to saveLicenses.
                    contentContext.saveLicenses(Lists.newArrayList(all), saveLicensesBaseRequestListener);
                }
            };

            // The request is asynchronous. The notification below therefore appears before onDone
            // runs, and it appears even if the licenses are never saved.
            contentContext.getSavedLicenses(moduleLicensesBaseRequestListener);

            showNotification(context, "injecting fake license with 120km token budget");

            break;
        }
        case 60222:
        {
            invokeNoArgMethod(context.getKit(ContentContext.CLASS_NAME), "debugCommandDowngradeAppResourceVersion");
            showNotification(context, "Active app resource version downgraded in database");
            break;
        }
        case 60223:
        {
            SystemSettings systemSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
            // Setting the completed version to 0 puts it below any positive version the app
            // compares it with.
            systemSettings.putInt("com.obsatro.mobile.settings.MOBILE_WHATS_NEW_COMPLETED_VERSION", 0);
            showNotification(context, "Downgraded what's new completed version");
            break;
        }
        case 60230:
        {
            SystemSettings systemSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
            // Codes 60230 and 60231 write true and false to the same key, so running them in turn
            // switches receipt processing back and forth.
            systemSettings.putBoolean("com.obsatro.mobile.settings.BLOCK_RECEIPT_PROCESSING", true);
            showNotification(context, "Receipt processing blocked");
            break;
        }
        case 60231:
        {
            SystemSettings systemSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
            systemSettings.putBoolean("com.obsatro.mobile.settings.BLOCK_RECEIPT_PROCESSING", false);
            showNotification(context, "Receipt processing unblocked");
            break;
        }
        case 60232:
        {
            // The store kit is looked up by StoreContext.className, not by a CLASS_NAME constant
            // as the content kit is, and the no-argument method is again found by reflection.
            invokeNoArgMethod(context.getKit(StoreContext.className), "debugCommandConsumeAllPendingReceipts");
            showNotification(context, "Consuming all pending receipts...");
            break;
        }
        case 60301:
            sendErrorReport(context);
            break;
        case 60302:
            // The report is requested before the exception is thrown, and the exception then
            // leaves this method and reaches the caller unhandled.
            sendErrorReport(context);
            throw new RuntimeException("This Exception was thrown from debug command 60302");
        case 60303:
            // Codes 60303 and 60304 only switch the error reporter on or off; nothing is sent by
            // either one.
            context.getSystemPort().getErrorReporter().setEnabled();
            break;
        case 60304:
            context.getSystemPort().getErrorReporter().setDisabled();
            break;
        case 60401:
            // This case has no braces, so the declaration is in scope for the rest of the switch
            // block, and later cases cannot declare another variable named intent.
            final Intent intent = new Intent(OutOfMilesDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            context.getSystemPort().startScreen(intent);
            break;
        case 60500:
            corruptNextDatabasePasswordGeneration(context);
            break;
        case 60601:
            // This declaration is also in switch-block scope, which is why the braced cases above
            // can reuse the name systemSettings but code after this point cannot.
            final SystemSettings systemSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
            // Boolean.TRUE is unboxed to the primitive that putBoolean takes.
            systemSettings.putBoolean("first-route-planning-key", Boolean.TRUE);
            break;
        case 60700:
            Intent expiryIntent = new Intent("com.obsatro.navui.mobilelicensekit.ACTION_SHOW_EXPIRY_NOTIFICATION");
            // Setting the package limits delivery to receivers in this application's own package.
            expiryIntent.setPackage(context.getSystemPort().getApplicationContext().getPackageName());
            context.getSystemPort().getApplicationContext().sendBroadcast(expiryIntent);
            break;
        default:
            // Unknown codes change nothing and report false.
            result = false;
            break;
        }

        return result;
    }

    private static void sendErrorReport(final AppContext context)
    {
        // Shared by codes 60301 and 60302. It only asks the error reporter to send a user report
        // and does not wait for any result.
        context.getSystemPort().getErrorReporter().sendUserErrorReport();
    }

    /**
     * Shows a non-critical, cancelable two-button result dialog: the neutral button returns -1 and
     * the negative button returns -2. No CANCEL_RESULT extra is set, so what a cancel reports
     * depends on ResultDialog's default.
     */
    public static void showExistingAccountDialog(final AppContext context)
    {
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                .getApplicationContext());
        final Intent intent = new Intent(ResultDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.putExtra("CRITICAL", false);
        intent.putExtra("CANCELABLE", true);
        intent.putExtra("TITLE_LABEL_ID", R.string.br);
        intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
        intent.putExtra("MESSAGE_LABEL_ID", R.string.bo);
        intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.bq);
        intent.putExtra("NEUTRAL_BUTTON_RESULT", -1);
        intent.putExtra("NEGATIVE_BUTTON_LABEL_ID", R.string.bp);
        intent.putExtra("NEGATIVE_BUTTON_RESULT", -2);
        context.getSystemPort().startScreen(intent);
    }

    public static void showInvalidCredentialsDialog(final AppContext context)
    {
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                .getApplicationContext());
        // This dialog and showMaximumDevicesDialog differ only in their title and message labels.
        // The button type is sent as the enum constant's name string rather than as the enum
        // value.
        final Intent intent = new Intent(DismissableDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("BUTTON_TYPE",
                DismissableDialog$ButtonType.NEUTRAL.toString());
        intent.putExtra("BUTTON_LABEL_ID", R.string.P);
        intent.putExtra("TITLE_LABEL_ID", R.string.dI);
        intent.putExtra("MESSAGE_LABEL_ID", R.string.dH);
        intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
        context.getSystemPort().startScreen(intent);
    }

    public static void showMaximumDevicesDialog(final AppContext context)
    {
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context.getSystemPort()
                .getApplicationContext());
        final Intent intent = new Intent(DismissableDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("BUTTON_TYPE",
                DismissableDialog$ButtonType.NEUTRAL.toString());
        intent.putExtra("BUTTON_LABEL_ID", R.string.P);
        intent.putExtra("TITLE_LABEL_ID", R.string.ef);
        intent.putExtra("MESSAGE_LABEL_ID", R.string.ee);
        intent.putExtra("DIALOG_STYLE_ID", attributeResolver.resolve(R.attr.x));
        context.getSystemPort().startScreen(intent);
    }

    public static void showPasswordRecoveryScreen(final AppContext context)
    {
        // Launches the recovery screen through a LaunchScreenAction URI and adds a fixed e-mail
        // address as the email-extra query parameter, so the screen opens with that address filled
        // in.
        final Uri.Builder builder = context.getActionUriUtils().initializeActionUriBuilder(
                LaunchScreenAction.class);

        builder.appendPath(PasswordRecoveryScreen.class.getSimpleName());
        builder.appendQueryParameter("email-extra", "test.user@mail.example");
        context.newAction(builder.build()).dispatchAction();
    }

    /**
     * getDeclaredMethod finds only methods declared directly on the object's runtime class,
     * private ones included, and not inherited ones. setAccessible is what lets a private method
     * be invoked. Each reflective failure is rethrown as a RuntimeException that carries the
     * cause, so it ends the calling debug command. A null object fails with a NullPointerException
     * before any lookup.
     */
    private static void invokeNoArgMethod(Object object, String methodName)
    {
        try
        {
            Method method = object.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(object);
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static void showNotification(final AppContext context, final String message)
    {
        // Each call gets a new builder, so messages do not share state.
        SystemNotificationManager$SystemNotificationBuilder notificationBuilder = context.getSystemPort().getNotificationMgr()
                .getNotificationBuilder();
        notificationBuilder.setMessage(message);
        // The notification is marked transient and cancelable, so it is meant as short-lived
        // feedback that the user can dismiss.
        notificationBuilder.setTransient(true);
        notificationBuilder.setCancelable(true);
        notificationBuilder.build().show();
    }

    /**
     * Only writes two flags and shows a notice: it raises the debug corruption flag and clears the
     * key-stable flag. Nothing here regenerates the password, so any effect comes from later code
     * that reads these keys.
     */
    public static void corruptNextDatabasePasswordGeneration(final AppContext context)
    {
        final SystemSettings tomtomSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        tomtomSettings.putBoolean("com.obsatro.mobile.settings.DEBUG_MOBILE_DATABASE_PASSWORD_CORRUPTED", true);
        tomtomSettings.putBoolean("com.obsatro.mobile.settings.MOBILE_DATABASE_KEY_STABLE", false);
        showNotification(context, "Next database password generation corrupted");
    }

    /**
     * Receives the results of the delayed dialog from code 60013. Its constructor is private, so
     * only the enclosing class can create one.
     */
    private static class MessageHandler extends Handler
    {

        private MessageHandler(final Looper looper)
        {
            super(looper);
        }

        @SuppressWarnings({ "synthetic-access", "boxing" })
        @Override
        public void handleMessage(final Message message)
        {
            // message.what holds the result value that the dialog put in its extras: -1 for the
            // positive button and -2 for neutral or cancel.
            switch (message.what)
            {

            // Positive button
            case -1:
                if (Log.debugEnabled)
                {
                }
                break;

            // Neutral button or cancel
            case -2:
                if (Log.debugEnabled)
                {
                }
                break;

            default:
                if (Log.debugEnabled)
                {
                    new StringBuilder("Unhandled result: ").append(message.what);
                }
                break;
            }
            // After its own handling, each message is also passed to the base Handler
            // implementation.
            super.handleMessage(message);
        }
    }
}
