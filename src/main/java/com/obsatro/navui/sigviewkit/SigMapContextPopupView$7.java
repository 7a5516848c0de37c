/*
 * Keeps the popup's icon in step with the model: on each change it reads the IMAGE_TYPE attribute,
 * picks and shows the matching image in the owning view's imageView, then calls updatePopupContent
 * and onImageUpdated. Most types map to one icon resource held in a field of the popup view.
 * ITINERARY, ALTERNATIVE_ROUTE and TRAFFIC_INCIDENT build a two-layer tinted image,
 * CURRENT_LOCATION adds accent coloring, and CUSTOM_POI hands an icon name to resolveCustomIcon.
 * NONE hides the image view.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;

/**
 * Holds the popup view it updates; every icon id, color and the context are read through this
 * reference on each change.
 */
class SigMapContextPopupView$7 implements Model.ModelChangedListener {
    final SigMapContextPopupView popupView;

    SigMapContextPopupView$7(SigMapContextPopupView sigMapContextPopupView) {
        this.popupView = sigMapContextPopupView;
    }

    @Override
    public void onModelChanged() {
        // The value is cast to the image-type enum; a null value makes the switch below throw
        // NullPointerException before any branch runs.
        NavMapContextPopupView$ImageType imageType = (NavMapContextPopupView$ImageType) this.popupView.model.getEnum(NavMapContextPopupView.Attributes.IMAGE_TYPE);
        switch (imageType) {
            case NONE:
                // NONE clears the image and sets visibility 8 (View.GONE), so the view takes no
                // layout space; the other branches here that set an image use 0 (View.VISIBLE).
                this.popupView.imageView.setImageResources(0, 0);
                this.popupView.imageView.getView().setVisibility(8);
                break;
            case ROUTE_FASTEST:
                // Each route variant takes its icon from a field on the popup view, so changing an
                // icon means changing that field, not this switch.
                this.popupView.imageView.setImageResources(0, this.popupView.routeFastestIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_SHORTEST:
                this.popupView.imageView.setImageResources(0, this.popupView.routeShortestIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_MOST_ECONOMICAL:
                this.popupView.imageView.setImageResources(0, this.popupView.routeMostEconomicalIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_WINDING:
                this.popupView.imageView.setImageResources(0, this.popupView.routeWindingIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_AVOID_MOTORWAYS:
                this.popupView.imageView.setImageResources(0, this.popupView.routeAvoidMotorwaysIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_WALKING:
                this.popupView.imageView.setImageResources(0, this.popupView.routeWalkingIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ROUTE_BICYCLE:
                this.popupView.imageView.setImageResources(0, this.popupView.routeBicycleIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case TRACK_ROUTE:
                this.popupView.imageView.setImageResources(0, this.popupView.trackRouteIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ITINERARY:
                Drawable drawable = this.popupView.context.getResources().getDrawable(this.popupView.itineraryBackgroundIcon);
                Drawable drawable2 = this.popupView.context.getResources().getDrawable(this.popupView.itineraryForegroundIcon);
                // MULTIPLY scales each foreground channel by the itinerary color, so a white pixel
                // becomes exactly itineraryColor and a black pixel stays black; the background
                // layer is left untinted.
                drawable2.setColorFilter(this.popupView.itineraryColor, PorterDuff.Mode.MULTIPLY);
                // LayerDrawable draws the array in order, so the background at index 0 lies under
                // the tinted foreground.
                this.popupView.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{drawable, drawable2}));
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case ALTERNATIVE_ROUTE:
                Drawable drawable3 = this.popupView.context.getResources().getDrawable(this.popupView.alternativeRouteBackgroundIcon);
                Drawable drawable4 = this.popupView.context.getResources().getDrawable(this.popupView.alternativeRouteForegroundIcon);
                // Same layering as ITINERARY, using the alternative-route icons and
                // alternativeRouteColor for the foreground tint.
                drawable4.setColorFilter(this.popupView.alternativeRouteColor, PorterDuff.Mode.MULTIPLY);
                this.popupView.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{drawable3, drawable4}));
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case FAVORITE:
                this.popupView.imageView.setImageResources(0, this.popupView.favoriteIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case DESTINATION:
                this.popupView.imageView.setImageResources(0, this.popupView.destinationIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case POI:
            case SAFETY_LOCATION:
            case SEARCH_PROVIDER:
                // These three types carry their icon resource in the enum value itself rather than
                // in a popup-view field.
                this.popupView.imageView.setImageResources(0, imageType.getResourceId());
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case CUSTOM_POI:
                String customIcon = imageType.getCustomIcon();
                // This branch neither sets an image nor changes visibility; the icon name goes to
                // resolveCustomIcon, and updatePopupContent and onImageUpdated still run after the
                // switch.
                this.popupView.resolveCustomIcon(customIcon);
                break;
            case TRAFFIC_INCIDENT:
                Drawable drawable5 = this.popupView.context.getResources().getDrawable(this.popupView.trafficIncidentBackgroundIcon);
                // Reversed from ITINERARY: here the shared background is tinted with the
                // incident's own color, and the foreground icon comes from the enum's resource id
                // without a tint.
                drawable5.setColorFilter(imageType.getBackgroundColor(), PorterDuff.Mode.MULTIPLY);
                Drawable drawable6 = this.popupView.context.getResources().getDrawable(imageType.getResourceId());
                this.popupView.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{drawable5, drawable6}));
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case HOME:
                this.popupView.imageView.setImageResources(0, this.popupView.homeIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case WORK:
                this.popupView.imageView.setImageResources(0, this.popupView.workIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case CURRENT_LOCATION:
                this.popupView.imageView.setImageResources(0, this.popupView.currentLocationIcon);
                // The accent is applied after setImageResources, so getImageDrawable is read once
                // the current-location icon has been assigned.
                AccentColorUtils.applyAccentToDrawable(this.popupView.getContext(), this.popupView.imageView.getImageDrawable());
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case WAYPOINT:
                this.popupView.imageView.setImageResources(0, this.popupView.waypointIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case LAT_LONG:
                this.popupView.imageView.setImageResources(0, this.popupView.latLongIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case DEPARTURE:
                this.popupView.imageView.setImageResources(0, this.popupView.departureIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case MARKED_LOCATION:
                this.popupView.imageView.setImageResources(0, this.popupView.markedLocationIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case HIGHWAY_EXIT_RIGHT:
                this.popupView.imageView.setImageResources(0, this.popupView.highwayExitRightIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case HIGHWAY_EXIT_LEFT:
                this.popupView.imageView.setImageResources(0, this.popupView.highwayExitLeftIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case TRUCK_ROUTE_FASTEST:
                // Truck route variants use their own icon fields, separate from the car route
                // icons above.
                this.popupView.imageView.setImageResources(0, this.popupView.truckRouteFastestIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case TRUCK_ROUTE_SHORTEST:
                this.popupView.imageView.setImageResources(0, this.popupView.truckRouteShortestIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case TOLL_ROAD:
                this.popupView.imageView.setImageResources(0, this.popupView.tollRoadIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            case FERRY:
                this.popupView.imageView.setImageResources(0, this.popupView.ferryIcon);
                this.popupView.imageView.getView().setVisibility(0);
                break;
            default:
                // Any enum value without a case lands here and aborts the update, so
                // updatePopupContent and onImageUpdated do not run; each ImageType needs a case
                // above.
                throw new RuntimeException("Unhandled ImageType: " + imageType);
        }
        // Both calls follow every branch that does not throw, including NONE and CUSTOM_POI.
        this.popupView.updatePopupContent();
        this.popupView.onImageUpdated();
    }
}
