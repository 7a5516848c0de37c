package com.obsatro.navui.util;

import android.content.Context;

import com.obsatro.navui.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormattingUtil {

    /**
     * Takes milliseconds since the epoch and delegates to the Date overload, so both overloads
     * give the same output for the same instant.
     */
    public static final String format(final Context context, final ISO3166Map.CountryId id, final long ms) {
        return format(context, id, new Date(ms));
    }

    public static final String format(final Context context, final ISO3166Map.CountryId id, final Date date) {
        // Null arguments fail fast with IllegalArgumentException rather than failing later inside
        // the resource lookup or the formatter.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (id == null) {
            throw new IllegalArgumentException("id is null");
        } else if (date == null) {
            throw new IllegalArgumentException("date is null");
        }
        String separator = "/";

        // A result of -1 means the theme gives no separator, so the "/" default stays.
        final int separatorId = Theme.getResourceId(context, R.attr.fn);
        if (separatorId != -1) {
            separator = context.getResources().getString(separatorId);
        }
        String fmt;
        switch (id) {
            case COUNTRY_USA:
            case COUNTRY_PRI:
                // Puerto Rico and the US
                fmt = "MM%sdd%syyyy";
                break;
            case COUNTRY_BDI: // Burundi
            case COUNTRY_BFA: // Burkina Faso
            case COUNTRY_BWA: // Botswana
            case COUNTRY_CAF: // Central African Republic
            case COUNTRY_CHN: // China
            case COUNTRY_CIV: // Ivory Coast
            case COUNTRY_CMR: // Cameroon
            case COUNTRY_COD: // Congo, the Democratic Republic of the [was Zaire]
            case COUNTRY_COG: // Congo
            case COUNTRY_COM: // Comoros
            case COUNTRY_CPV: // Cape Verde
            case COUNTRY_DJI: // Djibouti
            case COUNTRY_EGY: // Egypt
            case COUNTRY_ERI: // Eritrea
            case COUNTRY_ETH: // Ethiopia
            case COUNTRY_GAB: // Gabon
            case COUNTRY_GHA: // Ghana
            case COUNTRY_GIN: // Guinea
            case COUNTRY_GMB: // Gambia, the
            case COUNTRY_GNB: // Guinea-Bissau
            case COUNTRY_GNQ: // Equatorial Guinea
            case COUNTRY_KEN: // Kenya
            case COUNTRY_LBY: // Libyan Arab Jamahiriya
            case COUNTRY_LSO: // Lesotho
            case COUNTRY_MDG: // Madagascar
            case COUNTRY_MLI: // Mali
            case COUNTRY_MOZ: // Mozambique
            case COUNTRY_MRT: // Mauritania
            case COUNTRY_MUS: // Mauritius
            case COUNTRY_MWI: // Malawi
            case COUNTRY_NAM: // Namibia
            case COUNTRY_NER: // Niger
            case COUNTRY_NGA: // Nigeria
            case COUNTRY_RWA: // Rwanda
            case COUNTRY_SEN: // Senegal
            case COUNTRY_SHN: // Saint Helena
            case COUNTRY_SLE: // Sierra Leone
            case COUNTRY_SOM: // Somalia
            case COUNTRY_STP: // Sao Tome and Principe
            case COUNTRY_SWZ: // Swaziland
            case COUNTRY_SYC: // Seychelles
            case COUNTRY_TCD: // Chad
            case COUNTRY_TGO: // Togo
            case COUNTRY_TWN: // Taiwan [ROC]
            case COUNTRY_TZA: // Tanzania
            case COUNTRY_UGA: // Uganda
            case COUNTRY_ZAF: // South Africa
            case COUNTRY_ZMB: // Zambia
            case COUNTRY_ZWE: // Zimbabwe
                fmt = "yyyy%sMM%sdd";
                break;
            // Any country not listed above, including ones added to the map later, gets day-first
            // order.
            default:
                fmt = "dd%sMM%syyyy";
                break;
        }
        // The separator fills both %s slots, e.g. "-" turns the default into "dd-MM-yyyy". It goes
        // in unquoted, so letters in it would be read as pattern symbols.
        final String datePattern = String.format(fmt, separator, separator);
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        return new SimpleDateFormat(datePattern, Locale.getDefault()).format(date);
    }
}
