package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.VehicleProfileInputHelper.VehicleMeasureValidationRegExes;

import java.util.List;

/**
 * The Navigation User Interface Vehicle Profile Kit View can be used to display a Vehicle Profile.
 */
public interface NavVehicleProfileView extends NavView<NavVehicleProfileView.Attributes> {

    /**
     * The kit specific attributes which are used by the model to pass data between the engine and
     * the view.
     */
    enum Attributes implements Model$Attributes {
        /**
         * Type: CharSequence
         */
        TITLE(CharSequence.class),
        /**
         * Type: CharSequence
         */
        VEHICLE_TYPE_SETTING_LABEL_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        VEHICLE_TYPE_LABEL_TEXT(CharSequence.class),
        /**
         * Type: NavOnClickListener
         */
        VEHICLE_TYPE_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Type: CharSequence
         */
        LENGTH_WIDTH_HEIGHT_LABEL_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        WEIGHT_AXLE_WEIGHT_LABEL_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        MAX_SPEED_LABEL_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        LENGTH_INPUT_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        HEIGHT_INPUT_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        WIDTH_INPUT_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        WEIGHT_INPUT_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        AXLE_WEIGHT_INPUT_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        MAX_SPEED_INPUT_TEXT(CharSequence.class),
        /**
         * Type: Boolean
         */
        INPUT_TEXT_SELECTED_FILTERED(Boolean.class),
        /**
         * Type: Integer
         */
        CURSOR_POSITION_LENGTH_FILTERED(Integer.class),       
        /**
         * Type: Integer
         */
        CURSOR_POSITION_WIDTH_FILTERED(Integer.class),
        /**
         * Type: Integer
         */
        CURSOR_POSITION_HEIGHT_FILTERED(Integer.class),
        /**
         * Type: Integer
         */
        CURSOR_POSITION_WEIGHT_FILTERED(Integer.class),
        /**
         * Type: Integer
         */
        CURSOR_POSITION_AXLE_WEIGHT_FILTERED(Integer.class),
        /**
         * Type: Integer
         */
        CURSOR_POSITION_MAX_SPEED_FILTERED(Integer.class),
        /**
         * Type: InputFieldMode
         */
        INPUT_MODE_FILTERED(NavInputField$InputFieldMode.class),
        /**
         * Type: CharSequence
         */
        INITIAL_LENGTH(CharSequence.class),
        /**
         * Type: CharSequence
         */
        INITIAL_HEIGHT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        INITIAL_WIDTH(CharSequence.class),
        /**
         * Type: CharSequence
         */
        INITIAL_WEIGHT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        INITIAL_AXLE_WEIGHT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        INITIAL_MAX_SPEED(CharSequence.class),
        /**
         * Type: Float
         */
        MAX_LENGTH(Float.class),
        /**
         * Type: Float
         */
        MAX_HEIGHT(Float.class),
        /**
         * Type: Float
         */
        MAX_WIDTH(Float.class),
        /**
         * Type: Float
         */
        MAX_WEIGHT(Float.class),
        /**
         * Type: Float
         */
        MAX_AXLE_WEIGHT(Float.class),
        /**
         * Type: Float
         */
        MAX_MAX_SPEED(Float.class),
        /**
         * Type: VehicleMeasureValidationRegExes
         */
        VEHICLE_MEASURE_VALIDATION_REGEXES(VehicleMeasureValidationRegExes.class),
        /**
         * Type: CharSequence
         */
        HAZMAT_SETTING_LABEL_TEXT(CharSequence.class),
        /**
         * Type: CharSequence
         */
        NO_HAZMAT_LABEL_TEXT(CharSequence.class),
        /**
         * Type: Boolean
         */
        NO_HAZMAT_LABEL_VISIBLE(Boolean.class),        
        /**
         * Type: NavOnClickListener
         */
        HAZMAT_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Type: Boolean
         */
        HAZMAT_EU_EXPLOSIVE_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_EU_GENERAL_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_EU_HARM_WATER_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_1_EXPLOSIVES_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_2_GASES_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_3_FLAMMABLE_LIQUIDS_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_4_FLAMMABLE_SOLIDS_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_5_OXIDIZER_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_6_POISON_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_7_RADIOACTIVE_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_8_CORROSIVE_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_US_CLASS_9_MISCELLANEOUS_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        UI_LOCKED(Boolean.class),
        /**
         * Type: Integer
         */
        AVAILABLE_SCREEN_HEIGHT(Integer.class),
        /**
         * Type: Boolean
         */
        KEYBOARD_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        HAZMAT_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        DIMENSIONS_VISIBLE(Boolean.class),
        /**
         * Type: Boolean
         */
        MAX_SPEED_VISIBLE(Boolean.class),
        /**
         * Type: InputAction
         */
        INPUT_ACTION_DIMENSION(NavInputField$InputAction.class),
        /**
         * Type: InputAction
         */
        INPUT_ACTION_WEIGHT(NavInputField$InputAction.class),
        /**
         * Type: List
         */
        BUTTON_BAR_DIRECTIVE_LIST(List.class),
        /**
         * Type: NavOnDirectiveClickedListener
         */
        BUTTON_BAR_CLICK_LISTENER(NavOnDirectiveClickedListener.class),
        /**
         * Type: Boolean
         */
        BUTTON_BAR_VISIBLE(Boolean.class), 
        /**
         * Type: Boolean
         */
        USE_US_INPUT(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_LENGTH_CHANGED_BY_USER(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_WIDTH_CHANGED_BY_USER(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_HEIGHT_CHANGED_BY_USER(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_WEIGHT_CHANGED_BY_USER(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_AXLE_WEIGHT_CHANGED_BY_USER(Boolean.class),
        /**
         * Type: Boolean
         */
        VEHICLE_PROFILE_MAX_SPEED_CHANGED_BY_USER(Boolean.class);

    	/**
    	 * Six measures (length, width, height, weight, axle weight and max speed) each take one
    	 * entry in every per-measure group above: *_INPUT_TEXT, CURSOR_POSITION_*_FILTERED,
    	 * INITIAL_*, MAX_* and VEHICLE_PROFILE_*_CHANGED_BY_USER. A new measure needs an entry in
    	 * each group. The order inside the groups differs. The input, initial and max groups run
    	 * length, height, width, while the cursor and changed-by-user groups run length, width,
    	 * height. So never map between groups by ordinal or by position. MAX_MAX_SPEED is the MAX_
    	 * entry for the max speed measure. INPUT_TEXT_SELECTED_FILTERED and INPUT_MODE_FILTERED
    	 * are single entries, not one per measure. Text values are CharSequence while the MAX_
    	 * limits are Float. BUTTON_BAR_DIRECTIVE_LIST is declared as a raw List, so getType
    	 * reports only List and not the element type.
    	 */
    	private final Class<?> valueType;

    	/**
    	 * Each constant keeps the class passed at declaration, and getType returns it unchanged.
    	 */
    	private Attributes(final Class<?> valueType) {
    		this.valueType = valueType;
    	}

    	/**
    	 * Final, so no constant can override the declared type.
    	 */
    	@Override
    	public final Class<?> getType() {
    		return this.valueType;
    	}
    }

	/**
	 * A direct call, separate from the KEYBOARD_VISIBLE attribute. Nothing in this interface ties
	 * the two together.
	 */
	void showKeyboard();

	/**
	 * The counterpart of showKeyboard. It is also independent of KEYBOARD_VISIBLE.
	 */
	void hideKeyboard();
}
