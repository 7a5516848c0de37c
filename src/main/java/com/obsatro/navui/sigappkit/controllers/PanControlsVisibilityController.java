package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.content.res.Configuration;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.viewkit.Visibility;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Subscribes (through {@link PanControlsVisibilityController$Listener}s) to screen mode and context changes and based
 * on those constraints attempts to request visibility of pan controls. Can be configured through
 * {@link PanControlsVisibilityController$ControllerCapabilities} set to also be aware of other contexts.
 */
public class PanControlsVisibilityController {
    /**
     * Written only by NonInteractiveModeListener and read by MapContextPopupActiveListener. It
     * starts false, so without the non-interactive capability a closed popup never shows the
     * controls again.
     */
    boolean interactive;
    /**
     * Set by OverviewModeListener. While true, applyVisibility writes GONE whatever visibility was
     * asked for.
     */
    boolean hiddenInOverview;

    private final ArrayList<PanControlsVisibilityController$Listener> listeners;

    final Model<SigBaseMapScreen$MapScreenAttributes> screenModel;
    final MapInteractionController interactionController;
    /**
     * Not final, because unregisterListeners sets it to null. OverviewModeListener dereferences it
     * in register and unregister.
     */
    MapCameraControl cameraControl;
    /**
     * Guards against registering or unregistering the same listeners twice.
     */
    private boolean registered;

    public PanControlsVisibilityController(final EnumSet<PanControlsVisibilityController$ControllerCapabilities> requiredCapabilities,
            final Context context, final Model<SigBaseMapScreen$MapScreenAttributes> screenModel,
            final MapCameraControl cameraControl, final MapInteractionController interactionController) {
        this.listeners = new ArrayList<PanControlsVisibilityController$Listener>();
        this.cameraControl = cameraControl;
        this.screenModel = screenModel;
        this.interactionController = interactionController;

        // listeners are only created in landscape orientation; if capabilities happen to be empty we don't create
        // any listeners as there are no active constraints anyway
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            createListeners(requiredCapabilities);
        }
    }

    /**
     * Creates listeners based on constraints configured through given capabilities.
     *
     * @param requiredCapabilities controller capabilities which control which listeners are going to be created
     */
    private void createListeners(final EnumSet<PanControlsVisibilityController$ControllerCapabilities> requiredCapabilities) {
        // EnumSet holds no duplicates, so at most one listener of each kind is created. An empty
        // set creates none.
        for (final PanControlsVisibilityController$ControllerCapabilities capability : requiredCapabilities) {
            switch (capability) {
            case DONT_SHOW_CONTROLS_IF_NOT_IN_OVERVIEW_MODE:
                listeners.add(new PanControlsVisibilityController$OverviewModeListener(this));
                break;
            case HIDE_CONTROLS_ON_MAP_CONTEXT_POPUP_ACTIVE:
                listeners.add(new PanControlsVisibilityController$MapContextPopupActiveListener(this));
                break;
            case HIDE_CONTROLS_ON_NON_INTERACTIVE_MODE:
                listeners.add(new PanControlsVisibilityController$NonInteractiveModeListener(this));
                break;
            default:
                // Reached by any capability constant without a case above, and it makes the
                // constructor throw.
                throw new IllegalStateException("Unsupported capability: " + capability.name());
            }

        }
    }

    /**
     * Idempotent. In portrait the list is empty, so nothing is registered, but the flag is still
     * set.
     */
    public void registerListeners() {
        if (!registered) {
            for (final PanControlsVisibilityController$Listener listener : listeners) {
                listener.register();
            }

            registered = true;
        }
    }

    public void unregisterListeners() {
        if (registered) {
            // GONE is written before the listeners are removed, so no later callback can show the
            // controls again through this controller.
            applyVisibility(Visibility.GONE); // make sure that we hide pan controls in any case
            for (final PanControlsVisibilityController$Listener listener : listeners) {
                listener.unregister();
            }
            registered = false;
        }
        // Cleared even when nothing was registered.
        cameraControl = null;
    }

    /**
     * hiddenInOverview takes precedence over the requested value. For example, a request for
     * VISIBLE while outside overview stores GONE.
     */
    void applyVisibility(final Visibility visibility) {
        if (!hiddenInOverview) {
            screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, visibility);
        } else {
            screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, Visibility.GONE);
        }
    }
}
