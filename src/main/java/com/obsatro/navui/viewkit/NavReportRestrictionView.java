package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/**
 * View of report restriction map.
 */
public interface NavReportRestrictionView extends NavView<NavReportRestrictionView.Attributes> {
    
    /**
     * Attributes for {@link NavReportRestrictionView}.
     */
    enum Attributes implements Model$Attributes {
        
        /**
         * Indicates whether the banner is drawn or not.
         */
        BANNER(Boolean.class),
        
        /**
         * Text shown in the title area of the {@link NavReportRestrictionView} (type
         * {@link java.lang.String}).
         */
        TITLE_TEXT(String.class),
        
        /**
         * {@link NavOnZoomListener}
         * that will be called when the zoom buttons have been pressed.
         */
        ZOOM_LISTENER(NavOnZoomListener.class),
        
        /**
         * {@link NavOnPanControlsListener} that will be called when
         * the click listeners for this pan control buttons are triggered or the map has been
         * panned.
         */
        PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),
        
        /**
         * Visibility of the pan controls.
         */
        PAN_CONTROLS_VISIBILITY(Visibility.class),
        
        /**
         * A {@link NavOnViewableAreaChangedListener} which will be
         * invoked when the viewable area of the map is changed, for instance after centering.
         */
        MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),
        
        /**
         * {@link com.obsatro.navui.controlport.NavOnDirectiveClickedListener} that will be called
         * when the button bar item is clicked.
         */
        BUTTON_BAR_ITEM_CLICK_LISTENER(NavOnDirectiveClickedListener.class),
        
        /**
         * Custom set of filtered actions out of the default buttonbarfilterlist.
         */
        BUTTON_BAR_FILTERED_DIRECTIVE_LIST(List.class),

        /**
         * Visibility of the map scale view.
         */
        MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

        /**
         * Zoom Level Value to be displayed in the map scale view.
         */
        MAP_SCALE_VALUE(String.class),

        /**
         * Unit name to be displayed in the map scale view.
         */
        MAP_SCALE_UNIT(String.class),

        /**
         * Length of the indicator to be displayed in the map scale view.
         */
        MAP_SCALE_INDICATOR_LENGTH(Integer.class);

        /**
         * Holds the value class per constant. TITLE_TEXT, MAP_SCALE_VALUE and MAP_SCALE_UNIT are
         * String.class, not the CharSequence.class used for text in the other views of this
         * package.
         */
        private final Class<?> valueType;

        /**
         * BUTTON_BAR_FILTERED_DIRECTIVE_LIST passes the raw List.class, so the reported type does
         * not carry the element type of that list.
         */
        private Attributes(final Class<?> type) {
            valueType = type;
        }

        /**
         * Returns the class given to the constructor. For example, MAP_SCALE_INDICATOR_LENGTH
         * reports Integer.class and BANNER reports Boolean.class.
         */
        @Override
        public Class<?> getType() {
            return valueType;
        }
    }

}
