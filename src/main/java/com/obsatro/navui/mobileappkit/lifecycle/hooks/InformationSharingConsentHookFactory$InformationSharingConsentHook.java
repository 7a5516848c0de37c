/*
 * Startup hook that decides whether the information-sharing agreement or the usage-tracking
 * consent must be shown before startup continues. run compares the stored approved versions with
 * the versions in the app resources, then either continues at once or posts one of two runnables.
 * Each runnable registers this hook on the event bus and swaps in a consent screen provider. The
 * hook then waits: the flow-finished event records the agreement as displayed and approved and
 * continues, while the close-app event terminates the hook loop. Both handlers unregister first,
 * so this hook stops receiving events once either has run.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.events.ScreenEvents;
import com.squareup.otto.Subscribe;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$InformationSharingConsentFlowFinished;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemSettings;

class InformationSharingConsentHookFactory$InformationSharingConsentHook extends AbstractHookFactory.AbstractHook {

        /**
         * Built once per hook and posted from run; both runnables keep a reference to this hook.
         */
        Runnable infoSharingScreenRunnable = new InformationSharingConsentHookFactory$InformationSharingConsentHook$1(this);

        Runnable usageTrackingScreenRunnable = new InformationSharingConsentHookFactory$InformationSharingConsentHook$2(this);

        AppContext appContext;
        SystemSettings settings;
        /**
         * Read once from resources and used as the fallback approved version for both the
         * data-sharing and usage-tracking settings.
         */
        private final int defaultApprovedVersion;

        /**
         * When true, an already approved data-sharing agreement may still lead to the
         * usage-tracking consent screen.
         */
        private final boolean forceConsentFlow;

        InformationSharingConsentHookFactory$InformationSharingConsentHook(AppContext appContext, boolean forceConsentFlow) {
            this.appContext = appContext;
            this.settings = appContext.getSystemPort().getSettings(
                "com.obsatro.navui.settings");
            this.defaultApprovedVersion = this.appContext
                .getSystemPort().getApplicationContext().getResources()
                .getInteger(R.integer.default_approved_agreement_version);

            this.forceConsentFlow = forceConsentFlow;
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);
            boolean dataAgreementDisplayed = settings.getBoolean(
                "com.obsatro.navui.setting.MOBILE_INFO_SHARING_DISPLAYED", false);

            // If the agreement was never displayed, the version check is skipped and the
            // information-sharing screen is posted below.
            if (dataAgreementDisplayed) {
                int currentAgreementVersion = appContext.getSystemPort()
                    .getApplicationContext()
                    .getResources()
                    .getInteger(R.integer.data_sharing_agreement_version);
                int approvedAgreementVersion = settings.getInt(
                    "com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION",
                    defaultApprovedVersion);

                // For example, approved 1 and current 2 needs the new agreement and falls through
                // to the information-sharing screen, while approved 2 and current 2 does not.
                boolean newDataAgreementRequired = approvedAgreementVersion < currentAgreementVersion;
                if (!newDataAgreementRequired) {
                    if (forceConsentFlow
                        && (!wasUsageTrackingConsentDisplayed() || isUsageTrackingConsentRequired())) {
                        // Usage tracking consent is required
                        post(usageTrackingScreenRunnable);
                    } else {
                        setState(HookState.CONTINUE);
                    }

                    return;
                }
            }

            // Reached when the agreement was never displayed or a newer version exists; the state
            // is left unchanged until an event handler sets it.
            post(infoSharingScreenRunnable);
        }

        final boolean isUsageTrackingConsentRequired() {
            int currentUsageTrackingConsentVersion = appContext.getSystemPort()
                .getApplicationContext()
                .getResources()
                .getInteger(R.integer.usage_tracking_agreement_version);
            int approvedUsageTrackingConsentVersion = settings.getInt(
                "com.obsatro.mobile.settings.MOBILE_USAGE_TRACKING_AGREEMENT_APPROVED_VERSION",
                defaultApprovedVersion);
            return approvedUsageTrackingConsentVersion < currentUsageTrackingConsentVersion;
        }

        final boolean wasUsageTrackingConsentDisplayed() {
            return settings.getBoolean("com.obsatro.navui.setting.MOBILE_USAGE_TRACKING_DISPLAYED", false);
        }

        @Subscribe
        public void onInformationSharingConsentFlowFinished(
            ScreenEvents$InformationSharingConsentFlowFinished event) {
            EventBus.getInstance().unregister(this);

            // Storing the current resource version as approved makes the next run see approved
            // equal to current and skip this screen.
            settings.putBoolean("com.obsatro.navui.setting.MOBILE_INFO_SHARING_DISPLAYED", true);

            final int approvedVersion = appContext.getSystemPort()
                .getApplicationContext()
                .getResources()
                .getInteger(R.integer.data_sharing_agreement_version);
            settings.putInt(
                "com.obsatro.mobile.settings.MOBILE_DATA_SHARING_AGREEMENT_APPROVED_VERSION",
                approvedVersion);
            setState(HookState.CONTINUE);
        }

        @Subscribe
        public void onCloseApplication(ScreenEvents$CloseApp event) {
            EventBus.getInstance().unregister(this);

            /* Terminate the hook loop. */
            setState(HookState.TERMINATE);
        }
    }
