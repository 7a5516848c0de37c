/*
 * Ties the boolean mobile setting that enables the "what's new" feature, read from the first
 * SystemSettings, to a visibility key in the second SystemSettings through the sigappkit
 * feature-control classes. The constructor registers this one dependency and then asks each
 * collected dependency controller to update its values once. release() hands off to the shared
 * releasable manager.
 */
package com.obsatro.navui.mobileappkit.featurecontrol;

import com.obsatro.navui.sigappkit.featurecontrol.BooleanSettingDependencyController;
import com.obsatro.navui.sigappkit.featurecontrol.FeatureControlledSettingsController;
import com.obsatro.navui.sigappkit.featurecontrol.SettingDependency;
import com.obsatro.navui.sigappkit.featurecontrol.SimpleBooleanSettingDependencyController;
import com.obsatro.navui.sigappkit.util.SystemSettingsKeyValueObservableBridge;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Releasable;
import com.obsatro.navui.util.ReleasableManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MobileFeatureControlledSettingsController implements Releasable {

    /**
     * Passed to FeatureControlledSettingsController.register; release() releases whatever it
     * holds.
     */
    private final ReleasableManager releasableManager = new ReleasableManager();
    /**
     * Passed to register and then iterated by updateDependencyValues; if register adds nothing,
     * the set stays empty and the update loop does nothing.
     */
    private final Set<BooleanSettingDependencyController> dependencyControllers = new HashSet<>();
    
    /**
     * Constructor.
     * 
     * @param systemSettings the system settings
     * @param navuiSettings the navui settings
     */
    public MobileFeatureControlledSettingsController(final SystemSettings systemSettings, final SystemSettings navuiSettings) {
        // Registration must run first, because the update that follows only reaches controllers
        // already in dependencyControllers.
        registerMobileWhatsNew(systemSettings, navuiSettings);
        updateDependencyValues(dependencyControllers);
    }
    
    private void registerMobileWhatsNew(final SystemSettings systemSettings, final SystemSettings navuiSettings) {
        final SystemSettingsKeyValueObservableBridge bridgenavui12settings = new SystemSettingsKeyValueObservableBridge(systemSettings);
        final SystemSettingsKeyValueObservableBridge bridgenavui14settings = new SystemSettingsKeyValueObservableBridge(navuiSettings);
        // A one-element array; attributes[0] is the controlled key, used both for the dependency
        // controller and for the key list given to register.
        final String[] attributes = { "com.obsatro.mobile.setting.MOBILE_WHATS_NEW_ENABLED", };

        // The controller reads the enabled flag from the first settings store, while the
        // dependency names the visibility key in the second store.
        BooleanSettingDependencyController dependencyController = new SimpleBooleanSettingDependencyController(bridgenavui12settings, attributes[0]);
        dependencyController.addDependency(new SettingDependency(bridgenavui14settings, "com.obsatro.mobile.setting.MOBILE_WHATS_NEW_SETTING.Visibility"));
        FeatureControlledSettingsController.register(bridgenavui12settings, Collections.singletonList(attributes[0]), dependencyController, releasableManager, dependencyControllers);
    }

    private static void updateDependencyValues(final Set<BooleanSettingDependencyController> dependencyControllers) {
        for (BooleanSettingDependencyController booleanSettingDependencyController : dependencyControllers) {
            booleanSettingDependencyController.updateDependenciesValues();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.util.Releasable#release()
     */
    @Override
    public void release() {
        // Delegates entirely to the manager; this class holds no other resources of its own.
        releasableManager.release();
    }
}
