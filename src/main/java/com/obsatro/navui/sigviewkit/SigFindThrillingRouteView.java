/*
 * Builds a map screen for choosing a ride route: it inflates a layout, looks up its child
 * controls, and links each one to part of one shared attribute model. On setModel, each child gets
 * a filtered model that pairs the child's own keys with this view's keys. Listeners on that model
 * show or hide the ride quantities, enable the ride button, show the hilliness button, and show or
 * hide a contextual menu. Touching the context menu button notifies command-menu callbacks and
 * flips the CONTEXTUAL_MENU_VISIBILITY attribute. The visibility listener then places the menu
 * above that button, and size changes of the button row place it again. Losing window focus closes
 * the menu, and layout changes pass the viewport's insets to the map popup.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavFindThrillingRouteView$Attributes;
import com.obsatro.navui.controlport.NavContextualMenu$Attributes;
import com.obsatro.navui.controlport.NavLinearLayout$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLinearLayout;
import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavFindThrillingRouteView;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavOnCommandMenuClickedListener;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

/**
 * Map view for the ride-route screen. Its child controls are bound in setModel, and the contextual
 * menu is driven by the CONTEXTUAL_MENU_VISIBILITY attribute and not by direct calls.
 */
public class SigFindThrillingRouteView extends SigBaseMapView<NavFindThrillingRouteView$Attributes>
    implements NavFindThrillingRouteView, SigBaseMapView.PanControls, SigBaseMapView$MapScale, SigBaseMapView.ZoomListener,
    SigBaseMapView.MapViewableAreaListener, SigBaseMapView.TitleText
{

    /**
     * Each control field is assigned once in the constructor from the inflated layout, so it stays
     * the same for the life of the view.
     */
    final NavQuantity rideTimeQuantity, rideDistanceQuantity;
    final NavSpecialButton rideButton;
    private final NavLabel rideButtonLabel;
    final NavContextualMenu contextualMenu;
    private final NavButton windinessButton;
    final NavButton hillinessButton;
    /**
     * Gets its outer margins from onLayout whenever the view's bounds change.
     */
    private final NavMapContextPopupView mapContextPopup;

    /**
     * Touches on this button are handled by touchListener, which setModel attaches.
     */
    final NavButton contextMenuButton;
    /**
     * The measured width of this row decides which side of the button the contextual menu opens
     * on, and its size changes trigger placing the menu again.
     */
    final NavLinearLayout buttonLayout;

    /**
     * Inverts the stored visibility flag. The registered modelChangedListener then shows and
     * places the menu or hides it, so callers never change the menu view directly.
     */
    final void toggleContextualMenu()
    {
        Boolean currentVisibility = model.getBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_VISIBILITY);
        model.putBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_VISIBILITY, !currentVisibility);
    }

    /**
     * The super call gets the attributes class and createView gets the layout resource. The
     * findInterface lookups come after createView because they use that layout's ids, and each
     * cast throws ClassCastException if an id holds a control of another kind.
     */
    public SigFindThrillingRouteView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle)
	{
		super(viewContext, context, NavFindThrillingRouteView$Attributes.class);
        createView(SigFrameLayout.class, attributeSet, defStyle, 0, R.layout.find_thrilling_route_view);

        rideTimeQuantity = (NavQuantity) findInterface(R.id.ride_time_quantity);
        rideDistanceQuantity = (NavQuantity) findInterface(R.id.ride_distance_quantity);
        rideButtonLabel = (NavLabel) findInterface(R.id.ride_button_label);
        rideButton = (NavSpecialButton) findInterface(R.id.ride_button);
        mapContextPopup = (NavMapContextPopupView) findInterface(R.id.map_context_popup);
        contextMenuButton = (NavButton) findInterface(R.id.context_menu_button);
        buttonLayout = (NavLinearLayout) findInterface(R.id.button_layout);
        contextualMenu = (NavContextualMenu) findInterface(R.id.contextual_menu);
        windinessButton = (NavButton) findInterface(R.id.windiness_button);
        hillinessButton = (NavButton) findInterface(R.id.hilliness_button);
    }

    /**
     * super.setModel runs first so that this.model holds the new model before the children are
     * bound to it.
     */
    @Override
    public void setModel(Model<NavFindThrillingRouteView$Attributes> model)
    {
        super.setModel(model);

        // When the model is null, nothing is bound and no listeners or touch handler are attached.
        if (this.model != null)
        {

            // Forward model to the various controls we hold references to.
            rideButton.setModel(Model.filter(this.model,
                    Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, NavFindThrillingRouteView$Attributes.RIDE_BUTTON_CLICK_LISTENER),
                    Model.map(NavSpecialButton.Attributes.LONG_CLICK_LISTENER, NavFindThrillingRouteView$Attributes.RIDE_BUTTON_LONG_CLICK_LISTENER),
                    Model.map(NavSpecialButton.Attributes.FOCUS_MODE, NavFindThrillingRouteView$Attributes.RIDE_BUTTON_FOCUS_MODE)));

            // As with the ride button above, each Model.map pairs a key the child control uses
            // with the matching key in this view's model, so the child reads and writes this
            // view's attributes.
            rideTimeQuantity.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.VALUE, NavFindThrillingRouteView$Attributes.RIDE_TIME_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavFindThrillingRouteView$Attributes.RIDE_TIME_UNIT)));

            rideDistanceQuantity.setModel(Model.filter(this.model,
                    Model.map(NavQuantity.Attributes.VALUE, NavFindThrillingRouteView$Attributes.RIDE_DISTANCE_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavFindThrillingRouteView$Attributes.RIDE_DISTANCE_UNIT)));

            windinessButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.SELECTED_INDEX, NavFindThrillingRouteView$Attributes.WINDINESS_SELECTED_INDEX),
                    Model.map(NavButton.Attributes.SELECTION_CHANGED_LISTENER, NavFindThrillingRouteView$Attributes.WINDINESS_SELECTION_CHANGED_LISTENER)));

            hillinessButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.SELECTED_INDEX, NavFindThrillingRouteView$Attributes.HILLINESS_SELECTED_INDEX),
                    Model.map(NavButton.Attributes.SELECTION_CHANGED_LISTENER, NavFindThrillingRouteView$Attributes.HILLINESS_SELECTION_CHANGED_LISTENER)));

            // The label only gets its text attribute. Whether the ride button is enabled is
            // handled separately by the RIDE_BUTTON_ENABLED listener below.
            rideButtonLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavFindThrillingRouteView$Attributes.RIDE_BUTTON_TEXT)));

            // The pointer offset and pointer visibility that this mapping passes to the menu are
            // written by modelChangedListener and sizeChangedListener, not by callers.
            contextualMenu.setModel(Model.filter(this.model,
                    Model.map(NavContextualMenu$Attributes.LIST_CALLBACK, NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_LIST_CALLBACK),
                    Model.map(NavContextualMenu$Attributes.LIST_ADAPTER, NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_LIST_ADAPTER),
                    Model.map(NavContextualMenu$Attributes.POINTER, NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_VISIBILITY),
                    Model.map(NavContextualMenu$Attributes.POINTER_OFFSET, NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_OFFSET)));

            // Each time a placement step stores a new pointer offset, this listener asks the
            // menu's parent for a new layout pass so the pointer is redrawn at the new position.
            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_OFFSET, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Force contextual menu layout if the pointer offset has changed.
                    contextualMenu.getView().getParent().requestLayout();
                }
            });

            // The popup's focus point, labels, distances, times and speed limit all come straight
            // from this view's MAP_CONTEXT_POPUP attributes.
            mapContextPopup.setModel(Model.<NavMapContextPopupView.Attributes, NavFindThrillingRouteView$Attributes>filter(this.model,
                    Model.map(NavMapContextPopupView.Attributes.ACTIVE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_ACTIVE),
                    Model.map(NavMapContextPopupView.Attributes.FOCUS_POINT, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT),
                    Model.map(NavMapContextPopupView.Attributes.LABEL_TEXT, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TEXT, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_LABEL_LONGITUDE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.SUB_TIME_UNIT, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT),
                    Model.map(NavMapContextPopupView.Attributes.SUB_TIME_VALUE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.PRIMARY_ACTION, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION),
                    Model.map(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.CLICK_LISTENER, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER),
                    Model.map(NavMapContextPopupView.Attributes.CONTEXT_MENU_LIST_ADAPTER, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER),
                    Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_VALUE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE),
                    Model.map(NavMapContextPopupView.Attributes.SPEEDLIMIT_SHIELD_TYPE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE),
                    Model.map(NavMapContextPopupView.Attributes.POPUP_TYPE, NavFindThrillingRouteView$Attributes.MAP_CONTEXT_POPUP_TYPE)
            ));
            // Monitor for changes in the model that might affect the overlays and represent them when required.

            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.RIDE_TIME_VALUE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // A value that ComparisonUtil.isNotEmpty rejects sets the quantity to GONE, so
                    // it takes no room in the layout instead of leaving a blank gap.
                    String value = SigFindThrillingRouteView.this.model.getString(NavFindThrillingRouteView$Attributes.RIDE_TIME_VALUE);
                    rideTimeQuantity.getView().setVisibility(ComparisonUtil.isNotEmpty(value) ? View.VISIBLE : View.GONE);
                }
            });

            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.RIDE_DISTANCE_VALUE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Same rule as the ride time quantity, applied to the distance value.
                    String value = SigFindThrillingRouteView.this.model.getString(NavFindThrillingRouteView$Attributes.RIDE_DISTANCE_VALUE);
                    rideDistanceQuantity.getView().setVisibility(ComparisonUtil.isNotEmpty(value) ? View.VISIBLE : View.GONE);
                }
            });

            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.RIDE_BUTTON_ENABLED, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Boolean.TRUE.equals treats a null or unset flag as false, so the button
                    // stays disabled until the attribute is true.
                    Boolean enabled = SigFindThrillingRouteView.this.model.getBoolean(NavFindThrillingRouteView$Attributes.RIDE_BUTTON_ENABLED);
                    rideButton.getView().setEnabled(Boolean.TRUE.equals(enabled));
                }
            });

            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.SET_HILLINESS_BUTTON_VISIBLE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // A null flag counts as false here too, so the hilliness button is hidden
                    // until the attribute is set to true.
                    Boolean visible = SigFindThrillingRouteView.this.model.getBoolean(NavFindThrillingRouteView$Attributes.SET_HILLINESS_BUTTON_VISIBLE);
                    hillinessButton.getView().setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
                }
            });

            // Context menu callback
            this.model.putBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_VISIBILITY, false);
            // The flag is set to false before the listener is added. The listener therefore only
            // reacts to later toggles, and the first toggle always opens the menu.
            this.model.addModelChangedListener(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_VISIBILITY, modelChangedListener);

            // The callback is added to buttonLayout's own model, not this view's, because size
            // changes come from that layout.
            buttonLayout.getModel().addModelCallback(NavLinearLayout$Attributes.SIZE_CHANGED_LISTENER, sizeChangedListener);

            // Touches on the menu button are handled directly and not through a click listener, so
            // that the pressed state can be kept while the menu is open.
            contextMenuButton.getView().setOnTouchListener(touchListener);
        }
    }

    /**
     * Reacts to each change of CONTEXTUAL_MENU_VISIBILITY. A true value shows and places the menu,
     * and a false value hides a visible menu.
     */
    private final Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final boolean visible = model.getBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_VISIBILITY);
            if (visible)
            {
                // Visibility, pointer visibility and pressed state change only on the switch from
                // hidden to shown. The placement below runs on every true notification.
                if (contextualMenu.getView().getVisibility() != View.VISIBLE)
                {
                    contextualMenu.getView().setVisibility(View.VISIBLE);
                    model.putBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_VISIBILITY, true);
                    contextMenuButton.getView().setPressed(true);
                }
                // If the menu's compact width is at least the width of the button row, the menu
                // cannot sit to the right of the button's left edge. Its right edge is then
                // aligned with the button's right edge.
                int rightOffset = buttonLayout.getView().getMeasuredWidth();
                int contextMenuMinimumWidth = contextualMenu.measureCompactWidth();
                if (contextMenuMinimumWidth >= rightOffset)
                { //Context menu needs to be placed on the left side of the buttonlayout
                    final int[] location = new int[]{
                            0, 0
                    };
                    // getLocationOnScreen fills location with the button's screen x and y. These
                    // are used directly as the menu's left and top margins.
                    contextMenuButton.getView().getLocationOnScreen(location);
                    int contextMenuButtonWidth = contextMenuButton.getView().getMeasuredWidth();
                    // Worked example: button at screen x 900, menu width 300, button width 80
                    // gives a left edge of 900 + 80 - 300 = 680. The menu then gets a
                    // pointer offset of 300 - 40 = 260, so the pointer still lands on the button's
                    // centre.
                    Point point = new Point(location[0] +
                            contextMenuButtonWidth -
                            contextMenuMinimumWidth, location[1]);

                    // Integer division drops any odd pixel. A button 81 pixels wide gives half of
                    // 40.
                    int xOffset = contextMenuMinimumWidth - contextMenuButtonWidth / 2;
                    model.putInt(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_OFFSET, xOffset);
                    // MeasureSpec value 0 means UNSPECIFIED, so the menu measures at its natural
                    // size, and that height is used to raise it above the button.
                    contextualMenu.getView().measure(0, 0);
                    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contextualMenu.getView().getLayoutParams());
                    final int newLeft = point.x;
                    // Subtracting the menu height from the button's y puts the menu's bottom edge
                    // on the button's top edge.
                    final int newTop = point.y - contextualMenu.getView().getMeasuredHeight();

                    // Layout params are only set again when a margin really moves, because
                    // setLayoutParams asks for a new layout pass.
                    if (params.leftMargin != newLeft || params.topMargin != newTop)
                    {
                        params.leftMargin = newLeft;
                        params.topMargin = newTop;
                        contextualMenu.getView().setLayoutParams(params);
                    }
                }
                else {
                    //Place context menu on top of the contextMenuButton
                    final int[] location = new int[]{
                            0, 0
                    };
                    contextMenuButton.getView().getLocationOnScreen(location);
                    int contextMenuButtonWidth = contextMenuButton.getView().getMeasuredWidth();
                    Point point = new Point(location[0],
                            location[1]);

                    // In this case the menu starts at the button's left edge, so the pointer sits
                    // at half the button width. For example, a button 80 wide gives an offset of
                    // 40 and a left margin equal to the button's screen x.
                    int xOffset = contextMenuButtonWidth / 2;
                    model.putInt(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_OFFSET, xOffset);
                    // Measured height is taken the same way as in the left-side branch, so both
                    // placements keep the menu's bottom on the button's top.
                    contextualMenu.getView().measure(0, 0);
                    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contextualMenu.getView().getLayoutParams());
                    final int newLeft = point.x;
                    final int newTop = point.y - contextualMenu.getView().getMeasuredHeight();

                    if (params.leftMargin != newLeft || params.topMargin != newTop)
                    {
                        params.leftMargin = newLeft;
                        params.topMargin = newTop;
                        contextualMenu.getView().setLayoutParams(params);
                    }
                }
            }
            else
            {
                // A menu that is already hidden is left alone, so a repeated false value does not
                // reset the pointer or the pressed state.
                if (contextualMenu.getView().getVisibility() == View.VISIBLE)
                {
                    if (contextualMenu.getView().getVisibility() != View.GONE)
                    {
                        // GONE also removes the menu from layout, so it takes no space while
                        // closed.
                        contextualMenu.getView().setVisibility(View.GONE);
                        model.putBoolean(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_VISIBILITY, false);
                        contextMenuButton.getView().setPressed(false);
                    }
                }
            }
        }
    };

    /**
     * Places an open menu again after the button row changes size, because the row's width and the
     * button's position may both have moved.
     */
    private final NavOnSizeChangedListener sizeChangedListener = new NavOnSizeChangedListener()
    {
        @Override
        public void onSizeChanged(View view) {
            // Placement waits for the next global layout so that the measured widths and the
            // screen position reflect the new size.
            buttonLayout.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs only once for each size
                    // change.
                    buttonLayout.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (contextualMenu.getView().getVisibility() == View.VISIBLE)
                    {
                        final View view = contextualMenu.getView();
                        // A second one-shot wait for the menu's own layout pass lets
                        // measureCompactWidth and the measured height settle before they are read.
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout()
                            {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int rightOffset = buttonLayout.getView().getMeasuredWidth();
                                int contextMenuMinimumWidth = contextualMenu.measureCompactWidth();

                                Point point;
                                int xOffset;
                                // Same side choice and arithmetic as modelChangedListener, except
                                // that point and xOffset are set inside the branches and the
                                // margins are applied once afterwards.
                                if (contextMenuMinimumWidth >= rightOffset)
                                {  //Context menu needs to be placed on the left side of the buttonlayout
                                    final int[] location = new int[]{
                                            0, 0
                                    };
                                    contextMenuButton.getView().getLocationOnScreen(location);
                                    int contextMenuButtonWidth = contextMenuButton.getView().getMeasuredWidth();
                                    point = new Point(location[0] +
                                            contextMenuButtonWidth -
                                            contextMenuMinimumWidth, location[1]);

                                    xOffset = contextMenuMinimumWidth - contextMenuButtonWidth / 2;
                                }
                                else {
                                    //Place context menu on top of the contextMenuButton
                                    final int[] location = new int[]{
                                            0, 0
                                    };
                                    contextMenuButton.getView().getLocationOnScreen(location);
                                    int contextMenuButtonWidth = contextMenuButton.getView().getMeasuredWidth();
                                    point = new Point(location[0],
                                            location[1]);

                                    xOffset = contextMenuButtonWidth / 2;

                                }

                                // Writing the offset also fires the pointer-offset listener, which
                                // asks the menu's parent for a new layout pass.
                                model.putInt(NavFindThrillingRouteView$Attributes.CONTEXTUAL_MENU_POINTER_OFFSET, xOffset);
                                contextualMenu.getView().measure(0, 0);
                                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contextualMenu.getView().getLayoutParams());

                                final int newLeft = point.x;
                                final int newTop = point.y - contextualMenu.getView().getMeasuredHeight();
                                // As in modelChangedListener, the params are only set again when a
                                // margin actually changes.
                                if (params.leftMargin != newLeft || params.topMargin != newTop)
                                {
                                    params.leftMargin = newLeft;
                                    params.topMargin = newTop;
                                    contextualMenu.getView().setLayoutParams(params);
                                }
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Consumes every touch on the context menu button, so the button's own click handling never
     * runs.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction())
            {
                // Shows pressed feedback as soon as the finger touches down. Other actions, such
                // as a move or a cancel, fall through and change nothing.
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // Command-menu callbacks are only notified while a model is set. The toggle
                    // below still runs either way, and it reads the model.
                    if (model != null)
                    {
                        //Notify go to command menu listener
                        final Iterable<NavOnCommandMenuClickedListener> listeners = ComparisonUtil.emptyIfNull(model.<NavOnCommandMenuClickedListener>getModelCallbacks(NavFindThrillingRouteView$Attributes.COMMAND_MENU_BUTTON_CLICK_LISTENER));
                        for (NavOnCommandMenuClickedListener listener : listeners)
                        {
                            listener.onCommandMenuClicked();
                        }
                    }
                    //Handle contextual menu toggle
                    toggleContextualMenu();
                    // The pressed state follows the menu view's visibility as read after the
                    // toggle, so the button stays pressed while the menu is shown.
                    if (contextualMenu.getView().getVisibility() == View.VISIBLE)
                    {
                        //Menu is about to be opened, keep press state
                        contextMenuButton.getView().setPressed(true);
                    }
                    else
                    {
                        //Menu is about to be closed, remove press state
                        contextMenuButton.getView().setPressed(false);
                    }
                    // The click sound plays on each release, whether the menu opens or closes.
                    AudioUtils.playClickSound(view);

                    break;

            }
            // Returning true claims the whole gesture, so this listener also receives the
            // ACTION_UP event.
            return true;
        }
    };

    /**
     * When bounds change, the popup gets the gaps between the viewport and root edges. For
     * example, a root spanning 0 to 1080 and a viewport spanning 48 to 1000 give a left margin of
     * 48 and a right margin of 80.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            mapContextPopup.setPopupLayoutMargin(
                    viewportView.getLeft() - rootView.getLeft(),
                    viewportView.getTop() - rootView.getTop(),
                    rootView.getRight() - viewportView.getRight(),
                    rootView.getBottom() - viewportView.getBottom()
            );
        }
    }

    /**
     * Closing goes through toggleContextualMenu instead of hiding the view, so the model flag,
     * pointer visibility and pressed state stay in step.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus)
        {
            //Close open context menu on focus loss
            if (contextualMenu.getView().getVisibility() == View.VISIBLE)
            {
                //Toggle visibility
                toggleContextualMenu();
            }
        }
    }

}
