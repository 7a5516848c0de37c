/*
 * Builds a navigation control-center panel from a layout, finds its title label, three buttons,
 * volume slider, up/down buttons and volume icon, and wires them to one shared Model of Attributes
 * in setModel. Clicks on the three buttons are forwarded to callback collections held in this
 * model, and changes to the switch-state attributes set level 0 or 1 on each button's
 * LevelListDrawable. Slider progress is stored in volumeLevel and reported to volume-change
 * callbacks. Both that progress and the slider-enabled attribute decide whether the up and down
 * buttons are enabled. The constructor must run before setModel, because setModel dereferences the
 * views the constructor looks up.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavOnSeekbarListener;
import com.obsatro.navui.controlport.NavOnTouchListener;
import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavSlider;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavControlCenterView;
import com.obsatro.navui.viewkit.NavControlCenterView.Attributes;
import com.obsatro.navui.viewkit.NavOnActionDayNightToggleButtonListener;
import com.obsatro.navui.viewkit.NavOnActionVoiceInstructionListener;
import com.obsatro.navui.viewkit.NavOnActionVolumeMuteListener;
import com.obsatro.navui.viewkit.NavOnVolumeChangeListener;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;
import java.util.Collection;


public class SigControlCenterView extends SigView<Attributes> implements NavControlCenterView {

    /**
     * Last progress reported to onProgressChanged, starting at 0. It is the value sent to
     * volume-change callbacks when tracking starts and stops, and sliderEnabledListener
     * re-evaluates the up/down buttons with it.
     */
    int volumeLevel;

    private NavLabel titleLabel = null;
    NavButton voiceInstructionButton = null;
    NavButton volumeMuteButton = null;
    NavButton dayNightButton = null;
    NavSlider volumeSlider = null;
    View volumeIcon = null;
    NavUpDownButtons upDownButtons = null;

    /**
     * Set by a long click on the up/down buttons and cleared on each ACTION_DOWN, so touchListener
     * can tell on release whether the current press became a long press.
     */
    boolean longPressed = false;

    private final NavOnLongClickListener longClickListener = new NavOnLongClickListener() {

        @Override
        public void onLongClick(View view) {
            longPressed = true;
        }
    };

    /**
     * Shows the slider popup when a press on the up/down buttons starts. On release or cancel it
     * hides the popup only if the press was long; after a short press, hiding is left to
     * upDownListener once it has applied its step.
     */
    private final NavOnTouchListener touchListener = new NavOnTouchListener() {

        @Override
        public void onTouch(View view, MotionEvent event) {
            // Actions other than down, up and cancel, such as moves, leave the popup as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longPressed = false;
                    volumeSlider.getModel().putBoolean(NavSlider.Attributes.POPUP_VISIBILITY, true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (longPressed) {
                        volumeSlider.getModel().putBoolean(NavSlider.Attributes.POPUP_VISIBILITY, false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (longPressed) {
                        volumeSlider.getModel().putBoolean(NavSlider.Attributes.POPUP_VISIBILITY, false);
                    }
                    break;
            }
        }

    };

    /**
     * Each click on up or down moves the slider by one button step and then hides its popup.
     */
    private final NavOnUpDownListener upDownListener = new NavOnUpDownListener() {

        @Override
        public void onUp() {

            volumeSlider.incrementProgressValueByOneButtonStep();
            volumeSlider.getModel().putBoolean(NavSlider.Attributes.POPUP_VISIBILITY, false);
        }

        @Override
        public void onDown() {

            volumeSlider.decrementProgressValueByOneButtonStep();
            volumeSlider.getModel().putBoolean(NavSlider.Attributes.POPUP_VISIBILITY, false);
        }
    };

    public SigControlCenterView(final ViewContext context, final Context androidContext, final AttributeSet attrSet,
            final int defStyle) {
        super(context, androidContext, Attributes.class);
        // createView builds the view with FrameLayout as the base class and layout R.layout.A, so
        // it has to come before the lookups below, which search that view.
        createView(FrameLayout.class, /* baseViewClass */
        attrSet, /* attrset */
        defStyle, /* defstyle */
        R.attr.kB, /* default style */
        R.layout.A); /* layout id */

        titleLabel = (NavLabel) findInterface(R.id.bx);
        voiceInstructionButton = (NavButton) findInterface(R.id.by);
        volumeMuteButton = (NavButton) findInterface(R.id.bz);
        dayNightButton = (NavButton) findInterface(R.id.bw);
        volumeSlider = (NavSlider) findInterface(R.id.bA);
        upDownButtons = (NavUpDownButtons) findInterface(R.id.kZ);
        // The icon is a plain View taken from the root view rather than through findInterface, so
        // it gets no model and is only shown or hidden by iconVisibilityListener.
        volumeIcon = getView().findViewById(R.id.bB);

    }

    /**
     * Reduces the three visibility states to two: GONE is handled like INVISIBLE, so the icon and
     * the up/down buttons keep their layout space while hidden.
     */
    private final Model.ModelChangedListener iconVisibilityListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            final Visibility state = (Visibility) model.getEnum(Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY);
            switch (state) {
                case VISIBLE:
                    volumeIcon.setVisibility(View.VISIBLE);
                    upDownButtons.getView().setVisibility(View.VISIBLE);
                    break;
                case INVISIBLE:
                case GONE:
                    volumeIcon.setVisibility(View.INVISIBLE);
                    upDownButtons.getView().setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Re-runs the up/down enablement check with the stored volumeLevel whenever
     * VOLUME_SLIDER_ENABLED changes, for example after muteStateListener writes it.
     */
    private final Model.ModelChangedListener sliderEnabledListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            updateUpDownForVolume(volumeLevel);
        }
    };

    private final Model.ModelChangedListener voiceInstructionModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Level 1 of the button's LevelListDrawable shows the selected state and level 0 the
            // unselected one. The cast requires the button image to be a LevelListDrawable.
            final boolean selected = model.getBoolean(Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE);
            ((LevelListDrawable) voiceInstructionButton.getImageDrawable()).setLevel(selected ? 1 : 0);

        }
    };

    private final Model.ModelChangedListener dayNightListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Same mapping as the voice-instruction button: true selects level 1, false level 0.
            final boolean selected = model.getBoolean(Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE);
            ((LevelListDrawable) dayNightButton.getImageDrawable()).setLevel(selected ? 1 : 0);
        }
    };

    private final Model.ModelChangedListener muteStateListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Boolean.TRUE.equals treats an unset mute state as not muted.
            final boolean muteSelected = Boolean.TRUE.equals(model.getBoolean(Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE));
            ((LevelListDrawable) volumeMuteButton.getImageDrawable()).setLevel(muteSelected ? 1 : 0);

            // the slider is disabled while the volume is muted
            model.putBoolean(Attributes.VOLUME_SLIDER_ENABLED, !muteSelected);

            if (null != volumeSlider) {
                // Reads progress from the slider itself rather than from volumeLevel. With the
                // slider enabled, up is allowed below 100 and down above 0, so at 100 only down
                // stays enabled and at 0 only up.
                final int value = volumeSlider.getProgressValue();

                final Boolean enabled = model.getBoolean(Attributes.VOLUME_SLIDER_ENABLED);
                if (enabled != null && upDownButtons != null) {
                    // reflect change of slider enabledness state in slider
                    // button state
                    if (!enabled) {
                        // When the slider is disabled, both directions are turned off whatever the
                        // progress.
                        upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, enabled);
                        upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, enabled);
                    } else {
                        if (null == upDownButtons) {
                            return;
                        }

                        upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, value < 100);

                        upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, value > 0);
                    }
                }
            }
        }
    };

    /**
     * Relays the slider's seek-bar events to every registered volume-change callback. Progress
     * changes and the start of a touch report onVolumeLevelChanging; the end of a touch reports
     * onVolumeLevelChanged with the final volumeLevel.
     */
    private final NavOnSeekbarListener seekbarListener = new NavOnSeekbarListener() {
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            final Collection<NavOnVolumeChangeListener> value = model
                    .getModelCallbacks(Attributes.VOLUME_CHANGE_LISTENER);
            for (final NavOnVolumeChangeListener listener : ComparisonUtil.emptyIfNull(value)) {
                // Passes true as the from-user flag, because stopping tracking follows a touch on
                // the bar.
                listener.onVolumeLevelChanged(volumeLevel, true);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // While muted, starting a drag sets the mute button image to level 0 without changing
            // the mute attribute in the model.
            if (Boolean.TRUE.equals(model.getBoolean(Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE))) {
                ((LevelListDrawable) volumeMuteButton.getImageDrawable()).setLevel(false ? 1 : 0);
            }

            final Collection<NavOnVolumeChangeListener> value = model
                    .getModelCallbacks(Attributes.VOLUME_CHANGE_LISTENER);
            for (final NavOnVolumeChangeListener listener : ComparisonUtil.emptyIfNull(value)) {
                listener.onVolumeLevelChanging(volumeLevel, true);
            }
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            // volumeLevel is stored before the callbacks run, so later start and stop tracking
            // events report this same value. For example, dragging to 100 stores 100, disables up
            // and enables down.
            volumeLevel = progress;
            final Collection<NavOnVolumeChangeListener> value = model
                    .getModelCallbacks(Attributes.VOLUME_CHANGE_LISTENER);
            for (final NavOnVolumeChangeListener listener : ComparisonUtil.emptyIfNull(value)) {
                listener.onVolumeLevelChanging(volumeLevel, fromUser);
            }

            updateUpDownForVolume(progress);
        }

    };

    /** {@inheritDoc} */
    @Override
    public NavActionMenuView getActionMenu() {
        // This view has no action menu, so callers get null.
        return null;
    }

    @Override
    public void setModel(Model<Attributes> model) {
        // Only a non-null model is wired. Passing null just clears the field and leaves the child
        // views with whatever models they already had.
        this.model = model;
        if (null != this.model) {

            // Each child gets a model built by Model.filter from this model, with Model.map pairs
            // naming a child attribute and the matching attribute here; the label's TEXT is paired
            // with TITLE.
            this.titleLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.TITLE)));

            this.voiceInstructionButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.FOCUS_MODE, Attributes.FOCUS_MODE)));
            // The click callback is added to the child's model only after setModel has given it
            // one. It reads SigControlCenterView.this.model at click time, so it uses whichever
            // model is current then.
            this.voiceInstructionButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    final Collection<NavOnActionVoiceInstructionListener> value = SigControlCenterView.this.model
                            .getModelCallbacks(Attributes.VOICE_INSTRUCTION_LISTENER);
                    for (final NavOnActionVoiceInstructionListener listener : ComparisonUtil.emptyIfNull(value)) {
                        listener.onVoiceInstructionButtonClick();
                    }
                }
            });

            this.model.addModelChangedListener(Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE,
                    voiceInstructionModeListener);

            this.volumeMuteButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.FOCUS_MODE, Attributes.FOCUS_MODE)));
            this.volumeMuteButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    final Collection<NavOnActionVolumeMuteListener> value = SigControlCenterView.this.model
                            .getModelCallbacks(Attributes.VOLUME_MUTE_LISTENER);
                    for (final NavOnActionVolumeMuteListener listener : ComparisonUtil.emptyIfNull(value)) {
                        listener.onVolumeMuteClick();
                    }
                }
            });
            // Through this registration, mute changes drive both the mute button image and
            // VOLUME_SLIDER_ENABLED.
            this.model.addModelChangedListener(Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE, muteStateListener);

            this.dayNightButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.FOCUS_MODE, Attributes.FOCUS_MODE)));
            this.dayNightButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    final Collection<NavOnActionDayNightToggleButtonListener> value = SigControlCenterView.this.model
                            .getModelCallbacks(Attributes.DAY_NIGHT_TOGGLE_LISTENER);
                    for (final NavOnActionDayNightToggleButtonListener listener : ComparisonUtil.emptyIfNull(value)) {
                        listener.onDayNightToggleButtonClick();
                    }
                }
            });
            this.model.addModelChangedListener(Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE, dayNightListener);

            // The slider's current level, progress unit and enabled flag are paired with this
            // model's volume attributes. The enabled pairing is the one muteStateListener writes
            // through.
            this.volumeSlider.setModel(Model.filter(this.model,
                    Model.map(NavSlider.Attributes.CURRENT_LEVEL, Attributes.CURRENT_VOLUME_LEVEL),
                    Model.map(NavSlider.Attributes.SLIDER_PROGRESS_UNIT, Attributes.VOLUME_PROGRESS_UNIT),
                    Model.map(NavSlider.Attributes.SLIDER_ENABLED, Attributes.VOLUME_SLIDER_ENABLED)));

            this.volumeSlider.getModel().addModelCallback(NavSlider.Attributes.SEEKBAR_LISTENER, seekbarListener);
            this.model.addModelChangedListener(Attributes.VOLUME_SLIDER_ENABLED, sliderEnabledListener);

            this.model.addModelChangedListener(Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY, iconVisibilityListener);

            // The up/down buttons may be absent from the layout. When they are, the step,
            // long-click and touch handlers are not registered.
            if (upDownButtons != null) {
                final Model<NavUpDownButtons.Attributes> upDownModel = upDownButtons.getModel();
                upDownModel.addModelCallback(NavUpDownButtons.Attributes.CLICK_LISTENER, upDownListener);
                upDownModel.addModelCallback(NavUpDownButtons.Attributes.LONG_CLICK_LISTENER, longClickListener);
                upDownModel.addModelCallback(NavUpDownButtons.Attributes.TOUCH_LISTENER, touchListener);
            }

        }
    }

    /**
     * Sets up/down enablement from a progress value. Both are off when VOLUME_SLIDER_ENABLED is
     * false; otherwise up is on only below 100 and down only above 0, so progress 50 enables both.
     * Nothing changes when the attribute is unset or there are no up/down buttons.
     */
    private void updateUpDownForVolume(final int progress) {
        final Boolean enabled = model.getBoolean(Attributes.VOLUME_SLIDER_ENABLED);
        if (enabled != null && upDownButtons != null) {
            // reflect change of slider enabledness state in slider button state
            if (!enabled) {
                upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, enabled);
                upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, enabled);
            } else {
                if (null == upDownButtons) {
                    return;
                }

                upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, progress < 100);

                upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, progress > 0);
            }
        }
    }

}
