/*
 * Declares the keys of the model of a view that shows a route instruction on a map: a banner flag
 * and a title, listeners for zoom, pan controls and viewable-area changes, and a group of
 * MAP_CONTEXT_POPUP keys for a popup's active state, size listener, click listener, focus point,
 * labels, primary action, context menu and image.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;

/** Shows an instruction of the route on the map. */
public interface NavInstructionPreviewView extends NavView<NavInstructionPreviewView.Attributes> {

    /** The keys of the model of a NavInstructionPreviewView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        BANNER(Boolean.class),
        TITLE_TEXT(String.class),
        ZOOM_LISTENER(NavOnZoomListener.class),
        PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),
        /**
         * Unlike the Boolean flags here, the visibility of the pan controls is given as a
         * Visibility value.
         */
        PAN_CONTROLS_VISIBILITY(Visibility.class),
        MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),
        MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),
        MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),
        /**
         * The popup's click listener is typed to directives, and its primary action below is a
         * Directive.
         */
        MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),
        MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),
        MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),
        MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),
        MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),
        MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),
        MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),
        MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN(Boolean.class),
        MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
