/*
 * Builds a hazmat settings screen with twelve switch rows, three for EU categories and nine for US
 * classes, and binds them to the model's HAZMAT_SET. setModel wires the title label and registers
 * a listener on HAZMAT_SET. The first time that set is non-null, the listener detaches itself and
 * handles each toggle in the set: it assigns the toggle its row and icon ids, tints the icon,
 * fills in the row's label, initial switch position and switch callback, and shows the row.
 * Flipping a switch stores the toggle's new enabled flag and writes the set back under HAZMAT_SET.
 * When a style attribute turns mirroring on, every layout pass reruns the RTL adjustment on all
 * twelve rows.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavHazmatView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HazmatScreen$HazmatToggle;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavHazmatView;
import com.obsatro.navui.viewkit.NavToggleSettingView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Settings view with one on/off row per HazmatScreen$HazmatToggle. A row is bound and made visible only for
 * toggles in the model's HAZMAT_SET.
 */
public class SigHazmatView extends SigBaseScrollControlView<NavHazmatView$Attributes>
        implements NavHazmatView {

    /**
     * Reads styled attributes against default style attribute jv, inflates layout N into a
     * SigRelativeLayout, then looks each row up twice with the same ids: once into a named field
     * that onLayout uses, and once into toggleViews, which the model listener uses.
     */
    public SigHazmatView( ViewContext a_viewContext, final Context context, AttributeSet a_attrSet,
            int a_defStyle) {
        super(a_viewContext, context, NavHazmatView$Attributes.class);
        int defStyleAttr = R.attr.jv;
        int defStyleRes = 0;
        // The TypedArray stays open until the mirroring flag is read near the end of the
        // constructor, and it is recycled only after that read, because a recycled TypedArray must
        // not be read again.
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                a_attrSet, R.styleable.ee, defStyleAttr, defStyleRes);
        createView(SigRelativeLayout.class, a_attrSet, a_defStyle, defStyleRes,
                R.layout.N);

        euGeneralView = rootView.findViewById(R.id.eC);
        euExplosiveView = rootView.findViewById(R.id.ez);
        euHarmWaterView = rootView.findViewById(R.id.eF);

        usClass1ExplosivesView  = rootView.findViewById(R.id.eJ);
        usClass2GasesView = rootView.findViewById(R.id.eM);
        usClass3FlammableLiquidsView = rootView.findViewById(R.id.eP);
        usClass4FlammableSolidsView = rootView.findViewById(R.id.eS);
        usClass5OxidizerView = rootView.findViewById(R.id.eV);
        usClass6PoisonView = rootView.findViewById(R.id.eY);
        usClass7RadioactiveView = rootView.findViewById(R.id.fb);
        usClass8CorrosiveView = rootView.findViewById(R.id.fe);
        usClass9MiscellaneousView = rootView.findViewById(R.id.fh);

        // The element eH must implement NavLabel, or the cast throws ClassCastException during
        // construction.
        titleLabel = (NavLabel) findInterface(R.id.eH);
        // Keys are the enum constants, so an EnumMap holds at most one row per toggle, and a
        // repeated put for the same toggle would replace the earlier row.
        toggleViews.put(HazmatScreen$HazmatToggle.EU_EXPLOSIVE, rootView.findViewById(R.id.ez));
        toggleViews.put(HazmatScreen$HazmatToggle.EU_GENERAL, rootView.findViewById(R.id.eC));
        toggleViews.put(HazmatScreen$HazmatToggle.EU_HARM_WATER, rootView.findViewById(R.id.eF));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_1_EXPLOSIVES, rootView.findViewById(R.id.eJ));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_2_GASES, rootView.findViewById(R.id.eM));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_3_FLAMMABLE_LIQUIDS, rootView.findViewById(R.id.eP));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_4_FLAMMABLE_SOLIDS, rootView.findViewById(R.id.eS));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_5_OXIDIZER, rootView.findViewById(R.id.eV));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_6_POISON, rootView.findViewById(R.id.eY));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_7_RADIOACTIVE, rootView.findViewById(R.id.fb));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_8_CORROSIVE, rootView.findViewById(R.id.fe));
        toggleViews.put(HazmatScreen$HazmatToggle.US_CLASS_9_MISCELLANEOUS, rootView.findViewById(R.id.fh));

        // Defaults to false when the attribute is absent, and then onLayout skips every RTL
        // adjustment.
        mirroredForRtl = styledAttributes.getBoolean(R.styleable.ef, false);
        setRtlEnabled(mirroredForRtl);
        styledAttributes.recycle();
    }

    private final boolean mirroredForRtl;

    private final NavLabel titleLabel;
    private View euGeneralView = null;
    private View euExplosiveView = null;
    private View euHarmWaterView = null;
    private View usClass1ExplosivesView = null;
    private View usClass2GasesView = null;
    private View usClass3FlammableLiquidsView = null;
    private View usClass4FlammableSolidsView = null;
    private View usClass5OxidizerView = null;
    private View usClass6PoisonView = null;
    private View usClass7RadioactiveView = null;
    private View usClass8CorrosiveView = null;
    private View usClass9MiscellaneousView = null;

    /**
     * Filled in the constructor and read by the model listener only to make a toggle's row
     * visible; unlike the other fields it is package-private.
     */
    final EnumMap<HazmatScreen$HazmatToggle, View> toggleViews = new EnumMap<>(HazmatScreen$HazmatToggle.class);

    @Override
    public void setModel( final Model<NavHazmatView$Attributes> a_model ) {
        super.setModel(a_model);

        // With a null model, the title stays unbound and no HAZMAT_SET listener is registered.
        if (model != null) {
            titleLabel.setModel(Model.filter(model,
                    Model.map(NavLabel.Attributes.TEXT, NavHazmatView$Attributes.TITLE)));
            // Registration happens on every call with a non-null model, and the listener removes
            // itself only after it has seen a non-null set.
            model.addModelChangedListener(NavHazmatView$Attributes.HAZMAT_SET, modelChangedListener);
        }
    }

    /**
     * A single shared instance, so the removal by reference in onModelChanged removes exactly this
     * registration.
     */
    private final ModelChangedListener modelChangedListener =  new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            EnumSet<HazmatScreen$HazmatToggle> toggles = (EnumSet<HazmatScreen$HazmatToggle>) model.getObject(NavHazmatView$Attributes.HAZMAT_SET);
            // A null set leaves the listener registered, so binding waits for a later HAZMAT_SET
            // change.
            if(toggles != null)
            {
                // Detaching before the loop makes binding run at most once per registration, so
                // later HAZMAT_SET writes, including the ones the switch callbacks below make, do
                // not reach this listener and do not add a second callback to a row.
                model.removeModelChangedListener(NavHazmatView$Attributes.HAZMAT_SET, this);
                // Only toggles present in the set get ids, a label, a callback and visibility;
                // rows for other toggles keep whatever state the layout gives them.
                for( HazmatScreen$HazmatToggle toggle : toggles )
                {
                    // Bind the toggle to its layout element and icon
                    switch (toggle) {
                        case EU_EXPLOSIVE:
                            toggle.setElementId(R.id.eA);
                            toggle.setIconId(R.id.ey);
                            break;

                        case EU_GENERAL:
                            toggle.setElementId(R.id.eD);
                            toggle.setIconId(R.id.eB);
                            break;

                        case EU_HARM_WATER:
                            toggle.setElementId(R.id.eG);
                            toggle.setIconId(R.id.eE);
                            break;

                        case US_CLASS_1_EXPLOSIVES:
                            toggle.setElementId(R.id.eK);
                            toggle.setIconId(R.id.eI);
                            break;

                        case US_CLASS_2_GASES:
                            toggle.setElementId(R.id.eN);
                            toggle.setIconId(R.id.eL);
                            break;

                        case US_CLASS_3_FLAMMABLE_LIQUIDS:
                            toggle.setElementId(R.id.eQ);
                            toggle.setIconId(R.id.eO);
                            break;

                        case US_CLASS_4_FLAMMABLE_SOLIDS:
                            toggle.setElementId(R.id.eT);
                            toggle.setIconId(R.id.eR);
                            break;

                        case US_CLASS_5_OXIDIZER:
                            toggle.setElementId(R.id.eW);
                            toggle.setIconId(R.id.eU);
                            break;

                        case US_CLASS_6_POISON:
                            toggle.setElementId(R.id.eZ);
                            toggle.setIconId(R.id.eX);
                            break;

                        case US_CLASS_7_RADIOACTIVE:
                            toggle.setElementId(R.id.fc);
                            toggle.setIconId(R.id.fa);
                            break;

                        case US_CLASS_8_CORROSIVE:
                            toggle.setElementId(R.id.ff);
                            toggle.setIconId(R.id.fd);
                            break;

                        case US_CLASS_9_MISCELLANEOUS:
                            toggle.setElementId(R.id.fi);
                            toggle.setIconId(R.id.fg);
                            break;
                    }

                    // Depends on the icon id set in the switch just above, and the icon element
                    // must implement NavImage.
                    final NavImage iconImage = (NavImage) findInterface(toggle.getIconId());
                    final Drawable iconDrawable = iconImage.getImageDrawable();
                    // Only a LayerDrawable gets the accent applied, to its layer at index 0; any
                    // other drawable type keeps its own colours.
                    if ( iconDrawable instanceof LayerDrawable ) {
                        AccentColorUtils.applyAccentToLayerOfDrawable(
                                context, (LayerDrawable) iconDrawable, 0, -1);
                    }

                    final NavToggleSettingView toggleView = (NavToggleSettingView) findInterface(
                            toggle.getElementId());
                    // The row text comes from the toggle's own string resource, which replaces
                    // whatever text the layout holds.
                    final String label = rootView.getResources().getString(toggle.getStringId());
                    toggleView.getModel().putString(NavToggleSettingView.Attributes.TEXT, label);
                    toggleView.getModel().addModelCallback(
                            NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                            new NavOnSwitchButtonChangeListener() {

                                @Override
                                public void onSwitchButtonChange(View a_target, NavSwitchButton.Enabled a_enabled) {
                                    // The set is read when the switch is flipped, so the callback
                                    // works on whichever set the model holds at that moment, not
                                    // the one seen during binding.
                                    final EnumSet<HazmatScreen$HazmatToggle> set
                                            = (EnumSet<HazmatScreen$HazmatToggle>) model.getObject(NavHazmatView$Attributes.HAZMAT_SET);
                                    // EnumSet membership is by constant, so removing and re-adding
                                    // the same toggle leaves the set's contents unchanged; the
                                    // change that matters is the enabled flag stored on the
                                    // toggle, and the put then writes the set back under
                                    // HAZMAT_SET.
                                    set.remove(toggle);
                                    // RIGHT means enabled; any other position, LEFT included,
                                    // disables the toggle.
                                    toggle.setHazmatEnabled(a_enabled == NavSwitchButton.Enabled.RIGHT);
                                    set.add(toggle);
                                    model.putObject(NavHazmatView$Attributes.HAZMAT_SET, set);
                                }
                            }
                    );
                    // The initial switch position mirrors the flag, with enabled giving RIGHT and
                    // disabled giving LEFT, which is the reverse of the mapping the callback
                    // applies.
                    toggleView.getModel().putEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED,
                            (toggle.isHazmatEnabled() ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT) );

                    // Shows the whole row view stored for this toggle in the constructor, not just
                    // the element found by its element id.
                    toggleViews.get(toggle).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Whenever the style flag is set, this runs the RTL adjustment on all twelve rows on every
     * layout pass, whether or not anything changed. The casts require each row to be a ViewGroup,
     * including rows that were never made visible.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mirroredForRtl) {
            ViewUtil.rtlAdjustContent((ViewGroup) euGeneralView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) euExplosiveView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) euHarmWaterView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass1ExplosivesView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass2GasesView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass3FlammableLiquidsView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass4FlammableSolidsView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass5OxidizerView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass6PoisonView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass7RadioactiveView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass8CorrosiveView, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) usClass9MiscellaneousView, true, null);
        }
    }
}
