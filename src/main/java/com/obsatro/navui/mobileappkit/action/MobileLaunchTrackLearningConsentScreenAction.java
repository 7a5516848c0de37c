/*
 * Handles a request to set a track learning setting, given a setting name and a boolean. It reads
 * the current feature flag from the navui settings store. Turning consent on while the flag is off
 * opens the consent screen instead of writing; every other case writes the boolean under the given
 * name. A wrong parameter count or type throws IllegalArgumentException before anything is read.
 */
package com.obsatro.navui.mobileappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.TrackLearningConsentScreen;
import com.obsatro.navui.appkit.action.LaunchTrackLearningConsentScreenAction;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.List;

/**
 * Launch the Track Learning consent screen, or store the given setting directly.
 *
 */
public class MobileLaunchTrackLearningConsentScreenAction extends SigAction implements LaunchTrackLearningConsentScreenAction {

    private String settingName;
    private boolean trackLearningConsent;

    public MobileLaunchTrackLearningConsentScreenAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final List<Object> parameters = this.getParameters();
        if (parameters.size() != 2) {
            throw new IllegalArgumentException("Action requires 2 parameters.");
        }

        final Object settingNameParameter = parameters.get(0);
        // A null parameter fails instanceof and also throws.
        if (settingNameParameter instanceof String) {
            settingName = (String) settingNameParameter;
        } else {
            throw new IllegalArgumentException("Expected String parameter.");
        }

        final Object trackLearningConsentParameter = parameters.get(1);
        if (trackLearningConsentParameter instanceof Boolean) {
            trackLearningConsent = (Boolean) trackLearningConsentParameter;
        } else {
            throw new IllegalArgumentException("Expected Boolean parameter.");
        }

        final SystemContext systemContext = getAppContext().getSystemPort();
        final SystemSettings systemSettings = systemContext.getSettings("com.obsatro.navui.settings");
        // A missing key reads as false, so on first use a true consent opens the screen.
        boolean trackLearningPreviousState = systemSettings.getBoolean("com.obsatro.navui.setting.feature.track.learning", false);

        // True with the flag off opens the screen and writes nothing here; true with the flag on
        // writes true; false writes false whatever the flag is. The write uses the caller's
        // settingName, which need not match the key read above.
        if (trackLearningConsent && !trackLearningPreviousState) {
            // launch track learning consent screen
            final Intent startIntent = new Intent(TrackLearningConsentScreen.class.getSimpleName());
            startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            systemContext.startScreen(startIntent);
        } else {
            // save setting
            systemSettings.putBoolean(settingName, trackLearningConsent);
        }
        return true;
    }

}
