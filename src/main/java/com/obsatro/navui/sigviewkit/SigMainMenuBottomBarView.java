/*
 * Builds the main-menu bottom bar from a layout and ties its three child controls (volume slider,
 * day/night toggle, control-center button) to one parent model. setModel gives each child a
 * filtered model whose child attribute keys map onto parent keys. It then forwards child button
 * clicks to callbacks registered on the parent under its own listener attributes. Model-change
 * listeners keep the toggle's drawable level and the children's visibility in step with parent
 * attributes. Style values cached in the constructor are reused by the glove-friendly listener and
 * by reset.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMainMenuBottomBarView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavMainMenuBottomBarView;
import com.obsatro.navui.viewkit.NavOnActionDayNightToggleButtonListener;
import com.obsatro.navui.viewkit.NavVolumeSliderView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMainMenuBottomBarView extends SigView<NavMainMenuBottomBarView$Attributes> implements NavMainMenuBottomBarView {
    // Child views
    final NavVolumeSliderView volumeSlider;
    /**
     * Set from the inflated layout in the constructor. The toggle-state listener casts its image
     * drawable to LevelListDrawable, so the layout must give this button a level-list image or a
     * ClassCastException follows.
     */
    NavButton dayNightToggleButton = null;

    /**
     * Shown only while glove-friendly mode is on and hidden otherwise, as
     * gloveFriendlyModeListener decides.
     */
    NavButton controlCenterButton = null;

    // Passed to setRtlEnabled when glove friendly mode gets enabled
    final boolean gloveFriendlyDefault;

    /**
     * Style default for the root view's bottom margin in pixels, 0 when the attribute is absent;
     * reset writes it back.
     */
    private int bottomMargin;    // cached default value
    /**
     * Style default for the root view's left margin in pixels, 0 when absent; restored by reset
     * together with bottomMargin.
     */
    private int leftMargin;

    public SigMainMenuBottomBarView(ViewContext app, Context context, AttributeSet attrs, int defStyle) {
        super(app, context, NavMainMenuBottomBarView$Attributes.class);
        // createView runs before the findInterface lookups so that they have an inflated layout to
        // search.
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.mainMenuBottomBarStyle, R.layout.main_menu_bottom_bar);
        volumeSlider = (NavVolumeSliderView) findInterface(R.id.volume_slider);
        dayNightToggleButton = (NavButton) findInterface(R.id.day_night_toggle_button);
        controlCenterButton = (NavButton) findInterface(R.id.control_center_button);
        // mainMenuBottomBarStyle is passed as the default style attribute, so theme values apply
        // when the XML attributes omit these entries. Missing entries fall back to false and 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SigMainMenuBottomBarView, R.attr.mainMenuBottomBarStyle, 0);
        gloveFriendlyDefault = array.getBoolean(R.styleable.SigMainMenuBottomBarView_gloveFriendlyDefault, false);
        bottomMargin = array.getDimensionPixelSize(R.styleable.SigMainMenuBottomBarView_bottomMargin, 0);
        leftMargin = array.getDimensionPixelSize(R.styleable.SigMainMenuBottomBarView_leftMargin, 0);
        // The TypedArray is recycled once all three values are copied into fields, and it is not
        // touched afterwards.
        array.recycle();
    }

    // button states listener

    private final Model.ModelChangedListener dayNightToggleStateListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Day mode selects level 1 and night mode level 0 of the toggle's level-list drawable;
            // for example, true gives setLevel(1).
            boolean isDayModeSelected = model.getBoolean(NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE);
            LevelListDrawable b = (LevelListDrawable) dayNightToggleButton.getImageDrawable();
            b.setLevel(isDayModeSelected ? 1 : 0);
        }
    };

    /**
     * With a null model only the field is cleared; the children keep whatever models they were
     * given before.
     */
    @Override
    public void setModel(Model<NavMainMenuBottomBarView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // In each Model.map the first key is the slider's attribute and the second the parent
            // attribute it is tied to. The slider therefore sees the parent's volume, mute,
            // voice-instruction, focus and phone-notification entries under its own names.
            volumeSlider.setModel(Model.<NavVolumeSliderView.Attributes, NavMainMenuBottomBarView$Attributes>filter(this.model,
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_CHANGE_LISTENER, NavMainMenuBottomBarView$Attributes.VOLUME_CHANGE_LISTENER),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_PROGRESS_UNIT, NavMainMenuBottomBarView$Attributes.VOLUME_PROGRESS_UNIT),
                    Model.map(NavVolumeSliderView.Attributes.CURRENT_VOLUME_LEVEL, NavMainMenuBottomBarView$Attributes.CURRENT_VOLUME_LEVEL),
                    Model.map(NavVolumeSliderView.Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE,
                            NavMainMenuBottomBarView$Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE),
                    Model.map(NavVolumeSliderView.Attributes.VOICE_INSTRUCTION_LISTENER, NavMainMenuBottomBarView$Attributes.VOICE_INSTRUCTION_LISTENER),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE, NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_MUTE_LISTENER, NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_LISTENER),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY, NavMainMenuBottomBarView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_SLIDER_ENABLED, NavMainMenuBottomBarView$Attributes.VOLUME_SLIDER_ENABLED),
                    Model.map(NavVolumeSliderView.Attributes.FOCUS_MODE, NavMainMenuBottomBarView$Attributes.FOCUS_MODE),
                    Model.map(NavVolumeSliderView.Attributes.VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS,
                            NavMainMenuBottomBarView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS),
                    Model.map(NavVolumeSliderView.Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavMainMenuBottomBarView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE),
                    Model.map(NavVolumeSliderView.Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER,
                            NavMainMenuBottomBarView$Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER)
            ));
            // The toggle shares the parent's FOCUS_MODE, but its NEXT_FOCUS comes from the
            // parent's DAY_NIGHT_TOGGLE_SWITCH_BUTTON_NEXT_FOCUS.
            dayNightToggleButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.FOCUS_MODE, NavMainMenuBottomBarView$Attributes.FOCUS_MODE),
                    Model.map(NavButton.Attributes.NEXT_FOCUS, NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_NEXT_FOCUS)));
            // A click becomes onDayNightToggleButtonClick on each listener registered under
            // DAY_NIGHT_TOGGLE_LISTENER. Callbacks are read from the parent model at click time,
            // and emptyIfNull turns "none registered" into an empty loop.
            dayNightToggleButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(final View view) {
                    for (NavOnActionDayNightToggleButtonListener l : ComparisonUtil.emptyIfNull(SigMainMenuBottomBarView.this.model
                            .<NavOnActionDayNightToggleButtonListener>getModelCallbacks(NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_LISTENER))) {
                        l.onDayNightToggleButtonClick();
                    }
                }
            });
            // When the mapped FOCUS_MODE changes, the toggle's focusability is set from the
            // parent's FOCUS_MODE value.
            dayNightToggleButton.getModel().addModelChangedListener(NavButton.Attributes.FOCUS_MODE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    Boolean focusMode = SigMainMenuBottomBarView.this.model.getBoolean(NavMainMenuBottomBarView$Attributes.FOCUS_MODE);
                    ((View) dayNightToggleButton).setFocusable(focusMode);
                }
            });
            model.addModelChangedListener(NavMainMenuBottomBarView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE, dayNightToggleStateListener);
            controlCenterButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.FOCUS_MODE, NavMainMenuBottomBarView$Attributes.FOCUS_MODE)));
            // Control-center clicks are passed on, with the clicked view, to every callback under
            // CONTROL_CENTER_BUTTON_LISTENER, looked up at click time.
            controlCenterButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(final View view) {
                    for (NavOnClickListener l : ComparisonUtil.emptyIfNull(SigMainMenuBottomBarView.this.model
                            .<NavOnClickListener>getModelCallbacks(NavMainMenuBottomBarView$Attributes.CONTROL_CENTER_BUTTON_LISTENER))) {
                        l.onClick(view);
                    }
                }
            });
            model.addModelChangedListener(NavMainMenuBottomBarView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED, gloveFriendlyModeListener);
        }
    }

    /**
     * Puts the root view back to the margins read from the style. The cast requires the root's
     * layout params to be MarginLayoutParams.
     */
    @Override
    public void reset() {
        // restore the default margins read from the style
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        lp.leftMargin = leftMargin;
        // Setting the params again is what makes the view apply the changed margins; editing the
        // fields alone would not request a new layout.
        rootView.setLayoutParams(lp);
    }

    /**
     * When the mode is on, only the control-center button stays visible and RTL is set from
     * gloveFriendlyDefault. When it is off, the slider and toggle show and the control-center
     * button is hidden. setRtlEnabled is not called in that branch, so RTL keeps its last value.
     */
    private final Model.ModelChangedListener gloveFriendlyModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (model.getBoolean(NavMainMenuBottomBarView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED)) {
                ViewUtil.setViewVisibility(volumeSlider.getView(), View.GONE);
                ViewUtil.setViewVisibility(dayNightToggleButton.getView(), View.GONE);
                ViewUtil.setViewVisibility(controlCenterButton.getView(), View.VISIBLE);

                setRtlEnabled(gloveFriendlyDefault);
            } else {
                ViewUtil.setViewVisibility(volumeSlider.getView(), View.VISIBLE);
                ViewUtil.setViewVisibility(dayNightToggleButton.getView(), View.VISIBLE);
                ViewUtil.setViewVisibility(controlCenterButton.getView(), View.GONE);
            }
        }
    };
}
