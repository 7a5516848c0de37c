package com.obsatro.navui.mobileappkit.controllers;
import com.obsatro.navui.rendererkit.RendererContext;


import com.obsatro.navui.rendererkit.MapCameraControl;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.Predicates;
import com.obsatro.navui.sigappkit.controllers.BaseContextPopupController;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$CustomPinPopupListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;
import com.obsatro.navui.sigappkit.search.providers.SigModelListAdapter;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.util.LinkedList;
import java.util.List;

/**
 * Controller that shows contacts as custom markers on a layer of the map and keeps their state.
 * A listener on the {@link MapCtxPopupController} is used to report a contact at the location of
 * a loaded popup.
 */
public class ContactsOnMapController implements MapCtxPopupController$CustomPinPopupListener,
    SystemSettings.OnSettingChangeListener {
    final TaskContext$SystemAdaptation systemAdaptation;
    final ModelListAdapter searchResultAdapter;
    final SearchProvider.SearchEventCallback searchCallback;
    SearchProvider searchProvider;

    /**
     * This is the larger of the latitude and longitude differences between the view corners. It is
     * set by the delayed bounds runnable.
     */
    int viewSpan;
    /**
     * Token for posted bounds callbacks. Each new post and release remove what is pending under
     * it, so only the latest runs.
     */
    Object cameraBoundsToken;
    /**
     * Set before every search is started, so the search callback always finds it filled in.
     */
    BoundingBox viewBounds;
    private MapCameraControl.CameraViewBoundsListener cameraViewBoundsListener;
    private final SystemSettings settings;

    /**
     * Converts a contact to its coordinate.
     */
    static final Function<ContactsOnMapController$Contact, Wgs84Coordinate> contactToCoordinate =
        new ContactsOnMapController$2();

    /**
     * Guards every use of contactsLayer. It is true only between setMapRenderer and release.
     */
    private boolean mapReady = false;
    MapLayer contactsLayer;
    RendererContext.MapRenderer mapRenderer;
    private final BaseContextPopupController popupController;
    /**
     * Holds the contacts whose markers are on contactsLayer. The bounds runnable and clearContacts
     * keep the two in step.
     */
    final List<ContactsOnMapController$Contact> contacts;
    private boolean contactsVisible;

    private ContactsOnMapController$ContactStateListener contactStateListener;

    /**
     * Creates a controller for managing contacts on the map.
     *
     * @param appContext app context used to get various kits to be able to function.
     * @param popupController popup controller that will have a listener attached to it.
     * @param contactStateListener contact state listener.
     */
    public ContactsOnMapController(AppContext appContext,
        BaseContextPopupController popupController,
        ContactsOnMapController$ContactStateListener contactStateListener) {
        systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
        SigSearchProviderManager searchProviderManager =
            new SigSearchProviderManager(appContext, getClass().getCanonicalName());

        searchResultAdapter = new SigModelListAdapter();
        searchCallback = new ContactsOnMapController$CompleteSearchEventCallback(this);
        // Iterables.find throws NoSuchElementException if no provider has this id.
        searchProvider = Iterables.find(searchProviderManager.getProviders(),
            Predicates.providerWithId("search_provider_contacts"));
        // Default token, used until setCameraViewBoundsListenerToken replaces it.
        cameraBoundsToken = new Object();
        cameraViewBoundsListener = new ContactsOnMapController$MobileCameraViewBoundsListener(this);
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.setting.SHOW_CONTACTS_ON_MAP");
        contacts = new LinkedList<>();
        this.popupController = popupController;
        this.contactStateListener = contactStateListener;
    }

    /**
     * Set this before any bounds callback is posted. Callbacks posted under an earlier token are
     * not cancelled by later removeCallbacks calls.
     */
    public void setCameraViewBoundsListenerToken(Object token) {
        cameraBoundsToken = token;
    }

    public void setMapRenderer(RendererContext.MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
        contactsVisible =
            settings.getBoolean("com.obsatro.mobile.setting.SHOW_CONTACTS_ON_MAP", false);
        // A new layer is created on each call. It is shown at once and stays empty until contacts
        // are added.
        contactsLayer = mapRenderer.getMapVisualControl().newMapLayer(false);
        contactsLayer.show();
        mapReady = true;
        // The camera listener is attached only while the setting is on. release and
        // onSettingChanged rely on contactsVisible matching this registration.
        if (contactsVisible) {
            this.mapRenderer.getMapCameraControl().addCameraViewBoundsListener(
                cameraViewBoundsListener);
        }
        ((MapCtxPopupController) popupController).setCustomPinPopupListener(this);
    }

    /**
     * Empties the model, the layer (only while the map is ready) and any pending search results.
     */
    final void clearContacts() {
        contacts.clear();
        if (mapReady) {
            contactsLayer.clear();
        }
        searchResultAdapter.clear();
    }

    /**
     * Get the camera view bounds listener for changes to the map surface.
     *
     * @return a MapCameraControl.CameraViewBoundsListener.
     */
    public MapCameraControl.CameraViewBoundsListener getCameraViewBoundsListener() {
        return cameraViewBoundsListener;
    }

    /**
     * Set a camera view bounds listener to be used for map surface changes.
     *
     * @param cameraViewBoundsListener listener to be fired when the viewport of the map changes.
     */
    public void setCameraViewBoundsListener(MapCameraControl.CameraViewBoundsListener
        cameraViewBoundsListener) {
        // Set this before setMapRenderer. Add and remove calls use whichever listener is current
        // at that moment.
        this.cameraViewBoundsListener = cameraViewBoundsListener;
    }

    /**
     * Check if the map should be enabled displaying contacts or not.
     *
     * @param span int with the value of the span of the current viewport, the biggest difference
     * between the two corners.
     * @param size number of the current search results.
     * @return true if contacts should be displayed, false if not.
     */
    public boolean shouldEnableContactsOnMap(int span, int size) {
        // Contacts are always allowed below a span of 25000. At span 30000, 15 results gives true
        // and 20 results gives false.
        return span < 25000
            || size < 20;
    }

    /**
     * Add all the contacts passed as parameter to the data model of contacts, where it gets stored
     * and then their markers are put on the map, provided the map is ready and the list is not
     * empty.
     *
     * @param contacts list of contacts to the added to the map and data model.
     */
    final void addContacts(List<ContactsOnMapController$Contact> contacts) {
        // The two lists are parallel: the same index holds the same contact's coordinate and
        // marker.
        List<Wgs84Coordinate> coordinates = new LinkedList<>();
        List<CustomMapMarker> markers = new LinkedList<>();
        for (ContactsOnMapController$Contact contact: contacts) {
            coordinates.add(contact.getCoordinate());
            markers.add(contact.getCustomMapMarker());
        }
        // Contacts arriving before the map is ready, or an empty list, are dropped rather than
        // queued. The model never holds contacts without markers.
        if (mapReady && !coordinates.isEmpty()) {
            this.contacts.addAll(contacts);
            contactsLayer.addAll(coordinates, markers);
        }
    }

    /**
     * Releases the controller and its listeners, and removes the contacts shown on the map.
     */
    public void release() {
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.setting.SHOW_CONTACTS_ON_MAP");
        if (contactsVisible) {
            mapRenderer.getMapCameraControl().removeCameraViewBoundsListener(
                cameraViewBoundsListener);
        }
        // Drops any pending bounds update so it cannot run after release.
        systemAdaptation.removeCallbacks(cameraBoundsToken);
        // mapReady is cleared first so clearContacts leaves the layer alone before finish is
        // called on it.
        mapReady = false;
        clearContacts();
        contactsLayer.finish();
        contactStateListener = null;
        ((MapCtxPopupController) popupController).setCustomPinPopupListener(null);
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String settingId) {
        // Assumes setMapRenderer has already run, because both branches use mapRenderer.
        contactsVisible = settings.getBoolean("com.obsatro.mobile.setting.SHOW_CONTACTS_ON_MAP", false);
        if (contactsVisible) {
            mapRenderer.getMapCameraControl().addCameraViewBoundsListener(
                cameraViewBoundsListener);
        } else {
            // Existing markers are removed before the camera listener is detached.
            clearContacts();
            mapRenderer.getMapCameraControl().removeCameraViewBoundsListener(
                cameraViewBoundsListener);
        }
    }

    @Override
    public void onPopupLoaded(MapElement mapElement, Location2 location) {
        // Matching uses exact coordinate equality, and the first match is reported.
        Optional<ContactsOnMapController$Contact> result =
            Iterables.tryFind(contacts, new ContactsOnMapController$IsLocationOnTheMap(location));
        // The listener is null after release.
        if (result.isPresent() && contactStateListener != null) {
            contactStateListener.onContactSelected(result.get());
        }
    }
}
