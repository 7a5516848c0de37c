/*
 * Binds a route decision model to a map view that offers up to four route buttons and a
 * time/distance toggle. The constructor inflates the layout and looks up the toggle, the route
 * button row and four button/quantity pairs. setModel gives each child a filtered model that maps
 * the decision view's attributes onto the child's own. Change listeners on the decision model set
 * visibility: a route button is hidden while its value string is empty, the whole row follows
 * SHOW_ROUTEBUTTONS, and SHOW_DISTANCE_ICON chooses the toggle's second image. Slot i of buttons,
 * quantities and buttonAttributes must all refer to the same route.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavRouteDecisionView;
import com.obsatro.navui.viewkit.NavRouteDecisionView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The map with the choice between the active route and a proposed alternative: a route button for
 * each of them, showing its time or distance, and the toggle between time and distance.
 */
public class SigRouteDecisionView extends SigBaseMapView<NavRouteDecisionView$Attributes>
        implements SigBaseMapView$Banner, SigBaseMapView$MapScale, SigBaseMapView.MapViewableAreaListener,
        SigBaseMapView.PanControls, SigBaseMapView.TitleText, SigBaseMapView.ZoomListener, NavRouteDecisionView {

    /** The route buttons' attributes by slot: primary, faster alternative, slower alternatives 1 and 2. */
    private static final NavRouteDecisionView$Attributes[][] buttonAttributes = {
            {NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_VALUE, NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_UNIT,
                    NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_LISTENER},
            {NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_VALUE, NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_UNIT,
                    NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_LISTENER},
            {NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_VALUE, NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_UNIT,
                    NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_LISTENER},
            {NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE2_VALUE, NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE2_UNIT,
                    NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE2_LISTENER}};

    private final NavCombinedButton toggleButton;
    private final View routeButtons;
    /**
     * Indexed by slot in the same order as the rows of buttonAttributes; its length bounds both
     * loops, so the two id arrays and the attribute table need at least four entries.
     */
    private final NavSpecialButton[] buttons = new NavSpecialButton[4];
    private final NavQuantity[] quantities = new NavQuantity[4];

    public SigRouteDecisionView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavRouteDecisionView$Attributes.class);
        // Children exist only after the layout is inflated into rootView, so this call must come
        // before every findInterface and findViewById below.
        createView(SigFrameLayout.class, attrs, defStyle, 0, R.layout.route_decision_view);
        toggleButton = findInterface(R.id.route_decision_toggle);
        // Kept as a plain view because only its visibility is switched, through SHOW_ROUTEBUTTONS.
        routeButtons = rootView.findViewById(R.id.route_decision_buttons);
        // Both id arrays list the slots as primary, faster, slower 1, slower 2, matching the
        // buttonAttributes rows; reordering one without the others would bind a button to another
        // route's value.
        final int[] buttonIds = {R.id.route_decision_primary, R.id.route_decision_faster, R.id.route_decision_slower1, R.id.route_decision_slower2};
        final int[] quantityIds = {R.id.route_decision_primary_quantity, R.id.route_decision_faster_quantity,
                R.id.route_decision_slower1_quantity, R.id.route_decision_slower2_quantity};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = findInterface(buttonIds[i]);
            quantities[i] = findInterface(quantityIds[i]);
        }
    }

    @Override
    public void setModel(final Model<NavRouteDecisionView$Attributes> model) {
        super.setModel(model);
        // If no model is bound after the superclass call, the children keep their previous models
        // and no listeners are added.
        if (this.model == null) {
            return;
        }
        // The toggle reads its SELECTED from TOGGLE_BUTTON_SELECTED and its STATE_CHANGE_LISTENER
        // from the decision model's listener of the same name; it sees no other attribute.
        toggleButton.setModel(Model.filter(model,
                Model.map(NavCombinedButton$Attributes.SELECTED, NavRouteDecisionView$Attributes.TOGGLE_BUTTON_SELECTED),
                Model.map(NavCombinedButton$Attributes.STATE_CHANGE_LISTENER, NavRouteDecisionView$Attributes.STATE_CHANGE_LISTENER)));
        // the distance option's icon: kilometres where the distance is in metres, else miles
        model.addModelChangedListener(NavRouteDecisionView$Attributes.SHOW_DISTANCE_ICON, new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                // Boolean.TRUE.equals treats an unset (null) flag as false, so an unset flag
                // selects the same image as false.
                final boolean kilometres = Boolean.TRUE.equals(SigRouteDecisionView.this.model.getBoolean(NavRouteDecisionView$Attributes.SHOW_DISTANCE_ICON));
                // Both resource ids are looked up in the current theme on every change; only the
                // second one depends on the flag.
                toggleButton.setImages(Theme.getResourceId(context, R.attr.fV), Theme.getResourceId(context, kilometres ? R.attr.fW : R.attr.fX));
            }
        });
        for (int i = 0; i < buttons.length; i++) {
            final NavRouteDecisionView$Attributes value = buttonAttributes[i][0];
            // Captured as a final local so that the listener below always changes this slot's
            // button.
            final View button = buttons[i].getView();
            // For slot 1, for example, the quantity shows ROUTEBUTTON_FASTER_ALTERNATIVE_VALUE as
            // its VALUE and ROUTEBUTTON_FASTER_ALTERNATIVE_UNIT as its UNIT.
            quantities[i].setModel(Model.filter(model, Model.map(NavQuantity.Attributes.VALUE, value),
                    Model.map(NavQuantity.Attributes.UNIT, buttonAttributes[i][1])));
            buttons[i].setModel(Model.filter(model, Model.map(NavSpecialButton.Attributes.CLICK_LISTENER, buttonAttributes[i][2])));
            // a route button shows once it has a value
            model.addModelChangedListener(value, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Null and "" both give GONE, so an absent alternative takes no space; any
                    // non-empty value, even "0", makes the button visible.
                    button.setVisibility(TextUtils.isEmpty(SigRouteDecisionView.this.model.getString(value)) ? View.GONE : View.VISIBLE);
                }
            });
        }
        model.addModelChangedListener(NavRouteDecisionView$Attributes.SHOW_ROUTEBUTTONS, new Model.ModelChangedListener() {
            @Override
            public void onModelChanged() {
                // A null or false flag hides the whole row, whatever visibility the individual
                // buttons have.
                routeButtons.setVisibility(Boolean.TRUE.equals(SigRouteDecisionView.this.model.getBoolean(NavRouteDecisionView$Attributes.SHOW_ROUTEBUTTONS))
                        ? View.VISIBLE : View.GONE);
            }
        });
    }
}
