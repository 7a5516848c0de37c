/*
 * Shows the details of one location as a list, and offers a navigate directive that dispatches a
 * drive-to action for that location. The location comes from saved state or, failing that, from
 * the screen arguments. Tasks and the view can be created in either order: both paths request the
 * POI's detailed information when they can, and both call updateDirectiveSetActive. That method
 * does nothing until the icon task and the list view both exist; once they do, it clears the model
 * list and rebuilds it. The detailed-information callback stores its categories and calls the same
 * rebuild, so the list is rebuilt each time data arrives.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MoreInformationScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.search.providers.SigModelListAdapter;
import com.obsatro.navui.sigappkit.search.providers.SigViewListAdapter;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchPoiDetailedInfoCallback;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.AddressFormattingUtil.FormattedAddress;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.NavMoreInformationItemView;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import com.obsatro.navui.viewkit.NavListView$Attributes;
import com.obsatro.navui.viewkit.NavMoreInformationItemView$Attributes;

/**
 * The list holds up to three fixed items for a POI location (category, address, contact), followed
 * by one item per detailed-information category; every item is disabled after each rebuild.
 */
public class SigMoreInformationScreen extends SigAppScreen implements MoreInformationScreen {

    private NavListView listView = null;
    private Model<NavListView$Attributes> listModel = null;
    private SigViewListAdapter viewListAdapter;
    private Context context = null;
    private LocationSearchTask locationSearchTask;
    private SearchLoggingTask searchLoggingTask;
    private SigModelListAdapter modelListAdapter = null;
    /**
     * Null until the first detailed-information callback, which replaces it; cancelPendingTasks
     * reads it on every rebuild.
     */
    Map<String, List<String>> detailedInformation = null;
    private Location2 location;
    /**
     * Set only when a detailed-information request is issued, so onCreateView treats null as "not
     * requested yet"; for a non-POI location it stays null.
     */
    private String categoryName = null;
    private SigButtonBarDataAdapter buttonBarAdapter;
    private PoiIconTask poiIconTask;
    /**
     * Both limits are read from styled attributes in onCreateView and default to 1 when the theme
     * does not set them.
     */
    private int primaryTextMaxLines;
    private int secondaryTextMaxLines;

    SigMoreInformationScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // The null checks keep tasks that already exist if this method is called again before
        // onReleaseTasks.
        if (locationSearchTask == null) {
            locationSearchTask = taskContext.newTask(LocationSearchTask.class);
        }
        if (searchLoggingTask == null) {
            searchLoggingTask = taskContext.newTask(SearchLoggingTask.class);
        }
        if (poiIconTask == null) {
            poiIconTask = taskContext.newTask(PoiIconTask.class);
        }
        // If the view has not been created yet, location is still null, the instanceof check
        // fails, and the request is left to onCreateView.
        requestPoiDetailedInformation();

        updateDirectiveSetActive();
    }

    private void requestPoiDetailedInformation() {
        if (location instanceof Poi2) {
            final Poi2 poi = (Poi2) location;
            categoryName = poi.getCategory().getName();
            // Each call issues a new request with a new callback, and each callback result
            // triggers a full rebuild.
            locationSearchTask.getPoiDetailedInformation(poi, new PoiDetailedInfoCallback());
        }
    }

    @Override
    public void onReleaseTasks() {
        // Nulling the fields lets onCreateTasks create fresh tasks later, and a null poiIconTask
        // makes any rebuild in between skip its work.
        if (locationSearchTask != null) {
            locationSearchTask.release();
            locationSearchTask = null;
        }
        if (searchLoggingTask != null) {
            searchLoggingTask.release();
            searchLoggingTask = null;
        }
        if (poiIconTask != null) {
            poiIconTask.release();
            poiIconTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A location persisted by onSaveInstanceState takes priority over the one passed in the
        // screen arguments.
        if (savedInstanceState != null) {
            final String persitedLocation = savedInstanceState.getString("MORE_INFORMATION_SCREEN_LOCATION");
            location = this.getContext().getTaskKit().retrieveLocation(persitedLocation);
        }

        if (location == null) {
            final Bundle arguments = getArguments();
            final Location2 retrievedLocation;

            // The arguments are only consulted when saved state gave no location, for example on
            // the first creation of the screen.
            if (arguments != null && arguments.containsKey("navui-appscreen-location")) {
                final String locationString = arguments.getString("navui-appscreen-location");
                retrievedLocation = this.getContext().getTaskKit().retrieveLocation(locationString);
            } else {
                retrievedLocation = null;
            }

            if (Log.debugEnabled) {
                new StringBuilder("Received Location2: ").append(retrievedLocation);
            }
            location = retrievedLocation;
        }

        // The screen cannot work without a location, so view creation fails when neither source
        // supplies one.
        if (location == null) {
            throw new IllegalArgumentException("No location received");
        }

        // This context is later used by the rebuild for resources and for address formatting, so
        // it must be set before any rebuild runs.
        context = container.getContext();
        listView = getContext().getViewKit().newView(NavListView.class, context, null);
        listModel = listView.getModel();

        listModel.putCharSequence(NavListView$Attributes.TITLE, location.getName());

        modelListAdapter = new SigModelListAdapter();
        viewListAdapter = new SigViewListAdapter(modelListAdapter, getContext().getViewKit(), context);
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, viewListAdapter);
        buttonBarAdapter = new SigButtonBarDataAdapter(listView.getButtonBarFilterModel());
        registerDirectiveAdapter(buttonBarAdapter);
        // The TypedArray is recycled straight after the two reads, so it is not used beyond this
        // point.
        final TypedArray attrs = context.obtainStyledAttributes(R.styleable.navui_SigMoreInformationScreen);
        primaryTextMaxLines = attrs.getInteger(R.styleable.navui_SigMoreInformationScreen_navui_primaryTextMaxLines, 1);
        secondaryTextMaxLines = attrs.getInteger(R.styleable.navui_SigMoreInformationScreen_navui_secondaryTextMaxLines, 1);
        attrs.recycle();
        // Covers the case where the tasks were created before the location was known, so no
        // request could be sent at that time.
        if (locationSearchTask != null && categoryName == null) {
            requestPoiDetailedInformation();
        }
        // Fills the list now if the tasks already exist; otherwise onCreateTasks does it later.
        updateDirectiveSetActive();

        return listView.getView();
    }

    @Override
    public void onDestroyView() {
        // With listView null, later rebuilds skip their work until a new view is created; the
        // button bar adapter registered in onCreateView is unregistered and released here.
        listModel = null;
        viewListAdapter = null;
        listView = null;
        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarAdapter.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The persisted string is what onCreateView passes back to retrieveLocation when the
        // screen is recreated.
        if (location != null) {
            outState.putString("MORE_INFORMATION_SCREEN_LOCATION", location.persist());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreateDirectives(DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);
        this.getSigAppContext().inflateDirectiveSet(R.xml.navui_moreinformationscreen_directives, directiveSet);
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // Only the navigate directive is handled; clicks on any other directive do nothing.
        if (directive.getId() == R.id.navui_directive_navigate) {
            searchLoggingTask.logPoiNavigate(location);
            final Action action = getContext().newAction(Uri.parse("action://StartDriveTo"));
            // The action receives three parameters in this order: the persisted location, the
            // simple name of HomeScreen, then an integer flag.
            action.addParameter(location.persist());
            final String parentName = HomeScreen.class.getSimpleName();
            action.addParameter(parentName);
            action.addParameter(1073741824);
            action.dispatchAction();

        }
    }

    /**
     * This class is the callback class that is called by TaskKit once the detailed information categories
     * have been retrieved.
     */
    private class PoiDetailedInfoCallback implements LocationSearchTask$LocationSearchPoiDetailedInfoCallback {

        @Override
        public void onPoiDetailedInformation(final Map<String, List<String>> categories) {
            // Replaces any earlier map; the rebuild clears the list first, so detail items are not
            // duplicated across callbacks.
            detailedInformation = categories;
            updateDirectiveSetActive();
        }
    }

    /**
     * Adds one item per category of the detailed POI information.
     */
    private void cancelPendingTasks() {
        // Each map entry becomes one item, with the key as sub-header and the values joined by a
        // comma and space; for example, the values Mon and Tue become "Mon, Tue".
        if ((detailedInformation != null) && (!detailedInformation.isEmpty())) {
            Set<Entry<String, List<String>>> entrySet = detailedInformation.entrySet();
            for (Entry<String, List<String>> view : entrySet) {
                Model<NavMoreInformationItemView$Attributes> moreInformationItemModel =
                        new BaseModel<NavMoreInformationItemView$Attributes>(NavMoreInformationItemView$Attributes.class);
                moreInformationItemModel.putCharSequence(NavMoreInformationItemView$Attributes.SUB_HEADER_TEXT, view.getKey());
                final String detDelimiter = ", ";
                final String detailMoreInfoText = TextUtils.join(detDelimiter, view.getValue());
                moreInformationItemModel.putCharSequence(NavMoreInformationItemView$Attributes.CONTENT_TEXT, detailMoreInfoText);
                modelListAdapter.addItem(moreInformationItemModel,NavMoreInformationItemView.class);
                viewListAdapter.notifyDataSetChanged();
                viewListAdapter.setNotifyOnChange(true);
            }
        }
    }

    /**
     * Rebuilds the list items shown for the current location.
     */
    final void updateDirectiveSetActive() {
        // Both a task and a view are needed, so the rebuild only runs after onCreateTasks and
        // onCreateView have both run and before either is undone.
        if (poiIconTask != null && listView != null) {
            // Change notification is switched off while the model list is cleared; the sections
            // below call notifyDataSetChanged after adding items.
            viewListAdapter.setNotifyOnChange(false);
            modelListAdapter.clear();
            boolean visible;

            // POI category..................
            visible = false;
            // The category item is added only if at least one of the icon, the category name or
            // the provider logo is non-empty; otherwise it is left out.
            if (location instanceof Poi2) {
                final Poi2 poi = (Poi2) location;
                final Model<NavMoreInformationItemView$Attributes> itemModel =
                        new BaseModel<NavMoreInformationItemView$Attributes>(NavMoreInformationItemView$Attributes.class);
                final String drawableUri = poiIconTask.getIconSetIdForPoi(poi, null);
                if (!TextUtils.isEmpty(drawableUri)) {
                    itemModel.putObject(NavMoreInformationItemView$Attributes.IMAGE_URI, drawableUri);
                    visible = true;
                }

                if (!TextUtils.isEmpty(categoryName)) {
                    itemModel.putString(NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT, categoryName);
                    itemModel.putInt(NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT_MAX_LINES, primaryTextMaxLines);
                    visible = true;
                }

                final String providerId = poi.getProviderLogoId();
                if (!TextUtils.isEmpty(providerId)) {
                    itemModel.putObject(NavMoreInformationItemView$Attributes.PROVIDER_LOGO_IMAGE_URI, providerId);
                    visible = true;
                }

                if (visible) {
                    modelListAdapter.addItem(itemModel, NavMoreInformationItemView.class);
                    viewListAdapter.notifyDataSetChanged();
                    viewListAdapter.setNotifyOnChange(true);
                }
            }

            // Address attribute............
            if (location instanceof Poi2) {
                // POI address..................
                final Poi2 poi = (Poi2) location;
                // For a POI the address item is always added with the POI name; when formatting
                // returns null, the item holds only that name.
                final FormattedAddress addr = AddressFormattingUtil.formatResultPoi(context, poi, null);
                final Model<NavMoreInformationItemView$Attributes> itemModel = new BaseModel<NavMoreInformationItemView$Attributes>(NavMoreInformationItemView$Attributes.class);
                itemModel.putCharSequence(NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT, poi.getName());
                itemModel.putInt(NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT_MAX_LINES, primaryTextMaxLines);
                if (addr != null) {
                    // Zero is never a valid Android resource id, so it is used here as "no flag".
                    if (addr.flagResourceId != 0) {
                        itemModel.putInt(NavMoreInformationItemView$Attributes.ADDRESS_IMAGE_FLAG_ID, addr.flagResourceId); // flag
                    }
                    if (ComparisonUtil.isNotEmpty(addr.secondaryText)) {
                        itemModel.putCharSequence(NavMoreInformationItemView$Attributes.ADDRESS_SECONDARY_TEXT, addr.secondaryText);
                        itemModel.putInt(NavMoreInformationItemView$Attributes.ADDRESS_SECONDARY_TEXT_MAX_LINES, secondaryTextMaxLines);
                    }
                    if (ComparisonUtil.isNotEmpty(addr.tertiaryText)) {
                        itemModel.putCharSequence(NavMoreInformationItemView$Attributes.ADDRESS_TERTIARY_TEXT, addr.tertiaryText);
                    }
                }
                modelListAdapter.addItem(itemModel, NavMoreInformationItemView.class);
                viewListAdapter.notifyDataSetChanged();
                viewListAdapter.setNotifyOnChange(true);
            }

            // Contact attribute............

            if (location instanceof Poi2) {
                // POI contact details..............
                final Poi2 poi = (Poi2) location;
                final String contactPhoneNumber = poi.getTelephoneNumber();
                // The contact item exists only when the POI has a phone number; CONTACT_PHONE
                // holds the localized label followed by one space.
                if (!TextUtils.isEmpty(contactPhoneNumber)) {
                    final CharSequence phoneText = context.getResources().getText(R.string.navui_moreinformation_contact_phone);
                    final StringBuilder contactPhone = new StringBuilder();
                    contactPhone.append(phoneText).append(" ");
                    final Model<NavMoreInformationItemView$Attributes> itemModel = new BaseModel<NavMoreInformationItemView$Attributes>(NavMoreInformationItemView$Attributes.class);
                    itemModel.putCharSequence(NavMoreInformationItemView$Attributes.CONTACT_PHONE_NUMBER, contactPhoneNumber);
                    itemModel.putCharSequence(NavMoreInformationItemView$Attributes.CONTACT_PHONE, contactPhone.toString());
                    itemModel.putCharSequence(NavMoreInformationItemView$Attributes.CONTACT_SUB_HEADER, context.getResources()
                                                                                                .getText(R.string.navui_moreinformation_contact_subheader));
                    modelListAdapter.addItem(itemModel, NavMoreInformationItemView.class);
                    viewListAdapter.notifyDataSetChanged();
                }
            }

            // detailed information
            cancelPendingTasks();

            // Runs over every position from 0 to count minus 1; for example, with four items,
            // positions 0 to 3 are all disabled.
            for (int i = 0; i < viewListAdapter.getCount(); ++i) {
                viewListAdapter.setItemEnabled(i, false);
            }
        }
    }

}
