/*
 * Controls the online-search button on the search results panel: whether it shows, which mode it
 * is in, and what a tap does. attach reads the SearchOnline feature setting and stores the view
 * model and context, so it must run before attachView, which uses both without null checks.
 * attachView pushes visibility and the click listener to the view model and registers pubsub
 * listeners; unregisterListeners and detach remove them again. Setting and pubsub changes lead to
 * updateButtonMode, which turns the network and service flags into a button mode. A tap in ENABLED
 * mode sends a search-screen intent through the item callback; the other two modes show a
 * transient notification instead.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$SearchOnlineButtonMode;

/** This class is responsible for controlling the online search button and its behaviour. */
class OnlineSearchButtonController implements SystemPubSubManager.OnValueChangeListener {

    /**
     * Set in attach; the click listener uses it to load the notification strings.
     */
    Context context;

    /**
     * Null until attach is called; updateButtonMode checks for null, but attachView and
     * onValueChanged do not.
     */
    SearchViewModelController viewModel;

    final AppContext appContext;

    final SearchController.SearchListItemCallback itemCallback;

    /** The pubsub service. */
    private final SystemPubSubManager pubSub;

    /** The settings service. */
    private final SystemSettings settings;

    /**
     * Last value read for the onlinesearch_visible pubsub key; it is one of the three conditions
     * in isButtonVisible.
     */
    private boolean onlineSearchVisible;

    /** Whether the online search feature setting is enabled. */
    boolean searchOnlineEnabled;

    /**
     * Guards the network and service listeners against double registration, because both
     * attachView and onValueChanged may register them.
     */
    private boolean networkListenersRegistered;

    /**
     * Guards the visibility and legal-policy listeners, which only attachView registers.
     */
    private boolean visibilityListenersRegistered;

    /**
     * Used for providing information used by the {@link OnlineSearchButtonController} for determining its behaviour.
     */
    interface OnlineSearchInfoProvider {

        /**
         * Checks if POI filtering is enabled or disabled.
         * 
         * @return true if POI filtering is enabled, else false.
         */
        boolean isPoiFilterMode();

        /**
         * Checks the current point on map.
         * 
         * @return Wgs84Coordinate point.
         */
        Wgs84Coordinate getPointOnMapPosition();

        /**
         * Gets the current search result center.
         * 
         * @return SearchResult point.
         */
        SearchResult getCurrentSearchResultCenter();
    }

    /** The notification currently shown for the online search button. */
    SystemNotification notification;

    /** The search information provider. */
    final OnlineSearchInfoProvider infoProvider;

    /**
     * Instantiates an new online search button controller.
     * 
     * @param appContext
     *            the app context instance
     * @param callback
     *            the callback used to start the search screen
     * @param infoProvider
     *            the interface for retrieving the search info
     */
    OnlineSearchButtonController(AppContext appContext, SearchController.SearchListItemCallback callback,
            OnlineSearchInfoProvider infoProvider) {

        this.appContext = appContext;
        // The SearchOnline feature flag is read from this settings namespace, defaulting to false.
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        pubSub = appContext.getSystemPort().getPubSubManager();
        itemCallback = callback;
        this.infoProvider = infoProvider;
    }

    /**
     * Re-reads the feature flag and refreshes the mode, but does not change visibility or register
     * any pubsub listeners.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            searchOnlineEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.SearchOnline", false);
            updateButtonMode();
        }
    };
    
    /**
     * The listener is registered before the first read, so the flag already holds its current
     * value even if no change callback ever fires.
     */
    final void attach(Context ctx, SearchViewModelController viewModel) {
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.SearchOnline");
        searchOnlineEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.SearchOnline", false);
        this.viewModel = viewModel;
        this.context = ctx;
    }

    /**
     * Removes only the setting listener; pubsub listeners are removed by unregisterListeners.
     */
    final void detach() {
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.SearchOnline");
    }

    /**
     * Attach view.
     */
    final void attachView() {

        // With the feature off, visibility and the click listener are never pushed to the view
        // model.
        if (searchOnlineEnabled) {
            onlineSearchVisible = pubSub.getBoolean(
                    "com.obsatro.navui.pubsub.service.onlinesearch_visible", false);
            viewModel.setSearchOnlineButtonVisibility(isButtonVisible());
            // Network and service listeners are registered only while the button is allowed to
            // show.
            if (onlineSearchVisible) {
                // set button mode, attach onlineSearchListeners
                updateButtonMode();
                if (!networkListenersRegistered) {
                    networkListenersRegistered = true;
                    pubSub.registerOnValueChangeListener(this,
                            "com.obsatro.navui.pubsub.network_connection_available");
                    pubSub.registerOnValueChangeListener(this,
                            "com.obsatro.navui.pubsub.service_authenticated");
                }
            }

            viewModel.setSearchOnlineButtonClickListener(clickListener);
        }

        // Registered whether or not the feature is on.
        if (!visibilityListenersRegistered) {
            pubSub.registerOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.service.onlinesearch_visible");
            pubSub.registerOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy");
            visibilityListenersRegistered = true;
        }
    }

    /**
     * Unregister listeners.
     */
    final void unregisterListeners() {
        // Each flag is reset, so a later attachView registers the listeners again.
        if (networkListenersRegistered) {
            pubSub.unregisterOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.network_connection_available");
            pubSub.unregisterOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.service_authenticated");
            networkListenersRegistered = false;
        }

        if (visibilityListenersRegistered) {
            pubSub.unregisterOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.service.onlinesearch_visible");
            pubSub.unregisterOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy");
            visibilityListenersRegistered = false;
        }
    }

    /**
     * Update button mode.
     */
    final void updateButtonMode() {

        // Does nothing before attach. Missing pubsub values read as false, so the default result
        // is NO_INTERNET.
        if (viewModel != null) {
            boolean isNetworkConnectionAvailable = pubSub.getBoolean(
                    "com.obsatro.navui.pubsub.network_connection_available", false);
            boolean isServiceAvailable = pubSub.getBoolean(
                    "com.obsatro.navui.pubsub.service_authenticated", false);

            // No network gives NO_INTERNET whatever the service flag is. Network without an
            // authenticated service gives TTPLACES_UNAVAILABLE, and network plus service keeps
            // ENABLED.
            NavSearchResultsPanelView$SearchOnlineButtonMode mode = NavSearchResultsPanelView$SearchOnlineButtonMode.ENABLED;
            if (isNetworkConnectionAvailable) {// hasInternet
                if (!isServiceAvailable) {// !isServiceAvailable
                    mode = NavSearchResultsPanelView$SearchOnlineButtonMode.TTPLACES_UNAVAILABLE;
                }
            } else {// !hasInternet
                mode = NavSearchResultsPanelView$SearchOnlineButtonMode.NO_INTERNET;
            }
            viewModel.setSearchOnlineButtonMode(mode);
        }
    }

    /**
     * The button shows only if pubsub marks it visible, the legal policy does not hide it, and POI
     * filtering is off. For example, visible true, hidden false and filter mode on gives false.
     */
    private boolean isButtonVisible() {
        boolean hidden = pubSub.getBoolean(
                "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy", false);
        return onlineSearchVisible && !hidden && !infoProvider.isPoiFilterMode();
    }

    /**
     * While the feature is off, a change only refreshes the mode; the network and service keys
     * only ever lead to a mode refresh.
     */
    @Override
    public void onValueChanged(final SystemPubSubManager manager, final String key) {
        if (searchOnlineEnabled) {
            if ("com.obsatro.navui.pubsub.service.onlinesearch_visible".equals(key)) {
                onlineSearchVisible = pubSub.getBoolean(key, false);
                viewModel.setSearchOnlineButtonVisibility(isButtonVisible());
            } else if ("com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy".equals(key)) {
                viewModel.setSearchOnlineButtonVisibility(isButtonVisible());
            }

            // Any pubsub change while the feature is on adds the network listeners if they are
            // missing, even when onlineSearchVisible is false.
            if (!networkListenersRegistered) {
                pubSub.registerOnValueChangeListener(this,
                        "com.obsatro.navui.pubsub.network_connection_available");
                pubSub.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.service_authenticated");
                networkListenersRegistered = true;
            }

        }
        updateButtonMode();
        updateButtonMode();
    }

    /**
     * Search Online button click listener.
     */
    private final NavOnClickListener clickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            // Stays null for ENABLED, so no notification is shown after a search screen is
            // started.
            String notificationMsg = null;
            // The branch follows the mode most recently set on the view model by updateButtonMode.
            NavSearchResultsPanelView$SearchOnlineButtonMode mode = viewModel.getSearchOnlineButtonMode();
            switch (mode) {
                case ENABLED:
                    final String searchString = viewModel.getSearchString();
                    final String filterString = viewModel.getFilterString();
                    final LocationModifierType searchLocation = viewModel.getLocationModifierType();
                    final SearchResult searchCenter = infoProvider.getCurrentSearchResultCenter();
                    final Wgs84Coordinate position = infoProvider.getPointOnMapPosition();
                    Intent intent = new Intent("OnlineSearchScreen");
                    // The location modifier is passed as its string form.
                    intent.putExtra("navui-search-screen-search-location", searchLocation.toString());
                    if (searchCenter != null) {
                        // The search center is added in its persisted form, only when the provider
                        // has one.
                        intent.putExtra("navui-search-screen-current-search-result-center",
                                searchCenter.persist());
                    }

                    if (position != null) {
                        // The coordinates are passed as decimal strings of their integer values.
                        intent.putExtra("navui-search-screen-search-center-latitude",
                                Integer.toString(position.getLatitude()));
                        intent.putExtra("navui-search-screen-search-center-longitude",
                                Integer.toString(position.getLongitude()));
                    }

                    // Joins filter and search text with one space only when both are non-empty.
                    // For example, "Cafe" and "Paris" give "Cafe Paris", "" and "Paris" give
                    // "Paris", and "Cafe" and "" give "Cafe". If both are empty, the extra is left
                    // out.
                    StringBuilder searchText = new StringBuilder();
                    searchText.append(filterString == null ? "" : filterString);
                    searchText.append(TextUtils.isEmpty(filterString) ? "" :
                            TextUtils.isEmpty(searchString) ? "" : " ");
                    searchText.append(searchString == null ? "" : searchString);
                    if (!TextUtils.isEmpty(searchText)) {
                        intent.putExtra("navui-search-screen-startup-search-string",
                                searchText.toString());
                    }
                    // The standard Android flag asks for an existing top instance to be reused
                    // rather than stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    itemCallback.startSearchScreen(intent, true);
                    break;
                case TTPLACES_UNAVAILABLE:
                    notificationMsg = context.getString(R.string.navui_ttplaces_unavailable);
                    break;
                case NO_INTERNET:
                    notificationMsg = context.getString(R.string.navui_no_internet);
                    break;
                default:
                    break;
            }

            if (notificationMsg != null) {
                // Any earlier notification from this controller is cancelled, so only one message
                // is shown at a time.
                if (notification != null) {
                    notification.cancel();
                }
                SystemContext systemContext = appContext.getSystemPort();
                // Built as transient, so the message does not stay on screen.
                notification = systemContext.getNotificationMgr().getNotificationBuilder()
                        .setMessage(notificationMsg)
                        .setTransient(true)
                        .build();
                notification.show();
            }
        }
    };
}
