/*
 * Shows a speech-recognition list screen built from one inflated layout, and passes this view's
 * model on to its child controls. The constructor picks the layout from the style, then finds each
 * child control in it and wires a plain barge-in view to a click listener. setModel gives each
 * child a filtered, remapped view of the same model, so one attribute write here reaches the
 * matching child. It also listens for DISABLE_TOUCH and turns off touch on the list. The hints
 * list is saved into and restored from a Bundle by wrapping each hint as a ParcelableHint.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavChromeContainer$Attributes;
import com.obsatro.navui.viewkit.NavAsrListView$Attributes;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Attributes;
import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.Hint;
import com.obsatro.navui.viewkit.NavAsrHintsView;
import com.obsatro.navui.viewkit.NavAsrListView;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavChromeContainer;
import com.obsatro.navui.viewkit.NavVuMeterView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;

/**
 * Default signature view implementation for the NavAsrListView interface.
 */
public class SigAsrListView extends SigView<NavAsrListView$Attributes> implements NavAsrListView {
    /**
     * Child controls are found once in the constructor and only take a model later, in setModel,
     * so the constructor must finish before setModel is called.
     */
    final NavList list;
    private final NavLabel promptLabel;
    private final NavAsrHintsView hintsView;
    private final NavVuMeterView vuMeter;
    private final NavAsrMicStateView micStateView;
    private final NavChromeContainer chromeContainer;
    private final View bargeInView;

    /**
     * Registered only for DISABLE_TOUCH in setModel; when the flag reads true the list's touch is
     * disabled, and a later false does nothing here, so touch is not turned back on by this
     * listener.
     */
    private final Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (getModel().getBoolean(NavAsrListView$Attributes.DISABLE_TOUCH)) {
                if (list != null) {
                    list.disableTouch();
                }
            }
        }
    };
    /**
     * Passes one barge-in tap to every callback registered under BARGE_IN_LISTENER; emptyIfNull
     * makes the loop run zero times when none are registered, and a tap before any model is set is
     * ignored.
     */
    private final View.OnClickListener bargeInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (null != model) {
                for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(model
                        .<NavOnClickListener>getModelCallbacks(NavAsrListView$Attributes.BARGE_IN_LISTENER))) {
                    listener.onClick(v);
                }
            }
        }
    };

    /**
     * Creates a new instance of SigAsrListView.
     *
     * @param context
     *            The view context.
     * @param androidContext
     *            The Android context.
     * @param attrs
     *            The attributes that belong to the tag in the XML file.
     * @param defStyle
     *            The default style to apply to this view.
     */
    public SigAsrListView(final ViewContext context, final Context androidContext,
            final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavAsrListView$Attributes.class);
        int layout = R.layout.navui_sigasrlistview;
        // Only the alternate style attribute selects the alternate layout; any other defStyle,
        // including 0, keeps the default layout.
        if (defStyle == R.attr.navui_asrListViewAltStyle) {
            layout = R.layout.navui_sigasrlistview_alt;
        }
        // Must run before the lookups below, since findInterface and rootView search the hierarchy
        // this call inflates.
        createView(SigRelativeLayout.class, attrs, defStyle, 0, layout);
        promptLabel = (NavLabel) findInterface(R.id.navui_asrPromptLabel);
        promptLabel.enablePerformanceLogging();
        list = (NavList) findInterface(R.id.navui_asrList);
        hintsView = (NavAsrHintsView) findInterface(R.id.navui_asrHints);
        vuMeter = (NavVuMeterView) findInterface(R.id.navui_vuMeter);
        // The meter starts hidden whenever the layout contains one.
        if (vuMeter != null) {
            vuMeter.getView().setVisibility(View.INVISIBLE);
        }
        micStateView = (NavAsrMicStateView) findInterface(R.id.navui_asrMicState);

        chromeContainer = (NavChromeContainer) findInterface(R.id.navui_chromeContainer);
        
        // The barge-in control is a plain Android view rather than an interface control, so it is
        // found through rootView and is optional in the layout.
        bargeInView = rootView.findViewById(R.id.navui_bargeInButton);
        if (null != bargeInView) {
            bargeInView.setOnClickListener(bargeInClickListener);
        }

        // Sets a fallback id only when the layout left the root without one, so an id given in the
        // layout is kept.
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(R.id.navui_sigAsrListView);
        }
    }

    @Override
    public void setModel(final Model<NavAsrListView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavAsrListView$Attributes.DISABLE_TOUCH,
                    modelChangedListener);

            // Attributes of this composite view are mapped onto those of its child controls.

            list.setModel(Model.filter(this.model,
                Model.map(NavList.Attributes.LIST_ADAPTER, NavAsrListView$Attributes.LIST_ADAPTER),
                Model.map(NavList.Attributes.LIST_CALLBACK, NavAsrListView$Attributes.LIST_CALLBACK)
                    ));

            // The label only sees ASR_PROMPT, mapped to its TEXT, so writing the prompt into this
            // view's model updates the label.
            promptLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavAsrListView$Attributes.ASR_PROMPT)
                        ));

            hintsView.setModel(Model.filter(this.model,
                Model.map(NavAsrHintsView$Attributes.HINTS, NavAsrListView$Attributes.HINTS),
                Model.map(NavAsrHintsView$Attributes.SAFE_DRIVE_MODE_ENABLED,
                        NavAsrListView$Attributes.SAFE_DRIVE_MODE_ENABLED)
                ));

            // The VU meter and the mic state view both map SPEECH_STATUS from the same parent
            // attribute, so one status write drives both.
            vuMeter.setModel(Model.filter(this.model,
                Model.map(NavVuMeterView.Attributes.LEVEL_VALUE, NavAsrListView$Attributes.LEVEL_VALUE),
                Model.map(NavVuMeterView.Attributes.SPEECH_STATUS, NavAsrListView$Attributes.SPEECH_STATUS)
                ));

            micStateView.setModel(Model.filter(this.model,
                Model.map(NavAsrMicStateView$Attributes.SPEECH_STATUS, NavAsrListView$Attributes.SPEECH_STATUS)
                ));

            // The state value 1 is written to both chrome buttons on the container's current model
            // before that model is replaced. Both click listeners then map to
            // CHROME_BUTTONS_LISTENER, so one callback serves the map and back buttons.
            if (chromeContainer != null) {
                chromeContainer.getModel()
                  .putInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE, 1);
                chromeContainer.getModel()
                  .putInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE, 1);
                
                chromeContainer.setModel(Model.filter(this.model,
                    Model.map(NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER, NavAsrListView$Attributes.CHROME_BUTTONS_LISTENER),
                    Model.map(NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER, NavAsrListView$Attributes.CHROME_BUTTONS_LISTENER)
                    ));
            }
        }
    }

    @Override
    public void saveInstanceState(final Bundle outState) {
        // Base view state is saved first, then the hints under the HINTS attribute's name as key.
        super.saveInstanceState(outState);

        @SuppressWarnings("unchecked")
        final ArrayList<Hint> hints = (ArrayList<Hint>) model.getObject(NavAsrListView$Attributes.HINTS);

        // Each Hint is wrapped in a ParcelableHint so the list can be stored with
        // putParcelableArrayList; an empty hints list saves an empty list.
        final ArrayList<ParcelableHint> parcelableHints = new ArrayList<ParcelableHint>();
        for (Hint hint : hints) {
            parcelableHints.add(new ParcelableHint(hint));
        }
        outState.putParcelableArrayList(NavAsrListView$Attributes.HINTS.name(), parcelableHints);
    }

    @Override
    public void restoreInstanceState(final Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);

        // Reads under the same key used in saveInstanceState; when the key is absent the model's
        // hints stay as they are, otherwise the ParcelableHint list itself becomes HINTS.
        final ArrayList<ParcelableHint> parcelableHints = savedInstanceState
                .getParcelableArrayList(NavAsrListView$Attributes.HINTS.name());
        if (parcelableHints != null) {
            model.putObject(NavAsrListView$Attributes.HINTS, parcelableHints);
        }
    }
}
