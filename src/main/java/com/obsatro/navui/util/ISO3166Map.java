/*
 * Translates country code strings into CountryId enum constants and tests whether a constant
 * belongs to a fixed European set. A static HashMap, filled once when the class loads, maps
 * upper-case three-letter codes to constants. getCountryId normalises the input's letter case,
 * looks it up, and falls back to COUNTRY_UNKNOWN when nothing matches. isInEurope takes a
 * constant, such as one returned by getCountryId, and tests it with a switch. Each CountryId
 * constant carries its three-letter and two-letter code, so a caller can turn a looked-up constant
 * back into either string form.
 */
package com.obsatro.navui.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so the class is used without an instance; its only state is the lookup
 * map below.
 */
public class ISO3166Map {

    /**
     * Lookup table from upper-case three-letter code to constant. It is private and filled only in
     * the static initializer, so getCountryId is its sole reader and its content is fixed once the
     * class has loaded. Keys must be upper case because getCountryId upper-cases its argument
     * before calling get; a lower-case key put here would never be found.
     */
    private static final Map<String, ISO3166Map.CountryId> countryIdsByCode = new HashMap<String, ISO3166Map.CountryId>();

    static {
        // The puts pair a three-letter code with the constant whose getIsoCode() returns that same
        // string, e.g. "ABW" with COUNTRY_ABW. The map is not built from CountryId.values(), so an
        // enum constant added without a matching put here cannot be reached through getCountryId,
        // which returns COUNTRY_UNKNOWN for its code. A repeated key would replace the earlier
        // entry without any error, since HashMap.put overwrites the old value.
        countryIdsByCode.put("ABW", ISO3166Map.CountryId.COUNTRY_ABW);
        countryIdsByCode.put("AFG", ISO3166Map.CountryId.COUNTRY_AFG);
        countryIdsByCode.put("AGO", ISO3166Map.CountryId.COUNTRY_AGO);
        countryIdsByCode.put("AIA", ISO3166Map.CountryId.COUNTRY_AIA);
        countryIdsByCode.put("ALA", ISO3166Map.CountryId.COUNTRY_ALA);
        countryIdsByCode.put("ALB", ISO3166Map.CountryId.COUNTRY_ALB);
        countryIdsByCode.put("AND", ISO3166Map.CountryId.COUNTRY_AND);
        countryIdsByCode.put("ARE", ISO3166Map.CountryId.COUNTRY_ARE);
        countryIdsByCode.put("ARG", ISO3166Map.CountryId.COUNTRY_ARG);
        countryIdsByCode.put("ARM", ISO3166Map.CountryId.COUNTRY_ARM);
        countryIdsByCode.put("ASM", ISO3166Map.CountryId.COUNTRY_ASM);
        countryIdsByCode.put("ATA", ISO3166Map.CountryId.COUNTRY_ATA);
        countryIdsByCode.put("ATF", ISO3166Map.CountryId.COUNTRY_ATF);
        countryIdsByCode.put("ATG", ISO3166Map.CountryId.COUNTRY_ATG);
        countryIdsByCode.put("AUS", ISO3166Map.CountryId.COUNTRY_AUS);
        countryIdsByCode.put("AUT", ISO3166Map.CountryId.COUNTRY_AUT);
        countryIdsByCode.put("AZE", ISO3166Map.CountryId.COUNTRY_AZE);
        countryIdsByCode.put("BDI", ISO3166Map.CountryId.COUNTRY_BDI);
        countryIdsByCode.put("BEL", ISO3166Map.CountryId.COUNTRY_BEL);
        countryIdsByCode.put("BEN", ISO3166Map.CountryId.COUNTRY_BEN);
        countryIdsByCode.put("BES", ISO3166Map.CountryId.COUNTRY_BES);
        countryIdsByCode.put("BFA", ISO3166Map.CountryId.COUNTRY_BFA);
        countryIdsByCode.put("BGD", ISO3166Map.CountryId.COUNTRY_BGD);
        countryIdsByCode.put("BGR", ISO3166Map.CountryId.COUNTRY_BGR);
        countryIdsByCode.put("BHR", ISO3166Map.CountryId.COUNTRY_BHR);
        countryIdsByCode.put("BHS", ISO3166Map.CountryId.COUNTRY_BHS);
        countryIdsByCode.put("BIH", ISO3166Map.CountryId.COUNTRY_BIH);
        countryIdsByCode.put("BLM", ISO3166Map.CountryId.COUNTRY_BLM);
        countryIdsByCode.put("BLR", ISO3166Map.CountryId.COUNTRY_BLR);
        countryIdsByCode.put("BLZ", ISO3166Map.CountryId.COUNTRY_BLZ);
        countryIdsByCode.put("BMU", ISO3166Map.CountryId.COUNTRY_BMU);
        countryIdsByCode.put("BOL", ISO3166Map.CountryId.COUNTRY_BOL);
        countryIdsByCode.put("BRA", ISO3166Map.CountryId.COUNTRY_BRA);
        countryIdsByCode.put("BRB", ISO3166Map.CountryId.COUNTRY_BRB);
        countryIdsByCode.put("BRN", ISO3166Map.CountryId.COUNTRY_BRN);
        countryIdsByCode.put("BTN", ISO3166Map.CountryId.COUNTRY_BTN);
        countryIdsByCode.put("BVT", ISO3166Map.CountryId.COUNTRY_BVT);
        countryIdsByCode.put("BWA", ISO3166Map.CountryId.COUNTRY_BWA);
        countryIdsByCode.put("CAF", ISO3166Map.CountryId.COUNTRY_CAF);
        countryIdsByCode.put("CAN", ISO3166Map.CountryId.COUNTRY_CAN);
        countryIdsByCode.put("CCK", ISO3166Map.CountryId.COUNTRY_CCK);
        countryIdsByCode.put("CHE", ISO3166Map.CountryId.COUNTRY_CHE);
        countryIdsByCode.put("CHL", ISO3166Map.CountryId.COUNTRY_CHL);
        countryIdsByCode.put("CHN", ISO3166Map.CountryId.COUNTRY_CHN);
        countryIdsByCode.put("CIV", ISO3166Map.CountryId.COUNTRY_CIV);
        countryIdsByCode.put("CMR", ISO3166Map.CountryId.COUNTRY_CMR);
        countryIdsByCode.put("COD", ISO3166Map.CountryId.COUNTRY_COD);
        countryIdsByCode.put("COG", ISO3166Map.CountryId.COUNTRY_COG);
        countryIdsByCode.put("COK", ISO3166Map.CountryId.COUNTRY_COK);
        countryIdsByCode.put("COL", ISO3166Map.CountryId.COUNTRY_COL);
        countryIdsByCode.put("COM", ISO3166Map.CountryId.COUNTRY_COM);
        countryIdsByCode.put("CPV", ISO3166Map.CountryId.COUNTRY_CPV);
        countryIdsByCode.put("CRI", ISO3166Map.CountryId.COUNTRY_CRI);
        countryIdsByCode.put("CUB", ISO3166Map.CountryId.COUNTRY_CUB);
        countryIdsByCode.put("CUW", ISO3166Map.CountryId.COUNTRY_CUW);
        countryIdsByCode.put("CXR", ISO3166Map.CountryId.COUNTRY_CXR);
        countryIdsByCode.put("CYM", ISO3166Map.CountryId.COUNTRY_CYM);
        countryIdsByCode.put("CYP", ISO3166Map.CountryId.COUNTRY_CYP);
        countryIdsByCode.put("CZE", ISO3166Map.CountryId.COUNTRY_CZE);
        countryIdsByCode.put("DEU", ISO3166Map.CountryId.COUNTRY_DEU);
        countryIdsByCode.put("DJI", ISO3166Map.CountryId.COUNTRY_DJI);
        countryIdsByCode.put("DMA", ISO3166Map.CountryId.COUNTRY_DMA);
        countryIdsByCode.put("DNK", ISO3166Map.CountryId.COUNTRY_DNK);
        countryIdsByCode.put("DOM", ISO3166Map.CountryId.COUNTRY_DOM);
        countryIdsByCode.put("DZA", ISO3166Map.CountryId.COUNTRY_DZA);
        countryIdsByCode.put("ECU", ISO3166Map.CountryId.COUNTRY_ECU);
        countryIdsByCode.put("EGY", ISO3166Map.CountryId.COUNTRY_EGY);
        countryIdsByCode.put("ERI", ISO3166Map.CountryId.COUNTRY_ERI);
        countryIdsByCode.put("ESH", ISO3166Map.CountryId.COUNTRY_ESH);
        countryIdsByCode.put("ESP", ISO3166Map.CountryId.COUNTRY_ESP);
        countryIdsByCode.put("EST", ISO3166Map.CountryId.COUNTRY_EST);
        countryIdsByCode.put("ETH", ISO3166Map.CountryId.COUNTRY_ETH);
        countryIdsByCode.put("FIN", ISO3166Map.CountryId.COUNTRY_FIN);
        countryIdsByCode.put("FJI", ISO3166Map.CountryId.COUNTRY_FJI);
        countryIdsByCode.put("FLK", ISO3166Map.CountryId.COUNTRY_FLK);
        countryIdsByCode.put("FRA", ISO3166Map.CountryId.COUNTRY_FRA);
        countryIdsByCode.put("FRO", ISO3166Map.CountryId.COUNTRY_FRO);
        countryIdsByCode.put("FSM", ISO3166Map.CountryId.COUNTRY_FSM);
        countryIdsByCode.put("GAB", ISO3166Map.CountryId.COUNTRY_GAB);
        countryIdsByCode.put("GBR", ISO3166Map.CountryId.COUNTRY_GBR);
        countryIdsByCode.put("GEO", ISO3166Map.CountryId.COUNTRY_GEO);
        countryIdsByCode.put("GGY", ISO3166Map.CountryId.COUNTRY_GGY);
        countryIdsByCode.put("GHA", ISO3166Map.CountryId.COUNTRY_GHA);
        countryIdsByCode.put("GIB", ISO3166Map.CountryId.COUNTRY_GIB);
        countryIdsByCode.put("GIN", ISO3166Map.CountryId.COUNTRY_GIN);
        countryIdsByCode.put("GLP", ISO3166Map.CountryId.COUNTRY_GLP);
        countryIdsByCode.put("GMB", ISO3166Map.CountryId.COUNTRY_GMB);
        countryIdsByCode.put("GNB", ISO3166Map.CountryId.COUNTRY_GNB);
        countryIdsByCode.put("GNQ", ISO3166Map.CountryId.COUNTRY_GNQ);
        countryIdsByCode.put("GRC", ISO3166Map.CountryId.COUNTRY_GRC);
        countryIdsByCode.put("GRD", ISO3166Map.CountryId.COUNTRY_GRD);
        countryIdsByCode.put("GRL", ISO3166Map.CountryId.COUNTRY_GRL);
        countryIdsByCode.put("GTM", ISO3166Map.CountryId.COUNTRY_GTM);
        countryIdsByCode.put("GUF", ISO3166Map.CountryId.COUNTRY_GUF);
        countryIdsByCode.put("GUM", ISO3166Map.CountryId.COUNTRY_GUM);
        countryIdsByCode.put("GUY", ISO3166Map.CountryId.COUNTRY_GUY);
        countryIdsByCode.put("HKG", ISO3166Map.CountryId.COUNTRY_HKG);
        countryIdsByCode.put("HMD", ISO3166Map.CountryId.COUNTRY_HMD);
        countryIdsByCode.put("HND", ISO3166Map.CountryId.COUNTRY_HND);
        countryIdsByCode.put("HRV", ISO3166Map.CountryId.COUNTRY_HRV);
        countryIdsByCode.put("HTI", ISO3166Map.CountryId.COUNTRY_HTI);
        countryIdsByCode.put("HUN", ISO3166Map.CountryId.COUNTRY_HUN);
        countryIdsByCode.put("IDN", ISO3166Map.CountryId.COUNTRY_IDN);
        countryIdsByCode.put("IMN", ISO3166Map.CountryId.COUNTRY_IMN);
        countryIdsByCode.put("IND", ISO3166Map.CountryId.COUNTRY_IND);
        countryIdsByCode.put("IOT", ISO3166Map.CountryId.COUNTRY_IOT);
        countryIdsByCode.put("IRL", ISO3166Map.CountryId.COUNTRY_IRL);
        countryIdsByCode.put("IRN", ISO3166Map.CountryId.COUNTRY_IRN);
        countryIdsByCode.put("IRQ", ISO3166Map.CountryId.COUNTRY_IRQ);
        countryIdsByCode.put("ISL", ISO3166Map.CountryId.COUNTRY_ISL);
        countryIdsByCode.put("ISR", ISO3166Map.CountryId.COUNTRY_ISR);
        countryIdsByCode.put("ITA", ISO3166Map.CountryId.COUNTRY_ITA);
        countryIdsByCode.put("JAM", ISO3166Map.CountryId.COUNTRY_JAM);
        countryIdsByCode.put("JEY", ISO3166Map.CountryId.COUNTRY_JEY);
        countryIdsByCode.put("JOR", ISO3166Map.CountryId.COUNTRY_JOR);
        countryIdsByCode.put("JPN", ISO3166Map.CountryId.COUNTRY_JPN);
        countryIdsByCode.put("KAZ", ISO3166Map.CountryId.COUNTRY_KAZ);
        countryIdsByCode.put("KEN", ISO3166Map.CountryId.COUNTRY_KEN);
        countryIdsByCode.put("KGZ", ISO3166Map.CountryId.COUNTRY_KGZ);
        countryIdsByCode.put("KHM", ISO3166Map.CountryId.COUNTRY_KHM);
        countryIdsByCode.put("KIR", ISO3166Map.CountryId.COUNTRY_KIR);
        countryIdsByCode.put("KNA", ISO3166Map.CountryId.COUNTRY_KNA);
        countryIdsByCode.put("KOR", ISO3166Map.CountryId.COUNTRY_KOR);
        countryIdsByCode.put("KWT", ISO3166Map.CountryId.COUNTRY_KWT);
        countryIdsByCode.put("LAO", ISO3166Map.CountryId.COUNTRY_LAO);
        countryIdsByCode.put("LBN", ISO3166Map.CountryId.COUNTRY_LBN);
        countryIdsByCode.put("LBR", ISO3166Map.CountryId.COUNTRY_LBR);
        countryIdsByCode.put("LBY", ISO3166Map.CountryId.COUNTRY_LBY);
        countryIdsByCode.put("LCA", ISO3166Map.CountryId.COUNTRY_LCA);
        countryIdsByCode.put("LIE", ISO3166Map.CountryId.COUNTRY_LIE);
        countryIdsByCode.put("LKA", ISO3166Map.CountryId.COUNTRY_LKA);
        countryIdsByCode.put("LSO", ISO3166Map.CountryId.COUNTRY_LSO);
        countryIdsByCode.put("LTU", ISO3166Map.CountryId.COUNTRY_LTU);
        countryIdsByCode.put("LUX", ISO3166Map.CountryId.COUNTRY_LUX);
        countryIdsByCode.put("LVA", ISO3166Map.CountryId.COUNTRY_LVA);
        countryIdsByCode.put("MAC", ISO3166Map.CountryId.COUNTRY_MAC);
        countryIdsByCode.put("MAF", ISO3166Map.CountryId.COUNTRY_MAF);
        countryIdsByCode.put("MAR", ISO3166Map.CountryId.COUNTRY_MAR);
        countryIdsByCode.put("MCO", ISO3166Map.CountryId.COUNTRY_MCO);
        countryIdsByCode.put("MDA", ISO3166Map.CountryId.COUNTRY_MDA);
        countryIdsByCode.put("MDG", ISO3166Map.CountryId.COUNTRY_MDG);
        countryIdsByCode.put("MDV", ISO3166Map.CountryId.COUNTRY_MDV);
        countryIdsByCode.put("MEX", ISO3166Map.CountryId.COUNTRY_MEX);
        countryIdsByCode.put("MHL", ISO3166Map.CountryId.COUNTRY_MHL);
        countryIdsByCode.put("MKD", ISO3166Map.CountryId.COUNTRY_MKD);
        countryIdsByCode.put("MLI", ISO3166Map.CountryId.COUNTRY_MLI);
        countryIdsByCode.put("MLT", ISO3166Map.CountryId.COUNTRY_MLT);
        countryIdsByCode.put("MMR", ISO3166Map.CountryId.COUNTRY_MMR);
        countryIdsByCode.put("MNE", ISO3166Map.CountryId.COUNTRY_MNE);
        countryIdsByCode.put("MNG", ISO3166Map.CountryId.COUNTRY_MNG);
        countryIdsByCode.put("MNP", ISO3166Map.CountryId.COUNTRY_MNP);
        countryIdsByCode.put("MOZ", ISO3166Map.CountryId.COUNTRY_MOZ);
        countryIdsByCode.put("MRT", ISO3166Map.CountryId.COUNTRY_MRT);
        countryIdsByCode.put("MSR", ISO3166Map.CountryId.COUNTRY_MSR);
        countryIdsByCode.put("MTQ", ISO3166Map.CountryId.COUNTRY_MTQ);
        countryIdsByCode.put("MUS", ISO3166Map.CountryId.COUNTRY_MUS);
        countryIdsByCode.put("MWI", ISO3166Map.CountryId.COUNTRY_MWI);
        countryIdsByCode.put("MYS", ISO3166Map.CountryId.COUNTRY_MYS);
        countryIdsByCode.put("MYT", ISO3166Map.CountryId.COUNTRY_MYT);
        countryIdsByCode.put("NAM", ISO3166Map.CountryId.COUNTRY_NAM);
        countryIdsByCode.put("NCL", ISO3166Map.CountryId.COUNTRY_NCL);
        countryIdsByCode.put("NER", ISO3166Map.CountryId.COUNTRY_NER);
        countryIdsByCode.put("NFK", ISO3166Map.CountryId.COUNTRY_NFK);
        countryIdsByCode.put("NGA", ISO3166Map.CountryId.COUNTRY_NGA);
        countryIdsByCode.put("NIC", ISO3166Map.CountryId.COUNTRY_NIC);
        countryIdsByCode.put("NIU", ISO3166Map.CountryId.COUNTRY_NIU);
        countryIdsByCode.put("NLD", ISO3166Map.CountryId.COUNTRY_NLD);
        countryIdsByCode.put("NOR", ISO3166Map.CountryId.COUNTRY_NOR);
        countryIdsByCode.put("NPL", ISO3166Map.CountryId.COUNTRY_NPL);
        countryIdsByCode.put("NRU", ISO3166Map.CountryId.COUNTRY_NRU);
        countryIdsByCode.put("NZL", ISO3166Map.CountryId.COUNTRY_NZL);
        countryIdsByCode.put("OMN", ISO3166Map.CountryId.COUNTRY_OMN);
        countryIdsByCode.put("PAK", ISO3166Map.CountryId.COUNTRY_PAK);
        countryIdsByCode.put("PAN", ISO3166Map.CountryId.COUNTRY_PAN);
        countryIdsByCode.put("PCN", ISO3166Map.CountryId.COUNTRY_PCN);
        countryIdsByCode.put("PER", ISO3166Map.CountryId.COUNTRY_PER);
        countryIdsByCode.put("PHL", ISO3166Map.CountryId.COUNTRY_PHL);
        countryIdsByCode.put("PLW", ISO3166Map.CountryId.COUNTRY_PLW);
        countryIdsByCode.put("PNG", ISO3166Map.CountryId.COUNTRY_PNG);
        countryIdsByCode.put("POL", ISO3166Map.CountryId.COUNTRY_POL);
        countryIdsByCode.put("PRI", ISO3166Map.CountryId.COUNTRY_PRI);
        countryIdsByCode.put("PRK", ISO3166Map.CountryId.COUNTRY_PRK);
        countryIdsByCode.put("PRT", ISO3166Map.CountryId.COUNTRY_PRT);
        countryIdsByCode.put("PRY", ISO3166Map.CountryId.COUNTRY_PRY);
        countryIdsByCode.put("PSE", ISO3166Map.CountryId.COUNTRY_PSE);
        countryIdsByCode.put("PYF", ISO3166Map.CountryId.COUNTRY_PYF);
        countryIdsByCode.put("QAT", ISO3166Map.CountryId.COUNTRY_QAT);
        countryIdsByCode.put("REU", ISO3166Map.CountryId.COUNTRY_REU);
        countryIdsByCode.put("ROU", ISO3166Map.CountryId.COUNTRY_ROU);
        countryIdsByCode.put("RUS", ISO3166Map.CountryId.COUNTRY_RUS);
        countryIdsByCode.put("RWA", ISO3166Map.CountryId.COUNTRY_RWA);
        countryIdsByCode.put("SAU", ISO3166Map.CountryId.COUNTRY_SAU);
        countryIdsByCode.put("SDN", ISO3166Map.CountryId.COUNTRY_SDN);
        countryIdsByCode.put("SEN", ISO3166Map.CountryId.COUNTRY_SEN);
        countryIdsByCode.put("SGP", ISO3166Map.CountryId.COUNTRY_SGP);
        countryIdsByCode.put("SGS", ISO3166Map.CountryId.COUNTRY_SGS);
        countryIdsByCode.put("SHN", ISO3166Map.CountryId.COUNTRY_SHN);
        countryIdsByCode.put("SJM", ISO3166Map.CountryId.COUNTRY_SJM);
        countryIdsByCode.put("SLB", ISO3166Map.CountryId.COUNTRY_SLB);
        countryIdsByCode.put("SLE", ISO3166Map.CountryId.COUNTRY_SLE);
        countryIdsByCode.put("SLV", ISO3166Map.CountryId.COUNTRY_SLV);
        countryIdsByCode.put("SMR", ISO3166Map.CountryId.COUNTRY_SMR);
        countryIdsByCode.put("SOM", ISO3166Map.CountryId.COUNTRY_SOM);
        countryIdsByCode.put("SPM", ISO3166Map.CountryId.COUNTRY_SPM);
        countryIdsByCode.put("SRB", ISO3166Map.CountryId.COUNTRY_SRB);
        countryIdsByCode.put("SSD", ISO3166Map.CountryId.COUNTRY_SSD);
        countryIdsByCode.put("STP", ISO3166Map.CountryId.COUNTRY_STP);
        countryIdsByCode.put("SUR", ISO3166Map.CountryId.COUNTRY_SUR);
        countryIdsByCode.put("SVK", ISO3166Map.CountryId.COUNTRY_SVK);
        countryIdsByCode.put("SVN", ISO3166Map.CountryId.COUNTRY_SVN);
        countryIdsByCode.put("SWE", ISO3166Map.CountryId.COUNTRY_SWE);
        countryIdsByCode.put("SWZ", ISO3166Map.CountryId.COUNTRY_SWZ);
        countryIdsByCode.put("SXM", ISO3166Map.CountryId.COUNTRY_SXM);
        countryIdsByCode.put("SYC", ISO3166Map.CountryId.COUNTRY_SYC);
        countryIdsByCode.put("SYR", ISO3166Map.CountryId.COUNTRY_SYR);
        countryIdsByCode.put("TCA", ISO3166Map.CountryId.COUNTRY_TCA);
        countryIdsByCode.put("TCD", ISO3166Map.CountryId.COUNTRY_TCD);
        countryIdsByCode.put("TGO", ISO3166Map.CountryId.COUNTRY_TGO);
        countryIdsByCode.put("THA", ISO3166Map.CountryId.COUNTRY_THA);
        countryIdsByCode.put("TJK", ISO3166Map.CountryId.COUNTRY_TJK);
        countryIdsByCode.put("TKL", ISO3166Map.CountryId.COUNTRY_TKL);
        countryIdsByCode.put("TKM", ISO3166Map.CountryId.COUNTRY_TKM);
        countryIdsByCode.put("TLS", ISO3166Map.CountryId.COUNTRY_TLS);
        countryIdsByCode.put("TON", ISO3166Map.CountryId.COUNTRY_TON);
        countryIdsByCode.put("TTO", ISO3166Map.CountryId.COUNTRY_TTO);
        countryIdsByCode.put("TUN", ISO3166Map.CountryId.COUNTRY_TUN);
        countryIdsByCode.put("TUR", ISO3166Map.CountryId.COUNTRY_TUR);
        countryIdsByCode.put("TUV", ISO3166Map.CountryId.COUNTRY_TUV);
        countryIdsByCode.put("TWN", ISO3166Map.CountryId.COUNTRY_TWN);
        countryIdsByCode.put("TZA", ISO3166Map.CountryId.COUNTRY_TZA);
        countryIdsByCode.put("UGA", ISO3166Map.CountryId.COUNTRY_UGA);
        countryIdsByCode.put("UKR", ISO3166Map.CountryId.COUNTRY_UKR);
        countryIdsByCode.put("UMI", ISO3166Map.CountryId.COUNTRY_UMI);
        countryIdsByCode.put("URY", ISO3166Map.CountryId.COUNTRY_URY);
        countryIdsByCode.put("USA", ISO3166Map.CountryId.COUNTRY_USA);
        countryIdsByCode.put("UZB", ISO3166Map.CountryId.COUNTRY_UZB);
        countryIdsByCode.put("VAT", ISO3166Map.CountryId.COUNTRY_VAT);
        countryIdsByCode.put("VCT", ISO3166Map.CountryId.COUNTRY_VCT);
        countryIdsByCode.put("VEN", ISO3166Map.CountryId.COUNTRY_VEN);
        countryIdsByCode.put("VGB", ISO3166Map.CountryId.COUNTRY_VGB);
        countryIdsByCode.put("VIR", ISO3166Map.CountryId.COUNTRY_VIR);
        countryIdsByCode.put("VNM", ISO3166Map.CountryId.COUNTRY_VNM);
        countryIdsByCode.put("VUT", ISO3166Map.CountryId.COUNTRY_VUT);
        countryIdsByCode.put("WLF", ISO3166Map.CountryId.COUNTRY_WLF);
        countryIdsByCode.put("WSM", ISO3166Map.CountryId.COUNTRY_WSM);
        // XKS is registered like the other codes, so getCountryId("xks") returns COUNTRY_XKS,
        // which isInEurope then reports as true.
        countryIdsByCode.put("XKS", ISO3166Map.CountryId.COUNTRY_XKS);
        countryIdsByCode.put("YEM", ISO3166Map.CountryId.COUNTRY_YEM);
        countryIdsByCode.put("ZAF", ISO3166Map.CountryId.COUNTRY_ZAF);
        countryIdsByCode.put("ZMB", ISO3166Map.CountryId.COUNTRY_ZMB);
        countryIdsByCode.put("ZWE", ISO3166Map.CountryId.COUNTRY_ZWE);
        // Registering "UNK" makes the fallback constant reachable by its own code too.
        // getCountryId("unk") upper-cases to "UNK" and returns COUNTRY_UNKNOWN from the map, the
        // same result an unmatched code gets from the else branch.
        countryIdsByCode.put("UNK", ISO3166Map.CountryId.COUNTRY_UNKNOWN);

    }

    /**
     * Resolves a code string to a constant and never returns null. Null input, an unmatched
     * string, or a string that differs from a key in anything but letter case all yield
     * COUNTRY_UNKNOWN. Only three-letter keys exist, so a two-letter code such as "DE" is not
     * found and also gives COUNTRY_UNKNOWN, even though COUNTRY_DEU stores "DE" as its iso2Code.
     * The input is not trimmed, so " DEU" misses as well.
     */
    public static ISO3166Map.CountryId getCountryId(String isoCode) {
        // Declared final and assigned once on each branch; the compiler's definite-assignment
        // check ensures every path sets it before the single return.
        final ISO3166Map.CountryId result;
        // Null is handled here rather than passed on, since calling toUpperCase on null would
        // throw NullPointerException.
        if (isoCode != null) {
            final String isoCode_upper = isoCode.toUpperCase(Locale.ENGLISH);
            // HashMap.get returns null when the key is absent, and that null is the signal tested
            // next. Stored values are never null because each put supplies an enum constant.
            final ISO3166Map.CountryId maybe_country = countryIdsByCode.get(isoCode_upper);
            // A non-null result means an exact key match after upper-casing; e.g. "Gbr" becomes
            // "GBR" and returns COUNTRY_GBR.
            if (maybe_country != null) {
                result = maybe_country;
            } else {
                // Unmatched codes land here, e.g. "XYZ", a two-letter "DE", or a padded " DEU".
                result = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
            }
        } else {
            // Null input takes the same fallback, so a caller cannot tell a null code from an
            // unknown one by the result alone.
            result = ISO3166Map.CountryId.COUNTRY_UNKNOWN;
        }

        // Single exit; result is non-null on every path, so a caller can switch on it or pass it
        // to isInEurope without a null check.
        return result;
    }


    /**
     * Returns true for the constants listed in the switch and false for every other constant,
     * including COUNTRY_UNKNOWN. It is a fixed membership test on the enum, not a map lookup, so
     * it does not depend on getCountryId. Passing null throws NullPointerException, because a Java
     * switch on a null enum reference throws before any case is tested; unlike getCountryId, this
     * method has no null guard. Trace: getCountryId("fra") gives COUNTRY_FRA, which matches a case
     * and returns true; getCountryId("usa") gives COUNTRY_USA, which hits default and returns
     * false.
     */
    public static boolean isInEurope(ISO3166Map.CountryId id) {
        final boolean result;
        // An enum switch matches on the constant itself, so the order of the case labels has no
        // effect on the result.
        switch (id) {
            // These labels all fall through to one shared assignment, with no break between them,
            // so a constant that matches any one label reaches result = true. To add a constant to
            // the set, put its label anywhere in this run above the assignment. A label placed
            // below the break would fall through into default and give false.
            case COUNTRY_BES:
            case COUNTRY_ATF:
            case COUNTRY_ALA:
            case COUNTRY_BLM:
            case COUNTRY_GLP:
            case COUNTRY_GUF:
            case COUNTRY_MAF:
            case COUNTRY_MTQ:
            case COUNTRY_MYT:
            case COUNTRY_NCL:
            case COUNTRY_PYF:
            case COUNTRY_REU:
            case COUNTRY_SPM:
            case COUNTRY_WLF:
            case COUNTRY_FLK:
            case COUNTRY_GGY:
            case COUNTRY_GIB:
            case COUNTRY_IMN:
            case COUNTRY_IOT:
            case COUNTRY_JEY:
            case COUNTRY_MSR:
            case COUNTRY_PCN:
            case COUNTRY_SGS:
            case COUNTRY_SHN:
            case COUNTRY_TCA:
            case COUNTRY_VGB:
            case COUNTRY_GRL:
            case COUNTRY_FRO:
            case COUNTRY_SXM:
            case COUNTRY_SJM:
            case COUNTRY_ALB:
            case COUNTRY_AND:
            case COUNTRY_AUT:
            case COUNTRY_AZE:
            case COUNTRY_BEL:
            case COUNTRY_BGR:
            case COUNTRY_BIH:
            case COUNTRY_BLR:
            case COUNTRY_BVT:
            case COUNTRY_CHE:
            case COUNTRY_CYP:
            case COUNTRY_CZE:
            case COUNTRY_DEU:
            case COUNTRY_DNK:
            case COUNTRY_ESP:
            case COUNTRY_EST:
            case COUNTRY_FIN:
            case COUNTRY_FRA:
            case COUNTRY_GBR:
            case COUNTRY_GEO:
            case COUNTRY_GRC:
            case COUNTRY_HRV:
            case COUNTRY_HUN:
            case COUNTRY_IRL:
            case COUNTRY_ISL:
            case COUNTRY_ITA:
            case COUNTRY_KAZ:
            case COUNTRY_LIE:
            case COUNTRY_LTU:
            case COUNTRY_LUX:
            case COUNTRY_LVA:
            case COUNTRY_MCO:
            case COUNTRY_MDA:
            case COUNTRY_MKD:
            case COUNTRY_MLT:
            case COUNTRY_MNE:
            case COUNTRY_NLD:
            case COUNTRY_NOR:
            case COUNTRY_POL:
            case COUNTRY_PRT:
            case COUNTRY_ROU:
            case COUNTRY_RUS:
            case COUNTRY_SMR:
            case COUNTRY_SRB:
            case COUNTRY_SVK:
            case COUNTRY_SVN:
            case COUNTRY_SWE:
            case COUNTRY_TUR:
            case COUNTRY_UKR:
            case COUNTRY_VAT:
                // Kosovo
            case COUNTRY_XKS:

                // This is the one assignment shared by every label above. The break keeps control
                // from falling into default, which would overwrite result with false.
                result = true;
                break;

            // Every constant not listed gives false, including COUNTRY_UNKNOWN and any constant
            // added to the enum without a matching case here. The switch has a default branch, so
            // it compiles even when a constant is left out.
            default:
                result = false;

        }

        return result;
    }

    /**
     * Each constant pairs a three-letter code, which is its key in the lookup map, with a
     * two-letter code. The enum has no code-to-constant lookup of its own; that conversion goes
     * only through getCountryId and its map, so the two must be kept in step when constants are
     * added or changed.
     */
    public enum CountryId {   
    	/**
    	 * The two-letter code does not always share letters with the three-letter one: COUNTRY_COM
    	 * carries "KM" and COUNTRY_SRB carries "RS". It therefore cannot be derived from the
    	 * constant name and is written out for each constant. COUNTRY_UNKNOWN is declared last and
    	 * carries "UNK" and "ZZ".
    	 */
    	COUNTRY_ABW("ABW", "AW"), COUNTRY_AFG("AFG", "AF"), COUNTRY_AGO(
    			"AGO", "AO"), COUNTRY_AIA("AIA", "AI"), COUNTRY_ALA("ALA",
    			"AX"), COUNTRY_ALB("ALB", "AL"), COUNTRY_AND("AND", "AD"), COUNTRY_ARE(
    			"ARE", "AE"), COUNTRY_ARG("ARG", "AR"), COUNTRY_ARM("ARM",
    			"AM"), COUNTRY_ASM("ASM", "AS"), COUNTRY_ATA("ATA", "AQ"), COUNTRY_ATF(
    			"ATF", "TF"), COUNTRY_ATG("ATG", "AG"), COUNTRY_AUS("AUS",
    			"AU"), COUNTRY_AUT("AUT", "AT"), COUNTRY_AZE("AZE", "AZ"), COUNTRY_BDI(
    			"BDI", "BI"), COUNTRY_BEL("BEL", "BE"), COUNTRY_BEN("BEN",
    			"BJ"), COUNTRY_BES("BES", "BQ"), COUNTRY_BFA("BFA", "BF"), COUNTRY_BGD(
    			"BGD", "BD"), COUNTRY_BGR("BGR", "BG"), COUNTRY_BHR("BHR",
    			"BH"), COUNTRY_BHS("BHS", "BS"), COUNTRY_BIH("BIH", "BA"), COUNTRY_BLM(
    			"BLM", "BL"), COUNTRY_BLR("BLR", "BY"), COUNTRY_BLZ("BLZ",
    			"BZ"), COUNTRY_BMU("BMU", "BM"), COUNTRY_BOL("BOL", "BO"), COUNTRY_BRA(
    			"BRA", "BR"), COUNTRY_BRB("BRB", "BB"), COUNTRY_BRN("BRN", "BN"), COUNTRY_BTN(
    			"BTN", "BT"), COUNTRY_BVT("BVT", "BV"), COUNTRY_BWA("BWA", "BW"), COUNTRY_CAF(
    			"CAF", "CF"), COUNTRY_CAN("CAN", "CA"), COUNTRY_CCK("CCK", "CC"), COUNTRY_CHE(
    			"CHE", "CH"), COUNTRY_CHL("CHL", "CL"), COUNTRY_CHN("CHN", "CN"), COUNTRY_CIV(
    			"CIV", "CI"), COUNTRY_CMR("CMR", "CM"), COUNTRY_COD("COD", "CD"), COUNTRY_COG(
    			"COG", "CG"), COUNTRY_COK("COK", "CK"), COUNTRY_COL("COL", "CO"), COUNTRY_COM(
    			"COM", "KM"), COUNTRY_CPV("CPV", "CV"), COUNTRY_CRI("CRI", "CR"), COUNTRY_CUB(
    			"CUB", "CU"), COUNTRY_CUW("CUW", "CW"), COUNTRY_CXR("CXR", "CX"), COUNTRY_CYM(
    			"CYM", "KY"), COUNTRY_CYP("CYP", "CY"), COUNTRY_CZE("CZE", "CZ"), COUNTRY_DEU(
    			"DEU", "DE"), COUNTRY_DJI("DJI", "DJ"), COUNTRY_DMA("DMA", "DM"), COUNTRY_DNK(
    			"DNK", "DK"), COUNTRY_DOM("DOM", "DO"), COUNTRY_DZA("DZA", "DZ"), COUNTRY_ECU(
    			"ECU", "EC"), COUNTRY_EGY("EGY", "EG"), COUNTRY_ERI("ERI", "ER"), COUNTRY_ESH(
    			"ESH", "EH"), COUNTRY_ESP("ESP", "ES"), COUNTRY_EST("EST", "EE"), COUNTRY_ETH(
    			"ETH", "ET"), COUNTRY_FIN("FIN", "FI"), COUNTRY_FJI("FJI", "FJ"), COUNTRY_FLK(
    			"FLK", "FK"), COUNTRY_FRA("FRA", "FR"), COUNTRY_FRO("FRO", "FO"), COUNTRY_FSM(
    			"FSM", "FM"), COUNTRY_GAB("GAB", "GA"), COUNTRY_GBR("GBR", "GB"), COUNTRY_GEO(
    			"GEO", "GE"), COUNTRY_GGY("GGY", "GG"), COUNTRY_GHA("GHA", "GH"), COUNTRY_GIB(
    			"GIB", "GI"), COUNTRY_GIN("GIN", "GN"), COUNTRY_GLP("GLP", "GP"), COUNTRY_GMB(
    			"GMB", "GM"), COUNTRY_GNB("GNB", "GW"), COUNTRY_GNQ("GNQ", "GQ"), COUNTRY_GRC(
    			"GRC", "GR"), COUNTRY_GRD("GRD", "GD"), COUNTRY_GRL("GRL", "GL"), COUNTRY_GTM(
    			"GTM", "GT"), COUNTRY_GUF("GUF", "GF"), COUNTRY_GUM("GUM", "GU"), COUNTRY_GUY(
    			"GUY", "GY"), COUNTRY_HKG("HKG", "HK"), COUNTRY_HMD("HMD", "HM"), COUNTRY_HND(
    			"HND", "HN"), COUNTRY_HRV("HRV", "HR"), COUNTRY_HTI("HTI", "HT"), COUNTRY_HUN(
    			"HUN", "HU"), COUNTRY_IDN("IDN", "ID"), COUNTRY_IMN("IMN", "IM"), COUNTRY_IND(
    			"IND", "IN"), COUNTRY_IOT("IOT", "IO"), COUNTRY_IRL("IRL", "IE"), COUNTRY_IRN(
    			"IRN", "IR"), COUNTRY_IRQ("IRQ", "IQ"), COUNTRY_ISL("ISL", "IS"), COUNTRY_ISR(
    			"ISR", "IL"), COUNTRY_ITA("ITA", "IT"), COUNTRY_JAM("JAM", "JM"), COUNTRY_JEY(
    			"JEY", "JE"), COUNTRY_JOR("JOR", "JO"), COUNTRY_JPN("JPN", "JP"), COUNTRY_KAZ(
    			"KAZ", "KZ"), COUNTRY_KEN("KEN", "KE"), COUNTRY_KGZ("KGZ", "KG"), COUNTRY_KHM(
    			"KHM", "KH"), COUNTRY_KIR("KIR", "KI"), COUNTRY_KNA("KNA", "KN"), COUNTRY_KOR(
    			"KOR", "KR"), COUNTRY_KWT("KWT", "KW"), COUNTRY_LAO("LAO", "LA"), COUNTRY_LBN(
    			"LBN", "LB"), COUNTRY_LBR("LBR", "LR"), COUNTRY_LBY("LBY", "LY"), COUNTRY_LCA(
    			"LCA", "LC"), COUNTRY_LIE("LIE", "LI"), COUNTRY_LKA("LKA", "LK"), COUNTRY_LSO(
    			"LSO", "LS"), COUNTRY_LTU("LTU", "LT"), COUNTRY_LUX("LUX", "LU"), COUNTRY_LVA(
    			"LVA", "LV"), COUNTRY_MAC("MAC", "MO"), COUNTRY_MAF("MAF", "MF"), COUNTRY_MAR(
    			"MAR", "MA"), COUNTRY_MCO("MCO", "MC"), COUNTRY_MDA("MDA", "MD"), COUNTRY_MDG(
    			"MDG", "MG"), COUNTRY_MDV("MDV", "MV"), COUNTRY_MEX("MEX", "MX"), COUNTRY_MHL(
    			"MHL", "MH"), COUNTRY_MKD("MKD", "MK"), COUNTRY_MLI("MLI", "ML"), COUNTRY_MLT(
    			"MLT", "MT"), COUNTRY_MMR("MMR", "MM"), COUNTRY_MNE("MNE", "ME"), COUNTRY_MNG(
    			"MNG", "MN"), COUNTRY_MNP("MNP", "MP"), COUNTRY_MOZ("MOZ", "MZ"), COUNTRY_MRT(
    			"MRT", "MR"), COUNTRY_MSR("MSR", "MS"), COUNTRY_MTQ("MTQ", "MQ"), COUNTRY_MUS(
    			"MUS", "MU"), COUNTRY_MWI("MWI", "MW"), COUNTRY_MYS("MYS", "MY"), COUNTRY_MYT(
    			"MYT", "YT"), COUNTRY_NAM("NAM", "NA"), COUNTRY_NCL("NCL", "NC"), COUNTRY_NER(
    			"NER", "NE"), COUNTRY_NFK("NFK", "NF"), COUNTRY_NGA("NGA", "NG"), COUNTRY_NIC(
    			"NIC", "NI"), COUNTRY_NIU("NIU", "NU"), COUNTRY_NLD("NLD", "NL"), COUNTRY_NOR(
    			"NOR", "NO"), COUNTRY_NPL("NPL", "NP"), COUNTRY_NRU("NRU", "NR"), COUNTRY_NZL(
    			"NZL", "NZ"), COUNTRY_OMN("OMN", "OM"), COUNTRY_PAK("PAK", "PK"), COUNTRY_PAN(
    			"PAN", "PA"), COUNTRY_PCN("PCN", "PN"), COUNTRY_PER("PER", "PE"), COUNTRY_PHL(
    			"PHL", "PH"), COUNTRY_PLW("PLW", "PW"), COUNTRY_PNG("PNG", "PG"), COUNTRY_POL(
    			"POL", "PL"), COUNTRY_PRI("PRI", "PR"), COUNTRY_PRK("PRK", "KP"), COUNTRY_PRT(
    			"PRT", "PT"), COUNTRY_PRY("PRY", "PY"), COUNTRY_PSE("PSE", "PS"), COUNTRY_PYF(
    			"PYF", "PF"), COUNTRY_QAT("QAT", "QA"), COUNTRY_REU("REU", "RE"), COUNTRY_ROU(
    			"ROU", "RO"), COUNTRY_RUS("RUS", "RU"), COUNTRY_RWA("RWA", "RW"), COUNTRY_SAU(
    			"SAU", "SA"), COUNTRY_SDN("SDN", "SD"), COUNTRY_SEN("SEN", "SN"), COUNTRY_SGP(
    			"SGP", "SG"), COUNTRY_SGS("SGS", "GS"), COUNTRY_SHN("SHN", "SH"), COUNTRY_SJM(
    			"SJM", "SJ"), COUNTRY_SLB("SLB", "SB"), COUNTRY_SLE("SLE", "SL"), COUNTRY_SLV(
    			"SLV", "SV"), COUNTRY_SMR("SMR", "SM"), COUNTRY_SOM("SOM", "SO"), COUNTRY_SPM(
    			"SPM", "PM"), COUNTRY_SRB("SRB", "RS"), COUNTRY_SSD("SSD", "SS"), COUNTRY_STP(
    			"STP", "ST"), COUNTRY_SUR("SUR", "SR"), COUNTRY_SVK("SVK", "SK"), COUNTRY_SVN(
    			"SVN", "SI"), COUNTRY_SWE("SWE", "SE"), COUNTRY_SWZ("SWZ", "SZ"), COUNTRY_SXM(
    			"SXM", "SX"), COUNTRY_SYC("SYC", "SC"), COUNTRY_SYR("SYR", "SY"), COUNTRY_TCA(
    			"TCA", "TC"), COUNTRY_TCD("TCD", "TD"), COUNTRY_TGO("TGO", "TG"), COUNTRY_THA(
    			"THA", "TH"), COUNTRY_TJK("TJK", "TJ"), COUNTRY_TKL("TKL", "TK"), COUNTRY_TKM(
    			"TKM", "TM"), COUNTRY_TLS("TLS", "TL"), COUNTRY_TON("TON", "TO"), COUNTRY_TTO(
    			"TTO", "TT"), COUNTRY_TUN("TUN", "TN"), COUNTRY_TUR("TUR", "TR"), COUNTRY_TUV(
    			"TUV", "TV"), COUNTRY_TWN("TWN", "TW"), COUNTRY_TZA("TZA", "TZ"), COUNTRY_UGA(
    			"UGA", "UG"), COUNTRY_UKR("UKR", "UA"), COUNTRY_UMI("UMI", "UM"), COUNTRY_URY(
    			"URY", "UY"), COUNTRY_USA("USA", "US"), COUNTRY_UZB("UZB", "UZ"), COUNTRY_VAT(
    			"VAT", "VA"), COUNTRY_VCT("VCT", "VC"), COUNTRY_VEN("VEN", "VE"), COUNTRY_VGB(
    			"VGB", "VG"), COUNTRY_VIR("VIR", "VI"), COUNTRY_VNM("VNM", "VN"), COUNTRY_VUT(
    			"VUT", "VU"), COUNTRY_WLF("WLF", "WF"), COUNTRY_WSM("WSM", "WS"), COUNTRY_XKS(
    			"XKS", "XK"), COUNTRY_YEM("YEM", "YE"), COUNTRY_ZAF("ZAF", "ZA"), COUNTRY_ZMB(
    			"ZMB", "ZM"), COUNTRY_ZWE("ZWE", "ZW"), COUNTRY_UNKNOWN("UNK", "ZZ");

    	/**
    	 * Three-letter form, equal to the key the map uses for this constant; returned by
    	 * getIsoCode.
    	 */
    	private final String	isoCode;
    	/**
    	 * Two-letter form. getCountryId never reads it, so it is reachable only through
    	 * getIso2Code.
    	 */
    	private final String	iso2Code;

    	/**
    	 * Enum constructors are implicitly private and run once per constant when the enum class
    	 * initialises. Both codes are stored as given, without any case conversion, so the
    	 * literals above must already be upper case for getIsoCode() to equal the map key.
    	 */
    	CountryId(final String isoCode, final String iso2Code) {
    		this.isoCode = isoCode;
    		this.iso2Code = iso2Code;
    	}

    	/**
    	 * Returns the three-letter code. Passing it back to getCountryId yields the same constant
    	 * whenever the map has the matching entry; e.g. COUNTRY_DEU.getIsoCode() is "DEU" and
    	 * getCountryId("DEU") is COUNTRY_DEU.
    	 */
    	public final String getIsoCode() {
    		return this.isoCode;
    	}

    	/**
    	 * Returns the two-letter code, e.g. "DE" for COUNTRY_DEU and "ZZ" for COUNTRY_UNKNOWN.
    	 * This form is output only: getCountryId does not accept it and returns COUNTRY_UNKNOWN
    	 * for "DE".
    	 */
    	public final String getIso2Code() {
    		return this.iso2Code;
    	}

    }
}
