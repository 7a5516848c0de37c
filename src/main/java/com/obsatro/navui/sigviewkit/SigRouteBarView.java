/*
 * A route bar panel that uses a ViewAnimator to switch between a route-progress child and other
 * children, each of which is inflated from a ViewStub the first time it is needed. The STATE
 * attribute of a shared attribute model decides which child is shown. setModel registers listeners
 * on that model. STATE picks, binds and displays a child; VISIBILITY together with IS_ON_SCREEN
 * decides when the bar's own visibility follows the model; CURRENT_TIME_VISIBILITY and
 * CURRENT_TIME_PANEL_MODE show or hide an optional current-time panel. Each child gets a filtered
 * model that pairs its own attribute keys with this bar's attributes. Measured sizes are cached
 * per measure-spec pair and dropped on every layout request, and instance state saves the
 * superclass state plus every model attribute in a Bundle.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavSpeedCameraView$Attributes;
import com.obsatro.navui.viewkit.NavZoomedInTrafficIncidentView$Attributes;
import com.obsatro.navui.viewkit.NavZoomedInClientEventView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView$Attributes;
import com.obsatro.navui.viewkit.NavRoutePreviewView$Attributes;
import com.obsatro.navui.viewkit.NavRouteProgressView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.MeasureCache;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAlternativeRouteMessageView;
import com.obsatro.navui.viewkit.NavCurrentTimePanelView;
import com.obsatro.navui.viewkit.NavDecisionPointView;
import com.obsatro.navui.viewkit.NavDestinationPredictionMessageView;
import com.obsatro.navui.viewkit.NavEtaPanelView.EtaPanelMode;
import com.obsatro.navui.viewkit.NavJunctionsViewView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavRoutePreviewView;
import com.obsatro.navui.viewkit.NavRouteProgressView;
import com.obsatro.navui.viewkit.NavSpeedCameraConfirmationView;
import com.obsatro.navui.viewkit.NavSpeedCameraView;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.NavZoomedInClientEventView;
import com.obsatro.navui.viewkit.NavZoomedInTrafficIncidentView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Shows the panel with route information.
 */
@com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class SigRouteBarView extends RelativeLayout implements NavRouteBarView {
    /**
     * Holds measured sizes keyed by the width and height measure specs. onMeasure reads and fills
     * it, while forceLayout and requestLayout empty it so that the next measure pass recomputes.
     */
    private final MeasureCache measureCache;
    /**
     * Holds one child per route bar state and shows one of them at a time. Its children come from
     * R.layout.sig_route_bar, and several start as ViewStubs that replace themselves with the real
     * view when first inflated.
     */
    ViewAnimator viewAnimator;
    /**
     * Looked up in the constructor rather than inflated on demand, so its model is bound once in
     * setModel and not on each switch into PROGRESS.
     */
    NavRouteProgressView routeProgressView;
    /**
     * This field and the state views below stay null until stateListener first switches to their
     * state. The view is then found by id after its stub is inflated, and it is reused on later
     * switches.
     */
    NavRoutePreviewView previewView;
    NavTimelineView timelineView;
    NavZoomedInTrafficIncidentView zoomedInTrafficIncidentView;
    NavSpeedCameraView speedCameraView;
    NavAlternativeRouteMessageView alternativeRouteView;
    NavDestinationPredictionMessageView destinationPredictionView;
    NavSpeedCameraConfirmationView speedCameraConfirmationView;
    NavJunctionsViewView junctionsView;
    /**
     * Created by currentTimeListener from its own stub the first time the current time must be
     * shown. It stays null until then, which is why each hide path checks for null first.
     */
    NavCurrentTimePanelView currentTimePanelView;
    NavZoomedInClientEventView zoomedInClientEventView;
    NavDecisionPointView decisionPointView;


    /**
     * The attribute model that every listener and child model reads from. It is null until
     * setModel or getModel runs.
     */
    private Model<Attributes> model = null;
    /**
     * Copy of IS_ON_SCREEN kept by onScreenListener. While it is true, visibilityListener leaves
     * the bar's visibility alone. It starts false, so visibility changes apply at once until
     * IS_ON_SCREEN is first set to true.
     */
    boolean onScreen;
    private ViewContext viewContext;

    /**
     * Styled background colour of the animator. Each state change restores it, except a switch
     * into the junctions view.
     */
    int backgroundColor;
    /**
     * The view's alpha captured at construction, or 1.0 below API 11. stateListener re-applies it
     * after each state change, and below API 11 onDraw also uses it for its alpha layer.
     */
    float alpha;

    public SigRouteBarView(final ViewContext viewContext, final Context context) {
        // Chains through the three-argument constructor, so the bar is styled from the
        // sigRouteBarViewStyle theme attribute.
        this(viewContext, context, null);
    }

    public SigRouteBarView(final ViewContext viewContext, final Context context, AttributeSet attrSet) {
        // sigRouteBarViewStyle becomes the defStyle that obtainStyledAttributes uses as its
        // default style attribute for the route-bar attributes.
        this(viewContext, context, attrSet, R.attr.sigRouteBarViewStyle);
    }

    public SigRouteBarView(final ViewContext viewContext, final Context context, final AttributeSet attrSet,
            final int defStyle) {
        // RelativeLayout receives only the context and the attribute set; defStyle is used further
        // down, for the SigRouteBarView styleable alone.
        super(context, attrSet);

        // The field is assigned only after super(...) returns. Any forceLayout or requestLayout
        // made while the superclass constructor runs therefore sees null here, and both overrides
        // check for that.
        this.measureCache = new MeasureCache();
        this.viewContext = viewContext;

        // Inflates the layout with this view as parent and attaches it, so the findViewById calls
        // below search the new children.
        inflate(context, R.layout.sig_route_bar, this);
        viewAnimator = (ViewAnimator) findViewById(R.id.routeBarAnimator);
        // The progress view sits directly in the animator rather than behind a stub, so it can be
        // looked up right away.
        routeProgressView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarProgress);

        // View.getAlpha exists only from API 11; older releases start from full opacity and fake
        // alpha in onDraw.
        alpha = android.os.Build.VERSION.SDK_INT < 11 ? 1.0f : getAlpha();
        // With measureAllChildren off, the animator sizes itself only from children that are not
        // GONE. ViewAnimator keeps every non-displayed child GONE, so the bar takes the size of
        // the current state's view.
        viewAnimator.setMeasureAllChildren(false);
        // Attributes are resolved from the XML attribute set first and then from the defStyle
        // theme attribute. The array must be recycled, which the finally block does even if
        // loading an animation throws.
        final TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.SigRouteBarView, defStyle, 0);
        // The default 0 is a fully transparent colour, used when the style sets none.
        backgroundColor = a.getInteger(R.styleable.SigRouteBarView_routeBarBackgroundColor, 0);
        try {
            // With animations disabled, no in or out animation is set, so state switches in
            // stateListener replace the child at once.
            if (viewContext.isAnimationEnabled()) {
                int inAnimId = a.getResourceId(R.styleable.SigRouteBarView_routeBarInAnimation, 0);

                // A resource id of 0 means the style gave no animation; only a positive id is
                // loaded.
                if (inAnimId > 0) {
                    viewAnimator.setInAnimation(AnimationUtils.loadAnimation(context, inAnimId));
                }

                // The out animation is checked separately, so a style may set either animation
                // alone.
                int outAnimId = a.getResourceId(R.styleable.SigRouteBarView_routeBarOutAnimation, 0);

                if (outAnimId > 0) {
                    viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(context, outAnimId));
                }
            }
        } finally {
            // Recycling returns the TypedArray to the system pool; the values needed later were
            // already copied into fields.
            a.recycle();
        }
        // Applied after styling so the animator starts with the styled colour. stateListener later
        // switches it to transparent for the junctions view and back again.
        viewAnimator.setBackgroundColor(backgroundColor);

        // Clickability matters twice: dispatchTouchEvent passes events on only while the bar is
        // clickable, and a clickable view makes the superclass onTouchEvent handle presses.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The superclass still runs first, so pressed state and click handling take place before
        // the result is overridden.
        boolean upProcessed = super.onTouchEvent(event);
        // Down and up are reported as consumed whatever the superclass returned, so the gesture
        // stays with this bar and does not fall through to views behind it. Other actions keep the
        // superclass result.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                upProcessed = true;
                break;
            default:
                break;
        }

        // For example, an ACTION_MOVE the superclass did not handle returns false, while ACTION_UP
        // always returns true.
        return upProcessed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true also skips this view's own onTouchEvent. Because the event counts as
        // handled, a non-clickable bar swallows every touch instead of letting it reach views
        // behind.
        if (!isClickable()) {
            // don't pass touch events to subviews no matter what.
            return true;
        } else {
            // A clickable bar follows the normal path: children first, then this view's
            // onTouchEvent.
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // The field is stored first because the listeners read the field, not a parameter. A null
        // model registers nothing and leaves the progress child unbound.
        this.model = model;
        if (this.model != null) {
            // Listeners are registered per attribute. A change to either CURRENT_TIME_PANEL_MODE
            // or CURRENT_TIME_VISIBILITY re-runs currentTimeListener.
            this.model.addModelChangedListener(Attributes.VISIBILITY, visibilityListener);
            this.model.addModelChangedListener(Attributes.STATE, stateListener);
            // IS_ON_SCREEN gates VISIBILITY. visibilityListener acts only while the bar is off
            // screen, and going off screen replays it.
            this.model.addModelChangedListener(Attributes.IS_ON_SCREEN, onScreenListener);
            this.model.addModelChangedListener(Attributes.CURRENT_TIME_VISIBILITY, currentTimeListener);
            this.model.addModelChangedListener(Attributes.CURRENT_TIME_PANEL_MODE, currentTimeListener);
            // The progress child is bound once here, since it exists from construction.
            // Model.filter is given pairs that match each progress-view attribute with a bar
            // attribute, so the child reads these values from this bar's model.
            routeProgressView.setModel(Model.filter(this.model,
                    Model.map(NavRouteProgressView$Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR),
                    Model.map(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_ICON, Attributes.ROUTE_PLANNING_PROGRESS_ICON),
                    Model.map(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_VALUE, Attributes.ROUTE_PLANNING_PROGRESS_VALUE),
                    Model.map(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_UNIT, Attributes.ROUTE_PLANNING_PROGRESS_UNIT),
                    Model.map(NavRouteProgressView$Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY, Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY),
                    Model.map(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_LABEL, Attributes.ROUTE_PLANNING_PROGRESS_LABEL),
                    Model.map(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL, Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL)));
        }
    }

    @Override
    public Model<Attributes> getModel() {
        // Creates an empty model lazily and routes it through setModel, so its listeners and the
        // progress child's model are set up just as for a model passed in.
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        // The bar is itself the Android view returned to callers of the interface.
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        // Returns the context passed to the constructor, which also decided whether state switches
        // animate.
        return viewContext;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The superclass state is nested in the bundle under the class's string form, the same key
        // onRestoreInstanceState reads.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        // With no model yet there is nothing to save, and the bundle then holds only the
        // superclass state.
        if (model != null) {
            // Every attribute is written, not a subset, so a restore brings back the state, the
            // visibility and every child's data.
            ModelPersistenceUtil.saveModelToBundle(model, bundle, Attributes.values());
        }
        // A Bundle is itself Parcelable, so it can stand as the whole saved state.
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {

        // Only a Bundle can carry the model. Any other Parcelable is handed to the superclass
        // unchanged.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // Uses getModel rather than the field, so a model exists to restore into even if none
            // was set before; creating it through setModel registers the listeners first.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, Attributes.values());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Reuse the dimensions measured earlier for the same measure specs
        final Long cachedDims = measureCache.getCachedDims(widthMeasureSpec, heightMeasureSpec);
        // The cache packs width and height into one Long. A hit skips the RelativeLayout measure
        // pass entirely, which is why every layout request must clear the cache.
        if (cachedDims != null) {
            if (Log.debugEnabled) {
                new StringBuilder("  have cached [").append(MeasureCache.getCachedWidth(cachedDims)).append("][")
                        .append(MeasureCache.getCachedHeight(cachedDims)).append("]");
            }
            // The view must still call setMeasuredDimension on a cache hit, or measure would lack
            // a result.
            setMeasuredDimension(MeasureCache.getCachedWidth(cachedDims), MeasureCache.getCachedHeight(cachedDims));
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("  MeasureSpec height[").append(MeasureSpec.getSize(heightMeasureSpec)).append("]");
            }
            if (Log.debugEnabled) {
                new StringBuilder("  getMeasuredHeight()[").append(getMeasuredHeight()).append("]");
            }
            // A miss runs the normal measure. The result is then stored under the same spec pair,
            // so the next pass with identical specs is answered from the cache.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureCache.putCachedDims(widthMeasureSpec, heightMeasureSpec, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The RelativeLayout layout pass runs first, and only then is this view handed to the
        // cache's layoutCachedChildren step.
        super.onLayout(changed, l, t, r, b);
        measureCache.layoutCachedChildren(this);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Below API 11 there is no View.setAlpha, so alpha is applied by drawing into a layer. An
        // alpha of 0.5 gives (int)(255 * 0.5) = 127, and an alpha of 1.0 gives 255.
        if (Build.VERSION.SDK_INT < 11) {
            canvas.saveLayerAlpha(null, (int) (255 * alpha), Canvas.ALL_SAVE_FLAG);
        }
        // The normal drawing then runs inside that layer when one was opened.
        super.onDraw(canvas);
    }

    @Override
    public void forceLayout() {
        // Both layout entry points clear the cache, because a requested layout means sizes may
        // have changed. Without this, onMeasure would keep returning the old size for unchanged
        // specs.
        if (measureCache != null) {
            // Cached values become invalid
            // CHECKSTYLE:OFF
            measureCache.invalidate();
            // CHECKSTYLE:ON
        }

        // The cache is cleared before the superclass marks the view, so the measure pass that
        // follows cannot read a stale entry.
        super.forceLayout();
    }

    @Override
    public void requestLayout() {
        // Same null guard as forceLayout: the superclass constructor can request layout before
        // measureCache is assigned.
        if (measureCache != null) {
            // Cached values become invalid
            // CHECKSTYLE:OFF
            measureCache.invalidate();
            // CHECKSTYLE:ON
        }

        // Children that request layout also pass through here as their parent, so a change inside
        // the shown child clears this cache too.
        super.requestLayout();
    }

    /**
     * The listener for the visibility changes, applied while the view is not on screen.
     */
    final Model.ModelChangedListener visibilityListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Visibility is applied only while off screen. While the bar is on screen, changes
            // wait until onScreenListener replays this listener once IS_ON_SCREEN turns false.
            if (!onScreen) {
                final com.obsatro.navui.viewkit.Visibility visibility = model.getEnum(Attributes.VISIBILITY);
                // A null VISIBILITY leaves the view's visibility as it is. Each handled enum value
                // maps to the View constant of the same name.
                if (visibility != null) {
                    switch (visibility) {
                        case INVISIBLE:
                            // ViewUtil applies the value to the whole bar, not to the animator or
                            // a child.
                            ViewUtil.setViewVisibility(SigRouteBarView.this, View.INVISIBLE);
                            break;
                        case GONE:
                            ViewUtil.setViewVisibility(SigRouteBarView.this, View.GONE);
                            break;
                        case VISIBLE:
                            ViewUtil.setViewVisibility(SigRouteBarView.this, View.VISIBLE);
                            break;
                        // Any other Visibility value leaves the bar unchanged.
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * The listener for the changes on the on-screen state.
     */
    private final Model.ModelChangedListener onScreenListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The field is updated before anything else so that the replay below sees onScreen
            // false and passes its guard.
            onScreen = model.getBoolean(Attributes.IS_ON_SCREEN);
            // Only the change to off screen replays visibility. For example, VISIBILITY set to
            // GONE while on screen is ignored, and IS_ON_SCREEN then turning false makes the bar
            // GONE. Going on screen changes nothing.
            if (!onScreen) {
                visibilityListener.onModelChanged();
            }
        }
    };

    /**
     * The current time listener. This listens to the current time visibility changes.
     */
    private final Model.ModelChangedListener currentTimeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Both attributes are read again on every change to either one, so the outcome depends
            // only on their current pair.
            final Boolean visible = model.getBoolean(Attributes.CURRENT_TIME_VISIBILITY);
            final EtaPanelMode panelMode = model.getEnum(Attributes.CURRENT_TIME_PANEL_MODE);
            // Boolean.TRUE.equals treats null like false. With no value set the panel is hidden,
            // and a panel never inflated stays uninflated.
            if (!Boolean.TRUE.equals(visible)) {
                if (currentTimePanelView != null) {
                    // Only the panel is hidden; the rest of the bar and the displayed state child
                    // are left as they are.
                    ViewUtil.setViewVisibility(currentTimePanelView.getView(), View.GONE);
                }
            } else {
                // For example, visible true with CONDENSED hides the panel. Visible true with any
                // other mode, or with a null mode, shows it.
                if (EtaPanelMode.CONDENSED.equals(panelMode)) {
                    // current time not shown in condensed mode.
                    if (currentTimePanelView != null) {
                        ViewUtil.setViewVisibility(currentTimePanelView.getView(), View.GONE);
                    }
                } else {
                    // Inflated once. A ViewStub removes itself from the hierarchy when inflated,
                    // so the field keeps the real view for later calls.
                    if (currentTimePanelView == null) {
                        final ViewStub currentTimeStub = (ViewStub) findViewById(R.id.routeBarCurrentTimeStub);
                        if (currentTimeStub != null) {
                            // The inflated view is cast to its interface here rather than looked
                            // up by id, unlike the state children.
                            currentTimePanelView = ViewUtil.getInterface(currentTimeStub.inflate());
                        }
                    }
                    // The filtered model is built again on every show, pairing MODE, VALUE and
                    // SUFFIX with the bar's current-time attributes.
                    currentTimePanelView.setModel(Model.filter(model,
                            Model.map(NavCurrentTimePanelView.Attributes.MODE, Attributes.CURRENT_TIME_PANEL_MODE),
                                   Model.map(NavCurrentTimePanelView.Attributes.VALUE, Attributes.CURRENT_TIME_VALUE),
                                   Model.map(NavCurrentTimePanelView.Attributes.SUFFIX, Attributes.CURRENT_TIME_SUFFIX)));
                    // The panel is bound before it is made visible, so it is never shown unbound.
                    ViewUtil.setViewVisibility(currentTimePanelView.getView(), View.VISIBLE);
                }
            }
        }
    };

    /**
     * The listener for the route bar state changes.
     */
    private final Model.ModelChangedListener stateListener = new Model.ModelChangedListener() {
        @SuppressLint("NewApi")
        @Override
        public void onModelChanged() {
            // The state attribute picks one child. Each branch inflates its stub on first use,
            // finds the inflated view by id under the animator, binds a freshly filtered model and
            // then displays it.
            final NavRouteBarView$RouteBarState state = model.getEnum(SigRouteBarView.Attributes.STATE);
            if (Log.debugEnabled) {
                new StringBuilder("Setting RouteBar state to ").append(state.name());
            }
            switch (state) {
                case PROGRESS:
                    // The progress view's model was bound in setModel, so this case only switches
                    // the displayed child. Each child is found by view, not by a fixed index, so
                    // the order of children in the layout does not matter.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(routeProgressView.getView()));
                    break;
                case PREVIEW:
                    // A null field means this state has not been shown yet. Once inflated, the
                    // stub is gone from the animator, so the real view is looked up by its own id
                    // and kept in the field.
                    if (previewView == null) {
                        final ViewStub previewStub = (ViewStub) findViewById(R.id.routeBarPreviewStub);
                        // A missing stub means an earlier inflation already happened, and the
                        // lookup below still finds that view.
                        if (previewStub != null) {
                            previewStub.inflate();
                        }
                        // The view is searched under the animator because that is where the stub
                        // inflated it.
                        previewView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarPreview);
                    }
                    // The view is bound again on every entry into PREVIEW, not only after the
                    // first inflation. LOCKED_MODE and WIDE_ROUTE_BAR are bar attributes shared
                    // with other children.
                    previewView.setModel(Model.filter(model,
                            Model.map(NavRoutePreviewView$Attributes.MESSAGE, Attributes.ROUTE_PREVIEW_MESSAGE),
                                   Model.map(NavRoutePreviewView$Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR),
                                   Model.map(NavRoutePreviewView$Attributes.INTERACTION_LISTENER,
                                           Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER),
                                   Model.map(NavRoutePreviewView$Attributes.LOCKED_MODE, Attributes.LOCKED_MODE)));
                    // When animations are enabled, switching the displayed child plays the in and
                    // out animations set in the constructor.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(previewView.getView()));
                    break;
                case TIME_LINE:
                    if (timelineView == null) {
                        final ViewStub timelineStub = (ViewStub) findViewById(R.id.routeBarTimelineStub);
                        if (timelineStub != null) {
                            timelineStub.inflate();
                        }
                        timelineView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarTimeline);
                    }

                    // The timeline reads IS_ON_SCREEN directly, the same attribute that gates the
                    // bar's visibility. The speed camera and decision point views read their own
                    // on-screen attributes instead.
                    timelineView.setModel(Model.<NavTimelineView.Attributes, Attributes>filter(model, Model.map(
                            NavTimelineView.Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR),
                            Model.map(NavTimelineView.Attributes.VISUAL_STATE, Attributes.VISUAL_STATE), Model.map(
                                    NavTimelineView.Attributes.ELEMENTS, Attributes.TIMELINE_ELEMENTS),
                            Model.map(NavTimelineView.Attributes.ROUTE_OFFSET, Attributes.TIMELINE_ROUTE_OFFSET),
                            Model.map(NavTimelineView.Attributes.NEXT_ELEMENT_DISTANCE_VALUE,
                                    Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE),
                            Model.map(NavTimelineView.Attributes.NEXT_ELEMENT_DISTANCE_UNIT,
                                    Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT),
                            Model.map(NavTimelineView.Attributes.MINUTES_TEXT, Attributes.TIMELINE_MINUTES_TEXT),
                            Model.map(NavTimelineView.Attributes.ELEMENT_CLICK_LISTENER,
                                    Attributes.TIMELINE_ELEMENT_CLICK_LISTENER),
                            Model.map(NavTimelineView.Attributes.SCROLL_LISTENER, Attributes.TIMELINE_SCROLL_LISTENER),
                            Model.map(NavTimelineView.Attributes.ROUTE_TYPE, Attributes.ROUTE_TYPE),
                            Model.map(NavTimelineView.Attributes.IS_ON_SCREEN, Attributes.IS_ON_SCREEN)));
                    // The displayed child changes only after binding, so the timeline appears with
                    // its current elements.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(timelineView.getView()));
                    break;
                case SPEED_CAMERA:
                    if (speedCameraView == null) {
                        final ViewStub speedCameraStub = (ViewStub) findViewById(R.id.routeBarSpeedCameraStub);
                        if (speedCameraStub != null) {
                            speedCameraStub.inflate();
                        }
                        speedCameraView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarSpeedCamera);
                    }

                    // Apart from the shared WIDE_ROUTE_BAR, all speed camera data comes from
                    // SPEED_CAMERA_* attributes, including its on-screen flag.
                    speedCameraView.setModel(Model.<NavSpeedCameraView$Attributes, Attributes>filter(model, Model.map(
                            NavSpeedCameraView$Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR), Model.map(
                            NavSpeedCameraView$Attributes.CLICK_LISTENER, Attributes.SPEED_CAMERA_CLICK_LISTENER), Model.map(
                            NavSpeedCameraView$Attributes.SAFETY_ZONE_CONTINUES, Attributes.SPEED_CAMERA_SAFETY_ZONE_CONTINUES),
                            Model.map(NavSpeedCameraView$Attributes.AVERAGE_SPEED_MODE,
                                    Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE),
                            Model.map(NavSpeedCameraView$Attributes.AVERAGE_SPEED_LABEL,
                                    Attributes.SPEED_CAMERA_AVERAGE_SPEED_LABEL),
                            Model.map(NavSpeedCameraView$Attributes.AVERAGE_SPEED_VALUE,
                                    Attributes.SPEED_CAMERA_AVERAGE_SPEED_VALUE),
                            Model.map(NavSpeedCameraView$Attributes.CAMERA_TYPE, Attributes.SPEED_CAMERA_CAMERA_TYPE),
                            Model.map(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_NEXT_CAMERA,
                                    Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA),
                            Model.map(NavSpeedCameraView$Attributes.CURRENT_DISTANCE_TO_ZONE_END,
                                    Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END),
                            Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA,
                                    Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA),
                            Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END,
                                    Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END),
                            Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_UNIT,
                                    Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT),
                            Model.map(NavSpeedCameraView$Attributes.DISTANCE_TO_NEXT_CAMERA_VALUE,
                                    Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE),
                            Model.map(NavSpeedCameraView$Attributes.SPEEDLIMIT_IMPENDING_CHANGE,
                                    Attributes.SPEED_CAMERA_SPEEDLIMIT_IMPENDING_CHANGE),
                            Model.map(NavSpeedCameraView$Attributes.SPEEDLIMIT_SHIELD_TYPE,
                                    Attributes.SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE),
                            Model.map(NavSpeedCameraView$Attributes.SPEEDLIMIT_VALUE, Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE),
                            Model.map(NavSpeedCameraView$Attributes.WARNING_MODE, Attributes.SPEED_CAMERA_WARNING_MODE),
                            Model.map(NavSpeedCameraView$Attributes.IS_ON_SCREEN, Attributes.SPEED_CAMERA_IS_ON_SCREEN)));
                    // Leaving this state later hides the speed camera view but keeps it and its
                    // model for the next switch back.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(speedCameraView.getView()));
                    break;
                case ALTERNATIVE_ROUTE:
                    if (alternativeRouteView == null) {
                        final ViewStub alternativeRouteStub = (ViewStub) findViewById(R.id.routeBarAlternativeRouteStub);
                        if (alternativeRouteStub != null) {
                            alternativeRouteStub.inflate();
                        }
                        alternativeRouteView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarAlternativeRoute);
                    }
                    // The alternative-route message takes its listener and response type from the
                    // bar model. It shares LOCKED_MODE with the preview, destination prediction
                    // and speed camera confirmation views.
                    alternativeRouteView.setModel(Model.filter(model,
                        Model.map(NavAlternativeRouteMessageView.Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR),
                        Model.map(NavAlternativeRouteMessageView.Attributes.ICON, Attributes.ALTERNATIVE_ROUTE_ICON),
                        Model.map(NavAlternativeRouteMessageView.Attributes.TIME_DIFFERENCE_TEXT,
                            Attributes.ALTERNATIVE_TIME_DIFFERENCE_TEXT),
                        Model.map(NavAlternativeRouteMessageView.Attributes.QUESTION,
                            Attributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION),
                        Model.map(NavAlternativeRouteMessageView.Attributes.ACCEPT_BUTTON_TEXT,
                            Attributes.ALTERNATIVE_ROUTE_MESSAGE_ACCEPT_BUTTON_TEXT),
                        Model.map(NavAlternativeRouteMessageView.Attributes.LISTENER,
                            Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER),
                        Model.map(NavAlternativeRouteMessageView.Attributes.RESPONSE_TYPE,
                            Attributes.ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE),
                        Model.map(NavAlternativeRouteMessageView.Attributes.LOCKED_MODE,
                            Attributes.LOCKED_MODE)
                        ));

                    // Same display step as the other branches; the view stays in the field for
                    // later switches.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(alternativeRouteView.getView()));
                    break;
                case DESTINATION_PREDICTION:
                    if (destinationPredictionView == null) {
                        final ViewStub destinationPredictionStub = (ViewStub) findViewById(R.id.routeBarDestinationPredictionStub);
                        if (destinationPredictionStub != null) {
                            destinationPredictionStub.inflate();
                        }
                        destinationPredictionView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarDestinationPrediction);
                    }
                    // Follows the alternative-route pattern, but also receives a reject button
                    // text and a progress value.
                    destinationPredictionView
                            .setModel(Model
                                    .filter(
                                            model,
                                            Model.map(NavDestinationPredictionMessageView.Attributes.WIDE_ROUTE_BAR,
                                                    Attributes.WIDE_ROUTE_BAR),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.ICON,
                                                    Attributes.DESTINATION_PREDICTION_ICON),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.QUESTION,
                                                    Attributes.DESTINATION_PREDICTION_MESSAGE_QUESTION),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.ACCEPT_BUTTON_TEXT,
                                                    Attributes.DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.REJECT_BUTTON_TEXT,
                                                    Attributes.DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.LISTENER,
                                                    Attributes.DESTINATION_PREDICTION_MESSAGE_LISTENER),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.PROGRESS_VALUE,
                                                    Attributes.DESTINATION_PREDICTION_PROGRESS_VALUE),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.RESPONSE_TYPE,
                                                    Attributes.DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE),
                                            Model.map(NavDestinationPredictionMessageView.Attributes.LOCKED_MODE,
                                                    Attributes.LOCKED_MODE)));
                    // The destination prediction view is displayed only after binding, as in every
                    // branch.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(destinationPredictionView.getView()));

                    break;
                case ZOOMED_IN_TRAFFIC_INCIDENT:
                    if (zoomedInTrafficIncidentView == null) {
                        final ViewStub zoomedInTrafficIncidentStub = (ViewStub) findViewById(R.id.routeBarZoomedInTrafficIncidentStub);
                        if (zoomedInTrafficIncidentStub != null) {
                            zoomedInTrafficIncidentStub.inflate();
                        }
                        zoomedInTrafficIncidentView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarZoomedInTrafficIncident);
                    }
                    // Bound with WIDE_ROUTE_BAR plus its own ZOOMED_IN_TRAFFIC_INCIDENT_*
                    // attributes. The client event branch below has the same shape with its own
                    // keys.
                    zoomedInTrafficIncidentView.setModel(Model.filter(model,
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.WIDE_ROUTE_BAR, Attributes.WIDE_ROUTE_BAR),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.CLICK_LISTENER,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.ELEMENT,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.HORIZON_DISTANCE,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.DISTANCE_VALUE,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.DISTANCE_UNIT,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.REMAINING_LABEL,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL),
                            Model.map(NavZoomedInTrafficIncidentView$Attributes.SHOW_SPEEDING_WARNING,
                                      Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING)));

                    // Shows the traffic incident child, found by view as in the other branches.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(zoomedInTrafficIncidentView.getView()));
                    break;
                case SPEED_CAMERA_CONFIRMATION:
                    if (speedCameraConfirmationView == null) {
                        final ViewStub speedCameraConfirmationStub = (ViewStub) findViewById(R.id.routeBarSpeedCameraConfirmationStub);
                        if (speedCameraConfirmationStub != null) {
                            speedCameraConfirmationStub.inflate();
                        }
                        speedCameraConfirmationView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarSpeedCameraConfirmation);
                    }

                    // This child's STATE comes from the separate SPEED_CAMERA_CONFIRMATION_STATE
                    // attribute, not from the bar STATE that selects this branch.
                    speedCameraConfirmationView
                            .setModel(Model
                                    .filter(
                                            model,
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.WIDE_ROUTE_BAR,
                                                    Attributes.WIDE_ROUTE_BAR),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.STATE,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_STATE),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.QUESTION_TEXT,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.YES_RESPONSE_TEXT,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.NO_RESPONSE_TEXT,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.YES_BUTTON_TEXT,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.NO_BUTTON_TEXT,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.LISTENER,
                                                    Attributes.SPEED_CAMERA_CONFIRMATION_LISTENER),
                                            Model.map(NavSpeedCameraConfirmationView$Attributes.LOCKED_MODE,
                                                    Attributes.LOCKED_MODE)));

                    // The confirmation child is displayed with the LOCKED_MODE it shares with the
                    // message views.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(speedCameraConfirmationView.getView()));
                    break;
                case JUNCTIONS_VIEW:
                    if (junctionsView == null) {
                        final ViewStub junctionsViewStub = (ViewStub) findViewById(R.id.routeBarJunctionsViewStub);
                        if (junctionsViewStub != null) {
                            junctionsViewStub.inflate();
                        }
                        junctionsView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarJunctionsView);
                    }
                    // The junctions view is the only state child bound without WIDE_ROUTE_BAR. It
                    // reads the GREEN_PANEL_* attributes and its interaction listener.
                    junctionsView.setModel(Model.<NavJunctionsViewView.Attributes, Attributes>filter(model,
                            Model.map(NavJunctionsViewView.Attributes.INTERACTION_LISTENER,
                                    Attributes.JUNCTIONS_VIEW_INTERACTION_LISTENER),
                                    Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_VISIBILITY,
                                            Attributes.GREEN_PANEL_VISIBILITY),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_DRAWABLE_TYPE,
                                               Attributes.GREEN_PANEL_EXIT_DRAWABLE_TYPE),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_NUMBER,
                                               Attributes.GREEN_PANEL_EXIT_NUMBER),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_TEXT,
                                               Attributes.GREEN_PANEL_EXIT_TEXT),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_GENERAL_DIRECTION,
                                               Attributes.GREEN_PANEL_GENERAL_DIRECTION),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_INSTRUCTION_TYPE,
                                               Attributes.GREEN_PANEL_INSTRUCTION_TYPE),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_DIRECTION,
                                               Attributes.GREEN_PANEL_ROAD_SHIELD_DIRECTION),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_TEXT,
                                               Attributes.GREEN_PANEL_ROAD_SHIELD_TEXT),
                            Model.map(NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_TYPE,
                                               Attributes.GREEN_PANEL_ROAD_SHIELD_TYPE)
                            ));
                    // After this switch, the background step at the end of the listener makes the
                    // animator transparent for this state.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(junctionsView.getView()));
                    // The event is logged on every switch into this state, and only while event
                    // logging is enabled.
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.ALG_SPLIT_SCREEN_APPEARED);
                    }
                    break;
                case ZOOMED_IN_CLIENT_EVENT:
                    if (zoomedInClientEventView == null) {
                        final ViewStub zoomedInClientEventStub = (ViewStub) findViewById(R.id.routeBarZoomedInClientEventStub);
                        if (zoomedInClientEventStub != null) {
                            zoomedInClientEventStub.inflate();
                        }
                        zoomedInClientEventView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarZoomedInClientEvent);
                    }

                    // Same shape as the traffic incident branch, with ENHANCED_REMAINING_LABEL in
                    // place of SHOW_SPEEDING_WARNING.
                    zoomedInClientEventView.setModel(Model.filter(model,
                            Model.map(NavZoomedInClientEventView$Attributes.WIDE_ROUTE_BAR,
                                    Attributes.WIDE_ROUTE_BAR),
                            Model.map(NavZoomedInClientEventView$Attributes.CLICK_LISTENER,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER),
                            Model.map(NavZoomedInClientEventView$Attributes.ELEMENT,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_ELEMENT),
                            Model.map(NavZoomedInClientEventView$Attributes.HORIZON_DISTANCE,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE),
                            Model.map(NavZoomedInClientEventView$Attributes.DISTANCE_VALUE,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE),
                            Model.map(NavZoomedInClientEventView$Attributes.DISTANCE_UNIT,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT),
                            Model.map(NavZoomedInClientEventView$Attributes.REMAINING_LABEL,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL),
                            Model.map(NavZoomedInClientEventView$Attributes.ENHANCED_REMAINING_LABEL,
                                    Attributes.ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL)));
                    // Shows the client event child once its model is bound.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(zoomedInClientEventView.getView()));
                    break;
                case ZOOMED_IN_DECISION_POINT:
                 if (decisionPointView == null) {
                         final ViewStub decisionPointStub = (ViewStub) findViewById(R.id.routeBarDecisionPointStub);
                     if (decisionPointStub != null) {
                         decisionPointStub.inflate();
                     }
                     decisionPointView = ViewUtil.findInterfaceById(viewAnimator, R.id.routeBarDecisionPoint);
                 }
                   // Besides WIDE_ROUTE_BAR, the decision point view reads only DECISION_POINT_*
                   // attributes, including its own on-screen flag and a smooth-animation flag.
                   decisionPointView.setModel(Model.<NavDecisionPointView.Attributes, Attributes>filter(model,
                           Model.map(NavDecisionPointView.Attributes.WIDE_ROUTE_BAR,
                                   Attributes.WIDE_ROUTE_BAR),
                           Model.map(NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_VALUE,
                                   Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE),
                           Model.map(NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_UNIT,
                                   Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT),
                           Model.map(NavDecisionPointView.Attributes.TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE,
                                   Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE),
                           Model.map(NavDecisionPointView.Attributes.TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT,
                                   Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT),
                           Model.map(NavDecisionPointView.Attributes.CURRENT_DISTANCE_TO_NEXT_DECISION_POINT,
                                   Attributes.DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT),
                           Model.map(NavDecisionPointView.Attributes.SMOOTH_DECISION_POINT_ANIMATION,
                                   Attributes.DECISION_POINT_SMOOTH_DECISION_POINT_ANIMATION),
                           Model.map(NavDecisionPointView.Attributes.DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT,
                                   Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT),
                           Model.map(NavDecisionPointView.Attributes.DECISION_POINT_TYPE,
                                   Attributes.DECISION_POINT_DECISION_POINT_TYPE),
                           Model.map(NavDecisionPointView.Attributes.IS_ON_SCREEN,
                                   Attributes.DECISION_POINT_IS_ON_SCREEN),
                           Model.map(NavDecisionPointView.Attributes.CLICK_LISTENER,
                                   Attributes.DECISION_POINT_CLICK_LISTENER)));
                    // Shows the decision point child after binding, like the other lazily inflated
                    // states.
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(decisionPointView.getView()));
                    break;
                // An unmatched state keeps the current child, but the alpha and background steps
                // below still run.
                default:
                    // Do nothing
                    break;
            }
            // Below API 11 the alpha is clamped to 0..1, and a redraw is requested only if
            // clamping changed it. For example, 1.3 becomes 1; the difference of 0.3 exceeds the
            // tolerance, so alpha is stored and invalidate runs. A value already in range causes
            // no redraw.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                final float newAlpha = Math.min(1, Math.max(0, alpha));
                if (Math.abs(alpha - newAlpha) > 0.0000001) {
                    alpha = newAlpha;
                    invalidate();
                }
            } else {
                // From API 11, the alpha captured in the constructor is set again on every state
                // change.
                setAlpha(alpha);
            }

            // The junctions view is shown without the route bar background
            if (state == NavRouteBarView$RouteBarState.JUNCTIONS_VIEW) {
                viewAnimator.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Every other state, including one not matched above, restores the styled colour,
                // so leaving the junctions view brings the background back.
                viewAnimator.setBackgroundColor(backgroundColor);
            }
        }
    };

}
