/*
 * Resolves constants of the ISO4217$Currency enum in two ways: from a code string, by scanning
 * every enum constant, and from an ISO3166Map.CountryId, through a fixed switch table. Neither
 * method keeps state, so they need no setup and can be called in any order. When nothing matches,
 * both return ISO4217$Currency.CURRENCY_UNKNOWN rather than null, so callers should test for that
 * constant instead of null. The country table sends many countries to the same currency, so a
 * currency returned by getCurrencyForCountry cannot be mapped back to a single country.
 */
package com.obsatro.navui.util;

/**
 * This class models the ISO 4217 standard:
 * <ul>
 * <li>The 3-alpha currency code is the 3 letter international currency code.</li>
 * <li>The 3-digit currency code is the 3 digit international currency code.</li>
 * <li>The minor units is the number of digits after the decimal separator.</li>
 * </ul>
 * The 3-alpha and 3-digit are unique for each currency and can be used to uniquely identify a
 * currency. This can not be done with the mere currency name.
 */
public class ISO4217 {

    /**
     * Returns the ISO4217$Currency matching the given 3-letter iso code, or
     * {@link ISO4217$Currency#CURRENCY_UNKNOWN} if there is no currency with that 3-letter code.
     * 
     * @param isoCode The code as found in the ISO 4217 list
     * @return The matching currency.
     */
    public static ISO4217$Currency getCurrencyByCode(String isoCode) {
        // Scans the constants in declaration order. values() returns a fresh array on every call,
        // so each lookup costs an array copy plus a linear pass over all currencies. If two
        // constants reported the same code, the one declared first would win. CURRENCY_UNKNOWN is
        // itself a constant, so the array is never empty. A null isoCode therefore always reaches
        // the equals call below and throws NullPointerException.
        for (ISO4217$Currency c : ISO4217$Currency.values()) {
            // equals is called on isoCode, not on the constant, so a constant whose getIsoCode
            // returns null fails to match instead of throwing. String.equals is case-sensitive and
            // does not trim. Input such as "eur" or " EUR" only matches a constant whose code is
            // exactly that string, so callers must normalise the code before the lookup.
            if (isoCode.equals(c.getIsoCode())) {
                // Returns on the first hit, so the remaining constants are never compared.
                return c;
            }
        }
        // Reached only after every constant has failed to match. It is the same fallback constant
        // the country lookup returns for unmapped countries, so a caller cannot tell from the
        // result which of the two lookups failed.
        return ISO4217$Currency.CURRENCY_UNKNOWN;
    }

    /**
     * Returns the currency used in the given {@link ISO3166Map.CountryId}.
     * 
     * @param country The country under investigation.
     * @return The currency used in the country, {@link ISO4217$Currency#CURRENCY_UNKNOWN} if the
     *         currency is unknown.
     */
    public static ISO4217$Currency getCurrencyForCountry(ISO3166Map.CountryId country) {
        // curr is final and has no initializer, so Java's definite-assignment check guards the
        // whole table: every path through the switch must assign curr exactly once before the
        // return. A case label left without an assignment fails to compile. So does a missing
        // break that falls into the next group's assignment, because a final local cannot be
        // assigned twice.
        final ISO4217$Currency curr;
        // A switch on an enum dereferences its argument, so a null country throws
        // NullPointerException before any case is chosen. Labels stacked with no statements
        // between them share the assignment that follows. For example, every label from
        // COUNTRY_AIA to COUNTRY_VCT falls through to the single CURRENCY_XCD assignment.
        switch (country) {
            // Single-country entries like this one assign and break at once. The order of the case
            // groups never changes the result, because Java rejects duplicate case labels, so each
            // CountryId constant can appear at most once in the switch.
            case COUNTRY_ABW:
                curr = ISO4217$Currency.CURRENCY_AWG;
                break;
            case COUNTRY_AFG:
                curr = ISO4217$Currency.CURRENCY_AFN;
                break;
            case COUNTRY_AGO:
                curr = ISO4217$Currency.CURRENCY_AOA;
                break;
            // These eight stacked labels share one assignment. To give another country this
            // currency, add one more case label to the group; no new assignment is needed.
            case COUNTRY_AIA:
            case COUNTRY_ATG:
            case COUNTRY_DMA:
            case COUNTRY_GRD:
            case COUNTRY_KNA:
            case COUNTRY_LCA:
            case COUNTRY_MSR:
            case COUNTRY_VCT:
                curr = ISO4217$Currency.CURRENCY_XCD;
                break;
            // The largest group: every label from COUNTRY_ALA down to COUNTRY_XKS resolves to
            // CURRENCY_EUR. The labels are not in alphabetical order within the group. Search the
            // whole switch before adding a label, because repeating a label that already exists
            // elsewhere is a compile error.
            case COUNTRY_ALA:
            case COUNTRY_AND:
            case COUNTRY_AUT:
            case COUNTRY_BEL:
            case COUNTRY_BGR:
            case COUNTRY_CYP:
            case COUNTRY_DEU:
            case COUNTRY_ESP:
            case COUNTRY_EST:
            case COUNTRY_FRA:
            case COUNTRY_ATF:
            case COUNTRY_BLM:
            case COUNTRY_GLP:
            case COUNTRY_GUF:
            case COUNTRY_MAF:
            case COUNTRY_MTQ:
            case COUNTRY_MYT:
            case COUNTRY_REU:
            case COUNTRY_SPM:
            case COUNTRY_FIN:
            case COUNTRY_GRC:
            case COUNTRY_IRL:
            case COUNTRY_ITA:
            case COUNTRY_LTU:
            case COUNTRY_LUX:
            case COUNTRY_LVA:
            case COUNTRY_MCO:
            case COUNTRY_MLT:
            case COUNTRY_MNE:
            case COUNTRY_NLD:
            case COUNTRY_PRT:
            case COUNTRY_SMR:
            case COUNTRY_SVK:
            case COUNTRY_SVN:
            case COUNTRY_VAT:
            case COUNTRY_XKS:
                curr = ISO4217$Currency.CURRENCY_EUR;
                break;
            // Seventeen labels resolve to CURRENCY_USD. A country's code and its currency's code
            // need not share letters; for example, COUNTRY_ECU and COUNTRY_ZWE both yield
            // CURRENCY_USD here.
            case COUNTRY_ASM:
            case COUNTRY_BES:
            case COUNTRY_ECU:
            case COUNTRY_FSM:
            case COUNTRY_GUM:
            case COUNTRY_MHL:
            case COUNTRY_MNP:
            case COUNTRY_PLW:
            case COUNTRY_PRI:
            case COUNTRY_SLV:
            case COUNTRY_TCA:
            case COUNTRY_TLS:
            case COUNTRY_UMI:
            case COUNTRY_USA:
            case COUNTRY_VGB:
            case COUNTRY_VIR:
            case COUNTRY_ZWE:
                curr = ISO4217$Currency.CURRENCY_USD;
                break;
            // This group of eight and the six-label group below resolve to two different
            // constants, CURRENCY_XOF and CURRENCY_XAF. Moving a label from one group to the other
            // changes the result for that country.
            case COUNTRY_BEN:
            case COUNTRY_BFA:
            case COUNTRY_CIV:
            case COUNTRY_GNB:
            case COUNTRY_MLI:
            case COUNTRY_NER:
            case COUNTRY_SEN:
            case COUNTRY_TGO:
                curr = ISO4217$Currency.CURRENCY_XOF;
                break;
            case COUNTRY_CAF:
            case COUNTRY_CMR:
            case COUNTRY_COG:
            case COUNTRY_GAB:
            case COUNTRY_GNQ:
            case COUNTRY_TCD:
                curr = ISO4217$Currency.CURRENCY_XAF;
                break;
            case COUNTRY_ALB:
                curr = ISO4217$Currency.CURRENCY_ALL;
                break;
            case COUNTRY_ARE:
                curr = ISO4217$Currency.CURRENCY_AED;
                break;
            case COUNTRY_ARG:
                curr = ISO4217$Currency.CURRENCY_ARS;
                break;
            case COUNTRY_ARM:
                curr = ISO4217$Currency.CURRENCY_AMD;
                break;
            // Mapping explicitly to CURRENCY_UNKNOWN gives the same result as the default branch.
            // COUNTRY_ATA, COUNTRY_BVT and COUNTRY_HMD are the three labels listed this way, so
            // removing their cases would not change what the method returns.
            case COUNTRY_ATA:
                curr = ISO4217$Currency.CURRENCY_UNKNOWN;
                break;
            // Seven labels resolve to CURRENCY_AUD through fall-through.
            case COUNTRY_AUS:
            case COUNTRY_CCK:
            case COUNTRY_CXR:
            case COUNTRY_KIR:
            case COUNTRY_NFK:
            case COUNTRY_NRU:
            case COUNTRY_TUV:
                curr = ISO4217$Currency.CURRENCY_AUD;
                break;
            case COUNTRY_AZE:
                curr = ISO4217$Currency.CURRENCY_AZN;
                break;
            case COUNTRY_BDI:
                curr = ISO4217$Currency.CURRENCY_BIF;
                break;
            case COUNTRY_BGD:
                curr = ISO4217$Currency.CURRENCY_BDT;
                break;
            case COUNTRY_BHR:
                curr = ISO4217$Currency.CURRENCY_BHD;
                break;
            case COUNTRY_BHS:
                curr = ISO4217$Currency.CURRENCY_BSD;
                break;
            case COUNTRY_BIH:
                curr = ISO4217$Currency.CURRENCY_BAM;
                break;
            case COUNTRY_BLR:
                curr = ISO4217$Currency.CURRENCY_BYR;
                break;
            case COUNTRY_BLZ:
                curr = ISO4217$Currency.CURRENCY_BZD;
                break;
            case COUNTRY_BMU:
                curr = ISO4217$Currency.CURRENCY_BMD;
                break;
            case COUNTRY_BOL:
                curr = ISO4217$Currency.CURRENCY_BOB;
                break;
            case COUNTRY_BRA:
                curr = ISO4217$Currency.CURRENCY_BRL;
                break;
            case COUNTRY_BRB:
                curr = ISO4217$Currency.CURRENCY_BBD;
                break;
            case COUNTRY_BRN:
                curr = ISO4217$Currency.CURRENCY_BND;
                break;
            // The country constant and the currency constant share a suffix here, but they belong
            // to different enum types. The same holds for COUNTRY_MKD further down.
            case COUNTRY_BTN:
                curr = ISO4217$Currency.CURRENCY_BTN;
                break;
            case COUNTRY_BVT:
                curr = ISO4217$Currency.CURRENCY_UNKNOWN;
                break;
            case COUNTRY_BWA:
                curr = ISO4217$Currency.CURRENCY_BWP;
                break;
            case COUNTRY_CAN:
                curr = ISO4217$Currency.CURRENCY_CAD;
                break;
            // Two labels share CURRENCY_CHF.
            case COUNTRY_CHE:
            case COUNTRY_LIE:
                curr = ISO4217$Currency.CURRENCY_CHF;
                break;
            case COUNTRY_CHL:
                curr = ISO4217$Currency.CURRENCY_CLP;
                break;
            case COUNTRY_CHN:
                curr = ISO4217$Currency.CURRENCY_CNY;
                break;
            case COUNTRY_COD:
                curr = ISO4217$Currency.CURRENCY_CDF;
                break;
            case COUNTRY_COK:
            case COUNTRY_NIU:
            case COUNTRY_NZL:
            case COUNTRY_PCN:
            case COUNTRY_TKL:
                curr = ISO4217$Currency.CURRENCY_NZD;
                break;
            case COUNTRY_COL:
                curr = ISO4217$Currency.CURRENCY_COP;
                break;
            case COUNTRY_COM:
                curr = ISO4217$Currency.CURRENCY_KMF;
                break;
            case COUNTRY_CPV:
                curr = ISO4217$Currency.CURRENCY_CVE;
                break;
            case COUNTRY_CRI:
                curr = ISO4217$Currency.CURRENCY_CRC;
                break;
            // Each country gets exactly one currency in this table. A country that has several ISO
            // currencies therefore returns only the one assigned here, which is CURRENCY_CUC in
            // this case.
            case COUNTRY_CUB:
                curr = ISO4217$Currency.CURRENCY_CUC;
                break;
            case COUNTRY_CUW:
            case COUNTRY_SXM:
                curr = ISO4217$Currency.CURRENCY_ANG;
                break;
            case COUNTRY_CYM:
                curr = ISO4217$Currency.CURRENCY_KYD;
                break;
            case COUNTRY_CZE:
                curr = ISO4217$Currency.CURRENCY_CZK;
                break;
            // COUNTRY_DNK, COUNTRY_FRO and COUNTRY_GRL all resolve to CURRENCY_DKK.
            case COUNTRY_DNK:
            case COUNTRY_FRO:
            case COUNTRY_GRL:
                curr = ISO4217$Currency.CURRENCY_DKK;
                break;
            case COUNTRY_DJI:
                curr = ISO4217$Currency.CURRENCY_DJF;
                break;
            case COUNTRY_DOM:
                curr = ISO4217$Currency.CURRENCY_DOP;
                break;
            case COUNTRY_DZA:
                curr = ISO4217$Currency.CURRENCY_DZD;
                break;
            case COUNTRY_EGY:
                curr = ISO4217$Currency.CURRENCY_EGP;
                break;
            case COUNTRY_ERI:
                curr = ISO4217$Currency.CURRENCY_ERN;
                break;
            // COUNTRY_ESH and COUNTRY_MAR both reach CURRENCY_MAD, but through separate cases
            // rather than one stacked group. Both styles give the same result, so merging or
            // splitting such cases is purely a layout choice.
            case COUNTRY_ESH:
                curr = ISO4217$Currency.CURRENCY_MAD;
                break;
            case COUNTRY_ETH:
                curr = ISO4217$Currency.CURRENCY_ETB;
                break;
            case COUNTRY_FJI:
                curr = ISO4217$Currency.CURRENCY_FJD;
                break;
            // Six labels resolve to CURRENCY_GBP, including territories listed alongside
            // COUNTRY_GBR.
            case COUNTRY_GBR:
            case COUNTRY_GGY:
            case COUNTRY_IMN:
            case COUNTRY_IOT:
            case COUNTRY_JEY:
            case COUNTRY_SGS:
                curr = ISO4217$Currency.CURRENCY_GBP;
                break;
            case COUNTRY_FLK:
                curr = ISO4217$Currency.CURRENCY_FKP;
                break;
            case COUNTRY_GIB:
                curr = ISO4217$Currency.CURRENCY_GIP;
                break;
            case COUNTRY_GEO:
                curr = ISO4217$Currency.CURRENCY_GEL;
                break;
            case COUNTRY_GHA:
                curr = ISO4217$Currency.CURRENCY_GHS;
                break;
            case COUNTRY_GIN:
                curr = ISO4217$Currency.CURRENCY_GNF;
                break;
            case COUNTRY_GMB:
                curr = ISO4217$Currency.CURRENCY_GMD;
                break;
            case COUNTRY_GTM:
                curr = ISO4217$Currency.CURRENCY_GTQ;
                break;
            case COUNTRY_GUY:
                curr = ISO4217$Currency.CURRENCY_GYD;
                break;
            case COUNTRY_HKG:
                curr = ISO4217$Currency.CURRENCY_HKD;
                break;
            // COUNTRY_HMD is the third of the countries that explicitly map to the unknown
            // currency.
            case COUNTRY_HMD:
                curr = ISO4217$Currency.CURRENCY_UNKNOWN;
                break;
            case COUNTRY_HND:
                curr = ISO4217$Currency.CURRENCY_HNL;
                break;
            case COUNTRY_HRV:
                curr = ISO4217$Currency.CURRENCY_HRK;
                break;
            case COUNTRY_HTI:
                curr = ISO4217$Currency.CURRENCY_HTG;
                break;
            case COUNTRY_HUN:
                curr = ISO4217$Currency.CURRENCY_HUF;
                break;
            case COUNTRY_IDN:
                curr = ISO4217$Currency.CURRENCY_IDR;
                break;
            case COUNTRY_IND:
                curr = ISO4217$Currency.CURRENCY_INR;
                break;
            case COUNTRY_IRN:
                curr = ISO4217$Currency.CURRENCY_IRR;
                break;
            case COUNTRY_IRQ:
                curr = ISO4217$Currency.CURRENCY_IQD;
                break;
            case COUNTRY_ISL:
                curr = ISO4217$Currency.CURRENCY_ISK;
                break;
            // CURRENCY_ILS is also assigned in the separate COUNTRY_PSE case below.
            case COUNTRY_ISR:
                curr = ISO4217$Currency.CURRENCY_ILS;
                break;
            case COUNTRY_JAM:
                curr = ISO4217$Currency.CURRENCY_JMD;
                break;
            case COUNTRY_JOR:
                curr = ISO4217$Currency.CURRENCY_JOD;
                break;
            case COUNTRY_JPN:
                curr = ISO4217$Currency.CURRENCY_JPY;
                break;
            case COUNTRY_KAZ:
                curr = ISO4217$Currency.CURRENCY_KZT;
                break;
            case COUNTRY_KEN:
                curr = ISO4217$Currency.CURRENCY_KES;
                break;
            case COUNTRY_KGZ:
                curr = ISO4217$Currency.CURRENCY_KGS;
                break;
            case COUNTRY_KHM:
                curr = ISO4217$Currency.CURRENCY_KHR;
                break;
            case COUNTRY_KOR:
                curr = ISO4217$Currency.CURRENCY_KRW;
                break;
            case COUNTRY_KWT:
                curr = ISO4217$Currency.CURRENCY_KWD;
                break;
            case COUNTRY_LAO:
                curr = ISO4217$Currency.CURRENCY_LAK;
                break;
            case COUNTRY_LBN:
                curr = ISO4217$Currency.CURRENCY_LBP;
                break;
            case COUNTRY_LBR:
                curr = ISO4217$Currency.CURRENCY_LRD;
                break;
            case COUNTRY_LBY:
                curr = ISO4217$Currency.CURRENCY_LYD;
                break;
            case COUNTRY_LKA:
                curr = ISO4217$Currency.CURRENCY_LKR;
                break;
            case COUNTRY_LSO:
                curr = ISO4217$Currency.CURRENCY_LSL;
                break;
            case COUNTRY_MAC:
                curr = ISO4217$Currency.CURRENCY_MOP;
                break;
            case COUNTRY_MAR:
                curr = ISO4217$Currency.CURRENCY_MAD;
                break;
            case COUNTRY_MDA:
                curr = ISO4217$Currency.CURRENCY_MDL;
                break;
            case COUNTRY_MDG:
                curr = ISO4217$Currency.CURRENCY_MGA;
                break;
            case COUNTRY_MDV:
                curr = ISO4217$Currency.CURRENCY_MVR;
                break;
            // Each enum constant is a single instance, so callers can compare the result with ==
            // as well as equals; getCurrencyForCountry(COUNTRY_MEX) == CURRENCY_MXN holds.
            case COUNTRY_MEX:
                curr = ISO4217$Currency.CURRENCY_MXN;
                break;
            case COUNTRY_MKD:
                curr = ISO4217$Currency.CURRENCY_MKD;
                break;
            case COUNTRY_MMR:
                curr = ISO4217$Currency.CURRENCY_MMK;
                break;
            case COUNTRY_MNG:
                curr = ISO4217$Currency.CURRENCY_MNT;
                break;
            case COUNTRY_MOZ:
                curr = ISO4217$Currency.CURRENCY_MZN;
                break;
            case COUNTRY_MRT:
                curr = ISO4217$Currency.CURRENCY_MRO;
                break;
            case COUNTRY_MUS:
                curr = ISO4217$Currency.CURRENCY_MUR;
                break;
            case COUNTRY_MWI:
                curr = ISO4217$Currency.CURRENCY_MWK;
                break;
            case COUNTRY_MYS:
                curr = ISO4217$Currency.CURRENCY_MYR;
                break;
            case COUNTRY_NAM:
                curr = ISO4217$Currency.CURRENCY_NAD;
                break;
            // Three labels share CURRENCY_XPF.
            case COUNTRY_NCL:
            case COUNTRY_PYF:
            case COUNTRY_WLF:
                curr = ISO4217$Currency.CURRENCY_XPF;
                break;
            case COUNTRY_NGA:
                curr = ISO4217$Currency.CURRENCY_NGN;
                break;
            case COUNTRY_NIC:
                curr = ISO4217$Currency.CURRENCY_NIO;
                break;
            // COUNTRY_NOR and COUNTRY_SJM share CURRENCY_NOK.
            case COUNTRY_NOR:
            case COUNTRY_SJM:
                curr = ISO4217$Currency.CURRENCY_NOK;
                break;
            case COUNTRY_NPL:
                curr = ISO4217$Currency.CURRENCY_NPR;
                break;
            case COUNTRY_OMN:
                curr = ISO4217$Currency.CURRENCY_OMR;
                break;
            case COUNTRY_PAK:
                curr = ISO4217$Currency.CURRENCY_PKR;
                break;
            case COUNTRY_PAN:
                curr = ISO4217$Currency.CURRENCY_PAB;
                break;
            case COUNTRY_PER:
                curr = ISO4217$Currency.CURRENCY_PEN;
                break;
            case COUNTRY_PHL:
                curr = ISO4217$Currency.CURRENCY_PHP;
                break;
            case COUNTRY_PNG:
                curr = ISO4217$Currency.CURRENCY_PGK;
                break;
            case COUNTRY_POL:
                curr = ISO4217$Currency.CURRENCY_PLN;
                break;
            case COUNTRY_PRK:
                curr = ISO4217$Currency.CURRENCY_KPW;
                break;
            case COUNTRY_PRY:
                curr = ISO4217$Currency.CURRENCY_PYG;
                break;
            // This case gives the same constant as COUNTRY_ISR, so
            // getCurrencyForCountry(COUNTRY_PSE) == getCurrencyForCountry(COUNTRY_ISR) is true by
            // reference.
            case COUNTRY_PSE:
                curr = ISO4217$Currency.CURRENCY_ILS;
                break;
            case COUNTRY_QAT:
                curr = ISO4217$Currency.CURRENCY_QAR;
                break;
            case COUNTRY_ROU:
                curr = ISO4217$Currency.CURRENCY_RON;
                break;
            case COUNTRY_RUS:
                curr = ISO4217$Currency.CURRENCY_RUB;
                break;
            case COUNTRY_RWA:
                curr = ISO4217$Currency.CURRENCY_RWF;
                break;
            case COUNTRY_SAU:
                curr = ISO4217$Currency.CURRENCY_SAR;
                break;
            case COUNTRY_SDN:
                curr = ISO4217$Currency.CURRENCY_SDG;
                break;
            case COUNTRY_SGP:
                curr = ISO4217$Currency.CURRENCY_SGD;
                break;
            case COUNTRY_SHN:
                curr = ISO4217$Currency.CURRENCY_SHP;
                break;
            case COUNTRY_SLB:
                curr = ISO4217$Currency.CURRENCY_SBD;
                break;
            case COUNTRY_SLE:
                curr = ISO4217$Currency.CURRENCY_SLL;
                break;
            case COUNTRY_SOM:
                curr = ISO4217$Currency.CURRENCY_SOS;
                break;
            case COUNTRY_SRB:
                curr = ISO4217$Currency.CURRENCY_RSD;
                break;
            case COUNTRY_SSD:
                curr = ISO4217$Currency.CURRENCY_SSP;
                break;
            case COUNTRY_STP:
                curr = ISO4217$Currency.CURRENCY_STD;
                break;
            case COUNTRY_SUR:
                curr = ISO4217$Currency.CURRENCY_SRD;
                break;
            // Single-country mappings continue in roughly alphabetical order of country constant.
            // The order helps only with reading and has no effect on lookup.
            case COUNTRY_SWE:
                curr = ISO4217$Currency.CURRENCY_SEK;
                break;
            case COUNTRY_SWZ:
                curr = ISO4217$Currency.CURRENCY_SZL;
                break;
            case COUNTRY_SYC:
                curr = ISO4217$Currency.CURRENCY_SCR;
                break;
            case COUNTRY_SYR:
                curr = ISO4217$Currency.CURRENCY_SYP;
                break;
            case COUNTRY_THA:
                curr = ISO4217$Currency.CURRENCY_THB;
                break;
            case COUNTRY_TJK:
                curr = ISO4217$Currency.CURRENCY_TJS;
                break;
            case COUNTRY_TKM:
                curr = ISO4217$Currency.CURRENCY_TMT;
                break;
            case COUNTRY_TON:
                curr = ISO4217$Currency.CURRENCY_TOP;
                break;
            case COUNTRY_TTO:
                curr = ISO4217$Currency.CURRENCY_TTD;
                break;
            case COUNTRY_TUN:
                curr = ISO4217$Currency.CURRENCY_TND;
                break;
            case COUNTRY_TUR:
                curr = ISO4217$Currency.CURRENCY_TRY;
                break;
            case COUNTRY_TWN:
                curr = ISO4217$Currency.CURRENCY_TWD;
                break;
            case COUNTRY_TZA:
                curr = ISO4217$Currency.CURRENCY_TZS;
                break;
            case COUNTRY_UGA:
                curr = ISO4217$Currency.CURRENCY_UGX;
                break;
            case COUNTRY_UKR:
                curr = ISO4217$Currency.CURRENCY_UAH;
                break;
            case COUNTRY_URY:
                curr = ISO4217$Currency.CURRENCY_UYU;
                break;
            case COUNTRY_UZB:
                curr = ISO4217$Currency.CURRENCY_UZS;
                break;
            case COUNTRY_VEN:
                curr = ISO4217$Currency.CURRENCY_VEF;
                break;
            case COUNTRY_VNM:
                curr = ISO4217$Currency.CURRENCY_VND;
                break;
            case COUNTRY_VUT:
                curr = ISO4217$Currency.CURRENCY_VUV;
                break;
            case COUNTRY_WSM:
                curr = ISO4217$Currency.CURRENCY_WST;
                break;
            case COUNTRY_YEM:
                curr = ISO4217$Currency.CURRENCY_YER;
                break;
            // For countries near the end of the list, the result is resolved by the same jump as
            // for any other case; position in the switch does not affect the cost.
            case COUNTRY_ZAF:
                curr = ISO4217$Currency.CURRENCY_ZAR;
                break;
            case COUNTRY_ZMB:
                curr = ISO4217$Currency.CURRENCY_ZMW;
                break;
            // Catches every CountryId constant that no case names and returns the same fallback as
            // a failed code lookup. Because of this branch, curr is definitely assigned even for
            // countries the table does not list. An unmapped country therefore cannot be told
            // apart from COUNTRY_ATA, COUNTRY_BVT or COUNTRY_HMD by the result alone.
            default:
                curr = ISO4217$Currency.CURRENCY_UNKNOWN;
                break;
        }
        // Never null: every branch, including the default, assigns a ISO4217$Currency constant.
        return curr;
    }
}
