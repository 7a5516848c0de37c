/*
 * Decides at startup whether the welcome flow must run before the lifecycle moves on, and always
 * ends by setting a state on the owning WelcomeHook. With no activity context on a stock system
 * port it terminates; with the completed flag set it keeps or installs a splash root screen and
 * continues once any license context is ready. Otherwise it shows the welcome screen and waits on
 * two listeners: the setting change for the completed flag, and the close-app event. Whichever
 * fires first unregisters both and continues or terminates.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.f.a.l;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;

class LaunchWelcomeFlowRunnable implements ContextStateListener, Runnable {

    /**
     * Owning hook; its appContext supplies kits, settings and the system port, and its setState
     * reports the outcome.
     */
    final WelcomeHook hook;
    private final SystemSettings settings;
    /**
     * Kept in a field so the same instance registered in run can be unregistered by either exit
     * path.
     */
    private final OnSettingChangeListener settingChangeListener;
    /**
     * Null when no "LicenseContext" kit exists, which run treats as no license gate.
     */
    private final LicenseContext licenseContext;
    
    public LaunchWelcomeFlowRunnable(final WelcomeHook hook) {
        this.hook = hook;
        this.settingChangeListener = new OnSettingChangeListener() {
            
            @Override
            public void onSettingChanged(final SystemSettings settings, final String key) {
                
                // Changes to any other key are ignored.
                if (key.equals("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED")) {
                    
                    final boolean welcomeFlowCompleted = settings.getBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", false);
                    
                    // A change back to false is ignored and the listener stays registered.
                    if (welcomeFlowCompleted) {
                        
                        // mark version as completed
                        settings.putInt("com.obsatro.mobile.settings.MOBILE_WHATS_NEW_COMPLETED_VERSION", new WhatsNewApplicabilityChecker(hook.appContext).getCurrentVersionFromConfig());
                        
                        // Report analytics
                        final AnalyticsContext analyticsKit = (AnalyticsContext) hook.appContext.getKit(AnalyticsContext.className);
                        // With no analytics kit, reporting is skipped and the flow still
                        // continues.
                        if (null != analyticsKit) {
                            analyticsKit.sendEvent("First Startup", "Weclome flow finished", null, null); //$NON-NLS-1$ //$NON-NLS-2$
                            analyticsKit.dispatchStoredData();
                        }
                        
                        // Inside the anonymous class, this is the listener itself, the same object
                        // held in settingChangeListener.
                        settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED");
                        // The qualified this is needed here because a plain this would name the
                        // listener, not the runnable registered with the EventBus.
                        EventBus.getInstance().unregister(LaunchWelcomeFlowRunnable.this);
                        hook.setState(HookState.CONTINUE);
                    }
                }
            }
        };
        // The same settings store that WhatsNewApplicabilityChecker reads for the what's-new
        // version.
        this.settings = hook.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.licenseContext = (LicenseContext) hook.appContext.getKit("LicenseContext");
    }
    
    
    @Override
    public void run() {
        // A missing flag reads as false, so a first launch takes the welcome branch.
        final boolean welcomeFlowCompleted = settings.getBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", false);
        final boolean licenseEnabled = null != licenseContext;
        
        // Without an activity context no screen is shown; the hook terminates at once.
        if ( hook.appContext.getSystemPort() instanceof StockSystemContext &&
            ((StockSystemContext) hook.appContext.getSystemPort()).getActivityContext() == null ) {
            
            hook.setState(HookState.TERMINATE);
        } else if (welcomeFlowCompleted) {
            
            // A splash root is installed only when there is no provider or nothing on screen; an
            // existing screen is left alone.
            if (hook.appContext.getRootScreenProvider() == null || hook.appContext.getSystemPort().getCurrentScreen() == null) {
                
                hook.appContext.setRootScreenProvider(new SplashScreenProvider());
                hook.appContext.getSystemPort().removeAllScreens();
            }
            
            // go to next flow only if we are ready to do so
            if (!licenseEnabled || licenseContext.isReady()) {
                
                hook.setState(HookState.CONTINUE);
            } else {
                
                // No timeout here: the hook stays pending until onContextReady is called.
                licenseContext.addContextStateListener(this);
            }
        } else {
            
            // Registered before the welcome screen is put up, so a completion written while it
            // shows reaches the listener.
            settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED");
            
            hook.appContext.setRootScreenProvider(new WelcomeScreenProvider());
            hook.appContext.getSystemPort().removeAllScreens();
            // Subscribes onCloseApplication so closing the app from the welcome flow ends the
            // hook.
            EventBus.getInstance().register(this);
        }
    }

    @Override
    public void onContextReady() {
        
        // Removed first so a later ready notification cannot set CONTINUE a second time.
        licenseContext.removeContextStateListener(this);
        hook.setState(HookState.CONTINUE);
    }

    /**
     * Losing the license context changes nothing; the hook keeps waiting for ready.
     */
    @Override
    public void onContextLost() {
        // nothing
    }
    
    /**
     * Runs for a close-app event while the welcome screen is up; it drops both listeners so
     * neither fires after the hook has terminated.
     */
    @l
    public void onCloseApplication(final ScreenEvents$CloseApp event) {
        
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED");
        EventBus.getInstance().unregister(this);
        hook.setState(HookState.TERMINATE);
    }
}
