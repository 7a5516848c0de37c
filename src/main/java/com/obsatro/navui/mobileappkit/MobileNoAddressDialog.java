/*
 * A cancellable, non-critical dialog that offers to add an address for a search item. On first
 * creation the item is read from the dialog's arguments, and after recreation from saved state.
 * The positive button dispatches StartAddAddress with the contacts search provider and the item;
 * the negative button only cancels.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.NoAddressDialog;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Theme;

public class MobileNoAddressDialog extends MobileAppDialog implements NoAddressDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {
    private MobileSearchItem searchItem;

    public MobileNoAddressDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle savedInstanceState) {
        SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort()
                .getNotificationMgr().getDialogBuilder();
        dialogBuilder.setCancelable(true);
        dialogBuilder.setCritical(false);

        int styleId = Theme.getResourceId(getContext().getSystemPort().getApplicationContext(), R.attr.x);
        dialogBuilder.setStyle(styleId);

        dialogBuilder.setTitle(R.string.eG);
        dialogBuilder.setMessage(R.string.eF);
        dialogBuilder.setNegativeButton(R.string.hg, this);
        dialogBuilder.setPositiveButton(R.string.eD, this);

        // Saved state takes precedence. Arguments are read only on first creation, when no state
        // exists.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("argument-item")) {
                searchItem = (MobileSearchItem) savedInstanceState.getSerializable("argument-item");
            }
        } else {
            searchItem = (MobileSearchItem) getArguments().getSerializable("argument-item");
        }

        return dialogBuilder.build();
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The dialog is cancelled before the add-address action is dispatched.
                dialog.cancel();
                Action startIntent = getContext().newAction(Uri.parse("action://StartAddAddress"));
                startIntent.addParameter("search_provider_contacts");
                // Can be null if saved state held no item under this key.
                startIntent.addParameter(searchItem);
                startIntent.dispatchAction();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            default:
                // Only the positive and negative buttons are expected; any other id throws.
                throw new IllegalArgumentException("Illegal button id.");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable keeps the key even when searchItem is null, so a restore then reads back
        // null.
        outState.putSerializable("argument-item", searchItem);
    }
}
