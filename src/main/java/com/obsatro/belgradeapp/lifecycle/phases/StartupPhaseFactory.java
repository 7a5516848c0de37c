/*
 * Builds the startup phase of the app's lifecycle: one new mobile phase holding twenty-one hook
 * factories, each created with the same app context. All factories are constructed first and then
 * added one by one. The sequence of addHookFactory calls alone sets each factory's position in the
 * phase, from the runtime-permissions check first to the home-screen launch last. Each call
 * returns a new phase with new factories; nothing is cached or shared between calls.
 */
package com.obsatro.belgradeapp.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.AppIdCheckHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.AppResourcesDownloadExtractUpdateHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.AppResourcesExtractUpdateHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.DefaultSettingsHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.EnableFederatedAuthorizationHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ExternalStorageHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InformationSharingConsentHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InitAsrHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InitAudioHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InitTaskKitHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InitialInstallHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.InitialVoiceCheckHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.LaunchHomeScreenFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.NavCloudSettingsHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.PostInitializationHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RateReminderHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RuntimePermissionsCheckHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.SandboxResourcesExtractHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.SplashScreenHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.StartingScreenHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.WelcomeHookFactory;

public class StartupPhaseFactory implements PhaseFactory {

    @Override
    public Phase createPhase(AppContext appContext) {

        // Declared as Phase, so only the Phase interface is used after this line; the mobile
        // subclass is chosen only here.
        Phase phase = new MobilePhase();
        // Constructing a factory does not register it; each one must also be passed to
        // addHookFactory below, or it plays no part in the phase.
        RuntimePermissionsCheckHookFactory runtimePermissionsCheckHookFactory = new RuntimePermissionsCheckHookFactory(appContext);
        PostInitializationHookFactory postInitializationHookFactory = new PostInitializationHookFactory(appContext);
        ExternalStorageHookFactory externalStorageHookFactory = new ExternalStorageHookFactory(appContext);
        DefaultSettingsHookFactory defaultSettingsHookFactory = new DefaultSettingsHookFactory(appContext);
        WelcomeHookFactory welcomeHookFactory = new WelcomeHookFactory(appContext);
        SandboxResourcesExtractHookFactory sandboxResourcesExtractHookFactory = new SandboxResourcesExtractHookFactory(appContext);
        AppResourcesExtractUpdateHookFactory appResourcesExtractUpdateHookFactory = new AppResourcesExtractUpdateHookFactory(appContext);
        AppResourcesDownloadExtractUpdateHookFactory appResourcesDownloadExtractUpdateHookFactory = new AppResourcesDownloadExtractUpdateHookFactory(appContext);
        InitialInstallHookFactory initialInstallHookFactory = new InitialInstallHookFactory(appContext);
        // The only factory given an extra argument, true, beside the app context.
        InformationSharingConsentHookFactory informationSharingConsentHookFactory = new InformationSharingConsentHookFactory(appContext, true);
        SplashScreenHookFactory splashScreenHookFactory = new SplashScreenHookFactory(appContext);
        StartingScreenHookFactory startingScreenHookFactory = new StartingScreenHookFactory(appContext);
        InitAudioHookFactory initAudioHookFactory = new InitAudioHookFactory(appContext);
        NavCloudSettingsHookFactory navCloudSettingsHookFactory = new NavCloudSettingsHookFactory(appContext);
        AppIdCheckHookFactory appIdCheckHookFactory = new AppIdCheckHookFactory(appContext);
        InitTaskKitHookFactory initTaskKitHookFactory = new InitTaskKitHookFactory(appContext);
        InitAsrHookFactory initAsrHookFactory = new InitAsrHookFactory(appContext);
        RateReminderHookFactory rateReminderHookFactory = new RateReminderHookFactory(appContext);
        InitialVoiceCheckHookFactory initialVoiceCheckHookFactory = new InitialVoiceCheckHookFactory(appContext);
        EnableFederatedAuthorizationHookFactory enableFederatedAuthorizationHookFactory = new EnableFederatedAuthorizationHookFactory(appContext);
        LaunchHomeScreenFactory launchHomeScreenFactory = new LaunchHomeScreenFactory(appContext);
        // Registration order mirrors construction order, but only these calls decide position; to
        // move a step, move its addHookFactory line.
        phase.addHookFactory(runtimePermissionsCheckHookFactory);
        phase.addHookFactory(postInitializationHookFactory);
        phase.addHookFactory(externalStorageHookFactory);
        phase.addHookFactory(defaultSettingsHookFactory);
        phase.addHookFactory(welcomeHookFactory);
        // The three resource factories are added together, after the welcome factory and before
        // initial install.
        phase.addHookFactory(sandboxResourcesExtractHookFactory);
        phase.addHookFactory(appResourcesExtractUpdateHookFactory);
        phase.addHookFactory(appResourcesDownloadExtractUpdateHookFactory);
        phase.addHookFactory(initialInstallHookFactory);
        // Consent is added right after initial install and before the splash and starting-screen
        // factories.
        phase.addHookFactory(informationSharingConsentHookFactory);
        phase.addHookFactory(splashScreenHookFactory);
        phase.addHookFactory(startingScreenHookFactory);
        // Audio, cloud settings, app id, task kit and speech recognition factories follow the
        // screens in this order.
        phase.addHookFactory(initAudioHookFactory);
        phase.addHookFactory(navCloudSettingsHookFactory);
        phase.addHookFactory(appIdCheckHookFactory);
        phase.addHookFactory(initTaskKitHookFactory);
        phase.addHookFactory(initAsrHookFactory);
        phase.addHookFactory(rateReminderHookFactory);
        phase.addHookFactory(initialVoiceCheckHookFactory);
        phase.addHookFactory(enableFederatedAuthorizationHookFactory);
        // Added last, after every initialization and check factory above.
        phase.addHookFactory(launchHomeScreenFactory);
        // The caller owns the returned phase; this factory keeps no reference to it or to the hook
        // factories.
        return phase;

    }
}
