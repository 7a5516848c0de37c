/*
 * Reads two deprecated background-operation settings from the local repository. If either holds a
 * non-empty value, it writes nulls for both keys and publishes a wiped flag through the pub-sub
 * manager. On every run it then marks old credentials as checked and removes a stored username key
 * from the general settings.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import android.text.TextUtils;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.Map;

public class WipeOldCredentialsRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final SystemContext systemContext;

    public WipeOldCredentialsRequestSession(SystemContext systemContext) {
        super();
        // A non-null SystemContext is needed, because execute reads settings from it on its first
        // line.
        this.systemContext = systemContext;
    }

    @Override
    public void execute() {
        SystemSettings generalSettings = systemContext.getSettings("com.obsatro.navui.settings");
        LocalRepository localRepository = getExecutionContext().getLocalRepository();

        // Both keys are fetched in one repository call and then read from the returned map.
        Map<String, String> deprecatedSettings = localRepository.getStrings(
                ImmutableSet.of("com.obsatro.mobile.settings.BACKGROUND_OPERATION_NOTIFICATION",
                        "com.obsatro.mobile.settings.BACKGROUND_OPERATION_DIALOG"));

        String operationNotificationValue = deprecatedSettings.get("com.obsatro.mobile.settings.BACKGROUND_OPERATION_NOTIFICATION");
        String operationDialogValue = deprecatedSettings.get("com.obsatro.mobile.settings.BACKGROUND_OPERATION_DIALOG");

        // True when at least one value is non-empty. TextUtils.isEmpty treats both null, meaning a
        // missing key, and an empty string as absent. For example, a null notification value with
        // a non-empty dialog value gives true.
        boolean hasBackgroundDialogSettings = !(TextUtils.isEmpty(operationNotificationValue) && TextUtils.isEmpty(operationDialogValue));

        // delete the old background dialog credentials if any are stored
        if (hasBackgroundDialogSettings) {
            localRepository = getExecutionContext().getLocalRepository();
            Map<String, String> settingsToDelete = Maps.newHashMapWithExpectedSize(2);
            settingsToDelete.put("com.obsatro.mobile.settings.BACKGROUND_OPERATION_NOTIFICATION", null);
            settingsToDelete.put("com.obsatro.mobile.settings.BACKGROUND_OPERATION_DIALOG", null);
            // The map holds null for both keys and is written in a single storeStrings call.
            localRepository.storeStrings(settingsToDelete);

            // This pub-sub boolean is published only on this branch, after the deprecated settings
            // are written.
            systemContext.getPubSubManager().putBoolean("com.obsatro.navui.stocknavapp.old_user_credentials_wiped",
                    true);
        }

        // always mark the old user credentials as checked
        generalSettings.putBoolean("com.obsatro.mobile.setting.MOBILE_OLD_USER_CREDENTIALS_CHECKED", true);

        // The username key is removed on every run, like the checked flag, whether or not anything
        // was wiped.
        generalSettings.remove("com.obsatro.mobile.setting.MOBILE_NAVCLOUD_USERNAME");
    }
}
