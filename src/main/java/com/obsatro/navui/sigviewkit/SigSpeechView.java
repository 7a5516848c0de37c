/*
 * Builds a speech screen from a layout resource, finds its child controls by ID and keeps them in
 * final fields. setModel registers a listener that shows or hides the label from TEXT, and gives
 * each child a filtered view of this view's model that renames its own attributes. The hints list
 * is carried through a Bundle by saveInstanceState and restoreInstanceState. A click on the
 * optional barge-in button is passed to every BARGE_IN_LISTENER callback registered on the model
 * at that moment.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavChromeContainer$Attributes;
import com.obsatro.navui.viewkit.NavSpeechView$Attributes;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Attributes;
import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavAsrHintsView;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavChromeContainer;
import com.obsatro.navui.viewkit.NavSpeechView;
import com.obsatro.navui.viewkit.NavVuMeterView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This SigView renders a {@link com.obsatro.navui.viewkit.NavSpeechView}.
 *
 */
public class SigSpeechView extends SigView<NavSpeechView$Attributes> implements NavSpeechView {
    final NavLabel label;
    private final NavAsrHintsView hintsView;
    private final NavChromeContainer chromeContainer;
    private final NavVuMeterView vuMeterView;
    private final NavAsrMicStateView micStateView;
    private final View bargeInButton;

    public SigSpeechView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavSpeechView$Attributes.class);

        int layout = R.layout.aS;

        // The R.attr.p style picks the alternate layout R.layout.aT; any other defStyle keeps
        // R.layout.aS.
        if (defStyle == R.attr.p) {
            layout = R.layout.aT;
        }

        createView(SigRelativeLayout.class, attrs, defStyle, 0, layout);
        // Give the root view an ID if it has none
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(layout);
        }

        label = (NavLabel) findInterface(R.id.bR);
        label.enablePerformanceLogging();

        hintsView = (NavAsrHintsView) findInterface(R.id.M);
        chromeContainer = (NavChromeContainer) findInterface(R.id.G);
        vuMeterView = (NavVuMeterView)findInterface(R.id.nI);
        ((View)vuMeterView).setVisibility(View.INVISIBLE);
        micStateView = (NavAsrMicStateView) findInterface(R.id.W);

        // This is a plain View lookup, and the chosen layout may not contain it, hence the null
        // check. clickListener is already assigned here because field initializers run before the
        // constructor body that follows super().
        bargeInButton = rootView.findViewById(R.id.F);
        if (bargeInButton != null) {
            bargeInButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setModel(final Model<NavSpeechView$Attributes> model) {
        // The field is replaced even with null; in that case no listener is added and no child
        // model is changed.
        this.model = model;

        if (this.model != null) {
            this.model.addModelChangedListener(NavSpeechView$Attributes.TEXT, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Hide the label as long as there is no text
                    final CharSequence text = SigSpeechView.this.model.getCharSequence(NavSpeechView$Attributes.TEXT);
                    ((View) label).setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                }
            });
            // Each Model.map pairs a child attribute with this model's attribute, so the label's
            // TEXT reads and follows this model's TEXT.
            label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSpeechView$Attributes.TEXT)));
            hintsView.setModel(Model.filter(this.model,
                    Model.map(NavAsrHintsView$Attributes.HINTS, NavSpeechView$Attributes.HINTS),
                    Model.map(NavAsrHintsView$Attributes.SAFE_DRIVE_MODE_ENABLED,
                            NavSpeechView$Attributes.SAFE_DRIVE_MODE_ENABLED)));
            micStateView.setModel(Model.filter(this.model, Model.map(NavAsrMicStateView$Attributes.SPEECH_STATUS,
                    NavSpeechView$Attributes.SPEECH_STATUS)));
            vuMeterView.setModel(Model.filter(this.model, Model.map(NavVuMeterView.Attributes.LEVEL_VALUE, NavSpeechView$Attributes.LEVEL_VALUE), Model.map(NavVuMeterView.Attributes.SPEECH_STATUS, NavSpeechView$Attributes.SPEECH_STATUS)));

            // The container may be missing from the layout. Both button states are written into
            // the container's current model before setModel replaces it.
            if (chromeContainer != null) {
                chromeContainer.getModel().putInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE, 1);
                chromeContainer.getModel().putInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE, 1);
                // Map and back clicks both map to CHROME_BUTTONS_LISTENER, so one listener
                // receives both buttons.
                chromeContainer.setModel(Model.filter(this.model,
                        Model.map(NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER, NavSpeechView$Attributes.CHROME_BUTTONS_LISTENER),
                        Model.map(NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER, NavSpeechView$Attributes.CHROME_BUTTONS_LISTENER)));
            }
        }
    }

    @Override
    public void saveInstanceState(final Bundle state) {
        // The hints are stored under the attribute's name() as key. The unchecked cast requires
        // HINTS to hold an ArrayList of Parcelable; any other type throws ClassCastException here.
        super.saveInstanceState(state);
        // Save the hints list
        @SuppressWarnings("unchecked")
        final ArrayList<Parcelable> hints = (ArrayList<Parcelable>) model.getObject(NavSpeechView$Attributes.HINTS);
        state.putParcelableArrayList(NavSpeechView$Attributes.HINTS.name(), hints);
    }

    @Override
    public void restoreInstanceState(final Bundle state) {
        super.restoreInstanceState(state);
        final ArrayList<Parcelable> hints = state.getParcelableArrayList(NavSpeechView$Attributes.HINTS.name());
        // A missing key returns null, so the model's current hints stay in place.
        if (hints != null) {
            model.putObject(NavSpeechView$Attributes.HINTS, hints);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (model != null) {
                // The callbacks are read at click time, so listeners added after setModel are
                // still called.
                final Collection<?> listeners = model.getModelCallbacks(NavSpeechView$Attributes.BARGE_IN_LISTENER);
                // The event is logged only when logging is on and at least one listener will be
                // called.
                if (EventLog.enabled && listeners != null && !listeners.isEmpty()) {
                    EventLog.logEvent(EventType.ASR_BARGE_IN_CLICKED);
                }

                // Each callback is cast to NavOnClickListener and receives the clicked button
                // view.
                for (final Object listener: ComparisonUtil.emptyIfNull(listeners)) {
                    ((NavOnClickListener) listener).onClick(v);
                }
            }
        }
    };

}
