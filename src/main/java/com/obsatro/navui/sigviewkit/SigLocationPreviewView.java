/*
 * A map screen that previews a location: the constructor inflates a fixed layout into a frame
 * layout and finds the embedded map context popup. When a model is attached, the popup gets a
 * filtered view of this screen's model, so each popup attribute is read from a matching
 * MAP_CONTEXT_POPUP_* attribute here. On each layout pass that changes bounds, the popup is given
 * the viewport's inset within the root view as margins. Both setModel and onLayout use the popup
 * reference found in the constructor.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavLocationPreviewView$Attributes;
import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavLocationPreviewView;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Combines the shared map view base, parameterised by the preview attribute set, with the banner,
 * scale, viewable area, pan, title and zoom capabilities declared on that base.
 */
public class SigLocationPreviewView extends SigBaseMapView<NavLocationPreviewView$Attributes> implements SigBaseMapView$Banner,
        SigBaseMapView$MapScale, SigBaseMapView.MapViewableAreaListener, SigBaseMapView.PanControls, SigBaseMapView.TitleText,
        SigBaseMapView.ZoomListener, NavLocationPreviewView {

    /**
     * Set once in the constructor from the inflated layout and reused by every later model attach
     * and layout pass.
     */
    private final NavMapContextPopupView mapContextPopup;

    public SigLocationPreviewView(ViewContext viewContext, Context androidContext, AttributeSet attrs, int defStyleAttr) {
        // Passing the attribute class gives the base the key set that its model is typed on.
        super(viewContext, androidContext, NavLocationPreviewView$Attributes.class);
        // The popup lookup on the next line depends on this inflation having run first, because
        // findInterface searches the view tree built here.
        createView(SigFrameLayout.class, attrs, defStyleAttr, 0, R.layout.W);
        // The cast needs the view with this id in the layout to implement NavMapContextPopupView,
        // or construction fails with a ClassCastException.
        mapContextPopup = (NavMapContextPopupView) findInterface(R.id.hu);
    }

    /**
     * Attaches the screen model and then derives the popup's model from it, so screen and popup
     * share one backing model.
     */
    @Override
    public void setModel(final Model<NavLocationPreviewView$Attributes> model) {
        // The base stores the model first; the check below reads this.model, not the argument.
        super.setModel(model);
        // With no model, wiring is skipped and the popup is left untouched.
        if (this.model != null) {
            // Each Model.map pairs a popup attribute with the screen attribute it reads from; for
            // example, when the popup reads ACTIVE it gets the value held under
            // MAP_CONTEXT_POPUP_ACTIVE on this screen's model. This list also forwards the road
            // shield pair and CONTEXT_MENU_OPEN, which the selection screen does not.
            mapContextPopup
                    .setModel(Model.<NavMapContextPopupView.Attributes, NavLocationPreviewView$Attributes>filter(
                            this.model,
                            Model.map(
                                    NavMapContextPopupView.Attributes.ACTIVE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.FOCUS_POINT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.IMAGE_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.LABEL_TEXT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.PRIMARY_ROAD_SHIELD_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.PRIMARY_ROAD_SHIELD_TEXT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SECONDARY_ROAD_SHIELD_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_LABEL_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_LABEL_TEXT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_TIME_VALUE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_TIME_UNIT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT),
                            Model.map(
                                    NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                            Model.map(
                                    NavMapContextPopupView.Attributes.CLICK_LISTENER,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                            Model.map(
                                    NavMapContextPopupView.Attributes.PRIMARY_ACTION,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                            Model.map(
                                    NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                            Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_OPEN,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN),
                            Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE),
                            Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE),
                            Model.map(NavMapContextPopupView.Attributes.POPUP_TYPE,
                                    NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_TYPE)));
        }
    }

    /**
     * Keeps the popup's margins in step with where the map viewport sits inside the root view.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out the children first, so the viewport and root bounds read below
        // are the current ones.
        super.onLayout(changed, left, top, right, bottom);
        // Only a pass that changes this view's bounds recomputes the margins; unchanged passes
        // keep the ones set earlier.
        if (changed) {
            // Each margin is the gap between the root and viewport edges on that side; with the
            // root at 0,0,1080,1920 and the viewport at 0,120,1080,1800, the margins are left 0,
            // top 120, right 0, bottom 120.
            mapContextPopup.setPopupLayoutMargin(viewportView.getLeft() - rootView.getLeft(), viewportView.getTop()
                    - rootView.getTop(), rootView.getRight() - viewportView.getRight(), rootView.getBottom()
                    - viewportView.getBottom());
        }
    }

}
