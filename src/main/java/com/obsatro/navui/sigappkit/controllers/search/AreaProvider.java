/*
 * Fills a navigation list adapter with rows for picking map areas. The rows can include an
 * optional "all of" row for the active map or for a selected area, and an optional disabled sub
 * header. Then comes one row for each area whose name starts with the filter, in collator order,
 * or a single "no results" row when nothing matches. The constructor reads the active map's name
 * once, and populateList uses that captured name. Each populateList call clears and rebuilds the
 * adapter and records the area passed in as the selected one.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class AreaProvider {
    private final NavListAdapter adapter;
    private final Context context;
    private final AppContext appContext;
    /**
     * Area given to the last populateList call; null makes the "all of" row name the whole active
     * map.
     */
    private MapArea selectedArea;
    private final String activeMapName;
    /**
     * Sorting uses the default locale's collation of localised names, not plain String order; the
     * byte argument only reaches the package-visible constructor.
     */
    private static final Comparator<MapArea> AREA_NAME_COMPARATOR = new AreaProvider$MapAreaNameComparator((byte) 0);

    AreaProvider(NavListAdapter navListAdapter, Context context, AppContext appContext) {
        this.adapter = navListAdapter;
        this.context = context;
        this.appContext = appContext;
        String mapName = "";
        // A new map selection task is created just to read the active map; with no active map the
        // name stays the empty string.
        MapDetails activeMap = this.appContext.getTaskKit().newTask(MapSelectionTask.class).getActiveMap();
        if (activeMap != null) {
            mapName = activeMap.getName();
        }
        this.activeMapName = mapName;
    }

    /**
     * Areas that have sub areas become ICON rows showing the theme drawable for attribute ka, and
     * all other areas become radio button rows; both kinds carry the given CHECKED state.
     */
    private static SigListAdapterItem createListItem(ControlContext controlContext, Context context, boolean checked, boolean hasSubAreas) {
        SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(controlContext, context);
        Model<NavListItem.Attributes> model = sigListAdapterItem.getModel();
        if (hasSubAreas) {
            model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, context.getResources().getDrawable(Theme.getResourceId(context, R.attr.ka)));
        } else {
            model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
        }
        model.putBoolean(NavListItem.Attributes.CHECKED, checked);
        return sigListAdapterItem;
    }

    /**
     * Returns null when the ISO code maps to no country id or when ISO3166Util reports resource id
     * 0, so callers check before storing the drawable.
     */
    private static Drawable getFlagDrawable(MapArea mapArea, Context context) {
        Drawable drawable = null;
        ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(mapArea.getIsoCode());
        if (countryId != null) {
            int countryFlag = ISO3166Util.getCountryFlag(context, countryId);
            if (countryFlag != 0) {
                drawable = context.getResources().getDrawable(countryFlag);
            }
        }
        return drawable;
    }

    /**
     * Shows the name of the first of the given areas that is a parent of the area as active text.
     */
    private static void setParentAreaText(Model<NavListItem.Attributes> model, MapArea mapArea, Collection<MapArea> collection) {
        // Stops at the first parent found in the collection's own order, so only one parent name
        // is shown; when no area is a parent, ACTIVE_TEXT is left unset.
        for (MapArea parentArea : collection) {
            if (parentArea.areaIsParentOfThis(mapArea)) {
                model.putCharSequence(NavListItem.Attributes.ACTIVE_TEXT, parentArea.getLocalisedName());
                return;
            }
        }
    }

    /**
     * Fills the adapter with the areas whose names start with the filter, optionally preceded by an
     * "all of" item and a sub header, or with a "no results" item when nothing matches.
     */
    final void populateList(boolean showAllAreasItem, String filter, MapArea mapArea, Collection<MapArea> areas, Collection<MapArea> checkedAreas) {
        List<MapArea> matchingAreas;
        this.selectedArea = mapArea;
        // A null or empty filter keeps every area. Otherwise matching is a case-insensitive prefix
        // test in the default locale, so the filter "Ger" matches "Germany" because both are
        // lowered first.
        if (TextUtils.isEmpty(filter)) {
            matchingAreas = new ArrayList<>(areas);
        } else {
            matchingAreas = new ArrayList<>();
            String lowerCaseFilter = filter.toLowerCase(Locale.getDefault());
            for (MapArea area : areas) {
                if (area.getLocalisedName().toLowerCase(Locale.getDefault()).startsWith(lowerCaseFilter)) {
                    matchingAreas.add(area);
                }
            }
        }
        Collections.sort(matchingAreas, AREA_NAME_COMPARATOR);
        // Change notifications stay off while rows are added, so the list sees one change at the
        // end instead of one per add.
        this.adapter.setNotifyOnChange(false);
        this.adapter.clear();
        if (showAllAreasItem) {
            // Measured on the unfiltered areas, so the sub header still appears when the filter
            // matches nothing.
            boolean hasAreas = !areas.isEmpty();
            // With no selected area the row is checked only when nothing is checked; otherwise it
            // is checked when the selected area is among the checked areas.
            boolean allAreasChecked = this.selectedArea == null ? checkedAreas.isEmpty() : checkedAreas.contains(this.selectedArea);
            SigListAdapterItem allAreasItem = createListItem(this.appContext.getViewKit().getControlContext(), this.context, allAreasChecked, false);
            Model<NavListItem.Attributes> model = allAreasItem.getModel();
            String primaryText = null;
            if (this.selectedArea == null) {
                primaryText = String.format(this.context.getString(R.string.navui_search_modifier_all_of), this.activeMapName);
            } else {
                String string = this.context.getString(R.string.navui_search_modifier_all_of);
                String localisedName = this.selectedArea.getLocalisedName();
                // An empty name falls back to the country name for the area's ISO code, then to
                // "", so the formatted text never shows the word null.
                if (localisedName == null || localisedName.isEmpty()) {
                    ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(this.selectedArea.getIsoCode());
                    localisedName = ISO3166Util.getCountryName(this.context, countryId);
                    if (localisedName == null) {
                        localisedName = "";
                    }
                }
                String format = String.format(string, localisedName);
                Drawable flag = getFlagDrawable(this.selectedArea, this.context);
                if (flag != null) {
                    model.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, flag);
                }
                // Only the selected-area row gets a tag; the whole-map row keeps none.
                allAreasItem.setTag(this.selectedArea);
                primaryText = format;
            }
            model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, primaryText);
            this.adapter.add(allAreasItem);
            if (hasAreas) {
                SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(this.appContext.getViewKit().getControlContext(), this.context);
                Model<NavListItem.Attributes> model2 = sigListAdapterItem.getModel();
                model2.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SUB_HEADER);
                model2.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, this.context.getString(R.string.navui_search_country_modifier_sub_header_text));
                this.adapter.add(sigListAdapterItem);
                NavListAdapter navListAdapter = this.adapter;
                // The header was the last item added, so index count - 1 disables it and it cannot
                // be picked.
                navListAdapter.setItemEnabled(navListAdapter.getCount() - 1, false);
            }
        }
        for (MapArea area : matchingAreas) {
            // Each row's check state comes from membership in checkedAreas, so it depends on
            // MapArea equality.
            SigListAdapterItem areaItem = createListItem(this.appContext.getViewKit().getControlContext(), this.context, checkedAreas.contains(area), !area.getSubAreas().isEmpty());
            Model<NavListItem.Attributes> model3 = areaItem.getModel();
            ISO3166Map.CountryId areaCountryId = ISO3166Map.getCountryId(area.getIsoCode());
            String countryName;
            // A known country id gives the localised country name; a missing or COUNTRY_UNKNOWN id
            // falls back to the area's own name. A null result leaves PRIMARY_TEXT unset.
            if (areaCountryId != null && !areaCountryId.equals(ISO3166Map.CountryId.COUNTRY_UNKNOWN)) {
                countryName = ISO3166Util.getCountryName(this.context, areaCountryId);
            } else {
                countryName = area.getLocalisedName();
            }
            if (countryName != null) {
                model3.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, countryName);
            }
            Drawable areaFlag = getFlagDrawable(area, this.context);
            if (areaFlag != null) {
                model3.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, areaFlag);
            }
            // The checked areas serve as candidate parents, so a row shows the name of a checked
            // area that contains it.
            setParentAreaText(model3, area, checkedAreas);
            areaItem.setTag(area);
            this.adapter.add(areaItem);
        }
        // The list is empty when areas was empty or the filter matched nothing; the notice is then
        // added after any "all of" row and header.
        if (ComparisonUtil.collectionIsEmpty(matchingAreas)) {
            String string2 = this.context.getString(R.string.navui_search_nohierarchicalsearchresults);
            ControlContext controlContext = this.appContext.getViewKit().getControlContext();
            Context context = this.context;
            SigListAdapterItem sigListAdapterItem2 = new SigListAdapterItem(controlContext, context);
            Model<NavListItem.Attributes> model4 = sigListAdapterItem2.getModel();
            model4.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            model4.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, null);
            model4.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, string2);
            this.adapter.add(sigListAdapterItem2);
        }
        // One change notification covers the whole rebuild, and only after it is automatic
        // notifying switched back on.
        this.adapter.notifyDataSetChanged();
        this.adapter.setNotifyOnChange(true);
    }
}
