/*
 * Shows a non-cancelable error dialog offering a search or a dismiss. The positive button reads
 * the query string from the dialog arguments, builds a launch-search-screen URI covering the whole
 * map that forwards to the home screen, closes the dialog and dispatches the resulting action. The
 * neutral button only dismisses, and any other id does nothing.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.ExternalLocationNotFoundDialog;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.mobileappkit.util.ActionBuilder;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Theme;

/**
 * The mobile version of the error dialog that is displayed when the app is
 * displayed from another application and no valid location is found from this
 * other application.
 */
public class MobileExternalLocationNotFoundDialog extends MobileAppDialog implements ExternalLocationNotFoundDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * @param sigAppContext the application context
     */
    public MobileExternalLocationNotFoundDialog(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context context, Bundle savedInstanceState) {
        // Title, message and both button labels are plain string ids; only the style goes through
        // the theme attribute.
        SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort().getNotificationMgr()
                .getDialogBuilder();

        return dialogBuilder.setStyle(Theme.getResourceId(context, R.attr.mobileDialogStyle))
                .setTitle(R.string.external_location_not_found_title)
                .setMessage(R.string.external_location_not_found_message)
                .setPositiveButton(R.string.external_location_not_found_search_button, this)
                .setNeutralButton(R.string.external_location_not_found_dismiss_button, this)
                .build();
    }

    @Override
    public void onClick(SystemNotificationDialog dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The arguments must be set; if the query key is absent, getString gives null and
                // that null becomes the search query.
                Bundle extras = getArguments();
                String name = extras.getString("mobile-external-query");
                // Sets the whole-map search mode, forwarding to the home screen and the query on
                // the builder before it produces the URI.
                Uri uri = new ActionBuilder.LaunchSearchScreen().withSearchLocation(SearchScreen$SearchMode.WHOLE_MAP)
                        .withForwardToHomeScreen().withSearchQuery(name).build();
                Action action = getContext().newAction(uri);
                // The dialog is cancelled first and the search action is dispatched afterwards.
                dialog.cancel();
                action.dispatchAction();
                break;

            // The dismiss button only closes the dialog and starts no search.
            case DialogInterface.BUTTON_NEUTRAL:
                dialog.dismiss();
                break;

            // Ids other than positive and neutral, such as the unused negative button, are
            // silently ignored.
            default:
                // Ignore
        }
    }

    @Override
    public boolean isCancelable() {
        // Not cancelable, so only one of the two buttons can close the dialog.
        return false;
    }
}
