/*
 * Switches the UI to the theme named by the launch URI's theme query parameter, but only when the
 * app context lists that name among its supported themes. The system port applies the theme first.
 * Only after that succeeds are the map override colors reapplied on the default map and, when
 * event logging is on, a theme-change event logged.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.appkit.action.ChangeThemeAction;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.Map;

public class SigChangeThemeAction extends SigAction implements ChangeThemeAction {

    private final AppContext appContext;
    private final String themeName;

    public SigChangeThemeAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
        this.appContext = appContext;
        this.themeName = launchUri.getQueryParameter("theme");
    }

    @Override
    protected boolean onAction() {
        boolean ok = false;
        Map<String, ThemeDetails> supportedThemes = appContext.getSupportedThemes();
        if (supportedThemes != null && !supportedThemes.isEmpty()
                && supportedThemes.containsKey(themeName)) {
            ok = appContext.getSystemPort().applyNewTheme(themeName);
            if (ok) {
                SigDefaultMap map = (SigDefaultMap) appContext.getDefaultMap();
                // A missing default map turns the result to false, even though the system port has
                // already applied the theme.
                ok = (map != null);
                if (ok) {
                    map.applyMapOverrideColors(appContext.getSystemPort().getApplicationContext());
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.UI_THEME_CHANGED);
                    }
                }
            }
        }
        return ok;
    }

}
