/*
 * Builds and keeps the list of search-location modifiers offered to the user, deciding for each
 * candidate LocationModifierType whether its row appears and whether it can be chosen. The
 * decision uses the option set passed in and two boolean feature settings.
 * createAndUpdateListAdapter and setModifierOptions both rebuild the one shared NavListAdapter the
 * same way: they walk modifierTypes, ask isVisible and isEnabled, and call createListItem for each
 * visible type. Icons, labels and search radii are looked up per type from theme attributes and
 * string resources. The map-area row is special: createListItem remembers its model, and
 * setMapAreaCountries later rewrites that row's text and flag in place.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.util.EnumSet;
import java.util.List;

/**
 * Provides a list of location modifiers. List has different items
 * based on the given options. Can also provide icons, titles and radiuses based
 * on Location ModifierItem type.
 */
public class SigLocationModifiers implements LocationModifiers {

    /**
     * Created once in the constructor and only cleared and refilled afterwards, so callers of
     * getListAdapter hold the same instance across every rebuild.
     */
    private final NavListAdapter listAdapter;

    private final Context context;

    /**
     * Private copy of the caller's options; isEnabled and isVisible read it on every call, and
     * setModifierOptions swaps in a new copy.
     */
    private EnumSet<LocationModifierOptions> modifierOptions;

    private final AppContext appContext;

    /**
     * Model of the MAP_AREA row from the last createListItem call for that type; it stays null
     * until such a row is built, and setMapAreaCountries only edits the row when it is set.
     */
    private Model<NavListItem.Attributes> mapAreaItemModel;
    /**
     * Label for the MAP_AREA row as computed by setMapAreaCountries; getString returns it as is,
     * so it is null for that type until setMapAreaCountries has run.
     */
    private String mapAreaText;
    /**
     * Flag resource from setMapAreaCountries; 0 means no flag, in which case getIcon and
     * setMapAreaCountries fall back to R.attr.ko.
     */
    private int mapAreaFlagResourceId;

    /**
     * Candidate types kept by reference, not copied; an EnumSet iterates in enum declaration
     * order, so rows appear in that order whatever order the caller added them.
     */
    private final EnumSet<LocationModifierType> modifierTypes;

    /**
     * Listener supplied from outside for the map-area change button; may be null, in which case
     * changeButtonClickListener ignores the click.
     */
    NavOnClickListener onClickChangeButtonListener;

    public SigLocationModifiers(final EnumSet<LocationModifierOptions> modifierSet,
            EnumSet<LocationModifierType> modifierTypes, final AppContext appContext, Context context) {
        // EnumSet.copyOf on an EnumSet accepts an empty set, and copying means later edits to the
        // caller's set do not change which rows are enabled or visible.
        this.modifierOptions = EnumSet.copyOf(modifierSet);
        this.appContext = appContext;
        this.context = context;
        this.listAdapter = new NavListAdapter(this.context);
        this.modifierTypes = modifierTypes;
    }

    /**
     * Reads the map-area feature flag from the named settings store, defaulting to false when
     * unset; it is read on each call, so a changed setting takes effect at the next rebuild.
     */
    private boolean isMapAreaSearchEnabled() {
        return appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.map.area.search", false);
    }

    /**
     * Same lookup for hierarchical search; when true, createListItem builds icon rows instead of
     * radio buttons and isVisible hides WHOLE_MAP.
     */
    private boolean isHierarchicalSearchEnabled() {
        return appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
    }

    /**
     * Only IN_CITY gives true; any other value, null included, gives false because the check is a
     * reference comparison.
     */
    @Override
    public boolean usesModifierInfo(LocationModifierType type) {
        boolean result = false;
        if (type == LocationModifierType.IN_CITY) {
            result = true;
        }
        return result;
    }

    /**
     * Only IN_PRESPECIFIED_AREA and MAP_AREA report non-editable info; every other listed type
     * keeps the default true, and a constant not listed throws IllegalArgumentException.
     */
    @Override
    public boolean modifierInfoIsEditable(LocationModifierType type) {
        boolean result = true;

        switch (type) {
        case IN_PRESPECIFIED_AREA:
        case MAP_AREA:
            result = false;
            break;
        case IN_CITY:
        case ALONG_ROUTE:
        case ALONG_ROUTE_FIXED:
        case NEAR_DEPARTURE_POINT:
        case NEAR_DEPARTURE_POINT_FIXED:
        case NEAR_DESTINATION:
        case NEAR_DESTINATION_FIXED:
        case NEAR_ME:
        case NEAR_ME_FIXED:
        case NEAR_POINT_ON_MAP:
        case NEAR_POINT_ON_MAP_FIXED:
        case WHOLE_MAP:
        case USING_COORDINATES:
        case USING_COORDINATES_FIXED:
            break;
        default:
            throw new IllegalArgumentException("Unknown LocationModifierType " + type.name());
        }

        return result;
    }

    private boolean hasModifierOption(LocationModifierOptions option) {
        return this.modifierOptions.contains(option);
    }

    /**
     * Maps each type to a fixed answer or to one option flag. For example, with options
     * {HAS_ACTIVE_ROUTE} ALONG_ROUTE and NEAR_DESTINATION are enabled, NEAR_DEPARTURE_POINT and
     * MAP_AREA are not, and USING_COORDINATES is enabled because IS_PREDEFINED_SEARCH is absent.
     * IN_PRESPECIFIED_AREA is disabled regardless of options.
     */
    @Override
    public boolean isEnabled(LocationModifierType type) {
        boolean result = true;

        switch (type) {
            case WHOLE_MAP:
            case NEAR_ME:
            case NEAR_ME_FIXED:
            case IN_CITY:
                result = true;
                break;

            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                result = hasModifierOption(LocationModifierOptions.HAS_ACTIVE_ROUTE);
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                result = hasModifierOption(LocationModifierOptions.ENABLE_DEPARTURE_POINT);
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                result = hasModifierOption(LocationModifierOptions.SHOW_POINT_ON_MAP);
                break;
            case USING_COORDINATES:
            case USING_COORDINATES_FIXED:
                // The one inverted check: coordinate search is enabled unless the search is
                // predefined.
                result = !hasModifierOption(LocationModifierOptions.IS_PREDEFINED_SEARCH);
                break;
            case IN_PRESPECIFIED_AREA:
                result = false;
                break;
            case MAP_AREA:
                result = hasModifierOption(LocationModifierOptions.SHOW_MAP_AREA);
                break;
            default:
                throw new IllegalArgumentException("Unknown LocationModifierType " + type.name());
        }
        return result;
    }

    /**
     * Decided apart from isEnabled, so a row can be shown yet disabled; for example ALONG_ROUTE is
     * visible without HAS_ACTIVE_ROUTE but isEnabled returns false for it. A constant not listed
     * throws IllegalArgumentException.
     */
    @Override
    public boolean isVisible(LocationModifierType type) {
        boolean result = true;

        switch (type) {

            case NEAR_ME:
            case NEAR_ME_FIXED:
            case IN_CITY:
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                result = true;
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                result = hasModifierOption(LocationModifierOptions.ENABLE_DEPARTURE_POINT);
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                result = hasModifierOption(LocationModifierOptions.SHOW_POINT_ON_MAP);
                break;
            case USING_COORDINATES:
            case USING_COORDINATES_FIXED:
                result = hasModifierOption(LocationModifierOptions.ENABLE_COORDINATE_SEARCH);
                break;
            case WHOLE_MAP:
                // WHOLE_MAP is hidden when hierarchical search is on or whenever MAP_AREA is
                // visible. With the map-area setting true and SHOW_MAP_AREA present, MAP_AREA
                // shows and WHOLE_MAP hides; with the option absent, WHOLE_MAP shows if
                // hierarchical search is off. With hierarchical search on and map-area search off,
                // neither row shows.
                result = !isHierarchicalSearchEnabled() && !(isMapAreaSearchEnabled() && hasModifierOption(LocationModifierOptions.SHOW_MAP_AREA));
                break;
            case IN_PRESPECIFIED_AREA:
                //this option is not currently used in the UI
                result = false;
                break;
            case MAP_AREA:
                // Needs both the feature setting and the SHOW_MAP_AREA option, which is the exact
                // condition the WHOLE_MAP case negates.
                result = isMapAreaSearchEnabled() && hasModifierOption(LocationModifierOptions.SHOW_MAP_AREA);
                break;

            default:
                throw new IllegalArgumentException("Unknown LocationModifierType " + type.name());
        }
        return result;
    }

    /**
     * One fixed listener registered on map-area rows that forwards to whatever
     * onClickChangeButtonListener holds at click time, so the outer listener can be set or
     * replaced after the rows are built.
     */
    private final NavOnClickListener changeButtonClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickChangeButtonListener != null) {
                onClickChangeButtonListener.onClick(v);
            }
        }
    };

    public void setOnClickChangeButtonListener(NavOnClickListener listener) {
        onClickChangeButtonListener = listener;
    }

    public NavOnClickListener getOnClickChangeButtonListener() {
        return onClickChangeButtonListener;
    }

    /**
     * Builds one row for type: in hierarchical mode an ICON row carrying the icon as its primary
     * drawable, otherwise a RADIO_BUTTON row carrying it as its secondary drawable. The label
     * comes from getString.
     */
    private SigListAdapterItem createListItem(LocationModifierType type, boolean enabled, boolean isSelected) {
        SigListAdapterItem listAdapterItem = new SigListAdapterItem(this.appContext.getViewKit().getControlContext(),
                this.context);
        Model<NavListItem.Attributes> listItemModel = listAdapterItem.getModel();

        if (type == LocationModifierType.MAP_AREA) {
            // The change button is added only with SHOW_MAP_AREA_CHANGE_BUTTON; its click goes
            // through changeButtonClickListener rather than the outer listener directly.
            if (hasModifierOption(LocationModifierOptions.SHOW_MAP_AREA_CHANGE_BUTTON)) {
                listItemModel.putString(NavListItem.Attributes.MODIFY_BUTTON_TEXT,
                        context.getString(R.string.navui_location_modifier_map_area_change));
                listItemModel.addModelCallback(NavListItem.Attributes.MODIFY_BUTTON_CLICK_LISTENER,
                        changeButtonClickListener);
            }
            // Kept so setMapAreaCountries can later update this row without rebuilding the list.
            mapAreaItemModel = listItemModel;
        }

        // getIcon returns 0 when a type has no icon or the theme lookup fails; both branches below
        // then leave the drawable unset.
        final int iconId = getIcon(type);

        if (!isHierarchicalSearchEnabled()) {
            listItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);

            if (iconId != 0) {
                final Drawable secondaryIcon = context.getResources().getDrawable(iconId);
                listItemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, secondaryIcon);
            }
        } else {
            listItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);

            if (iconId != 0) {
                final Drawable primaryImageDrawable = context.getResources().getDrawable(iconId);
                listItemModel.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, primaryImageDrawable);
            }
        }
        listItemModel.putBoolean(NavListItem.Attributes.CHECKED, isSelected);
        listItemModel.putBoolean(NavListItem.Attributes.ENABLED, enabled);
        // For MAP_AREA this is mapAreaText, which is null until setMapAreaCountries has run.
        listItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, getString(type));

        return listAdapterItem;
    }

    @Override
    public void createAndUpdateListAdapter(LocationModifierType currentLocationModifierType) {
        this.listAdapter.setNotifyOnChange(false);
        this.listAdapter.clear();

        if (Log.verboseEnabled) {

            final StringBuilder sb = new StringBuilder();
            sb.append("Current LocationModifierType: ").append(currentLocationModifierType);

        }

        for (final LocationModifierType type : this.modifierTypes) {

            boolean enabled = isEnabled(type);
            boolean visible = isVisible(type);

            if (visible) {
                // Reference comparison is enough because enum constants are singletons.
                final boolean isSelected = currentLocationModifierType == type;
                final SigListAdapterItem listAdapterItem = createListItem(type, enabled, isSelected);

                this.listAdapter.add(listAdapterItem);
                // getCount() - 1 is the position of the row just added; hidden types add nothing,
                // so positions are not enum ordinals. With three candidate types and one hidden,
                // the adapter ends with rows at positions 0 and 1.
                this.listAdapter.setItemEnabled(this.listAdapter.getCount() - 1, enabled);
            }
        }
        this.listAdapter.notifyDataSetChanged();
        this.listAdapter.setNotifyOnChange(true);
    }

    @Override
    public NavListAdapter getListAdapter() {
        return this.listAdapter;
    }

    /**
     * Picks a theme attribute per type and resolves it through Theme.getResourceId; the result is
     * 0 when the type has no attribute (IN_PRESPECIFIED_AREA, USING_COORDINATES_FIXED) or when the
     * lookup gives 0 or -1. Callers treat 0 as no icon.
     */
    @Override
    public int getIcon(LocationModifierType type) {
        int iconAttribute = 0;
        switch (type) {
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
                iconAttribute = R.attr.kh;
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                iconAttribute = R.attr.kj;
                break;
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                iconAttribute = R.attr.kk;
                break;
            case NEAR_ME:
            case NEAR_ME_FIXED:
                iconAttribute = R.attr.kl;
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                iconAttribute = R.attr.km;
                break;
            case WHOLE_MAP:
                iconAttribute = R.attr.ko;
                break;
            case MAP_AREA:
                // A stored flag, when there is one, takes the place of the attribute; with none,
                // MAP_AREA shares R.attr.ko with WHOLE_MAP.
                iconAttribute = mapAreaFlagResourceId == 0 ? R.attr.ko : mapAreaFlagResourceId;
                break;
            case IN_CITY:
                iconAttribute = R.attr.ki;
                break;
            case USING_COORDINATES:
                iconAttribute = R.attr.kn;
                break;
            case IN_PRESPECIFIED_AREA:
            case USING_COORDINATES_FIXED:
                iconAttribute = 0;
                break;
        }

        int iconId = 0;
        if (iconAttribute != 0) {
            iconId = Theme.getResourceId(context, iconAttribute);
            if (iconId == 0 // In case the resource wasn't found.
                    || iconId == -1) {
                iconId = 0;
            }
        }
        return iconId;
    }

    /**
     * Returns a resource string for most types; IN_PRESPECIFIED_AREA and USING_COORDINATES_FIXED
     * give an empty string without touching resources, and MAP_AREA returns the stored
     * mapAreaText, which may be null.
     */
    @Override
    public String getString(LocationModifierType type) {
        int stringResourceId = 0;
        switch (type) {
            case IN_CITY:
                stringResourceId = R.string.navui_location_modifier_in_city;
                break;
            case WHOLE_MAP:
                stringResourceId = R.string.navui_location_modifier_current_map;
                break;
            case NEAR_ME:
            case NEAR_ME_FIXED:
                stringResourceId = R.string.navui_location_modifier_near_me;
                break;
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                stringResourceId = R.string.navui_location_modifier_near_destination;
                break;
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
                stringResourceId = R.string.navui_location_modifier_along_route;
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                stringResourceId = R.string.navui_location_modifier_near_departure_point;
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                stringResourceId = R.string.navui_location_modifier_near_point_on_map;
                break;
            case USING_COORDINATES:
                stringResourceId = R.string.navui_location_modifier_latitude_longitude;
                break;
            case IN_PRESPECIFIED_AREA:
            case USING_COORDINATES_FIXED:
                return "";
            case MAP_AREA:
                return mapAreaText;
            default:
                break;
        }

        return context.getString(stringResourceId);
    }

    /**
     * Reads the radius for type from a theme integer attribute, using -1 when the theme gives no
     * value; MAP_AREA and WHOLE_MAP share one attribute.
     */
    @Override
    public int getSearchRadius(LocationModifierType type) {
        int radiusAttribute = 0;
        switch (type) {
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
                radiusAttribute = R.attr.kp;
                break;
            case IN_CITY:
                radiusAttribute = R.attr.kq;
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                radiusAttribute = R.attr.kr;
                break;
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                radiusAttribute = R.attr.ks;
                break;
            case NEAR_ME:
            case NEAR_ME_FIXED:
                radiusAttribute = R.attr.kt;
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                radiusAttribute = R.attr.ku;
                break;
            case MAP_AREA:
            case WHOLE_MAP:
                radiusAttribute = R.attr.kv;
                break;
            case IN_PRESPECIFIED_AREA:
            case USING_COORDINATES:
            case USING_COORDINATES_FIXED:
                break;
            default:
                break;
        }

        return Theme.getInteger(this.context, radiusAttribute, -1);
    }

    /**
     * One-to-one mapping by matching constant names; any value not listed returns null, whereas
     * the reverse mapping throws.
     */
    public static SearchScreen$SearchMode modifierTypeToSearchScreenSearchMode(final LocationModifierType type) {
        switch (type) {
            case ALONG_ROUTE:
                return SearchScreen$SearchMode.ALONG_ROUTE;
            case NEAR_DEPARTURE_POINT:
                return SearchScreen$SearchMode.NEAR_DEPARTURE_POINT;
            case NEAR_DESTINATION:
                return SearchScreen$SearchMode.NEAR_DESTINATION;
            case NEAR_ME:
                return SearchScreen$SearchMode.NEAR_ME;
            case IN_CITY:
                return SearchScreen$SearchMode.IN_CITY;
            case NEAR_POINT_ON_MAP:
                return SearchScreen$SearchMode.NEAR_POINT_ON_MAP;
            case WHOLE_MAP:
                return SearchScreen$SearchMode.WHOLE_MAP;
            case ALONG_ROUTE_FIXED:
                return SearchScreen$SearchMode.ALONG_ROUTE_FIXED;
            case NEAR_ME_FIXED:
                return SearchScreen$SearchMode.NEAR_ME_FIXED;
            case NEAR_DESTINATION_FIXED:
                return SearchScreen$SearchMode.NEAR_DESTINATION_FIXED;
            case NEAR_DEPARTURE_POINT_FIXED:
                return SearchScreen$SearchMode.NEAR_DEPARTURE_POINT_FIXED;
            case NEAR_POINT_ON_MAP_FIXED:
                return SearchScreen$SearchMode.NEAR_POINT_ON_MAP_FIXED;
            case USING_COORDINATES_FIXED:
                return SearchScreen$SearchMode.USING_COORDINATES_FIXED;
            case MAP_AREA:
                return SearchScreen$SearchMode.MAP_AREA;
            case IN_PRESPECIFIED_AREA:
                return SearchScreen$SearchMode.IN_PRESPECIFIED_AREA;
            case USING_COORDINATES:
                return SearchScreen$SearchMode.USING_COORDINATES;
            default:
                return null;
        }
    }

    /**
     * Inverse of modifierTypeToSearchScreenSearchMode; any value not listed throws
     * IllegalStateException instead of returning null.
     */
    public static LocationModifierType searchScreenSearchModeToModifierType(final SearchScreen$SearchMode type) {
        switch (type) {
            case ALONG_ROUTE:
                return LocationModifierType.ALONG_ROUTE;
            case NEAR_DEPARTURE_POINT:
                return LocationModifierType.NEAR_DEPARTURE_POINT;
            case NEAR_DESTINATION:
                return LocationModifierType.NEAR_DESTINATION;
            case NEAR_ME:
                return LocationModifierType.NEAR_ME;
            case IN_CITY:
                return LocationModifierType.IN_CITY;
            case NEAR_POINT_ON_MAP:
                return LocationModifierType.NEAR_POINT_ON_MAP;
            case WHOLE_MAP:
                return LocationModifierType.WHOLE_MAP;
            case ALONG_ROUTE_FIXED:
                return LocationModifierType.ALONG_ROUTE_FIXED;
            case NEAR_ME_FIXED:
                return LocationModifierType.NEAR_ME_FIXED;
            case NEAR_DESTINATION_FIXED:
                return LocationModifierType.NEAR_DESTINATION_FIXED;
            case NEAR_DEPARTURE_POINT_FIXED:
                return LocationModifierType.NEAR_DEPARTURE_POINT_FIXED;
            case NEAR_POINT_ON_MAP_FIXED:
                return LocationModifierType.NEAR_POINT_ON_MAP_FIXED;
            case USING_COORDINATES_FIXED:
                return LocationModifierType.USING_COORDINATES_FIXED;
            case MAP_AREA:
                return LocationModifierType.MAP_AREA;
            case IN_PRESPECIFIED_AREA:
                return LocationModifierType.IN_PRESPECIFIED_AREA;
            case USING_COORDINATES:
                return LocationModifierType.USING_COORDINATES;
            default:
                throw new IllegalStateException("Unknown SearchMode " + type.name());
        }
    }

    /**
     * With selected areas, or with at most one area in the map, joins localised names with ", ";
     * otherwise returns the whole-map string. A map with exactly one area and no sub-areas names
     * that area even if others are selected. For example selected [A, B] out of five gives "A, B";
     * nothing selected out of five gives the whole-map text; a single area with sub-areas and
     * nothing selected gives empty text.
     */
    public static String getMapAreaText(Context context, List<MapArea> allCountries, List<MapArea> selectedCountries) {
        final String mapAreaText;
        if (!selectedCountries.isEmpty() || allCountries.size() <= 1) {
            List<MapArea> mapAreas =
                    allCountries.size() == 1 && allCountries.get(0).getSubAreas().isEmpty() ? allCountries : selectedCountries;

            final StringBuilder stringBuilder = new StringBuilder();
            for (final MapArea mapArea : mapAreas) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(mapArea.getLocalisedName());
            }
            mapAreaText = stringBuilder.toString();
        } else {
            mapAreaText = context.getString(R.string.navui_search_country_modifier_whole_map);
        }
        return mapAreaText;
    }

    /**
     * Recomputes the map-area label and flag, then pushes both into the MAP_AREA row if one has
     * been built, so the list updates without a rebuild. Calling it before the row exists still
     * stores the values, and createListItem picks them up later through getString and getIcon.
     */
    public void setMapAreaCountries(List<MapArea> allCountries, List<MapArea> selectedCountries) {
        mapAreaText = getMapAreaText(context, allCountries, selectedCountries);

        // The flag comes from the first selected area, otherwise from the only area when the map
        // holds one. With neither, mapAreaFlagResourceId is reset to 0.
        final MapArea mapAreaRepresentingFlag;
        if (!selectedCountries.isEmpty()) {
            mapAreaRepresentingFlag = selectedCountries.get(0);
        } else if (allCountries.size() == 1) {
            mapAreaRepresentingFlag = allCountries.get(0);
        } else {
            mapAreaRepresentingFlag = null;
            mapAreaFlagResourceId = 0;
        }
        if (mapAreaRepresentingFlag != null) {
            // The area's ISO 3166 code is turned into a country id, which ISO3166Util maps to a
            // flag resource.
            final ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(mapAreaRepresentingFlag.getIsoCode());
            mapAreaFlagResourceId = ISO3166Util.getCountryFlagResourceId(countryId);
        }

        if (mapAreaItemModel != null && mapAreaText != null) {
            mapAreaItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, mapAreaText);
            // Falls back to R.attr.ko when there is no flag, matching what getIcon gives MAP_AREA
            // in that case.
            Drawable secondaryIcon = context.getResources().getDrawable(Theme.getResourceId(context, mapAreaFlagResourceId != 0 ? mapAreaFlagResourceId : R.attr.ko));
            // The icon goes into the same slot createListItem uses for the current mode, so the
            // update replaces the existing icon rather than adding a second one.
            mapAreaItemModel.putObject(isHierarchicalSearchEnabled() ? NavListItem.Attributes.PRIMARY_ICON_DRAWABLE
                    : NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, secondaryIcon);
            // Needed because the model is changed directly rather than through the adapter, and
            // the adapter is not told otherwise.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the options and rebuilds the list the same way createAndUpdateListAdapter does, but
     * with no row checked; to show a checked row again, createAndUpdateListAdapter has to run
     * after this.
     */
    public void setModifierOptions(EnumSet<LocationModifierOptions> modifierSet) {
        this.listAdapter.setNotifyOnChange(false);
        this.listAdapter.clear();
        // Only the private copy is cleared, so the set the caller passed earlier is untouched.
        this.modifierOptions.clear();
        this.modifierOptions = EnumSet.copyOf(modifierSet);
        if (Log.verboseEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Current options: ").append(modifierSet.toString());
        }

        for (final LocationModifierType type : this.modifierTypes) {

            boolean enabled = isEnabled(type);
            boolean visible = isVisible(type);

            if (visible) {
                final SigListAdapterItem listAdapterItem = createListItem(type, enabled, false);

                this.listAdapter.add(listAdapterItem);
                this.listAdapter.setItemEnabled(this.listAdapter.getCount() - 1, enabled);
            }
        }
        this.listAdapter.notifyDataSetChanged();
        this.listAdapter.setNotifyOnChange(true);
    }

}
