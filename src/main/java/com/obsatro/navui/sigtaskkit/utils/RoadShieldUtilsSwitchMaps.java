/*
 * Fills three lookup tables once, while the class initializes. Each table is an int array indexed
 * by the ordinal of a constant from ISO3166Map.CountryId, Road.RoadShieldType or
 * StateCode.StateId. Each listed slot holds a case index that starts at 1 and rises by one in the
 * order the assignments are written. A reader calls ordinal() on a constant and reads that slot,
 * so a lookup is one array access whatever the enum's size. The three tables share no state; the
 * only order that matters is that each array exists before its slots are written.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.StateCode;

/**
 * Switch maps for RoadShieldUtils: each table maps an enum ordinal to its case
 * index, with 0 for constants that are not handled.
 */
class RoadShieldUtilsSwitchMaps {
    /**
     * Sized from the enum loaded at run time, so its length equals the number of CountryId
     * constants, and every ordinal (0 up to length minus 1) is a valid index. This allocation sits
     * in the field initializer, which runs before the static block because it comes first in the
     * source. The block writes into this array at once, so the allocation must stay ahead of the
     * block.
     */
    static final int[] COUNTRY_ID_SWITCH_MAP = new int[ISO3166Map.CountryId.values().length];
    /**
     * A blank final, assigned once inside the static block before any of its slots are written.
     * Java's definite-assignment rule rejects any use of it placed ahead of that assignment,
     * including the indexed stores. It holds 58 case indices, 1 through 58.
     */
    static final int[] ROAD_SHIELD_TYPE_SWITCH_MAP;
    /**
     * Also a blank final assigned in the static block, after the road shield table is filled. Its
     * 63 indices, 1 through 63, go to constants named for US states, Canadian provinces and
     * territories, and to STATE_UNKNOWN.
     */
    static final int[] STATE_ID_SWITCH_MAP;

    static {
        // A constant missing from the runtime enum is skipped, so the table stays usable.
        try {
            // The field access resolves COUNTRY_USA, ordinal() gives its declaration position, and
            // that slot is set to 1. If COUNTRY_USA were declared at position 37, slot 37 would
            // hold 1 and a lookup of COUNTRY_USA would yield 1. Only where the value lands depends
            // on the enum's declaration order. The value itself comes from this line alone, so
            // reordering the enum does not change what a lookup returns.
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_USA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each entry has its own try, so a missing constant costs only its own entry.
        // NoSuchFieldError is raised by the field access itself, before ordinal() runs and before
        // anything is stored; control then moves on to the next try. One try around all entries
        // would instead skip every entry after the first failure and leave all of them at 0.
        try {
            // Values are written as literals, not computed from position, so this entry is 2 even
            // if COUNTRY_VIR's ordinal is lower than COUNTRY_USA's. Two constants could share an
            // index only if the same number were written twice, and no number repeats in any of
            // the three tables.
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_VIR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Only NoSuchFieldError is caught. If an enum class itself cannot be loaded, the values()
        // call that sizes the array throws NoClassDefFoundError, which escapes the static block.
        // Class initialization then fails, and every later use of this class throws
        // NoClassDefFoundError.
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_PRI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MEX.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GBR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_JEY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_IMN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GGY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GIB.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_FLK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_IRL.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_NLD.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_DEU.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_FRA.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MCO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GUF.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GLP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MTQ.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BLM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BEL.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LUX.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_DNK.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SWE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_FIN.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CZE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_AUT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CHE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LIE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ITA.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_HUN.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_POL.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LTU.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SVK.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SVN.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ROU.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_AND.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BGR.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_EST.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LVA.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_RUS.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_HRV.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_PRT.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ESP.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_NOR.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MLT.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_TUR.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SRB.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // If a constant such as COUNTRY_XKS is absent from the loaded enum, it has no slot at
            // all, so index 49 is stored nowhere in the table. Lookups for the other constants are
            // unaffected, because each value is fixed by its own line and not by a running
            // counter.
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_XKS.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BIH.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MNE.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ALB.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MKD.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GRC.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_NZL.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_AUS.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_TWN.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CHN.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BRA.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MYS.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SGP.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MAR.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_TUN.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MRT.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SEN.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MLI.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GHA.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ZMB.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_TGO.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BFA.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BEN.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_NER.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_NGA.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CMR.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SLE.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GNB.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GMB.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CPV.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LBR.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GIN.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CAF.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_CIV.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_DJI.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ERI.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ETH.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_GNQ.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LBY.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_MDG.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SDN.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SOM.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SSD.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_TCD.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_BHR.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_JOR.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_KWT.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_LBN.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_OMN.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_QAT.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_SAU.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last country entry, so this table's indices run from 1 to 100, each used
            // once. A new entry added here would take 101. Inserting one in the middle would shift
            // every later number, and per the class comment each number must match the case it
            // stands for.
            COUNTRY_ID_SWITCH_MAP[ISO3166Map.CountryId.COUNTRY_ARE.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        // Allocated only after the country table is complete, and before the first store into it.
        // Like the country table, it takes its length from the loaded enum. A RoadShieldType
        // constant that is not listed here still gets an in-range slot, which holds 0.
        ROAD_SHIELD_TYPE_SWITCH_MAP = new int[Road.RoadShieldType.values().length];
        try {
            // RS_USA_I's slot gets 1. The numbering is independent of the country table's: 1 means
            // COUNTRY_USA there and RS_USA_I here. A value is therefore only meaningful together
            // with the table it was read from.
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_USA_I.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_USA_IBL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_USA_US.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_USA_USB.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_USA_GENERALHWY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_CAN_TC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_CAN_QC_H.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_CAN_ON_CR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_MEX_FH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_MEX_FHT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_MEX_SH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_MEX_EJE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // Indices 13 to 21 go to the constants with the RS_AUS_ prefix, in the order written
            // here and not in any order the enum declares.
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_NH.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_M.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_S_M.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_S_A.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_A.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_S_B.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_S_C.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_TD.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUS_SH.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_GER_E.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // RS_UNKNOWN gets its own index, 23, rather than being left at 0. A lookup can
            // therefore tell this constant apart from any constant the table never mentions. The
            // numbering stays contiguous through it: 22 before, 24 after.
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_UNKNOWN.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            // From 24 on, every entry is a constant ending in _E. Each has its own index from 24
            // to 58, so no two of them share a case.
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_ALB_E.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_MNE_E.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_BIH_E.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_SRB_E.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_AUT_E.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_BEL_E.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_BGR_E.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_CZE_E.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_DNK_E.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_EST_E.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_FIN_E.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_FRA_E.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_GRC_E.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_ITA_E.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_LTU_E.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_LUX_E.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_HUN_E.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_NLD_E.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_NOR_E.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_POL_E.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_PRT_E.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_SVK_E.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_SVN_E.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_ESP_E.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_SWE_E.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_CHE_E.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_IRL_E.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_GBR_E.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_HRV_E.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_LVA_E.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_ROU_E.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_RUS_E.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_TUR_E.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_UKR_E.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            // Last road shield entry; indices 1 to 58 are each used once. Index 58 is stored only
            // if RS_XKS_E exists in the loaded enum; otherwise no slot holds 58.
            ROAD_SHIELD_TYPE_SWITCH_MAP[Road.RoadShieldType.RS_XKS_E.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        // The third allocation, sized the same way. All three arrays are filled in sequence inside
        // one static block, and class initialization runs once under the JVM's initialization
        // lock. Other threads can therefore read the fields only after all three tables are
        // complete.
        STATE_ID_SWITCH_MAP = new int[StateCode.StateId.values().length];
        try {
            // The state table does not follow one alphabetical order. US_STATE_MISSOURI and
            // US_STATE_WEST_VIRGINIA take 1 and 2, five provinces take 3 to 7,
            // US_STATE_PENNSYLVANIA takes 8, and the alphabetical run of the other US states
            // starts at 9. An index cannot be worked out from a constant's name; it must be read
            // from this table.
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MISSOURI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_WEST_VIRGINIA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // The provinces in this first group are BRITISH_COLUMBIA 3, ALBERTA 4, MANITOBA 5,
            // SASKATCHEWAN 6 and ONTARIO 7. The remaining provinces and the territories are
            // numbered 57 to 63, after STATE_UNKNOWN.
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_BRITISH_COLUMBIA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_ALBERTA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_MANITOBA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_SASKATCHEWAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_ONTARIO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_PENNSYLVANIA.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // This starts the alphabetical run, US_STATE_ALABAMA 9 through US_STATE_WYOMING 55.
            // The three states placed earlier are left out of it: US_STATE_MISSISSIPPI 32 is
            // followed directly by US_STATE_MONTANA 33, with no MISSOURI entry between them.
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_ALABAMA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_ALASKA.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_ARIZONA.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_ARKANSAS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_CALIFORNIA.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_COLORADO.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_CONNECTICUT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_DELAWARE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_FLORIDA.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_GEORGIA.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_HAWAII.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_IDAHO.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_ILLINOIS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_INDIANA.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_IOWA.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_KANSAS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_KENTUCKY.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_LOUISIANA.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MAINE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MARYLAND.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MASSACHUSETTS.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MICHIGAN.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MINNESOTA.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MISSISSIPPI.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_MONTANA.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEBRASKA.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEVADA.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEW_HAMPSHIRE.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEW_JERSEY.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEW_MEXICO.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NEW_YORK.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NORTH_CAROLINA.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_NORTH_DAKOTA.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_OHIO.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_OKLAHOMA.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_OREGON.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_RHODE_ISLAND.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_SOUTH_CAROLINA.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_SOUTH_DAKOTA.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_TENNESSEE.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_TEXAS.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_UTAH.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_VERMONT.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_VIRGINIA.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_WASHINGTON.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_WISCONSIN.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.US_STATE_WYOMING.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            // STATE_UNKNOWN gets index 56, as RS_UNKNOWN has its own index in the road shield
            // table, so it is distinct from the 0 of unlisted constants. It sits between the US
            // run ending at 55 and the remaining Canadian entries starting at 57.
            STATE_ID_SWITCH_MAP[StateCode.StateId.STATE_UNKNOWN.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_NEW_BRUNSWICK.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_NEWFOUNDLAND.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_NOVA_SCOTIA.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_PEI.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_PROVINCE_QUEBEC.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            // CA_NORTHWEST_TERRITORIES 62 and CA_YUKON_TERRITORY 63 close the state table. No
            // constant is listed twice, and each number from 1 to 63 appears exactly once.
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_NORTHWEST_TERRITORIES.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last entry in the block, so all three tables are complete once this try
            // finishes. The final modifier fixes only the array references. The values stay as set
            // because nothing in this class stores into the elements after this block.
            STATE_ID_SWITCH_MAP[StateCode.StateId.CA_YUKON_TERRITORY.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
    }
}
