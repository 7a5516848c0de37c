package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.SpeedLimitSelectionUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavOnIconSelectionPopupClickedListener;
import com.obsatro.navui.viewkit.NavSpeedLimitView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Mode;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;

/**
 * Drives the popup in which a speed limit icon is picked for a custom push pin. All icon state is
 * kept as indices into iconValues and published to the screen model for the view.
 */
public class IconSelectionPopupController extends BaseContextPopupController {
    /** type of speedshield to display for the location's country. */
    NavSpeedLimitView$ShieldType shieldType = NavSpeedLimitView$ShieldType.NORMAL;
    /** values of the available speed limit icons for the location's country. */
    List<Integer>                iconValues      = new ArrayList<Integer>();
    /** index into iconValues array for the icon to highlight. */
    int                          highlightedIcon = NO_ICON;
    /** index into iconValues array for the icon that is selected. */
    int                          selectedIcon    = NO_ICON;
    /** index into iconValues array for a special icon (only Germany has one). */
    int                          specialIndex    = UNKNOWN_SPECIAL_INDEX;
    /** index into iconValues array for the icon to highlight again when going back to full mode. */
    int                          savedHighlightedIcon = NO_ICON;
    /** The mode of the Icon Selection Popup view. */
    NavIconSelectionPopupView$Mode mode = NavIconSelectionPopupView$Mode.FULL;
    /** text to display in the popup when it is first loading */
    String                       loadingText;
    /**
     * resetPopupState writes the literal -1 for the same meaning, so the two must stay equal.
     */
    private static final int NO_ICON = -1;
    private static final int UNKNOWN_SPECIAL_INDEX = -1;
    private final Popup popupCallback = new Popup() {

        @Override
        public void setupLoading(MapElement element) {
            Point focusPoint = element.getScreenPosition();
            if(Log.debugEnabled) {
                new StringBuilder("setupLoading() focusPoint=").append(focusPoint);
            }
            // Without a screen position the popup cannot be placed, so the element is released and
            // dropped instead.
            if(focusPoint != null){
                setFocusPoint(focusPoint);
                // loading Screen
                resetPopupState();
                screenModel.putString(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_POPUP_TITLE_TEXT, loadingText);
                updatePushPinState(true);
            } else {
                selectedElement.release();
                selectedElement = null;
            }
        }

        @Override
        public void setupPopup(MapElement element) {
            // get the location for the element
            if(selectedElement != null) {
                // Asynchronous; the result arrives in locationListener.
                selectedElement.getLocation(locationListener);
            }
        }
    };
    /**
     * Fills in the popup once the location of the selected element is known.
     */
    final MapElement.MapElementLocationListener locationListener = new MapElement.MapElementLocationListener() {
        @Override
        public void onMapElementLocation(final MapElement element, final Location2 location) {
            if(Log.entryEnabled) {
                new StringBuilder("onMapElementLocation() element: ").append(element)
                        .append(" location: ").append(location);
            }

            // The location can arrive after the popup was closed or replaced; it is ignored then.
            if(isReadyToShowPopup2() && isPopupActive()) {
                final Point focusPoint = getFocusPoint();
                if(focusPoint != null) {
                    if (location == null) {
                        // the popup can't be shown without a location, so close it
                        if (Log.errorEnabled) {
                            new StringBuilder("missing location for provided element: ").append(element);
                        }
                        closeMapPopup(false);
                    } else {
                        setFocusPoint(focusPoint);

                        // Replaces the loading text shown by setupLoading.
                        screenModel.putString(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_POPUP_TITLE_TEXT, "");
                        screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_TYPE, shieldType);
                        screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_VALUES, iconValues);
                        screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON, highlightedIcon);
                        screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SELECTED_ICON, selectedIcon);
                        screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SPECIAL_INDEX, specialIndex);
                        // Registered on every fill and removed again in resetPopupState.
                        screenModel.addModelCallback(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_CLICK_LISTENER, iconClickListener);
                        screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE, mode);
                        if (EventLog.isEnabled) {
                            EventLog.logEvent(EventType.ICON_SELECTION_POPUP_LOADED);
                        }
                    }
                }
            }
        }
    };
    final NavOnIconSelectionPopupClickedListener iconClickListener = new NavOnIconSelectionPopupClickedListener() {
        @Override
        public void onIconClicked(int position) {
            // Every click updates the three published attributes below, so the view follows the
            // new mode.
            switch (mode) {
                // In COMPACT mode any click returns to FULL and ignores the position. selectedIcon
                // keeps the last pick.
                case COMPACT:  // Icon collapsed -> Full mode : go back to full mode.
                    mode = NavIconSelectionPopupView$Mode.FULL;
                    highlightedIcon = savedHighlightedIcon;
                    break;
                case FULL:     // Full mode -> Icon collapsed
                    // savedHighlightedIcon is left untouched here, so going back highlights the
                    // original icon again.
                    if (position != highlightedIcon) { // a click on the highlighted icon is ignored
                        mode = NavIconSelectionPopupView$Mode.COMPACT;
                        highlightedIcon = position;
                        selectedIcon = position;
                    }
                    break;
                default:
                    // Reached only if the mode enum gains a value not handled above.
                    throw new IllegalStateException("Invalid Mode. Got " + mode);
            }

            screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON, highlightedIcon);
            screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SELECTED_ICON, selectedIcon);
            screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE, mode);
        }
    };

    IconSelectionPopupController(MapCtxPopupUser mapCtxPopupUser, AppContext context) {
        super(mapCtxPopupUser, context);
    }

    @Override
    public void setContext(Context ctx) {
        super.setContext(ctx);
        // Stays null until setContext has been called.
        loadingText = ctx.getString(R.string.navui_loading);
    }

    @Override
    public void closeMapPopup(boolean animate) {
        super.closeMapPopup(animate);
        // Runs after the base close so the view state is cleared for the next showing.
        resetPopupState();
        if (EventLog.isEnabled) {
            EventLog.logEvent(EventType.ICON_SELECTION_POPUP_CLOSED);
        }
    }

    final void resetPopupState() {
        // The screen model may not be attached yet; then there is nothing to clear.
        if (screenModel != null) {
            screenModel.putString(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_POPUP_TITLE_TEXT, "");
            screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_TYPE, NavSpeedLimitView$ShieldType.NORMAL);
            screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SELECTED_ICON, -1);
            screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON, -1);
            screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SPECIAL_INDEX, -1);
            screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_VALUES, new ArrayList<Integer>());
            //remove the callback
            screenModel.removeModelCallback(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_CLICK_LISTENER, iconClickListener);
        }
    }

    @Override
    public void onMapElementSelected(List<MapElement> mapElementList) {
        if(Log.entryEnabled) {
            new StringBuilder("onMapElementSelected(), mapElementList: ").append(mapElementList);
        }

        // select the first MapElement
        selectedElement = selectElement(mapElementList);

        if(isReadyToShowPopup2()) {
            // only inform the selection listener if ready to show the popup
            if (selectionListener != null) {
                // The listener is told before the popup is shown or closed.
                selectionListener.mapCtxElementSelected(selectedElement);
            }

            // change the state and show the popup
            if (MapElement.Type.CUSTOM_PUSH_PIN == selectedElement.getType()) {
                // the popup is filled in later, once the location of the element is known
                showPopup(popupCallback, selectedElement);
            } else {
                // close the popup for any other kind of map element
                closeMapPopup(! MapElement.Type.LOCATION.equals(selectedElement.getType()));
            }
        }
    }
    @Override
    protected final MapElement selectElement(List<MapElement> mapElementList) {
        // Only the first element is considered; an empty list throws IndexOutOfBoundsException.
        // Any type other than CUSTOM_PUSH_PIN yields null.
        final MapElement mapElement = mapElementList.get(0);
        MapElement.Type etype = mapElement.getType();

        if(!MapElement.Type.CUSTOM_PUSH_PIN.equals(etype)) {
            return null;
        }
        return mapElement;
    }
    @Override
    public void onViewableAreaChanged(int viewportX, int viewportY, int width, int height) {
    }

    @Override
    public void onBackPressed() {
        // Same effect as a click in COMPACT mode: full mode with the original highlight, and the
        // selection is kept.
        mode = NavIconSelectionPopupView$Mode.FULL;
        highlightedIcon = savedHighlightedIcon;
        screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON, highlightedIcon);
        screenModel.putInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SELECTED_ICON, selectedIcon);
        screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE, mode);
    }

    /**
     * Retrieves the corresponding values from the session.
     * @param corrections the corrections in the current session
     * @param country the country in which the wrong speed limit is found
     * @param speed the speed limit at the location, -1 when unknown or Integer.MAX_VALUE for the special value.
     */
    @Override
    public void onMapCorrectionSession(EnumSet<MapCorrectionTask.CorrectionType> corrections, ISO3166Map.CountryId country, int speed) {
        if(Log.debugEnabled) {
            new StringBuilder("onMapCorrectionSession() corrections=").append(corrections).append(", country=").append(country)
                    .append(", speed=").append(speed);
        }
        /* use the actual speed to determine the icon that is selected */
        int selected;
        // The sentinels pass through unchanged so findIconIndex can map them: Integer.MAX_VALUE to
        // the special index, -1 to the theme's default value. Any other speed is converted per
        // country before the lookup.
        if (speed == Integer.MAX_VALUE || speed == -1) {
            selected = speed;
        } else {
            selected = SpeedLimitSelectionUtils.getLocationSpeedLimit(country, speed);
        }
        // Must run before findIconIndex, which searches this list.
        iconValues = loadIconValues(country);
        // Set the value of the icon that is currently set on the speed sign for that location
        if (selectedIcon == NO_ICON) {
            selectedIcon = findIconIndex(country, selected);
        }
        // set the value of the icon that is currently set as correction.
        if (highlightedIcon == NO_ICON) {
            // For an unknown speed the selected icon still gets the theme default, but nothing is
            // highlighted. Example: speed -1 in GBR gives selectedIcon = index of the GBR default
            // value and highlightedIcon = -1.
            if (speed == -1) {
                // if speed (= current speed limit) is unknown, no icon is highlighted
                highlightedIcon = NO_ICON;
            } else {
                highlightedIcon = findIconIndex(country, selected);
            }
            // This is the highlight that a click in COMPACT mode or a back press restores.
            savedHighlightedIcon = highlightedIcon;
        }
        // determine the speed shield type
        final ISO3166Map.CountryId actualCountry = country == null ? ISO3166Map.CountryId.COUNTRY_UNKNOWN : country;
        switch (actualCountry) {
            case COUNTRY_CAN:
                shieldType = NavSpeedLimitView$ShieldType.CANADA;
                break;
            case COUNTRY_USA:
                shieldType = NavSpeedLimitView$ShieldType.USA;
                break;
            default:
                shieldType = NavSpeedLimitView$ShieldType.NORMAL;
                break;
        }
        // if the country has a "special value" (the last icon for Germany), then
        // get the index of that special value.
        specialIndex = findSpecialIndex(country);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only mode and indices are saved. iconValues, shieldType and specialIndex are rebuilt by
        // the next onMapCorrectionSession, which keeps the restored indices because they are no
        // longer NO_ICON.
        outState.putSerializable(BundleKeys.MODE_KEY, mode);
        outState.putInt(BundleKeys.SELECTED_INDEX_KEY, selectedIcon);
        outState.putInt(BundleKeys.HIGHLIGHTED_INDEX_KEY, highlightedIcon);
        outState.putInt(BundleKeys.SAVED_HIGHLIGHTED_INDEX_KEY, savedHighlightedIcon);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedState) {
        if (savedState != null) {
            mode = (NavIconSelectionPopupView$Mode) savedState.getSerializable(BundleKeys.MODE_KEY);
            selectedIcon = savedState.getInt(BundleKeys.SELECTED_INDEX_KEY);
            highlightedIcon = savedState.getInt(BundleKeys.HIGHLIGHTED_INDEX_KEY);
            savedHighlightedIcon = savedState.getInt(BundleKeys.SAVED_HIGHLIGHTED_INDEX_KEY);
        }
    }

    /**
     * Get the index of speed icon corresponding to a certain speed.
     * @param country the country for which the index of the speed icon is searched.
     * @param speed the speed corresponding to the value on the icon.
     * @return the index of the icon that corresponds to the given speed limit
     */
    private int findIconIndex(final ISO3166Map.CountryId country, final int speed) {
        // List.indexOf returns -1 when the value is absent, which equals NO_ICON. A speed missing
        // from the list therefore shows no icon.
        int result = NO_ICON;
        if (iconValues != null) {
            /* Integer.MAX_VALUE stands for the special value, so the special marker needs to be found */
            if (speed == Integer.MAX_VALUE) {
                result = findSpecialIndex(country);
            } else if (speed == -1) {
                /* look for the default icon */
                final ISO3166Map.CountryId actualCountry = country == null ? ISO3166Map.CountryId.COUNTRY_UNKNOWN : country;
                int unknownId;
                switch(actualCountry) {
                    case COUNTRY_GBR:
                        unknownId = R.attr.navui_defaultSpeedLimitGbr;
                        break;
                    case COUNTRY_DEU:
                        unknownId = R.attr.navui_defaultSpeedLimitDeu;
                        break;
                    case COUNTRY_USA:
                        unknownId = R.attr.navui_defaultSpeedLimitUsa;
                        break;
                    case COUNTRY_CAN:
                        unknownId = R.attr.navui_defaultSpeedLimitCan;
                        break;
                    default:
                        unknownId = R.attr.navui_defaultSpeedLimitOther;
                }
                // Falls back to -1 when the attribute is absent. The lookup then finds nothing
                // unless the list itself contains -1.
                int unknownSpeed = Theme.getInteger(context, unknownId, -1);
                result = iconValues.indexOf(unknownSpeed);
            } else {
                result = iconValues.indexOf(speed);
            }
        }
        return result;
    }

    /**
     * Retrieves the index for the special case. Currently only the German speedshield list has a special case, its last entry.
     * @param country for which the speed limit icons are requested.
     * @return The index for the special case. If the country has no special case, {@value #UNKNOWN_SPECIAL_INDEX} is returned for the index.
     */
    private int findSpecialIndex(final ISO3166Map.CountryId country) {
        int result = UNKNOWN_SPECIAL_INDEX;
        final ISO3166Map.CountryId actualCountry = country == null ? ISO3166Map.CountryId.COUNTRY_UNKNOWN : country;
        if (actualCountry.equals(ISO3166Map.CountryId.COUNTRY_DEU)){
            // An empty value array gives -1, the same as UNKNOWN_SPECIAL_INDEX.
            result = loadIconValues(actualCountry).size() - 1;
        }
        return result;
    }

    /**
     * Loads the speed limit values for the given country from the theme's resources.
     * @param country for which the speed limit icons are requested.
     * @return The values for the speed limit signs corresponding to the provided country.
     */
    private List<Integer> loadIconValues(final ISO3166Map.CountryId country) {
        final int iconsId;
        final ISO3166Map.CountryId actualCountry = country == null ? ISO3166Map.CountryId.COUNTRY_UNKNOWN : country;
        final List<Integer> valueList;
        switch (actualCountry) {
            case COUNTRY_GBR:
                iconsId = R.attr.navui_speedLimitValuesGbr;    // UK
                valueList = new ArrayList<Integer>();
                break;
            case COUNTRY_DEU:
                iconsId = R.attr.navui_speedLimitValuesDeu;    // Germany
                valueList = new ArrayList<Integer>();
                break;
            case COUNTRY_USA:
                iconsId = R.attr.navui_speedLimitValuesUsa;    // USA
                valueList = new ArrayList<Integer>();
                break;
            case COUNTRY_CAN:
                iconsId = R.attr.navui_speedLimitValuesCan;
                valueList = new ArrayList<Integer>(); // Canada
                break;
            default:
                iconsId = R.attr.navui_speedLimitValuesOther;    // other countries
                valueList = new ArrayList<Integer>();
                break;
        }
        final int iconValuesResource = Theme.getResourceId(context, iconsId);
        // The order of this resource array defines every stored index. Reordering it shifts what
        // selectedIcon, highlightedIcon and the indices saved in a Bundle point at.
        final int[] values = context.getResources().getIntArray(iconValuesResource);
        final int nrValues = values.length;
        for (int i = 0; i < nrValues; i++) {
            valueList.add(values[i]);
        }
        return valueList;
    }

    /**
     * These strings identify values in saved Bundles. Changing one makes earlier saved state
     * unreadable.
     */
    private static class BundleKeys {

        /**
        * The key for saving the selected index in the {@link android.os.Bundle}
        */
        private static final String SELECTED_INDEX_KEY = "com.obsatro.navui.sigappkit.IconSelectionPopupConroller.SELECTED_INDEX_KEY";

        /**
        * The key for saving the highlighted index in the {@link android.os.Bundle}
        */
        private static final String HIGHLIGHTED_INDEX_KEY = "com.obsatro.navui.sigappkit.IconSelectionPopupConroller.HIGHLIGHTED_INDEX_KEY";
        /**
        * The key for saving the mode in the {@link android.os.Bundle}
        */
        private static final String MODE_KEY = "com.obsatro.navui.sigappkit.IconSelectionPopupConroller.MODE_KEY";
        /**
        * The key for saving the saved highlighted index in the {@link android.os.Bundle}
        */
        private static final String SAVED_HIGHLIGHTED_INDEX_KEY = "com.obsatro.navui.sigappkit.IconSelectionPopupConroller.SAVED_HIGHLIGHTED_INDEX_KEY";
    }
}
