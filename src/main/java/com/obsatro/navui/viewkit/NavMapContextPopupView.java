package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;

/**
 * Values are keyed by NavMapContextPopupView.Attributes; margins are not among them and are set
 * only through setPopupLayoutMargin.
 */
public interface NavMapContextPopupView extends NavView<NavMapContextPopupView.Attributes> {

    /**
     * Set the margin between the popup layout and the rest of the view.
     * 
     * @param left the left margin between the popupview and the rest of the view.
     * @param top the top margin between the popupview and the rest of the view.
     * @param right the right margin between the popupview and the rest of the view.
     * @param bottom the bottom margin between the popupview and the rest of the view.
     */
    void setPopupLayoutMargin(int left, int top, int right, int bottom);

    /**
     * Each constant names one value the popup accepts, and getType gives the class that value must
     * have.
     */
    public enum Attributes implements Model$Attributes {

            ACTIVE(Boolean.class),
            FOCUS_POINT(Point.class),
            /**
             * IMAGE_TYPE takes an ImageType constant, and any icon, resource id or color stored on
             * that constant travels with it.
             */
            IMAGE_TYPE(NavMapContextPopupView$ImageType.class),
            LABEL_TEXT(CharSequence.class),

            PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
            PRIMARY_ROAD_SHIELD_TEXT(String.class),
            SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
            SECONDARY_ROAD_SHIELD_TEXT(String.class),

            SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),
            SUB_LABEL_TEXT(CharSequence.class),
            /**
             * SUB_LABEL_LONGITUDE is a CharSequence, so a coordinate arrives already formatted as
             * text.
             */
            SUB_LABEL_LONGITUDE(CharSequence.class),
            SUB_DISTANCE_VALUE(String.class),
            SUB_DISTANCE_UNIT(String.class),
            SUB_TIME_VALUE(String.class),
            SUB_TIME_UNIT(String.class),

            SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),
            CLICK_LISTENER(NavOnDirectiveClickedListener.class),
            PRIMARY_ACTION(Directive.class),

            CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),
            CONTEXT_MENU_OPEN(Boolean.class),
            POPUP_CLICK_LISTENER(NavOnMapCtxPopupClickedListener.class),

            SPEEDLIMIT_VALUE(String.class),
            SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

            POPUP_TYPE(NavMapContextPopupView$PopupType.class);

            private final Class<?> type;

            Attributes(Class<?> type) {
                this.type = type;
            }

            @Override
            public final Class<?> getType() {
                return type;
            }
        }
}
