/*
 * Shows a notification dialog listing the addresses of a search item that could not be resolved,
 * with a retry button on each row that dispatches the StartUpdateAddress action. onCreateView
 * restores the search item and the invalid address list from saved state when present, and
 * otherwise from the screen arguments. onSaveInstanceState writes the same two keys back, so a
 * recreated screen rebuilds the same list. Each row gets its own AddressUnknownSearchListener
 * holding its address. The close button's listener scans every address of the search item and
 * opens the location preview if any has a location. Both listeners finish this screen after
 * acting.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.appkit.ListAdapterItemViewBase;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.UnknownAddressScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAddressUnknownView;
import com.obsatro.navui.viewkit.ViewContext;

import java.io.Serializable;
import java.util.List;

/**
 * Screen which displays list of unknown addresses and retry search option for each.
 */
public class MobileUnknownAddressScreen extends MobileAppScreen implements UnknownAddressScreen {

    private Model<NavNotificationDialog.Attributes> dialogModel;
    private List<MobileSearchAddress> invalidAddresses;
    private NavNotificationDialog dialog;
    /**
     * Read by both listeners: the search action passes it along, and the close listener scans its
     * full address list, while invalidAddresses holds only the failing ones.
     */
    MobileSearchItem searchItem;

    public MobileUnknownAddressScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = container.getContext();
        // On recreation, only keys present in the saved bundle are restored. A missing key leaves
        // its field as it was, which is null on a fresh instance.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("argument-item")) {
                searchItem = (MobileSearchItem) savedInstanceState.getSerializable("argument-item");
            }
            if (savedInstanceState.containsKey("argument-invalid-addresses")) {
                invalidAddresses = (List<MobileSearchAddress>) savedInstanceState.getSerializable("argument-invalid-addresses");
            }
        } else {
            // On a fresh start both values come from the arguments, which must be present because
            // getArguments() is dereferenced without a check.
            searchItem = (MobileSearchItem) getArguments().getSerializable("argument-item");
            invalidAddresses = (List<MobileSearchAddress>) getArguments().getSerializable("argument-invalid-addresses");
        }

        int dialogTitleId = R.string.gF;
        // A second title is chosen only for two or more addresses. A null list, or one with zero
        // or one entry, keeps gF; for example, three addresses select gI and one selects gF.
        if (invalidAddresses != null && invalidAddresses.size() > 1) {
            dialogTitleId = R.string.gI;
        }

        dialog = this.getContext().getViewKit().getControlContext().newControl(NavNotificationDialog.class, ctx, null);
        dialogModel = dialog.getModel();
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.TITLE, ctx.getString(dialogTitleId));

        dialogModel.putCharSequence(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_TEXT, ctx.getString(R.string.gE));
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_CLICK_LISTENER, new UnknownAddressCloseDialogListener());

        // The loop below needs a non-null list; a null list from the arguments or saved state
        // throws a NullPointerException here.
        final List<MobileSearchAddress> addresses = invalidAddresses;
        NavListAdapter adapter = new NavListAdapter(ctx);
        for (MobileSearchAddress address : addresses) {
            String addressOneLine = address.getString("One line text address");
            int addressTypeIconId = address.getInt("Icon id");

            UnknownAddressListAdapterItem item = new UnknownAddressListAdapterItem(getContext().getViewKit(), ctx);
            Model<NavAddressUnknownView.Attributes> model = item.getModel();
            model.putString(NavAddressUnknownView.Attributes.ADDRESS_TEXT, addressOneLine);
            model.putInt(NavAddressUnknownView.Attributes.ADDRESS_TYPE_ICON_ID, addressTypeIconId);
            final String searchButtonText = ctx.getApplicationContext().getString(R.string.gD);
            model.putString(NavAddressUnknownView.Attributes.BUTTON_TEXT, searchButtonText);
            // Each row gets its own listener bound to its own address, so a click retries exactly
            // that row's address.
            AddressUnknownSearchListener searchListener = new AddressUnknownSearchListener(address);
            model.addModelCallback(NavAddressUnknownView.Attributes.SEARCH_LISTENER, searchListener);

            adapter.add(item);
        }
        dialogModel.putValueObject(NavNotificationDialog.Attributes.LIST_ADAPTER, adapter);
        return dialog.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("argument-item", searchItem);
        // The cast requires the list implementation to be Serializable; a list that is not throws
        // ClassCastException when state is saved.
        outState.putSerializable("argument-invalid-addresses", (Serializable) invalidAddresses);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // nothing here
    }

    @Override
    public void onReleaseTasks() {
        // nothing here
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    /**
     * Listener for Search button click.
     */
    class AddressUnknownSearchListener implements NavOnClickListener {

        private final MobileSearchAddress address;

        public AddressUnknownSearchListener(MobileSearchAddress address) {
            this.address = address;
        }

        @Override
        public void onClick(View view) {
            if (Log.debugEnabled) {
                new StringBuilder("clicked on item with address ").append(address.toString());
            }

            // Fire action
            Action action = getContext().newAction(Uri.parse("action://StartUpdateAddress"));
            // The action carries, in this order, the whole search item, the one address to retry
            // and the provider string. It is dispatched before the screen finishes.
            action.addParameter(searchItem);
            action.addParameter(address);
            action.addParameter("search_provider_contacts");
            action.dispatchAction();

            MobileUnknownAddressScreen.this.finish();
        }
    }

    /**
     * Listener for Close button click.
     */
    class UnknownAddressCloseDialogListener implements NavOnClickListener {

        @Override
        public void onClick(View view) {
            boolean isLocationSet = false;
            // The unchecked cast assumes the search item keeps a list of MobileSearchAddress under
            // this key; a null search item or list throws here.
            List<MobileSearchAddress> addresses = (List<MobileSearchAddress>) searchItem.getObject("Addresses");

            // The scan stops at the first address with a non-null location. For example, if the
            // first of three addresses has none and the second has one, the loop breaks on the
            // second and the preview opens.
            for (MobileSearchAddress address : addresses) {
                Object location = address.getObject("Location");
                if (location != null) {
                    isLocationSet = true;
                    break;
                }
            }

            // If no address has a location, the preview is skipped and the screen just finishes.
            if (isLocationSet) {
                Intent i = new Intent(LocationPreviewScreen.class.getSimpleName());
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra("navui-mobilelocationpreviewscreen-mobile-search-item", searchItem);
                getContext().getSystemPort().startScreen(i);
            }

            MobileUnknownAddressScreen.this.finish();
        }
    }

    /**
     * Adapter for an address from the unknown addresses list.
     */
    public static class UnknownAddressListAdapterItem extends ListAdapterItemViewBase<NavAddressUnknownView.Attributes> {

        @Override
        public ListAdapterItemType getItemType() {
            // Every row reports the generic list item type.
            return ListAdapterItemType.NavListItem;
        }

        public UnknownAddressListAdapterItem(ViewContext viewContext, Context context) {
            super(viewContext, context, NavAddressUnknownView.Attributes.class, NavAddressUnknownView.class);
        }

        @Override
        public void resetView(View convertView) {
            // resetView leaves the view unchanged; it only checks bindability, and only when
            // warning logging is enabled.
            if (Log.warningEnabled && !isBindable(convertView)) {
                new StringBuilder("view ").append(convertView).append(" is not bindable !!");
            }
        }
    }

}
