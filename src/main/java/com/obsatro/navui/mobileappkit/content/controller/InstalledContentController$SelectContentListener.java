/*
 * Click listener for the installed-content list. It remembers the last clicked row, and when a
 * different row tagged with Content is clicked, it starts the map loading dialog screen with that
 * content as an extra.
 */
package com.obsatro.navui.mobileappkit.content.controller;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.MapLoadingDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.list.BaseOnListListener;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

final class InstalledContentController$SelectContentListener extends BaseOnListListener {

    /**
     * Null until the first click. Rows are compared with equals, so clicks on A, A, B, A open the
     * dialog for the first A, for B and for the last A.
     */
    private SigListAdapterItem lastSelectedItem;

    private final AppContext appContext;

    /**
     * @param contextArg The application context.
     */
    public InstalledContentController$SelectContentListener(
            final AppContext contextArg) {
        this.appContext = contextArg;
    }

    @Override
    public final void onItemClick(final View view, final Object el, final int index) {
        // A repeated click on the already selected item opens no dialog.
        if (el instanceof ListAdapterItem) {
            final boolean newItemSelected;

            newItemSelected = lastSelectedItem == null || !lastSelectedItem.equals(el) ? true : false;
            // Updated even when no dialog opens. For example, a row whose tag is not Content still
            // becomes the last item.
            lastSelectedItem = (SigListAdapterItem) el;

            if (newItemSelected && lastSelectedItem.getTag() instanceof Content) {
                // The intent action is the dialog class's simple name, and the category marks it
                // as a dialog screen. The content travels under the selected-map-content extra
                // key.
                final Intent dialog = new Intent(MapLoadingDialog.class.getSimpleName());
                dialog.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                dialog.putExtra("com.obsatro.navui.appkit.MapLoadingDialog.SELECTED_MAP_CONTENT", (Content) lastSelectedItem.getTag());
                appContext.getSystemPort().startScreen(dialog);
            }
        }
    }

}
