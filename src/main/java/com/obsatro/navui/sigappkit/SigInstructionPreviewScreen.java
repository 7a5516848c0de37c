/*
 * Shows one route segment on a secondary map with a popup pointing at the segment's start.
 * onCreateView reads the segment and popup options from the arguments, builds the preview view and
 * hands the base map screen a FilterModel that maps its attribute keys onto the view's own
 * attributes. The view reports its viewable area back to this screen, which keeps it as the popup
 * bounds. onCreateTasks uses the segment stored by onCreateView: it looks up the segment's
 * instructions, reverse-geocodes the first one and opens the popup once a location arrives.
 * onReleaseTasks undoes both tasks and the map controllers.
 */
package com.obsatro.navui.sigappkit;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.InstructionPreviewScreen;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.viewkit.NavInstructionPreviewView;

import java.util.List;

/**
 * Shows a segment of the route (an instruction tapped in the list of instructions or on the
 * timeline) on the map, in the route segment's popup; where a part of the route may be avoided,
 * the popup's context menu offers it.
 */
final class SigInstructionPreviewScreen extends SigBaseMapScreen implements InstructionPreviewScreen {

    /** Viewable map area, the bounds of the popup. */
    private final Rect mapPopupRect = new Rect();

    private RouteSegment routeSegment;

    private RouteGuidanceTask routeGuidanceTask;

    private GeoCoderTask geoCoderTask;

    SigInstructionPreviewScreen(final SigAppContext appContext) {
        // The popup properties passed here are a default set that onCreateView replaces through
        // setPopupProperties once the arguments can be read.
        super(appContext, false, MapInteractionPropertiesEditor.build().setTap(3).setDoubleTap(5), MapCtxPopupController$MapCtxPopupProperties.build());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        attachContext(container.getContext(), savedInstanceState);
        // The segment arrives as a Serializable argument; an argument of another type fails the
        // cast, and a missing one leaves the field null.
        routeSegment = (RouteSegment) getArguments().getSerializable("avoid-segment");
        // the popup of the segment, with its context menu where the part of the route may be avoided
        setPopupProperties(MapCtxPopupController$MapCtxPopupProperties.build()
                .setRouteSegment(getArguments().getBoolean("avoid-part-of-route") ? 3 : 1));

        final NavInstructionPreviewView view = getContext().getViewKit().newView(NavInstructionPreviewView.class, container.getContext(), null);
        final Model<NavInstructionPreviewView.Attributes> model = view.getModel();
        // Registers this screen for the view's viewable area, which reaches onViewableAreaChanged
        // and so updates mapPopupRect.
        model.addModelCallback(NavInstructionPreviewView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        // The filtered model lets the base map screen read and write its own attribute keys while
        // the values live in the preview view's model; each addFilter below pairs one base key
        // with the matching view key.
        final FilterModel<SigBaseMapScreen$MapScreenAttributes, NavInstructionPreviewView.Attributes> mapViewModel =
                new FilterModel<>(model, SigBaseMapScreen$MapScreenAttributes.class);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavInstructionPreviewView.Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavInstructionPreviewView.Attributes.PAN_CONTROLS_VISIBILITY);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavInstructionPreviewView.Attributes.ZOOM_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_ACTIVE);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavInstructionPreviewView.Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE);
        // Called only after every filter is added, so whatever the base screen puts or listens to
        // through mapViewModel here already maps onto the view.
        onCreateViewBase(mapViewModel);
        return view.getView();
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        // The callback gives left, bottom, right, top, while Rect.set takes left, top, right,
        // bottom, so the arguments are reordered: (0, 800, 480, 100) gives a rect from top 100 to
        // bottom 800, 480 wide and 700 high.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public Rect getMapPopupRect() {
        // The same Rect instance is returned each time and changed in place, so a caller holding
        // it sees later area changes; before the first change it is empty.
        return mapPopupRect;
    }

    @Override
    protected SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY;
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        geoCoderTask = taskContext.newTask(GeoCoderTask.class);
        // Paired with releaseMapControllers in onReleaseTasks, which gets the same guidance task.
        initMapControllers(routeGuidanceTask, null);
        // the popup points at the segment's first instruction, once its location is found; a
        // segment no longer on the route has none, and the map shows without a popup
        final List<Instruction> instructions = routeGuidanceTask.getInstructionsForInstructionSpanRouteSegment(routeSegment);
        if (!instructions.isEmpty()) {
            // Asks for at most one location at the first instruction's coordinate; the answer
            // comes back later through the listener.
            geoCoderTask.getLocations(instructions.get(0).getCoordinate(), 1, new GeoCoderTask$LocationListener() {
                @Override
                public void onLocationsRetrieved(final List<Location2> locations) {
                    // The answer can arrive after the screen has stopped being active, and then no
                    // popup is opened; an empty result also opens none.
                    if (isScreenActive() && !locations.isEmpty()) {
                        showMapCtxPopupForRouteSegment(routeSegment, locations.get(0));
                    }
                }
            });
        }
    }

    @Override
    public void onReleaseTasks() {
        // The map controllers were set up with the guidance task, so they are released before the
        // task itself.
        releaseMapControllers(routeGuidanceTask);
        routeGuidanceTask.release();
        routeGuidanceTask = null;
        geoCoderTask.release();
        geoCoderTask = null;
    }
}
