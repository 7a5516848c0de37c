/*
 * Abstract map view base that, after inflation, looks up the title, zoom, viewport, pan, banner,
 * map scale and button bar children. It routes root touches to the view context's map touch
 * listener, while the banner consumes its own taps. setModel wires each child to this view's model
 * only when the subclass implements the matching marker interface and the child was found.
 * onLayout reports the viewport rectangle to viewable-area callbacks and junctions areas to
 * junctions listeners, each only when it differs from the last one reported; onSaveInstanceState
 * and recycle clear those records so the next layout reports again.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavZoomView$Attributes;
import com.obsatro.navui.viewkit.NavPanControlsView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavMapScaleView$Attributes;
import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Recyclable;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewType;
import com.obsatro.navui.sigviewkit.utils.RectUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavMapScaleView;
import com.obsatro.navui.viewkit.NavOnJunctionsViewAreaChangedListener;
import com.obsatro.navui.viewkit.NavOnViewableAreaChangedListener;
import com.obsatro.navui.viewkit.NavPanControlsView;
import com.obsatro.navui.viewkit.NavZoomView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;
import java.util.EnumMap;

/**
 * Base class for map views.
 */
public abstract class SigBaseMapView<K extends Enum<K> & Model$Attributes> extends
        com.obsatro.navui.sigviewkit.SigView<K> implements Recyclable {
    /**
     * Listener used for consuming touch events.
     */
    protected static final View.OnTouchListener consumeTouchListener = new SigBaseMapView$1();

    /*
     * protected members to be used bt implementations details
     */
    /**
     * Title NavLabel.
     */
    protected NavLabel titleLabel;

    /**
     * Zoom view.
     */
    protected NavZoomView zoomView;

    /**
     * The map view.
     */
    protected View viewportView;

    /**
     * Pan control view.
     */
    protected NavPanControlsView panControlsView;

    /**
     * Banner view.
     */
    protected View bannerView;

    /**
     * the map scale view.
     */
    protected NavMapScaleView mapScaleView;

    /**
     * the button bar view.
     */
    protected NavButtonBarView buttonBarView;


    /**
     * Last rectangle sent to viewable-area listeners, held as a separate copy so later changes to
     * the rect from getMapRect cannot alter it.
     */
    private final Rect lastViewableArea = new Rect();

    /**
     * Map rectangle.
     */
    protected final Rect viewRect = new Rect();

    /**
     * Attached to rootView in createView.
     */
    protected final View.OnTouchListener mapTouchListener = new SigBaseMapView$2(this);

    /**
     * Last area reported for each junctions view type; a type has no entry until its first report,
     * and recycle empties stored rects rather than removing them.
     */
    private final EnumMap<MapJunctionsViewControl.JunctionsViewType, Rect> junctionsViewAreas =
            new EnumMap<MapJunctionsViewControl.JunctionsViewType, Rect>(
                    MapJunctionsViewControl.JunctionsViewType.class);

    /**
     * Create a Sig base map view.
     *
     * @param aViewContext the view context for this view.
     * @param aContext the context used to inflate this class.
     * @param aAttributesClass the attributes control class.
     */
    public SigBaseMapView(final ViewContext aViewContext, final Context aContext,
            final Class<K> aAttributesClass) {
        super(aViewContext, aContext, aAttributesClass);
    }

    @Override
    protected void createView(final Class<? extends ViewGroup> aViewClass,
            final AttributeSet aAttributeSet, final int aDefaultStyleAttrId,
            final int aDefaultStyleResId, final int aAttributeMask) {
        super.createView(aViewClass, aAttributeSet, aDefaultStyleAttrId, aDefaultStyleResId, aAttributeMask);
        // Touches on the root go to the map input listener; a child that consumes a touch keeps
        // the gesture from reaching this listener.
        rootView.setOnTouchListener(mapTouchListener);
        // Any of these lookups may give null; setModel and the bind methods null-check these views
        // before wiring them.
        this.titleLabel = (NavLabel) findInterface(R.id.mz);
        this.zoomView = (NavZoomView) findInterface(R.id.nY);
        this.viewportView = rootView.findViewById(R.id.kb);
        this.panControlsView = (NavPanControlsView) findInterface(R.id.iH);
        this.bannerView = rootView.findViewById(R.id.mC);
        // The banner claims down and up events, so taps on it do not fall through to the map touch
        // listener on the root.
        if (bannerView != null) {
            bannerView.setOnTouchListener(consumeTouchListener);
        }
        this.mapScaleView = (NavMapScaleView) findInterface(R.id.hz);
        this.buttonBarView = (NavButtonBarView) findInterface(R.id.aE);
    }

    @Override
    public void recycle() {
        // After emptying, a stored rect is (0,0,0,0), so a later non-empty area of that type
        // compares unequal and is reported again, while an area of (0,0,0,0) counts as unchanged.
        for (final Rect rect : junctionsViewAreas.values()) {
            rect.setEmpty();
        }
    }

    /**
     * Get junctions view listeners.
     *
     * @return junctions view listeners or null in case the listeners are not interested in these
     *         events.
     */
    protected Collection<NavOnJunctionsViewAreaChangedListener> getJunctionsViewListeners() {
        // Returning null makes updateJunctionsViewArea do nothing until a subclass supplies
        // listeners.
        return null;
    }

    /**
     * Get the rect for the map view.
     *
     * By default this calculates the map view area.
     *
     * @return the rect or null if the map rect should not be reported.
     */
    protected Rect getMapRect() {
        // Fills the shared viewRect from the viewport; onLayout copies any accepted result into
        // lastViewableArea rather than storing this rect.
        return RectUtil.updateRectFromView(viewportView, viewRect);
    }

    /**
     * Get the rect for a junctions view.
     *
     * @param aChangedType the type of junction view for which the rect is altered.
     * @return the rect or null if the map rect should not be reported.
     */
    protected Rect getJunctionsViewArea(final MapJunctionsViewControl.JunctionsViewType aChangedType) {
        // Returning null means no junctions area is reported for either type unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Is this view capable of swiching among junctions views?
     *
     * Disabled by default
     *
     * @return true in case this map view supports junction views, false otherwise.
     */
    protected boolean isJunctionsViewEnabled() {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState(final String aViewId, final Parcelable aParcelable) {
        // Forgetting the last area makes the next valid layout notify listeners again, even with
        // an identical rectangle.
        lastViewableArea.setEmpty();
        return super.onSaveInstanceState(aViewId, aParcelable);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final Collection<?> viewableAreaListeners;
        // With no model there are no callbacks to fetch, and no viewable-area notification is
        // sent.
        if (model != null) {
            viewableAreaListeners = model
                    .getModelCallbacks(toAttribute(SigBaseMapView$MapViewableAreaListener$Alias.MAP_VIEWABLE_AREA_LISTENER));
        } else {
            viewableAreaListeners = null;
        }

        // getMapRect runs on every layout, even when there are no listeners.
        final Rect mapRect = getMapRect();
        final boolean hasMapViewableAreaChanged;
        if (viewableAreaListeners != null) {
            // A rect is accepted only with non-negative left and top and positive width and
            // height; (0,0,800,480) passes, while (0,0,800,0), (-5,0,800,480) or null do not.
            hasMapViewableAreaChanged = mapRect != null && mapRect.left >= 0 && mapRect.top >= 0
                    && mapRect.right > mapRect.left && mapRect.bottom > mapRect.top;
        } else {
            hasMapViewableAreaChanged = false;
        }

        // The report is skipped when the rect equals the last one sent; the values are copied
        // before any listener runs.
        if (hasMapViewableAreaChanged && !mapRect.equals(lastViewableArea)) {
            lastViewableArea.set(mapRect);
            // Arguments are passed as left, bottom, right, top, so a first layout at (0,0,800,480)
            // sends (0, 480, 800, 0).
            for (final Object listener : viewableAreaListeners) {
                ((NavOnViewableAreaChangedListener) listener).onViewableAreaChanged(lastViewableArea.left,
                        lastViewableArea.bottom, lastViewableArea.right, lastViewableArea.top);
            }
        }

        // Both junctions view types are checked on every layout, realistic first, independently of
        // the viewable-area report above.
        notifyJunctionsViewChanged(JunctionsViewType.REALISTIC_VIEW);
        notifyJunctionsViewChanged(JunctionsViewType.SYNTHETIC_VIEW);
    }

    private void notifyJunctionsViewChanged(final JunctionsViewType aChangedType) {
        // Asks the subclass for the current area of this type and hands it over for change
        // detection.
        updateJunctionsViewArea(aChangedType, getJunctionsViewArea(aChangedType));
    }

    /**
     * Reports aRect to every junctions listener only when listeners exist, aRect is non-null and
     * it differs from the stored area for that type. A copy of aRect is stored, not aRect itself.
     */
    protected final void updateJunctionsViewArea(final JunctionsViewType aChangedType, final Rect aRect) {
        // Null listeners or a null rect end the call without changing the stored area.
        final Collection<NavOnJunctionsViewAreaChangedListener> junctionsViewListeners = getJunctionsViewListeners();
        // On the first report for a type, get returns null, and aRect.equals(null) is false, so
        // any non-null rect counts as changed.
        if (junctionsViewListeners != null && aRect != null && !aRect.equals(junctionsViewAreas.get(aChangedType))) {
            // A fresh copy is stored so the caller may reuse aRect; listeners receive left,
            // bottom, right, top read from aRect itself.
            junctionsViewAreas.put(aChangedType, new Rect(aRect));
            for (final NavOnJunctionsViewAreaChangedListener listener : junctionsViewListeners) {
                listener.onJunctionsViewAreaChanged(aChangedType, aRect.left, aRect.bottom, aRect.right, aRect.top);
            }
        }
    }

    /**
     * Dispatch input touch events to the map listener.
     *
     * @param aEvent the touch event.
     * @return true if listener consumed the event, false otherwise.
     */
    protected final boolean dispatchMapTouch(final MotionEvent aEvent) {
        final MapInputControl.TouchEventListener listener = viewContext.getTouchEventListener();
        // With no touch listener in the view context, the event is reported as not consumed.
        return listener != null ? listener.onTouch(aEvent) : false;
    }

    protected final void bindZoomListener() {
        // Binds only for subclasses implementing SigBaseMapView.ZoomListener when the zoom view
        // was found; the zoom view gets a filtered model pairing its ZOOM_LISTENER with the
        // attribute toAttribute returns for the alias.
        if (this instanceof SigBaseMapView.ZoomListener && zoomView != null) {
            zoomView.setModel(
                    Model.filter(
                            model,
                            Model.map(NavZoomView$Attributes.ZOOM_LISTENER,

                            toAttribute(SigBaseMapView$ZoomListener$Alias.ZOOM_LISTENER)
                            )
                            )
                    );
        }
    }

    protected final void bindPanControls() {
        // Same gating as the zoom binding; the pan view's interaction listener and visibility are
        // paired with this view's two pan aliases.
        if (this instanceof SigBaseMapView.PanControls && panControlsView != null) {
            panControlsView.setModel(
                    Model.filter(
                            model,
                            Model.map(
                                    NavPanControlsView$Attributes.INTERACTION_LISTENER,
                                    toAttribute(SigBaseMapView$PanControls$Alias.PAN_CONTROLS_INTERACTION_LISTENER)
                            ),
                            Model.map(
                                    NavPanControlsView$Attributes.VISIBILITY,
                                    toAttribute(SigBaseMapView$PanControls$Alias.PAN_CONTROLS_VISIBILITY))
                    )
            );
        }
    }

    @Override
    public void setModel(final Model<K> aModel) {
        super.setModel(aModel);
        // With a null model, none of the children are rebound.
        if (model != null) {
            // The banner gets no model of its own; a change listener on the BANNER attribute shows
            // it when true and sets it GONE when false.
            if (this instanceof SigBaseMapView$Banner && bannerView != null) {
                final K bannerViewHidden = toAttribute(SigBaseMapView$Banner$Alias.BANNER);
                model.addModelChangedListener(bannerViewHidden, new SigBaseMapView$3(this, bannerViewHidden));
            }
            // The title label receives only its TEXT attribute, mapped to the TITLE_TEXT alias.
            if (this instanceof SigBaseMapView.TitleText && titleLabel != null) {
                titleLabel.setModel(Model.filter(
                        model,
                        Model.map(
                                NavLabel.Attributes.TEXT,
                                toAttribute(SigBaseMapView$TitleText$Alias.TITLE_TEXT)))
                        );
            }
            // These bindings are protected final, so subclasses can also call them on their own.
            bindZoomListener();
            bindPanControls();
            // Four map scale attributes are mapped: distance value, distance unit, indicator
            // length and visibility.
            if (this instanceof SigBaseMapView$MapScale && mapScaleView != null) {
                mapScaleView.setModel(Model.filter(
                        model,
                        Model.map(
                                NavMapScaleView$Attributes.DISTANCE_VALUE,
                                toAttribute(SigBaseMapView$MapScale$Alias.MAP_SCALE_VALUE)
                        ),
                        Model.map(
                                NavMapScaleView$Attributes.DISTANCE_UNIT,
                                toAttribute(SigBaseMapView$MapScale$Alias.MAP_SCALE_UNIT)
                        ),
                        Model.map(
                                NavMapScaleView$Attributes.INDICATOR_LENGTH,
                                toAttribute(SigBaseMapView$MapScale$Alias.MAP_SCALE_INDICATOR_LENGTH)
                        ),
                        Model.map(
                                NavMapScaleView$Attributes.VISIBILITY,
                                toAttribute(SigBaseMapView$MapScale$Alias.MAP_SCALE_VIEW_VISIBILITY)
                        )
                ));
            }
            // The button bar gets the filtered directive list and the item click listener.
            if (this instanceof SigBaseMapView$ButtonBar && buttonBarView != null) {
                buttonBarView.setModel(Model.filter(
                        model,
                        Model.map(
                                NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                                toAttribute(SigBaseMapView$ButtonBar$Alias.BUTTON_BAR_FILTERED_DIRECTIVE_LIST)
                        ),
                        Model.map(
                                NavButtonBarView$Attributes.CLICK_LISTENER,
                                toAttribute(SigBaseMapView$ButtonBar$Alias.BUTTON_BAR_ITEM_CLICK_LISTENER)
                        )
                ));
            }
        }
    }

    /**
     * PanControls, TitleText and ZoomListener gate bindings through instanceof checks in the bind
     * methods and setModel.
     */
    interface MapViewableAreaListener {}

    interface PanControls {}

    interface TitleText {}

    interface ZoomListener {}
}
