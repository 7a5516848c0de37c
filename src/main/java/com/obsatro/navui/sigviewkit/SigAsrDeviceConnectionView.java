/*
 * Shows an ASR device connection indicator whose STATE object in the model selects between a
 * status image and an action button. The constructor inflates the layout and takes the status
 * image's level-list drawable. setModel subscribes this view to STATE changes only when that
 * drawable exists, and hooks the button's click. onModelChanged hides the whole view for HIDDEN
 * and DISCONNECTED, shows the animated status image for CONNECTING and the button for CONNECTED.
 * Button clicks are relayed to the model's ON_CLICK_LISTENER callbacks.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Iterator;

/**
 * The Sig implementation of the {@link NavAsrDeviceConnectionView} interface.
 */
public class SigAsrDeviceConnectionView extends SigView<NavAsrDeviceConnectionView.Attributes>
        implements Model.ModelChangedListener, NavAsrDeviceConnectionView {

    private final NavButton actionButton;
    private final NavImage statusImage;
    private final LevelListDrawable iconLevels;

    public SigAsrDeviceConnectionView(ViewContext container, Context context, AttributeSet attrs, int styleAttr) {
        super(container, context, Attributes.class);
        createView(FrameLayout.class, attrs, styleAttr, 0, R.layout.navui_sigasrdeviceconnectionview);

        actionButton = (NavButton) findInterface(R.id.navui_asrDeviceConnectionButton);
        statusImage = (NavImage) findInterface(R.id.navui_asrDeviceConnectionStatusImage);
        // The status image's drawable must be a LevelListDrawable whose levels match
        // SigAsrDeviceConnectionView$IconDrawableLevels.
        iconLevels = (LevelListDrawable) statusImage.getImageDrawable();
    }

    @Override
    public void setModel(Model<Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Without a level-list drawable the view never reacts to STATE, so it keeps whatever
            // visibility the layout gave it.
            if (iconLevels != null) {
                this.model.addModelChangedListener(Attributes.STATE, this);
            }
        }

        if (actionButton != null) {
            // The click hook is added even when the model is null; the relay checks the model
            // itself at click time.
            actionButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, clickListener);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("DB_DUPLICATE_SWITCH_CLAUSES")
    public void onModelChanged() {
        NavAsrDeviceConnectionView.ViewState viewState = (NavAsrDeviceConnectionView.ViewState) model.getObject(Attributes.STATE);
        if (Log.verboseEnabled) {
            new StringBuilder().append("onModelChanged, viewState: ").append(viewState);
        }

        // A null state or a missing drawable leaves the view untouched.
        if (viewState != null && iconLevels != null) {
            switch (viewState) {
                case HIDDEN:
                    rootView.setVisibility(View.GONE);
                    break;
                case DISCONNECTED:
                    rootView.setVisibility(View.GONE);
                    break;
                case CONNECTING: {
                    rootView.setVisibility(View.VISIBLE);
                    statusImage.getView().setVisibility(View.VISIBLE);
                    actionButton.getView().setVisibility(View.INVISIBLE);

                    // Selects level 1; its drawable is started only if it is an AnimationDrawable
                    // that is not already running, and only from API 21 (Lollipop) up.
                    iconLevels.setLevel(SigAsrDeviceConnectionView$IconDrawableLevels.STATUS_CONNECTING.getValue());

                    Drawable drawable = iconLevels.getCurrent();
                    try {
                        AnimationDrawable animatedIcon = (AnimationDrawable) drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (!animatedIcon.isRunning()) {
                                animatedIcon.start();
                            }
                        }

                    } catch (ClassCastException cce) {
                        // the current level's drawable is not animated
                    }

                    break;
                }
                case CONNECTED:
                    rootView.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the status image's layout space while the button is shown.
                    statusImage.getView().setVisibility(View.INVISIBLE);
                    actionButton.getView().setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private final NavOnClickListener clickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            if (model != null) {
                final Iterator<NavOnClickListener> listeners = ComparisonUtil.emptyIfNull
                        (model.<NavOnClickListener>getModelCallbacks(NavAsrDeviceConnectionView.Attributes.ON_CLICK_LISTENER)).iterator();
                while (listeners.hasNext()) {
                    final NavOnClickListener listener = listeners.next();
                    // Each callback receives rootView, not the button's view.
                    listener.onClick(rootView);
                }
            }
        }
    };
}
