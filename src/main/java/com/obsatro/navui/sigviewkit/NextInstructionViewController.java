/*
 * Connects a navigation instruction model to a NavNextInstructionView. setModel gives the view a
 * new view model and subscribes one ModelChangePropagator per plain attribute, so each source
 * change is copied across, plus a ClickPropagator that hands view clicks back to the source's
 * click callbacks. Four attributes (next road name, both shield texts, exit drawable) go through
 * dedicated listeners that check the shared propagating flag instead.
 * onGreenPanelVisibilityChanged flips that flag: showing the panel blanks those four in the view
 * model, and hiding it copies their current source values back.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavRoadExitView;

import java.util.concurrent.atomic.AtomicBoolean;

public class NextInstructionViewController implements GreenPanelVisibilityListener {

    Model<NavNextInstructionView$Attributes> model;

    private final NavNextInstructionView view;

    /**
     * True while the green panel is shown; the four listener classes read it to stop forwarding.
     * It is changed only through transitionPropagating.
     */
    final AtomicBoolean propagating;

    /**
     * One instance per controller; setModel registers these same instances on whichever model it
     * receives.
     */
    private Model.ModelChangedListener nextRoadNameListener = new NextInstructionViewController$1(this);

    private Model.ModelChangedListener primaryShieldTextListener = new NextInstructionViewController$2(this);

    private Model.ModelChangedListener secondaryShieldTextListener = new NextInstructionViewController$3(this);

    private Model.ModelChangedListener exitDrawableTypeListener = new NextInstructionViewController$4(this);

    public NextInstructionViewController(final NavNextInstructionView view) {
        this.view = view;
        this.propagating = new AtomicBoolean(false);
    }

    /**
     * Must run before the panel is hidden, since that path reads this.model. With a null view,
     * only the model is stored and nothing is bound.
     */
    public void setModel(Model<NavNextInstructionView$Attributes> model) {
        this.model = model;

        if (view != null) {
            // Bindings only react to later changes, so the new view model holds no values until
            // the source reports each attribute.
            Model<NavNextInstructionView$Attributes> viewModel = new BaseModel<>(NavNextInstructionView$Attributes.class);
            view.setModel(viewModel);

            // The class argument picks the typed accessors by simple name, e.g. Enum.class gives
            // getEnum/putEnum and CharSequence.class gives getCharSequence/putCharSequence.
            bindProperty(this.model, NavNextInstructionView$Attributes.INSTRUCTION_TYPE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.INSTRUCTION_VISUAL_STATE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.DISTANCE_VALUE, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.SECONDARY_ARRIVAL_ADDRESS, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.DISTANCE_UNIT, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.LANE_GUIDANCE_INFO, viewModel, Object.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.JUNCTION_TYPE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.DRIVING_SIDE, viewModel, Enum.class);
            // A primitive class makes the put lookup expect a primitive second parameter;
            // boolean.class looks for putBoolean(Enum, boolean), and int.class on the next
            // bindings for putInt(Enum, int).
            bindProperty(this.model, NavNextInstructionView$Attributes.IS_ON_SCREEN, viewModel, boolean.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.OVERRIDE_TEXT, viewModel, CharSequence.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.OVERRIDE_TEXT_DRAWABLE, viewModel, int.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.OVERRIDE_MODE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, viewModel, Enum.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.EXIT_NUMBER, viewModel, String.class);
            bindProperty(this.model, NavNextInstructionView$Attributes.EXIT_TEXT, viewModel, String.class);

            // Bind click listener to NavNextInstructionView property
            viewModel.addModelCallback(
                    NavNextInstructionView$Attributes.CLICK_LISTENER,
                    new NextInstructionViewController$ClickPropagator(
                            this.model,
                            NavNextInstructionView$Attributes.CLICK_LISTENER));

            // these properties are only forwarded while the green panel is hidden
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, nextRoadNameListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, primaryShieldTextListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, secondaryShieldTextListener);
            this.model.addModelChangedListener(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, exitDrawableTypeListener);
        }
    }

    /**
     * Only a real change acts: a repeated call with the same value finds the flag already in that
     * state, so transitionPropagating returns false and nothing is written.
     */
    @Override
    public void onGreenPanelVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // entering green panel
            if (transitionPropagating(true)) {
                // The flag is now true, so the four listeners ignore source changes until the
                // panel is hidden again.
                final Model<NavNextInstructionView$Attributes> viewModel = this.getViewModel();
                // Blanks are written only to the view model; the source keeps its values for
                // restoring when the panel closes.
                viewModel.putEnum(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, NavRoadExitView.ExitType.EXIT_NONE);
                viewModel.putString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, "");
                viewModel.putString(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, "");
                viewModel.putString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, "");
            }
        } else {
            // exiting the green panel
            if (transitionPropagating(false)) {
                final Model<NavNextInstructionView$Attributes> viewModel = this.getViewModel();

                // Values are re-read from the source because changes made while the panel was
                // shown were not forwarded. A null exit type falls back to EXIT_NONE, the same
                // value shown while the panel was visible.
                NavRoadExitView.ExitType value = (NavRoadExitView.ExitType) this.model.getEnum(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE);
                if (value == null)
                    value = NavRoadExitView.ExitType.EXIT_NONE;

                viewModel.putEnum(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, value);
                viewModel.putString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, this.model.getString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT));
                viewModel.putString(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, this.model.getString(NavNextInstructionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT));
                viewModel.putString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, this.model.getString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME));
            }
        }
    }

    /**
     * Sets the flag and reports whether it changed: with the flag false,
     * transitionPropagating(true) returns true and a second call returns false. getAndSet makes
     * the read and write one atomic step.
     */
    private boolean transitionPropagating(boolean newState) {
        return propagating.getAndSet(newState) != newState;
    }

    /**
     * Without a view this returns a new, unattached model on each call, so writes made through it
     * are lost.
     */
    final Model<NavNextInstructionView$Attributes> getViewModel() {
        return view == null ?
        new BaseModel<NavNextInstructionView$Attributes>(NavNextInstructionView$Attributes.class) : view.getModel();
    }

    /**
     * Copies each change of key in source to the same key in target; keyType selects the accessor
     * pair.
     */
    private static void bindProperty(
            Model source,
            Enum key,
            Model target,
            Class<?> keyType) {
        source.addModelChangedListener(
                key,
                new NextInstructionViewController$ModelChangePropagator(source, key, target, key, keyType));
    }
}
