/*
 * A map screen for picking a location: the constructor inflates one of two layouts chosen by the
 * view context and finds a search button and the map context popup in it. When a model is
 * attached, both children get filtered views of this screen's model that map their attributes onto
 * this screen's keys. Before instance state is saved, the popup's active flag is cleared on the
 * model. Layout passes that change bounds pass the viewport's inset to the popup as margins, as in
 * the preview screen.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavLocationSelectionView;
import com.obsatro.navui.viewkit.NavLocationSelectionView$Attributes;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The SigLocationSelectionView class is used for giving the user a way to select a
 * geographical location on the map.
 */
public class SigLocationSelectionView extends SigBaseMapView<NavLocationSelectionView$Attributes>
        implements
            SigBaseMapView$MapScale,
            SigBaseMapView.MapViewableAreaListener,
            SigBaseMapView.PanControls,
            SigBaseMapView.TitleText,
            SigBaseMapView.ZoomListener,
            NavLocationSelectionView {

    /**
     * Bound to the search text and click listener of the screen model in setModel.
     */
    private final NavButton searchButton;
    /**
     * Shares the screen model through an attribute mapping and gets new margins on layout changes.
     */
    private final NavMapContextPopupView mapContextPopup;

    /**
     * Create a new SigLocationSelectionView instance.
     * @param viewContext The view context.
     * @param androidContext The android context.
     * @param attrs The attributeset defined in xml;
     * @param defStyleAttr The index of the style to apply from the theme attribute
     */
    public SigLocationSelectionView(final ViewContext viewContext, final Context androidContext, final AttributeSet attrs, final int defStyleAttr) {
        // The attribute class handed to the base types the model that setModel wires into both
        // children.
        super(viewContext, androidContext, NavLocationSelectionView$Attributes.class);
        // The view context picks between two layouts using 480.0F and 1 as its selection
        // arguments, so both layouts must contain the ids looked up below.
        int layoutId = viewContext.getLayoutForDensity(androidContext, R.layout.Y, 480.0F, 1, R.layout.X);
        // The view tree must be inflated before the findInterface lookups that follow.
        createView(SigFrameLayout.class, attrs, defStyleAttr, 0, layoutId);
        searchButton = (NavButton) findInterface(R.id.ki);
        mapContextPopup = (NavMapContextPopupView) findInterface(R.id.hu);
    }

    /**
     * Wires both children to the model only after the base has stored it.
     */
    @Override
    public void setModel(final Model<NavLocationSelectionView$Attributes> model) {
        super.setModel(model);
        // A null model leaves the popup and search button unwired.
        if (this.model != null) {
            // Unlike the preview screen, this mapping forwards no road shield attributes and no
            // CONTEXT_MENU_OPEN; the popup reads its other attributes from the matching
            // MAP_CONTEXT_POPUP_* keys here.
            mapContextPopup.setModel(
                    Model.<NavMapContextPopupView.Attributes, NavLocationSelectionView$Attributes>filter(this.model,
                            Model.map(NavMapContextPopupView.Attributes.FOCUS_POINT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                            Model.map(NavMapContextPopupView.Attributes.ACTIVE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                            Model.map(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE),
                            Model.map(NavMapContextPopupView.Attributes.LABEL_TEXT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                            Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE),
                            Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                            Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TEXT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                            Model.map(NavMapContextPopupView.Attributes.SUB_TIME_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE),
                            Model.map(NavMapContextPopupView.Attributes.SUB_TIME_UNIT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT),
                            Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE),
                            Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT),
                            Model.map(NavMapContextPopupView.Attributes.PRIMARY_ACTION, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                            Model.map(NavMapContextPopupView.Attributes.CLICK_LISTENER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                            Model.map(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                            Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                            Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE),
                            Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE),
                            Model.map(NavMapContextPopupView.Attributes.POPUP_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_TYPE)));

            // The button's TEXT and CLICK_LISTENER come from the two SEARCH_BUTTON_* keys, so
            // setting those on the screen model drives the button.
            searchButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, NavLocationSelectionView$Attributes.SEARCH_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavLocationSelectionView$Attributes.SEARCH_BUTTON_CLICK_LISTENER)));
        }
    }

    /**
     * Clearing the flag before the superclass saves means any state it captures from the model
     * records the popup as inactive; the flag also stays false on the live model afterwards.
     */
    @Override
    public void saveInstanceState(final Bundle out) {
        // With no model attached, saving goes straight to the superclass.
        if (model != null) {
            model.putBoolean(NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_ACTIVE, false);
        }
        super.saveInstanceState(out);
    }

    /**
     * Recomputes the popup's margins from the viewport's position within the root view.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned by the superclass before their bounds are read.
        super.onLayout(changed, left, top, right, bottom);
        // Passes that leave bounds unchanged keep the previously set margins.
        if (changed) {
            // Left and top are the viewport's offset from the root; right and bottom are the
            // root's edge minus the viewport's, e.g. root right 800 and viewport right 760 give a
            // right margin of 40.
            mapContextPopup.setPopupLayoutMargin(viewportView.getLeft() - rootView.getLeft(), viewportView.getTop() - rootView.getTop(), rootView.getRight() - viewportView.getRight(), rootView.getBottom()
                    - viewportView.getBottom());
        }
    }
}
