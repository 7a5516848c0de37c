/*
 * Toggles the model's ETA_PANEL_DETAILS value on a long press of the ETA panel, but only when the
 * ETA sharing setting is on. With the setting off, the action does nothing and returns true; the
 * setting is read once at construction.
 */
package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.PerformETAPanelLongClickAction;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.viewkit.NavHomeView.Attributes;
import com.obsatro.navui.viewkit.NavHomeView.EtaPanelDetails;

import java.util.List;

public class MobilePerformETAPanelLongClickAction extends SigAction implements PerformETAPanelLongClickAction {

    private final boolean sharingEnabled;

    private Model<Attributes> model;

    public MobilePerformETAPanelLongClickAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
        sharingEnabled = appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.MOBILE_ETA_SHARING_ENABLED", false);
    }

    @Override
    protected boolean onAction() {
        // With sharing on, a short press shares the ETA instead of toggling, so the details toggle
        // is reached through the long press.
        if (sharingEnabled) {
            final List<Object> params = getParameters();
            final int numberOfParams = params.size();
            // A Model first parameter is required here: having no parameters or a first parameter
            // of another type throws.
            if (numberOfParams == 0) {
                throw new IllegalArgumentException("Expected at least one parameter, but got none");
            }
            final Object param = params.get(0);
            if (param instanceof Model) {
                model = (Model) param;
            } else {
                throw new IllegalArgumentException("Expected Model parameter");
            }

            final EtaPanelDetails etaPanelDetails = model.getEnum(Attributes.ETA_PANEL_DETAILS);
            if (etaPanelDetails != null) {
                model.putEnum(Attributes.ETA_PANEL_DETAILS, etaPanelDetails.getToggledValue());
            }
        }
        return true;
    }
}
