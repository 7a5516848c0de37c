/*
 * Map preview screen with two modes. Opened with a search item, it puts a custom marker for each
 * located address with a usable icon on its own map layer and frames the camera on them. Opened
 * for an external location, it drops a push pin and hands a tapped location to route planning.
 * Setup runs in order: onCreateView reads the arguments, fetches locations and fills the title,
 * icon and banner; onCreateTasks builds the layer and hides favorites; cancelPendingTasks posts
 * the focus step. onReleaseTasks and onDestroy undo this. The two helper classes read the
 * searchItem, mapLayer and taskContext fields directly.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.appkit.AppContext;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.PlanRouteAction;
import com.obsatro.navui.appkit.action.PlanRouteAction;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigLocationPreviewScreen;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$CustomPinPopupListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLocationPreviewView$Attributes;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

public class MobileLocationPreviewScreen extends SigLocationPreviewScreen implements
        MapCtxPopupController$CustomPinPopupListener {

    /**
     * The task context used to fetch locations and to check task readiness.
     */
    final TaskContext taskContext;

    /**
     * Taken from reapplyViewableArea() in onCreateView. onPopupLoaded later writes the popup image
     * type into this same model.
     */
    private Model<NavLocationPreviewView$Attributes> attributesModel;

    /**
     * Non-null only when the arguments carry a search item, and then most overrides take the
     * search-item path. It is package-private so the focus runnable can read its addresses.
     * onSaveInstanceState replaces it with a copy.
     */
    MobileSearchItem searchItem;

    /**
     * Holds the address markers. It is built in onCreateTasks, and onReleaseTasks finishes it and
     * sets it back to null, so it is null outside that span or without a search item.
     */
    MapLayer mapLayer;

    /**
     * Set from the external_location_key argument. It selects the push-pin and route-planning
     * path, but only when there is no search item.
     */
    private boolean externalLocation = false;

    /**
     * Bound to the main looper, so the posted focus step runs on the main thread in a later
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single instance, so onReleaseTasks can remove a focus step that cancelPendingTasks posted
     * but that has not run yet.
     */
    private final Runnable focusRunnable = new MobileLocationPreviewScreen$2(this);

    /**
     * Construct a new instance of the location review screen.
     * @param context The app context to run this screen in.
     */
    protected MobileLocationPreviewScreen(final SigAppContext context) {
        super(context);
        // The task kit is used to fetch the item's locations and for the readiness check in the
        // focus callback.
        taskContext = context.getTaskKit();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Locations are fetched before the popup properties are applied again, so the preview is built from the item's
            // fetched state.
            if (arguments.containsKey("navui-mobilelocationpreviewscreen-mobile-search-item")) {
                searchItem = (MobileSearchItem) arguments
                        .getSerializable("navui-mobilelocationpreviewscreen-mobile-search-item");
                searchItem.fetchLocations(taskContext);
                setPopupProperties(clearJunctionsView());
            }
            if (arguments.containsKey("external_location_key")) {
                externalLocation = arguments.getBoolean(
                        "external_location_key", false);
            }
        }

        // The title, image and banner below are written into this model. onPopupLoaded also uses
        // it.
        attributesModel = reapplyViewableArea().getModel();
        if (searchItem != null) {
            ((MapCtxPopupController) contextPopupController).setCustomPinPopupListener(this);

            // Set item name
            String poiName = searchItem.getString("Name");
            Model<NavLocationPreviewView$Attributes> model = attributesModel;
            model.putString(NavLocationPreviewView$Attributes.TITLE_TEXT, poiName);

            // Set icon
            Bitmap bitmap = BitmapFactory.decodeFile(searchItem
                    .getImagePath(MobileSearchItem.ImageType.LIST_ICON).getAbsolutePath());
            // If the icon file can't be decoded, decodeFile returns null and the drawable is built
            // without a bitmap.
            BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
            model.putObject(NavLocationPreviewView$Attributes.TITLE_IMAGE, drawable);
            model.putBoolean(NavLocationPreviewView$Attributes.BANNER, true);
        }

        return view;
    }

    /**
     * Finds the first address whose location equals the popup's location and sets the popup image
     * to the search-provider type carrying that address's icon id. If nothing matches, or there is
     * no search item, the model stays unchanged.
     */
    @Override
    public void onPopupLoaded(final MapElement element, final Location2 location) {
        if (searchItem != null) {
            List<MobileSearchAddress> addresses;
            addresses = (List<MobileSearchAddress>) searchItem.getObject("Addresses");
            for (MobileSearchAddress address : addresses) {
                final Location2 addressLocation = (Location2) address.getObject("Location");
                if (addressLocation != null && addressLocation.equals(location)) {
                    final int iconId = address.getInt("Icon id");
                    final NavMapContextPopupView$ImageType imageType = NavMapContextPopupView$ImageType.SEARCH_PROVIDER;
                    // The icon id is stored on the SEARCH_PROVIDER constant, which is one shared
                    // enum instance, before that constant goes into the model.
                    imageType.setResourceId(iconId);
                    attributesModel.putEnum(NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);
                    break;
                }
            }
        }
    }

    /**
     * The listener is cleared even when onCreateView never set it. The search item is released
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        ((MapCtxPopupController) contextPopupController).setCustomPinPopupListener(null);
        if (searchItem != null) {
            searchItem.release();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        super.onCreateTasks(taskContext);
        if (searchItem != null) {
            List<MobileSearchAddress> addresses;
            addresses = (List<MobileSearchAddress>) searchItem.getObject("Addresses");
            List<Pair<Location2, CustomMapMarker>> mapMarkers = createAddressMarkers(addresses);

            // Markers are added in the order of the addresses. The layer is only stored in the
            // field once it is filled, and the focus runnable reaches it through that field.
            MapLayer mapLayer = getDefaultMap().getMapRenderer().getMapVisualControl().newMapLayer(false);
            for (Pair<Location2, CustomMapMarker> pair : mapMarkers) {
                mapLayer.add(pair.first.getCoordinate(), pair.second, false);
            }

            this.mapLayer = mapLayer;
            enableFocusOnLocation();
            // Passing false hides favorites while the preview markers are shown; onReleaseTasks
            // passes true to show them again.
            updateLockedMode(false);
        }
    }

    /**
     * With a search item, back always closes this screen and counts as handled; otherwise the base
     * screen decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (searchItem != null) {
            finish();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onReleaseTasks() {
        if (searchItem != null) {
            // Removes a focus step that is still queued, before the layer it would frame is
            // finished below.
            handler.removeCallbacks(focusRunnable);
            updateLockedMode(true);
        }

        // This runs on both paths. Setting the field to null lets a later onCreateTasks build a
        // fresh layer.
        if (mapLayer != null) {
            mapLayer.finish();
            mapLayer = null;
        }
        super.onReleaseTasks();
    }

    /**
     * Reads the current visual state, changes only the visibility of favorites to the given value,
     * and writes the state back. Passing true shows favorites and false hides them.
     */
    private void updateLockedMode(final boolean locked) {
        MapVisualControl mapVisualControl = getDefaultMap().getMapRenderer().getMapVisualControl();
        MapVisualControl.MapVisualState visualState = mapVisualControl.getVisualState();
        visualState.setDetailVisibility(MapVisualControl.MapVisualState.Detail.FAVORITES,
                locked);
        mapVisualControl.setVisualState(visualState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (searchItem != null) {
            // The held item is replaced by its copy() before the base class saves state.
            searchItem = searchItem.copy();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns one (location, marker) pair for each address that has a location and whose icon path
     * converts to a URI, in address order. Addresses failing either test are skipped, so the list
     * may be shorter than the input or empty.
     */
    private List<Pair<Location2, CustomMapMarker>> createAddressMarkers(List<MobileSearchAddress> addresses) {
        List<Pair<Location2, CustomMapMarker>> mapMarkerList = new LinkedList<Pair<Location2, CustomMapMarker>>();
        for (MobileSearchAddress address : addresses) {
            Location2 location = (Location2) address.getObject("Location");
            if (location != null) {
                File iconFile = address.getIconPath();
                URI iconUri = null;
                try {
                    // The file URI is percent-decoded before parsing, so a path holding characters
                    // such as spaces makes new URI throw. iconUri then stays null and that address
                    // gets no marker.
                    String uriPath = Uri.decode(Uri.fromFile(iconFile).toString());
                    iconUri = new URI(uriPath);
                } catch (URISyntaxException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("URI syntax exception, no pin shown for icon path: ")
                                .append(address.getIconPath());
                    }
                }
                if (iconUri != null) {
                    CustomMapMarker mapMarker = getDefaultMap().getMapRenderer().getMapVisualControl()
                            .newCustomMapMarker(iconUri);
                    mapMarkerList.add(new Pair<Location2, CustomMapMarker>(location, mapMarker));
                }
            }
        }
        return mapMarkerList;
    }

    /**
     * Takes one of three paths. With a search item, it posts the focus runnable instead of
     * focusing directly. With an external location, it drops a push pin at the screen's location
     * and, only if that succeeds, zooms there at high zoom. Otherwise the base class handles it.
     */
    @Override
    protected final void cancelPendingTasks() {
        if (searchItem != null) {
            // Posting moves the focus to a later main-looper message, which onReleaseTasks can
            // still cancel.
            handler.post(focusRunnable);
        } else if (externalLocation) {
            if (getDefaultMap().dropPushPin(getLocation())) {
                focusCameraOnLocation(getLocation(), AppContext$DefaultMap$ZoomLevel.HIGH.getValue());
            } else if (Log.errorEnabled) {
                new StringBuilder("Failed to drop push pin at location: ").append(getLocation());
            }
        } else {
            super.cancelPendingTasks();
        }
    }

    /**
     * Package-private so the focus runnable can call it. The callback opens the custom push-pin
     * popup for the same location once the camera settles.
     */
    void focusCameraOnLocation(final Location2 location, final int zoomLevel) {
        getDefaultMap().getMapRenderer().getMapCameraControl()
                .focusCameraOnCoordinate(
                        location.getCoordinate(),
                        zoomLevel, new MobileLocationPreviewScreen$1(this, location));
    }


    @Override
    public void onMapElementLocation(final MapElement mapElement, final Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapElementLocation(), element: ").append(mapElement).append(", location: ")
                    .append(location);
        }
        // for an external location, start route planning with the selected location
        if (externalLocation) {
            if (location != null) {
                // The push pin is cleared before the route action is dispatched. The action
                // receives the location's copy() followed by the LOCATION2 parameter type.
                getDefaultMap().clearPushPin();
                final Uri actionUri = getContext().getActionUriUtils()
                        .initializeActionUriBuilder(PlanRouteAction.class).build();
                final Action planRouteAction = getContext().newAction(actionUri);
                planRouteAction.addParameter(location.copy());
                planRouteAction.addParameter(PlanRouteAction.ParamType.LOCATION2);
                planRouteAction.dispatchAction();
            } else if (Log.errorEnabled) {
            }
        } else {
            // Without an external location the base screen handles the tap, even when a search
            // item is set.
            super.onMapElementLocation(mapElement, location);
        }
    }
}
