/*
 * Hosts a map view for speed limit correction that contains an icon selection popup, inflated into
 * a SigFrameLayout. The constructor looks up the popup once. Each non-null setModel call then
 * gives the popup a filtered model built on this view's model, with each popup attribute mapped to
 * one of this view's attributes, so the popup's state is held in the same model as the map view's.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedLimitCorrectionView$Attributes;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes;
import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.SigBaseMapView$Banner;
import com.obsatro.navui.sigviewkit.SigBaseMapView$ButtonBar;
import com.obsatro.navui.sigviewkit.SigBaseMapView$MapScale;
import com.obsatro.navui.sigviewkit.SigBaseMapView.MapViewableAreaListener;
import com.obsatro.navui.sigviewkit.SigBaseMapView.PanControls;
import com.obsatro.navui.sigviewkit.SigBaseMapView.TitleText;
import com.obsatro.navui.sigviewkit.SigBaseMapView.ZoomListener;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavSpeedLimitCorrectionView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSpeedLimitCorrectionView extends SigBaseMapView<NavSpeedLimitCorrectionView$Attributes> implements
        NavSpeedLimitCorrectionView, SigBaseMapView$Banner, SigBaseMapView$ButtonBar, SigBaseMapView$MapScale, MapViewableAreaListener, PanControls, TitleText, ZoomListener
{
    private final NavIconSelectionPopupView popupView;

    public SigSpeedLimitCorrectionView(ViewContext context, Context baseContext, AttributeSet attrs, int defStyle)
    {
        super(context, baseContext, NavSpeedLimitCorrectionView$Attributes.class);

        // The popup lookup below depends on layout aY containing id ft.
        createView(SigFrameLayout.class, attrs, defStyle, 0, R.layout.aY);

        popupView = (NavIconSelectionPopupView) findInterface(R.id.ft);
    }

    @Override
    public void setModel(Model<NavSpeedLimitCorrectionView$Attributes> newModel)
    {
        super.setModel(newModel);

        // For a null model only the base class is updated, and the popup keeps whatever model it
        // had before.
        if (model != null)
        {
            // A new filtered model is built on each call. ACTIVE, FOCUS_POINT and
            // SIZE_UPDATE_LISTENER map to the MAP_CTX_POPUP attributes, and every other popup
            // attribute maps to an ICON_SELECTION attribute of the same meaning.
            popupView.setModel(Model.<NavIconSelectionPopupView$Attributes, NavSpeedLimitCorrectionView$Attributes>filter(
                    model,
                    Model.map(NavIconSelectionPopupView$Attributes.ACTIVE, NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_ACTIVE),
                    Model.map(NavIconSelectionPopupView$Attributes.FOCUS_POINT, NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_FOCUS_POINT),
                    Model.map(NavIconSelectionPopupView$Attributes.SIZE_UPDATE_LISTENER, NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_SIZE_UPDATE_LISTENER),
                    Model.map(NavIconSelectionPopupView$Attributes.TITLE_TEXT, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_POPUP_TITLE_TEXT),
                    Model.map(NavIconSelectionPopupView$Attributes.SELECTED_ICON, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_SELECTED_ICON),
                    Model.map(NavIconSelectionPopupView$Attributes.HIGHLIGHTED_ICON, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_HIGHLIGHTED_ICON),
                    Model.map(NavIconSelectionPopupView$Attributes.ICON_CLICK_LISTENER, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_CLICK_LISTENER),
                    Model.map(NavIconSelectionPopupView$Attributes.ICON_TYPE, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_ICON_TYPE),
                    Model.map(NavIconSelectionPopupView$Attributes.ICON_VALUES, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_ICON_VALUES),
                    Model.map(NavIconSelectionPopupView$Attributes.STATE, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_STATE),
                    Model.map(NavIconSelectionPopupView$Attributes.SPECIAL_INDEX, NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_SPECIAL_INDEX)
            ));
        }
    }
}
