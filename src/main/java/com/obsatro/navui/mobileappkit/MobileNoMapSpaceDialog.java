/*
 * Fixes the content of the result dialog for a map that does not fit in the free space, instead of
 * reading title, message and buttons from the arguments. Style, title and message are resolved
 * against the application context, with the map name filled into the message. A click first runs
 * the map-specific handling and then the result dialog's own click handling, so the configured
 * result is still delivered and the dialog dismissed.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.NoMapSpaceDialog;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.strings.StringResourceFormatter;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;

/**
 * Dialog telling the user that the map ("map-name") does not fit in the free space; with
 * "show-installed-maps" it also offers the list of the installed maps, where maps can be deleted.
 */
public class MobileNoMapSpaceDialog extends MobileResultDialog implements NoMapSpaceDialog {

    public MobileNoMapSpaceDialog(final SigAppContext appContext) {
        super(appContext);
    }

    /**
     * Replaces the parent's argument-driven configuration, so keys such as "TITLE_LABEL_ID" are
     * ignored here; cancelability is still set from "CANCELABLE" by the parent before this runs.
     */
    @Override
    protected final void configureDialog(final SystemNotificationDialogBuilder builder) {
        final Context context = getContext().getSystemPort().getApplicationContext();
        builder.setStyle(ThemeAttributeResolver.create(context).resolve(R.attr.resultDialogStyle));
        builder.setTitle(R.string.mobile_no_space_title);
        builder.setMessage(StringResourceFormatter.create(context).format(R.string.mobile_no_map_space_message,
                getArguments().getString("map-name")));
        builder.setPositiveButton(R.string.result_dialog_positive_button, this);
        // Bundle.getBoolean gives false for a missing key, so the installed-maps button appears
        // only when the argument is present and true.
        if (getArguments().getBoolean("show-installed-maps")) {
            builder.setNeutralButton(R.string.mobile_no_map_space_installed_maps_button, this);
        }
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        // Opens the map content screen in the settings flow, listing the installed maps in browse
        // mode.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            final Action action = getContext().newAction(Uri.parse("action://LaunchContentScreen"));
            action.addParameter(Content.Type.MAP);
            action.addParameter(FlowMode.SETTINGS_FLOW);
            action.addParameter(ContentSelectionScreen$Mode.AVAILABLE);
            action.addParameter(ContentSelectionScreen$DisplayMode.BROWSE_INSTALLED);
            action.dispatchAction();
        }
        // Runs for every button, the neutral one included, so any matching "..._BUTTON_RESULT"
        // argument is reported and the dialog dismissed.
        super.onClick(dialog, which);
    }
}
