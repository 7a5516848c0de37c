/*
 * Shows the price of the user's chosen fuel on a POI result. mapAttribute reads the fuel type
 * setting from the owner's settings and walks the fuel details in list order. It stops at the
 * first entry whose type matches the setting and formats that entry's price, with its currency and
 * volume unit, through UnitsConversion. The price and unit go to the secondary sub-text value and
 * unit attributes. A null list, no match, or a price or unit that cannot be formatted leaves the
 * model unchanged.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.systemport.SystemSettingsConstants.FuelTypeSetting;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.PoiFuelDetails$Currency;
import com.obsatro.navui.taskkit.PoiFuelDetails$Unit;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;

import java.util.List;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Maps the price of the configured fuel type from the POI fuel details into list item attributes.
 */
final class PoiFuelDetailsHandler implements SearchItemAttributeHandler {
    /**
     * Owner that supplies the settings store and the Android context.
     */
    final SearchListItemFactoryHandler factoryHandler;

    PoiFuelDetailsHandler(SearchListItemFactoryHandler this0) {
        this.factoryHandler = this0;
    }

    @Override
    public void mapAttribute(Model<? extends Model$Attributes> targetModel, String modelAttributeKey, Object value,
            SearchItem searchItem) {
        // Set once the current entry matches; every path that sets it returns straight after, so
        // it never carries over to a later entry.
        boolean foundMatch = false;
        List<PoiFuelDetails> poiFuelDetails = (List) value;
        VehicleProfileTask$VehicleProfile$FuelType fuelType;
        // The setting is read on each mapping, so a changed fuel type applies to the next mapped
        // item.
        FuelTypeSetting fuelTypeSetting = SettingsUtils.getListSetting(this.factoryHandler.settings,
                        "com.obsatro.navui.setting.fuel.type", FuelTypeSetting.class);
        if (poiFuelDetails != null) {
            for (PoiFuelDetails details : poiFuelDetails) {
                fuelType = details.getType();
                // Example: with the setting DIESEL and details [UNLEADED_PETROL_95, DIESEL], the
                // first entry fails the DIESEL check, the second sets foundMatch, and its price is
                // shown.
                switch (fuelTypeSetting) {
                    case UNLEADED_PETROL_95:
                    // An UNKNOWN setting is matched like UNLEADED_PETROL_95.
                    case UNKNOWN:
                        if (fuelType != VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_95) {
                            break;
                        }
                        foundMatch = true;
                        break;
                    case PETROL_WITH_LEAD:
                        if (fuelType != VehicleProfileTask$VehicleProfile$FuelType.PETROL_WITH_LEAD) {
                            break;
                        }
                        foundMatch = true;
                        break;
                    case DIESEL:
                        if (fuelType != VehicleProfileTask$VehicleProfile$FuelType.DIESEL) {
                            break;
                        }
                        foundMatch = true;
                        break;
                    case COMPRESSED_NATURAL_GAS:
                        if (fuelType != VehicleProfileTask$VehicleProfile$FuelType.COMPRESSED_NATRUAL_GAS) {
                            break;
                        }
                        foundMatch = true;
                        break;
                    default:
                        // Other settings have no fuel type; only details without a type match them
                        if (fuelType != null) {
                            break;
                        }
                        foundMatch = true;
                        break;
                }
                if (foundMatch) {
                    PoiFuelDetails fuelDetails = details;
                    if (fuelDetails != null) {
                        PoiFuelDetails$Currency currency = fuelDetails.getCurrency();
                        PoiFuelDetails$Unit volumeUnit = fuelDetails.getUnit();
                        String price = UnitsConversion.getFormattedPrice(this.factoryHandler.context, currency,
                                fuelDetails.getPrice());
                        String unit = UnitsConversion.getFormattedUnit(this.factoryHandler.context, volumeUnit);
                        // Both strings are needed; if either is null, the handler returns without
                        // writing either attribute.
                        if (price == null || unit == null) {
                            return;
                        }
                        ((Model) targetModel).putString(Attributes.SECONDARY_SUB_TEXT_VALUE, price);
                        ((Model) targetModel).putObject(Attributes.SECONDARY_SUB_TEXT_UNIT, unit);
                        return;
                    }
                    return;
                }
            }
        }
    }
}
