/*
 * Shows a map view inside a frame layout, with a context popup laid over the map. The base map
 * view supplies the viewport, the root view and the model. onLayout keeps the popup's margins
 * matched to the viewport's inset within the root, and setModel forwards eleven popup attributes
 * from this view's model to the popup under the popup's own attribute names.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.viewkit.NavInstructionPreviewView;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigInstructionPreviewView extends SigBaseMapView<NavInstructionPreviewView.Attributes>
    implements  SigBaseMapView$Banner,
                SigBaseMapView.MapViewableAreaListener,
                SigBaseMapView.PanControls,
                SigBaseMapView.TitleText,
                SigBaseMapView.ZoomListener,
                NavInstructionPreviewView
{
    /**
     * Looked up once in the constructor, so the element hu must implement NavMapContextPopupView.
     */
    private final NavMapContextPopupView contextPopupView;

    public SigInstructionPreviewView(final ViewContext a_viewContext,
                                     final Context a_context,
                                     final AttributeSet a_attrSet,
                                     final int a_defStyle) {

        // createView must run before findInterface, because the popup is looked up in the tree
        // that createView inflates; the style resource passed is 0.
        super(a_viewContext, a_context, Attributes.class);
        createView(SigFrameLayout.class, a_attrSet, a_defStyle, 0, R.layout.Q);
        contextPopupView = (NavMapContextPopupView)findInterface(R.id.hu);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)  {
        super.onLayout(changed, left, top, right, bottom);
        // Each margin is the viewport's inset from the root on that side. For example, with the
        // root spanning 0 to 1080 and the viewport 40 to 1000, the left margin is 40 and the right
        // margin is 1080 - 1000 = 80. Layout passes with no change keep the previous margins.
        if(changed)
            contextPopupView.setPopupLayoutMargin(viewportView.getLeft() - rootView.getLeft(),
                viewportView.getTop() - rootView.getTop(), rootView.getRight() - viewportView.getRight(),
                rootView.getBottom() - viewportView.getBottom());
    }

    @Override
    public void setModel( final Model<Attributes> a_model ) {
        super.setModel(a_model);
        // Only a non-null model is forwarded, and each mapping exposes one MAP_CONTEXT_POPUP_ key
        // of this view to the popup under the popup's own attribute name.
        if (model != null) {
            contextPopupView.setModel(Model.<NavMapContextPopupView.Attributes, Attributes>filter(model,
                    Model.map(NavMapContextPopupView.Attributes.ACTIVE, Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                    Model.map(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.CLICK_LISTENER, Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.FOCUS_POINT, Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                    Model.map(NavMapContextPopupView.Attributes.LABEL_TEXT, Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TEXT, Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.PRIMARY_ACTION, Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                    Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER, Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                    Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_OPEN, Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN),
                    Model.map(NavMapContextPopupView.Attributes.IMAGE_TYPE, Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE)));
        }
    }
}
