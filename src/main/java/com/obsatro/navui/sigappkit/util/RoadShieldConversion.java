/*
 * Translates route-model road shield values into what the navigation view needs: a view shield
 * type constant and, for North American roads, a localized direction label. getRoadShieldType
 * looks a Road.RoadShieldType up in a static table that is filled once when the class is
 * initialized, and throws when the table has no entry for it. getRoadShieldDirection does not use
 * that table. It returns an empty string unless it gets a context and a direction and the country
 * is in North America. Otherwise it asks CountryUtils whether French or Spanish labels apply,
 * checking French first, and resolves the matching string resource. Both methods are static, and
 * neither writes to the shared table after initialization.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.viewkit.NavRoadInfoView;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for converting taskkit route related model values to corresponding view model values.
 */
public class RoadShieldConversion {

    /**
     * Lookup table from the route model's shield enum to the view's shield enum, filled by the
     * instance initializer of an anonymous HashMap subclass when the class is initialized. Each
     * put adds one key, and if a key were put twice the later value would replace the earlier one.
     * A key with no put here has no mapping, and getRoadShieldType turns that into an
     * IllegalArgumentException, so a new route-model shield type needs its own line here before it
     * can be shown.
     */
    static final Map<Road.RoadShieldType, NavRoadInfoView$RoadShieldType> roadShieldTypeMap = new HashMap<Road.RoadShieldType, NavRoadInfoView$RoadShieldType>() {{
        // The model's unknown shield maps to the view's UNKNOWN constant, so a segment carrying
        // RS_UNKNOWN passes through getRoadShieldType without an exception.
        put(Road.RoadShieldType.RS_UNKNOWN,         NavRoadInfoView$RoadShieldType.UNKNOWN);


        // From here the entries are grouped by country prefix. Most keys map to the view constant
        // with the same text minus the RS_ prefix, e.g. RS_AND_CG to AND_CG. Several pairs differ
        // in suffix or prefix, though, so read each value from its own line rather than deriving
        // it from the key.
        put(Road.RoadShieldType.RS_AND_CG,      NavRoadInfoView$RoadShieldType.AND_CG);
        put(Road.RoadShieldType.RS_AND_CS,      NavRoadInfoView$RoadShieldType.AND_CS);
        put(Road.RoadShieldType.RS_AUT_E,       NavRoadInfoView$RoadShieldType.AUT_E);
        put(Road.RoadShieldType.RS_AUT_A,       NavRoadInfoView$RoadShieldType.AUT_A);
        // Key suffix PH maps to view suffix Dig, so getRoadShieldType(RS_AUT_PH) returns AUT_Dig.
        // There is no view constant named AUT_PH in this table.
        put(Road.RoadShieldType.RS_AUT_PH,      NavRoadInfoView$RoadShieldType.AUT_Dig); // Austria
        put(Road.RoadShieldType.RS_AUT_S,       NavRoadInfoView$RoadShieldType.AUT_S);
        put(Road.RoadShieldType.RS_AUT_B,       NavRoadInfoView$RoadShieldType.AUT_B);
        put(Road.RoadShieldType.RS_BEL_E,       NavRoadInfoView$RoadShieldType.BEL_E);
        put(Road.RoadShieldType.RS_BEL_A,       NavRoadInfoView$RoadShieldType.BEL_A);
        put(Road.RoadShieldType.RS_BEL_R,       NavRoadInfoView$RoadShieldType.BEL_R);
        put(Road.RoadShieldType.RS_BEL_B,       NavRoadInfoView$RoadShieldType.BEL_B);
        put(Road.RoadShieldType.RS_BEL_N,       NavRoadInfoView$RoadShieldType.BEL_N);
        put(Road.RoadShieldType.RS_CZE_E,       NavRoadInfoView$RoadShieldType.CZE_E);
        put(Road.RoadShieldType.RS_CZE_D,       NavRoadInfoView$RoadShieldType.CZE_D);
        put(Road.RoadShieldType.RS_CZE_R,       NavRoadInfoView$RoadShieldType.CZE_R);
        // The two LR keys map to CZE_Dig1 and CZE_Dig4, not to Dig1 and Dig2. The digits in key
        // and value do not correspond, so check any change against the view enum.
        put(Road.RoadShieldType.RS_CZE_LR1,     NavRoadInfoView$RoadShieldType.CZE_Dig1);
        put(Road.RoadShieldType.RS_CZE_LR2,     NavRoadInfoView$RoadShieldType.CZE_Dig4);
        put(Road.RoadShieldType.RS_DNK_E,       NavRoadInfoView$RoadShieldType.DNK_E);
        put(Road.RoadShieldType.RS_DNK_O,       NavRoadInfoView$RoadShieldType.DNK_O);
        // The Danish P and S keys land on DNK_Dig1 and DNK_Dig3. The view constant is chosen per
        // entry here, not by the key's suffix.
        put(Road.RoadShieldType.RS_DNK_P,       NavRoadInfoView$RoadShieldType.DNK_Dig1);
        put(Road.RoadShieldType.RS_DNK_S,       NavRoadInfoView$RoadShieldType.DNK_Dig3);
        put(Road.RoadShieldType.RS_EST_E,       NavRoadInfoView$RoadShieldType.EST_E);
        put(Road.RoadShieldType.RS_EST_P,       NavRoadInfoView$RoadShieldType.EST_Dig1);
        put(Road.RoadShieldType.RS_EST_S,       NavRoadInfoView$RoadShieldType.EST_Dig2);
        // EST_COMMUNAL keeps its name on the view side, unlike the P and S keys just above, which
        // map to Dig constants.
        put(Road.RoadShieldType.RS_EST_COMMUNAL, NavRoadInfoView$RoadShieldType.EST_COMMUNAL);
        put(Road.RoadShieldType.RS_FIN_E,       NavRoadInfoView$RoadShieldType.FIN_E);
        // The VT and KT keys map to the mixed-case constants FIN_Vt and FIN_Kt. Enum constants are
        // case-sensitive, so the spelling here must match the view enum exactly.
        put(Road.RoadShieldType.RS_FIN_VT,      NavRoadInfoView$RoadShieldType.FIN_Vt);
        put(Road.RoadShieldType.RS_FIN_KT,      NavRoadInfoView$RoadShieldType.FIN_Kt);
        // The 3D and 4D keys map to FIN_Dig3 and FIN_Dig4. The digit moves from before the letter
        // to after it.
        put(Road.RoadShieldType.RS_FIN_3D,      NavRoadInfoView$RoadShieldType.FIN_Dig3);
        put(Road.RoadShieldType.RS_FIN_4D,      NavRoadInfoView$RoadShieldType.FIN_Dig4);
        put(Road.RoadShieldType.RS_FRA_A,       NavRoadInfoView$RoadShieldType.FRA_A);
        put(Road.RoadShieldType.RS_FRA_N,       NavRoadInfoView$RoadShieldType.FRA_N);
        put(Road.RoadShieldType.RS_FRA_E,       NavRoadInfoView$RoadShieldType.FRA_E);
        put(Road.RoadShieldType.RS_FRA_D,       NavRoadInfoView$RoadShieldType.FRA_D);
        // The German keys use the GER prefix while the matching view constants use DEU. A search
        // for one country's entries may need both prefixes.
        put(Road.RoadShieldType.RS_GER_A,       NavRoadInfoView$RoadShieldType.DEU_A);
        put(Road.RoadShieldType.RS_GER_E,       NavRoadInfoView$RoadShieldType.DEU_E);
        put(Road.RoadShieldType.RS_GER_B,       NavRoadInfoView$RoadShieldType.DEU_B);
        put(Road.RoadShieldType.RS_GRC_E,       NavRoadInfoView$RoadShieldType.GRC_E);
        put(Road.RoadShieldType.RS_GRC_A,       NavRoadInfoView$RoadShieldType.GRC_A);
        // RS_GRC_NRM goes to GRC_Dig, while NRR on the next line keeps its name as GRC_NRR.
        put(Road.RoadShieldType.RS_GRC_NRM,     NavRoadInfoView$RoadShieldType.GRC_Dig); // Greece
        put(Road.RoadShieldType.RS_GRC_NRR,     NavRoadInfoView$RoadShieldType.GRC_NRR);
        put(Road.RoadShieldType.RS_ITA_A,       NavRoadInfoView$RoadShieldType.ITA_A);
        put(Road.RoadShieldType.RS_ITA_T,       NavRoadInfoView$RoadShieldType.ITA_T);
        put(Road.RoadShieldType.RS_ITA_RA,      NavRoadInfoView$RoadShieldType.ITA_RA);
        put(Road.RoadShieldType.RS_ITA_E,       NavRoadInfoView$RoadShieldType.ITA_E);
        // RS_ITA_S maps to ITA_SS, with the S doubled on the view side. RS_ITA_SC on the next line
        // keeps its suffix unchanged.
        put(Road.RoadShieldType.RS_ITA_S,       NavRoadInfoView$RoadShieldType.ITA_SS);
        put(Road.RoadShieldType.RS_ITA_SC,      NavRoadInfoView$RoadShieldType.ITA_SC);
        put(Road.RoadShieldType.RS_LTU_E,       NavRoadInfoView$RoadShieldType.LTU_E);
        put(Road.RoadShieldType.RS_LTU_A,       NavRoadInfoView$RoadShieldType.LTU_A);
        // RS_LTU_SR becomes LTU_Dig, while RS_LTU_REGIONAL keeps its name on the view side.
        put(Road.RoadShieldType.RS_LTU_SR,      NavRoadInfoView$RoadShieldType.LTU_Dig);
        put(Road.RoadShieldType.RS_LTU_REGIONAL, NavRoadInfoView$RoadShieldType.LTU_REGIONAL);
        put(Road.RoadShieldType.RS_LUX_E,       NavRoadInfoView$RoadShieldType.LUX_E);
        put(Road.RoadShieldType.RS_LUX_A,       NavRoadInfoView$RoadShieldType.LUX_A);
        put(Road.RoadShieldType.RS_LUX_B,       NavRoadInfoView$RoadShieldType.LUX_B);
        put(Road.RoadShieldType.RS_LUX_N,       NavRoadInfoView$RoadShieldType.LUX_N);
        put(Road.RoadShieldType.RS_LUX_CR,      NavRoadInfoView$RoadShieldType.LUX_CR);
        put(Road.RoadShieldType.RS_HUN_E,       NavRoadInfoView$RoadShieldType.HUN_E);
        put(Road.RoadShieldType.RS_HUN_M,       NavRoadInfoView$RoadShieldType.HUN_M);
        // RS_HUN_NR maps to HUN_Dig. The E and M keys above keep their suffixes.
        put(Road.RoadShieldType.RS_HUN_NR,      NavRoadInfoView$RoadShieldType.HUN_Dig);
        // The Maltese keys map to Dig constants only: AR to MLT_Dig1 and DR to MLT_Dig3.
        put(Road.RoadShieldType.RS_MLT_AR,      NavRoadInfoView$RoadShieldType.MLT_Dig1); // Malta
        put(Road.RoadShieldType.RS_MLT_DR,      NavRoadInfoView$RoadShieldType.MLT_Dig3);
        put(Road.RoadShieldType.RS_NLD_A,       NavRoadInfoView$RoadShieldType.NLD_A);
        put(Road.RoadShieldType.RS_NLD_E,       NavRoadInfoView$RoadShieldType.NLD_E);
        put(Road.RoadShieldType.RS_NLD_N,       NavRoadInfoView$RoadShieldType.NLD_N);
        put(Road.RoadShieldType.RS_NLD_S,       NavRoadInfoView$RoadShieldType.NLD_S);
        put(Road.RoadShieldType.RS_NLD_R,       NavRoadInfoView$RoadShieldType.NLD_R);
        put(Road.RoadShieldType.RS_NOR_E,       NavRoadInfoView$RoadShieldType.NOR_E);
        // The three non-E Norwegian keys map to three different view constants: S to NOR_Dig1, N
        // to NOR_Dig and R to NOR_Ring.
        put(Road.RoadShieldType.RS_NOR_S,       NavRoadInfoView$RoadShieldType.NOR_Dig1);
        put(Road.RoadShieldType.RS_NOR_N,       NavRoadInfoView$RoadShieldType.NOR_Dig);
        put(Road.RoadShieldType.RS_NOR_R,       NavRoadInfoView$RoadShieldType.NOR_Ring);
        put(Road.RoadShieldType.RS_POL_E,       NavRoadInfoView$RoadShieldType.POL_E);
        put(Road.RoadShieldType.RS_POL_A,       NavRoadInfoView$RoadShieldType.POL_A);
        put(Road.RoadShieldType.RS_POL_S,       NavRoadInfoView$RoadShieldType.POL_S);
        // The Polish N and P keys map to POL_Dig1 and POL_Dig3, while E, A and S above keep their
        // suffixes.
        put(Road.RoadShieldType.RS_POL_N,       NavRoadInfoView$RoadShieldType.POL_Dig1);
        put(Road.RoadShieldType.RS_POL_P,       NavRoadInfoView$RoadShieldType.POL_Dig3);
        put(Road.RoadShieldType.RS_PRT_E,       NavRoadInfoView$RoadShieldType.PRT_E);
        put(Road.RoadShieldType.RS_PRT_A,       NavRoadInfoView$RoadShieldType.PRT_A);
        put(Road.RoadShieldType.RS_PRT_IP,      NavRoadInfoView$RoadShieldType.PRT_IP);
        put(Road.RoadShieldType.RS_PRT_IC,      NavRoadInfoView$RoadShieldType.PRT_IC);
        put(Road.RoadShieldType.RS_PRT_N,       NavRoadInfoView$RoadShieldType.PRT_N);
        put(Road.RoadShieldType.RS_PRT_R,       NavRoadInfoView$RoadShieldType.PRT_R);
        put(Road.RoadShieldType.RS_PRT_EM,      NavRoadInfoView$RoadShieldType.PRT_EM);
        put(Road.RoadShieldType.RS_SVK_E,       NavRoadInfoView$RoadShieldType.SVK_E);
        put(Road.RoadShieldType.RS_SVK_D,       NavRoadInfoView$RoadShieldType.SVK_D);
        put(Road.RoadShieldType.RS_SVK_R,       NavRoadInfoView$RoadShieldType.SVK_R);
        // RS_SVK_N maps to SVK_Dig2. The ring key on the next line keeps its name.
        put(Road.RoadShieldType.RS_SVK_N,       NavRoadInfoView$RoadShieldType.SVK_Dig2);
        put(Road.RoadShieldType.RS_SVK_RING,    NavRoadInfoView$RoadShieldType.SVK_RING);
        put(Road.RoadShieldType.RS_SVN_E,       NavRoadInfoView$RoadShieldType.SVN_E);
        put(Road.RoadShieldType.RS_SVN_A,       NavRoadInfoView$RoadShieldType.SVN_A);
        put(Road.RoadShieldType.RS_SVN_H,       NavRoadInfoView$RoadShieldType.SVN_H);
        // RS_SVN_G maps to SVN_Dig, unlike the E, A and H keys above.
        put(Road.RoadShieldType.RS_SVN_G,       NavRoadInfoView$RoadShieldType.SVN_Dig);
        put(Road.RoadShieldType.RS_ESP_AP,      NavRoadInfoView$RoadShieldType.ESP_AP);
        put(Road.RoadShieldType.RS_ESP_A,       NavRoadInfoView$RoadShieldType.ESP_A);
        put(Road.RoadShieldType.RS_ESP_N,       NavRoadInfoView$RoadShieldType.ESP_N);
        put(Road.RoadShieldType.RS_ESP_E,       NavRoadInfoView$RoadShieldType.ESP_E);
        // The numbered Spanish keys RS_ESP_1 to RS_ESP_8 map one to one onto ESP_1 to ESP_8 with
        // the same digit.
        put(Road.RoadShieldType.RS_ESP_1,       NavRoadInfoView$RoadShieldType.ESP_1);
        put(Road.RoadShieldType.RS_ESP_2,       NavRoadInfoView$RoadShieldType.ESP_2);
        put(Road.RoadShieldType.RS_ESP_3,       NavRoadInfoView$RoadShieldType.ESP_3);
        put(Road.RoadShieldType.RS_ESP_4,       NavRoadInfoView$RoadShieldType.ESP_4);
        put(Road.RoadShieldType.RS_ESP_5,       NavRoadInfoView$RoadShieldType.ESP_5);
        put(Road.RoadShieldType.RS_ESP_6,       NavRoadInfoView$RoadShieldType.ESP_6);
        put(Road.RoadShieldType.RS_ESP_7,       NavRoadInfoView$RoadShieldType.ESP_7);
        put(Road.RoadShieldType.RS_ESP_8,       NavRoadInfoView$RoadShieldType.ESP_8);
        put(Road.RoadShieldType.RS_SWE_E,       NavRoadInfoView$RoadShieldType.SWE_E);
        // RS_SWE_NR maps to SWE_Dig.
        put(Road.RoadShieldType.RS_SWE_NR,      NavRoadInfoView$RoadShieldType.SWE_Dig);
        put(Road.RoadShieldType.RS_CHE_E,       NavRoadInfoView$RoadShieldType.CHE_E);
        put(Road.RoadShieldType.RS_CHE_A,       NavRoadInfoView$RoadShieldType.CHE_A);
        // RS_CHE_M maps to CHE_Dig, not to a constant ending in M.
        put(Road.RoadShieldType.RS_CHE_M,       NavRoadInfoView$RoadShieldType.CHE_Dig);
        put(Road.RoadShieldType.RS_IRL_M,       NavRoadInfoView$RoadShieldType.IRL_M);
        put(Road.RoadShieldType.RS_IRL_N,       NavRoadInfoView$RoadShieldType.IRL_N);
        put(Road.RoadShieldType.RS_IRL_R,       NavRoadInfoView$RoadShieldType.IRL_R);
        // The British and Irish entries are interleaved, and RS_IRL_E sits among the GBR lines.
        // Lookup is by key, so the order of the puts has no effect on any result.
        put(Road.RoadShieldType.RS_GBR_M,       NavRoadInfoView$RoadShieldType.GBR_M);
        put(Road.RoadShieldType.RS_GBR_E,       NavRoadInfoView$RoadShieldType.GBR_E);
        put(Road.RoadShieldType.RS_IRL_E,       NavRoadInfoView$RoadShieldType.IRL_E);
        put(Road.RoadShieldType.RS_GBR_AM,      NavRoadInfoView$RoadShieldType.GBR_AM);
        // The A-road keys ending in 2, 3 and 4 map to GBR_ADig2, GBR_ADig3 and GBR_ADig4, keeping
        // the digit.
        put(Road.RoadShieldType.RS_GBR_A2,      NavRoadInfoView$RoadShieldType.GBR_ADig2);
        put(Road.RoadShieldType.RS_GBR_A3,      NavRoadInfoView$RoadShieldType.GBR_ADig3);
        put(Road.RoadShieldType.RS_GBR_A4,      NavRoadInfoView$RoadShieldType.GBR_ADig4);
        put(Road.RoadShieldType.RS_GBR_B,       NavRoadInfoView$RoadShieldType.GBR_B);
        put(Road.RoadShieldType.RS_GBR_N,       NavRoadInfoView$RoadShieldType.GBR_N);
        put(Road.RoadShieldType.RS_GBR_R,       NavRoadInfoView$RoadShieldType.GBR_R);
        put(Road.RoadShieldType.RS_BGR_E,       NavRoadInfoView$RoadShieldType.BGR_E);
        put(Road.RoadShieldType.RS_BGR_A,       NavRoadInfoView$RoadShieldType.BGR_A);
        // RS_BGR_NR maps to BGR_Dig.
        put(Road.RoadShieldType.RS_BGR_NR,      NavRoadInfoView$RoadShieldType.BGR_Dig);
        put(Road.RoadShieldType.RS_HRV_E,       NavRoadInfoView$RoadShieldType.HRV_E);
        put(Road.RoadShieldType.RS_HRV_A,       NavRoadInfoView$RoadShieldType.HRV_A);
        put(Road.RoadShieldType.RS_HRV_B,       NavRoadInfoView$RoadShieldType.HRV_B);
        // RS_HRV_D maps to HRV_Dig, while the B and Z keys on the neighbouring lines keep their
        // letters.
        put(Road.RoadShieldType.RS_HRV_D,       NavRoadInfoView$RoadShieldType.HRV_Dig);
        put(Road.RoadShieldType.RS_HRV_Z,       NavRoadInfoView$RoadShieldType.HRV_Z);
        put(Road.RoadShieldType.RS_LVA_E,       NavRoadInfoView$RoadShieldType.LVA_E);
        put(Road.RoadShieldType.RS_LVA_A,       NavRoadInfoView$RoadShieldType.LVA_A);
        put(Road.RoadShieldType.RS_LVA_P,       NavRoadInfoView$RoadShieldType.LVA_P);
        // RS_LVA_1STCLASS keeps its full suffix on the view side as LVA_1STCLASS.
        put(Road.RoadShieldType.RS_LVA_1STCLASS,     NavRoadInfoView$RoadShieldType.LVA_1STCLASS);
        put(Road.RoadShieldType.RS_ROU_E,       NavRoadInfoView$RoadShieldType.ROU_E);
        put(Road.RoadShieldType.RS_ROU_A,       NavRoadInfoView$RoadShieldType.ROU_A);
        put(Road.RoadShieldType.RS_ROU_DN,      NavRoadInfoView$RoadShieldType.ROU_DN);
        put(Road.RoadShieldType.RS_ROU_DJ,      NavRoadInfoView$RoadShieldType.ROU_DJ);
        put(Road.RoadShieldType.RS_ROU_DC,      NavRoadInfoView$RoadShieldType.ROU_DC);
        put(Road.RoadShieldType.RS_RUS_E,       NavRoadInfoView$RoadShieldType.RUS_E);
        put(Road.RoadShieldType.RS_RUS_M,       NavRoadInfoView$RoadShieldType.RUS_M);
        put(Road.RoadShieldType.RS_RUS_A,       NavRoadInfoView$RoadShieldType.RUS_A);
        put(Road.RoadShieldType.RS_RUS_P,       NavRoadInfoView$RoadShieldType.RUS_P);
        put(Road.RoadShieldType.RS_RUS_AH,      NavRoadInfoView$RoadShieldType.RUS_AH);
        put(Road.RoadShieldType.RS_TUR_E,       NavRoadInfoView$RoadShieldType.TUR_E);
        put(Road.RoadShieldType.RS_TUR_O,       NavRoadInfoView$RoadShieldType.TUR_O);
        put(Road.RoadShieldType.RS_TUR_D,       NavRoadInfoView$RoadShieldType.TUR_D);
        // RS_TUR_PR maps to TUR_Dig, while E, O and D keep their letters.
        put(Road.RoadShieldType.RS_TUR_PR,      NavRoadInfoView$RoadShieldType.TUR_Dig);
        put(Road.RoadShieldType.RS_UKR_E,       NavRoadInfoView$RoadShieldType.UKR_E);
        put(Road.RoadShieldType.RS_UKR_M,       NavRoadInfoView$RoadShieldType.UKR_M);
        put(Road.RoadShieldType.RS_UKR_H,       NavRoadInfoView$RoadShieldType.UKR_H);
        put(Road.RoadShieldType.RS_UKR_P,       NavRoadInfoView$RoadShieldType.UKR_P);
        put(Road.RoadShieldType.RS_UKR_T,       NavRoadInfoView$RoadShieldType.UKR_T);
        // The United States keys map to longer descriptive view names, e.g. RS_USA_I to
        // USA_INTERSTATE and RS_USA_USB to USA_US_BUSS_ROUTE. Key and value cannot be paired by
        // their text here.
        put(Road.RoadShieldType.RS_USA_I,       NavRoadInfoView$RoadShieldType.USA_INTERSTATE);
        put(Road.RoadShieldType.RS_USA_IBL,     NavRoadInfoView$RoadShieldType.USA_INTERSTATE_BL);
        put(Road.RoadShieldType.RS_USA_US,      NavRoadInfoView$RoadShieldType.USA_US_ROUTE);
        put(Road.RoadShieldType.RS_USA_USB,     NavRoadInfoView$RoadShieldType.USA_US_BUSS_ROUTE);
        put(Road.RoadShieldType.RS_USA_CR,      NavRoadInfoView$RoadShieldType.USA_COUNTY_ROUTE);
        put(Road.RoadShieldType.RS_USA_NF,      NavRoadInfoView$RoadShieldType.USA_NATIONAL_FOREST);
        put(Road.RoadShieldType.RS_USA_GENERALHWY,      NavRoadInfoView$RoadShieldType.USA_GENERALHWY);
        // State route keys of the form RS_USA_<letters>_SR map to USA_<same letters>_SR. The lines
        // below that depart from this give some states extra or differently named constants.
        put(Road.RoadShieldType.RS_USA_AL_SR,   NavRoadInfoView$RoadShieldType.USA_AL_SR);
        put(Road.RoadShieldType.RS_USA_AK_SR,   NavRoadInfoView$RoadShieldType.USA_AK_SR);
        put(Road.RoadShieldType.RS_USA_AZ_SR,   NavRoadInfoView$RoadShieldType.USA_AZ_SR);
        put(Road.RoadShieldType.RS_USA_AR_SR,   NavRoadInfoView$RoadShieldType.USA_AR_SR);
        put(Road.RoadShieldType.RS_USA_CA_SR,   NavRoadInfoView$RoadShieldType.USA_CA_SR);
        put(Road.RoadShieldType.RS_USA_CO_SR,   NavRoadInfoView$RoadShieldType.USA_CO_SR);
        put(Road.RoadShieldType.RS_USA_CT_SR,   NavRoadInfoView$RoadShieldType.USA_CT_SR);
        put(Road.RoadShieldType.RS_USA_DE_SR,   NavRoadInfoView$RoadShieldType.USA_DE_SR);
        put(Road.RoadShieldType.RS_USA_DC_SR,   NavRoadInfoView$RoadShieldType.USA_DC_SR);
        put(Road.RoadShieldType.RS_USA_FL_SR,   NavRoadInfoView$RoadShieldType.USA_FL_SR);
        // RS_USA_FL_STR maps to USA_FL_SR_TOLL, a separate constant from the plain FL_SR entry on
        // the line above.
        put(Road.RoadShieldType.RS_USA_FL_STR,  NavRoadInfoView$RoadShieldType.USA_FL_SR_TOLL);
        put(Road.RoadShieldType.RS_USA_GA_SR,   NavRoadInfoView$RoadShieldType.USA_GA_SR);
        put(Road.RoadShieldType.RS_USA_HI_SR,   NavRoadInfoView$RoadShieldType.USA_HI_SR);
        put(Road.RoadShieldType.RS_USA_ID_SR,   NavRoadInfoView$RoadShieldType.USA_ID_SR);
        put(Road.RoadShieldType.RS_USA_IL_SR,   NavRoadInfoView$RoadShieldType.USA_IL_SR);
        put(Road.RoadShieldType.RS_USA_IN_SR,   NavRoadInfoView$RoadShieldType.USA_IN_SR);
        put(Road.RoadShieldType.RS_USA_IA_SR,   NavRoadInfoView$RoadShieldType.USA_IA_SR);
        put(Road.RoadShieldType.RS_USA_KS_SR,   NavRoadInfoView$RoadShieldType.USA_KS_SR);
        put(Road.RoadShieldType.RS_USA_KY_SR,   NavRoadInfoView$RoadShieldType.USA_KY_SR);
        put(Road.RoadShieldType.RS_USA_LA_SR,   NavRoadInfoView$RoadShieldType.USA_LA_SR);
        put(Road.RoadShieldType.RS_USA_ME_SR,   NavRoadInfoView$RoadShieldType.USA_ME_SR);
        put(Road.RoadShieldType.RS_USA_MD_SR,   NavRoadInfoView$RoadShieldType.USA_MD_SR);
        put(Road.RoadShieldType.RS_USA_MA_SR,   NavRoadInfoView$RoadShieldType.USA_MA_SR);
        put(Road.RoadShieldType.RS_USA_MI_SR,   NavRoadInfoView$RoadShieldType.USA_MI_SR);
        put(Road.RoadShieldType.RS_USA_MN_SR,   NavRoadInfoView$RoadShieldType.USA_MN_SR);
        put(Road.RoadShieldType.RS_USA_MS_SR,   NavRoadInfoView$RoadShieldType.USA_MS_SR);
        // The two Missouri keys map to USA_MO_SR_P and USA_MO_SR_S. The key suffix SRLS becomes
        // SR_S on the view side.
        put(Road.RoadShieldType.RS_USA_MO_SRP,  NavRoadInfoView$RoadShieldType.USA_MO_SR_P);
        put(Road.RoadShieldType.RS_USA_MO_SRLS, NavRoadInfoView$RoadShieldType.USA_MO_SR_S);
        // Only the SRP variant has an entry for this state, mapped to USA_MT_SR_P.
        put(Road.RoadShieldType.RS_USA_MT_SRP,  NavRoadInfoView$RoadShieldType.USA_MT_SR_P);
        put(Road.RoadShieldType.RS_USA_NE_SR,   NavRoadInfoView$RoadShieldType.USA_NE_SR);
        put(Road.RoadShieldType.RS_USA_NV_SR,   NavRoadInfoView$RoadShieldType.USA_NV_SR);
        put(Road.RoadShieldType.RS_USA_NH_SR,   NavRoadInfoView$RoadShieldType.USA_NH_SR);
        put(Road.RoadShieldType.RS_USA_NJ_SR,   NavRoadInfoView$RoadShieldType.USA_NJ_SR);
        put(Road.RoadShieldType.RS_USA_NM_SR,   NavRoadInfoView$RoadShieldType.USA_NM_SR);
        put(Road.RoadShieldType.RS_USA_NY_SR,   NavRoadInfoView$RoadShieldType.USA_NY_SR);
        put(Road.RoadShieldType.RS_USA_NC_SR,   NavRoadInfoView$RoadShieldType.USA_NC_SR);
        // The two North Dakota keys map to USA_ND_SRDig1 and USA_ND_SRDig3. The 12D key goes to
        // Dig1 and the 3D key to Dig3.
        put(Road.RoadShieldType.RS_USA_ND_SR12D, NavRoadInfoView$RoadShieldType.USA_ND_SRDig1);
        put(Road.RoadShieldType.RS_USA_ND_SR3D, NavRoadInfoView$RoadShieldType.USA_ND_SRDig3);
        put(Road.RoadShieldType.RS_USA_OH_SR,   NavRoadInfoView$RoadShieldType.USA_OH_SR);
        put(Road.RoadShieldType.RS_USA_OK_SR,   NavRoadInfoView$RoadShieldType.USA_OK_SR);
        put(Road.RoadShieldType.RS_USA_OR_SR,   NavRoadInfoView$RoadShieldType.USA_OR_SR);
        put(Road.RoadShieldType.RS_USA_PA_SR,   NavRoadInfoView$RoadShieldType.USA_PA_SR);
        // RS_USA_PA_TP has its own view constant, USA_PA_TP, next to the plain PA_SR entry.
        put(Road.RoadShieldType.RS_USA_PA_TP,   NavRoadInfoView$RoadShieldType.USA_PA_TP);
        put(Road.RoadShieldType.RS_USA_RI_SR,   NavRoadInfoView$RoadShieldType.USA_RI_SR);
        put(Road.RoadShieldType.RS_USA_SC_SR,   NavRoadInfoView$RoadShieldType.USA_SC_SR);
        put(Road.RoadShieldType.RS_USA_SD_SR,   NavRoadInfoView$RoadShieldType.USA_SD_SR);
        // Tennessee has two keys, SRP and SRS, mapped to USA_TN_SR_P and USA_TN_SR_S.
        put(Road.RoadShieldType.RS_USA_TN_SRP,  NavRoadInfoView$RoadShieldType.USA_TN_SR_P);
        put(Road.RoadShieldType.RS_USA_TN_SRS,  NavRoadInfoView$RoadShieldType.USA_TN_SR_S);
        put(Road.RoadShieldType.RS_USA_TX_SR,   NavRoadInfoView$RoadShieldType.USA_TX_SR);
        put(Road.RoadShieldType.RS_USA_UT_SR,   NavRoadInfoView$RoadShieldType.USA_UT_SR);
        put(Road.RoadShieldType.RS_USA_VT_SR,   NavRoadInfoView$RoadShieldType.USA_VT_SR);
        put(Road.RoadShieldType.RS_USA_VA_SR,   NavRoadInfoView$RoadShieldType.USA_VA_SR);
        put(Road.RoadShieldType.RS_USA_WA_SR,   NavRoadInfoView$RoadShieldType.USA_WA_SR);
        put(Road.RoadShieldType.RS_USA_WV_SR,   NavRoadInfoView$RoadShieldType.USA_WV_SR);
        put(Road.RoadShieldType.RS_USA_WI_SR,   NavRoadInfoView$RoadShieldType.USA_WI_SR);
        put(Road.RoadShieldType.RS_USA_WY_SR,   NavRoadInfoView$RoadShieldType.USA_WY_SR);
        // The Canadian entries start with two national routes. They continue in groups by province
        // letters (ON, QC, NS, NB, MB, BC, PE, SK, AB, NL), and each maps to a view constant
        // spelled out in words, e.g. RS_CAN_QC_A to CAN_QUEBEC_AUTOROUTE.
        put(Road.RoadShieldType.RS_CAN_TC,      NavRoadInfoView$RoadShieldType.CAN_TRANS_CANADA);
        put(Road.RoadShieldType.RS_CAN_YH,      NavRoadInfoView$RoadShieldType.CAN_YELLOWHEAD_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_ON_H,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_ON_QEW,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_QUEEN_ELISABETH_WAY);
        put(Road.RoadShieldType.RS_CAN_ON_SH,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_SECONDARY_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_ON_TH,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_TERTIARY_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_ON_CR,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_COUNTY_ROAD);
        put(Road.RoadShieldType.RS_CAN_ON_DVP,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_DON_VALLEY_PARKWAY);
        put(Road.RoadShieldType.RS_CAN_ON_GE,      NavRoadInfoView$RoadShieldType.CAN_ONTARIO_GARDINER_EXPRESSWAY);
        put(Road.RoadShieldType.RS_CAN_QC_A,      NavRoadInfoView$RoadShieldType.CAN_QUEBEC_AUTOROUTE);
        put(Road.RoadShieldType.RS_CAN_QC_H,      NavRoadInfoView$RoadShieldType.CAN_QUEBEC_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NS_A,      NavRoadInfoView$RoadShieldType.CAN_NOVA_SCOTIA_ARTERIAL_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NS_TH,      NavRoadInfoView$RoadShieldType.CAN_NOVA_SCOTIA_TRUNK_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NS_CH,       NavRoadInfoView$RoadShieldType.CAN_NOVA_SCOTIA_COLLECTOR_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NB_A,      NavRoadInfoView$RoadShieldType.CAN_NEW_BRUNSWICK_ARTERIAL_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NB_CH,      NavRoadInfoView$RoadShieldType.CAN_NEW_BRUNSWICK_COLLECTOR_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_NB_LH,       NavRoadInfoView$RoadShieldType.CAN_NEW_BRUNSWICK_LOCAL_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_MB_H,      NavRoadInfoView$RoadShieldType.CAN_MANITOBA_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_MB_YH,       NavRoadInfoView$RoadShieldType.CAN_MANITOBA_YELLOWHEAD_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_MB_PR,       NavRoadInfoView$RoadShieldType.CAN_MANITOBA_PROVINCIAL_ROAD);
        put(Road.RoadShieldType.RS_CAN_MB_WCR,      NavRoadInfoView$RoadShieldType.CAN_MANITOBA_WINNIPEG_CITY_ROUTE);
        put(Road.RoadShieldType.RS_CAN_BC_H,      NavRoadInfoView$RoadShieldType.CAN_BRITISH_COLUMBIA_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_BC_YH,      NavRoadInfoView$RoadShieldType.CAN_BRITISH_COLUMBIA_YELLOWHEAD);
        put(Road.RoadShieldType.RS_CAN_BC_CN,       NavRoadInfoView$RoadShieldType.CAN_BRITISH_COLUMBIA_CROWSNEST_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_PE_H,       NavRoadInfoView$RoadShieldType.CAN_PRINCE_EDWARD_ISLAND_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_SK_H,       NavRoadInfoView$RoadShieldType.CAN_SASKATCHEWAN_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_SK_MR,       NavRoadInfoView$RoadShieldType.CAN_SASKATCHEWAN_MUNICIPAL_ROAD);
        put(Road.RoadShieldType.RS_CAN_SK_UH,       NavRoadInfoView$RoadShieldType.CAN_SASKATCHEWAN_UNPAVED_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_SK_CA,       NavRoadInfoView$RoadShieldType.CAN_SASKATCHEWAN_CAN_AM_HIGHWAY);
        // The Alberta H and HP keys map to CAN_ALBERTA_HIGHWAY_Dig1 and CAN_ALBERTA_HIGHWAY_Dig3.
        // The view side tells the two keys apart by a digit suffix.
        put(Road.RoadShieldType.RS_CAN_AB_H,       NavRoadInfoView$RoadShieldType.CAN_ALBERTA_HIGHWAY_Dig1);
        put(Road.RoadShieldType.RS_CAN_AB_HP,       NavRoadInfoView$RoadShieldType.CAN_ALBERTA_HIGHWAY_Dig3);
        put(Road.RoadShieldType.RS_CAN_AB_YH,      NavRoadInfoView$RoadShieldType.CAN_ALBERTA_YELLOWHEAD_HIGHWAY);
        put(Road.RoadShieldType.RS_CAN_AB_CN,       NavRoadInfoView$RoadShieldType.CAN_ALBERTA_CROWSNEST_HIHGWAY);
        put(Road.RoadShieldType.RS_CAN_NL_H,      NavRoadInfoView$RoadShieldType.CAN_NEWFOUNDLAND_AND_LABRADOR_HIGHWAY);
        // RS_MEX_FH and RS_MEX_FHT map to two separate constants, the second ending in TOLL.
        put(Road.RoadShieldType.RS_MEX_FH,          NavRoadInfoView$RoadShieldType.MEX_FED_HIGHWAY);
        put(Road.RoadShieldType.RS_MEX_FHT,         NavRoadInfoView$RoadShieldType.MEX_FED_HIGHWAY_TOLL);
        put(Road.RoadShieldType.RS_MEX_EJE,         NavRoadInfoView$RoadShieldType.MEX_EJE);
        put(Road.RoadShieldType.RS_MEX_SH,          NavRoadInfoView$RoadShieldType.MEX_STATE_HIGHWAY);
        // The SRB, XKS and MAC keys each have only an E entry. BIH, MNE and ALB below add numbered
        // keys that map digit for digit, e.g. RS_BIH_3 to BIH_3.
        put(Road.RoadShieldType.RS_SRB_E,           NavRoadInfoView$RoadShieldType.SRB_E);
        put(Road.RoadShieldType.RS_XKS_E,           NavRoadInfoView$RoadShieldType.XKS_E);
        put(Road.RoadShieldType.RS_MAC_E,           NavRoadInfoView$RoadShieldType.MAC_E);
        put(Road.RoadShieldType.RS_BIH_E,           NavRoadInfoView$RoadShieldType.BIH_E);
        put(Road.RoadShieldType.RS_BIH_1,           NavRoadInfoView$RoadShieldType.BIH_1);
        put(Road.RoadShieldType.RS_BIH_2,           NavRoadInfoView$RoadShieldType.BIH_2);
        put(Road.RoadShieldType.RS_BIH_3,           NavRoadInfoView$RoadShieldType.BIH_3);
        put(Road.RoadShieldType.RS_MNE_E,           NavRoadInfoView$RoadShieldType.MNE_E);
        put(Road.RoadShieldType.RS_MNE_1,           NavRoadInfoView$RoadShieldType.MNE_1);
        put(Road.RoadShieldType.RS_MNE_2,           NavRoadInfoView$RoadShieldType.MNE_2);
        put(Road.RoadShieldType.RS_ALB_E,           NavRoadInfoView$RoadShieldType.ALB_E);
        put(Road.RoadShieldType.RS_ALB_1,           NavRoadInfoView$RoadShieldType.ALB_1);
        put(Road.RoadShieldType.RS_ALB_2,           NavRoadInfoView$RoadShieldType.ALB_2);
        // The Australian keys map to descriptive names. RS_AUS_SH maps to AUS_NSW_STATE_HIGHWAY,
        // so the view name has an NSW part that the key lacks.
        put(Road.RoadShieldType.RS_AUS_NH,           NavRoadInfoView$RoadShieldType.AUS_NATIONAL_HIGHWAY);
        put(Road.RoadShieldType.RS_AUS_M,           NavRoadInfoView$RoadShieldType.AUS_M_ROUTE);
        put(Road.RoadShieldType.RS_AUS_A,           NavRoadInfoView$RoadShieldType.AUS_A_ROUTE);
        put(Road.RoadShieldType.RS_AUS_NRM,           NavRoadInfoView$RoadShieldType.AUS_NATIONAL_ROUTE_MARKER);
        put(Road.RoadShieldType.RS_AUS_TD,           NavRoadInfoView$RoadShieldType.AUS_TOURIST_DRIVE);
        put(Road.RoadShieldType.RS_AUS_NSW_M,           NavRoadInfoView$RoadShieldType.AUS_NSW_METROADS);
        put(Road.RoadShieldType.RS_AUS_SH,           NavRoadInfoView$RoadShieldType.AUS_NSW_STATE_HIGHWAY);
        put(Road.RoadShieldType.RS_AUS_S_M,           NavRoadInfoView$RoadShieldType.AUS_STATE_M_ROAD);
        put(Road.RoadShieldType.RS_AUS_S_A,           NavRoadInfoView$RoadShieldType.AUS_STATE_A_ROAD);
        put(Road.RoadShieldType.RS_AUS_S_B,           NavRoadInfoView$RoadShieldType.AUS_STATE_B_ROAD);
        put(Road.RoadShieldType.RS_AUS_S_C,           NavRoadInfoView$RoadShieldType.AUS_STATE_C_ROAD);
        // The New Zealand keys use the NZL prefix, but the view constants use NZ, e.g. RS_NZL_SH
        // to NZ_STATE_HIGHWAY.
        put(Road.RoadShieldType.RS_NZL_SH,           NavRoadInfoView$RoadShieldType.NZ_STATE_HIGHWAY);
        put(Road.RoadShieldType.RS_NZL_TD,           NavRoadInfoView$RoadShieldType.NZ_TOURIST_DRIVE);
        // From here through the CMR line, each key maps to the view constant with the same prefix
        // and suffix, e.g. RS_MAR_A to MAR_A and RS_BEN_RNIE to BEN_RNIE.
        put(Road.RoadShieldType.RS_MAR_A,           NavRoadInfoView$RoadShieldType.MAR_A);
        put(Road.RoadShieldType.RS_MAR_N,           NavRoadInfoView$RoadShieldType.MAR_N);
        put(Road.RoadShieldType.RS_MAR_R,           NavRoadInfoView$RoadShieldType.MAR_R);
        put(Road.RoadShieldType.RS_MAR_P,           NavRoadInfoView$RoadShieldType.MAR_P);
        put(Road.RoadShieldType.RS_TUN_A,           NavRoadInfoView$RoadShieldType.TUN_A);
        put(Road.RoadShieldType.RS_TUN_N,           NavRoadInfoView$RoadShieldType.TUN_N);
        put(Road.RoadShieldType.RS_TUN_R,           NavRoadInfoView$RoadShieldType.TUN_R);
        put(Road.RoadShieldType.RS_TUN_L,           NavRoadInfoView$RoadShieldType.TUN_L);
        put(Road.RoadShieldType.RS_MRT_N,           NavRoadInfoView$RoadShieldType.MRT_N);
        put(Road.RoadShieldType.RS_SEN_N,           NavRoadInfoView$RoadShieldType.SEN_N);
        put(Road.RoadShieldType.RS_MLI_N,           NavRoadInfoView$RoadShieldType.MLI_N);
        put(Road.RoadShieldType.RS_ZMB_T,           NavRoadInfoView$RoadShieldType.ZMB_T);
        put(Road.RoadShieldType.RS_ZMB_M,           NavRoadInfoView$RoadShieldType.ZMB_M);
        put(Road.RoadShieldType.RS_ZMB_D,           NavRoadInfoView$RoadShieldType.ZMB_D);
        put(Road.RoadShieldType.RS_ZMB_RD,          NavRoadInfoView$RoadShieldType.ZMB_RD);
        put(Road.RoadShieldType.RS_GHA_N,           NavRoadInfoView$RoadShieldType.GHA_N);
        put(Road.RoadShieldType.RS_GHA_R,           NavRoadInfoView$RoadShieldType.GHA_R);
        put(Road.RoadShieldType.RS_GHA_IR,          NavRoadInfoView$RoadShieldType.GHA_IR);
        put(Road.RoadShieldType.RS_TGO_N,           NavRoadInfoView$RoadShieldType.TGO_N);
        put(Road.RoadShieldType.RS_BFA_N,           NavRoadInfoView$RoadShieldType.BFA_N);
        put(Road.RoadShieldType.RS_BFA_R,           NavRoadInfoView$RoadShieldType.BFA_R);
        put(Road.RoadShieldType.RS_BFA_D,           NavRoadInfoView$RoadShieldType.BFA_D);
        put(Road.RoadShieldType.RS_BEN_RNIE,        NavRoadInfoView$RoadShieldType.BEN_RNIE);
        put(Road.RoadShieldType.RS_NER_N,           NavRoadInfoView$RoadShieldType.NER_N);
        put(Road.RoadShieldType.RS_NGA_NR,          NavRoadInfoView$RoadShieldType.NGA_NR);
        put(Road.RoadShieldType.RS_CMR_N,           NavRoadInfoView$RoadShieldType.CMR_N);
        // The TWN and CHN groups that follow also keep prefix and suffix unchanged on the view
        // side, e.g. RS_CHN_CCM to CHN_CCM.
        put(Road.RoadShieldType.RS_TWN_N,           NavRoadInfoView$RoadShieldType.TWN_N);
        put(Road.RoadShieldType.RS_TWN_PH,          NavRoadInfoView$RoadShieldType.TWN_PH);
        put(Road.RoadShieldType.RS_TWN_PR,          NavRoadInfoView$RoadShieldType.TWN_PR);
        put(Road.RoadShieldType.RS_TWN_C,           NavRoadInfoView$RoadShieldType.TWN_C);
        put(Road.RoadShieldType.RS_TWN_D,           NavRoadInfoView$RoadShieldType.TWN_D);
        put(Road.RoadShieldType.RS_CHN_N,           NavRoadInfoView$RoadShieldType.CHN_N);
        put(Road.RoadShieldType.RS_CHN_CCM,         NavRoadInfoView$RoadShieldType.CHN_CCM);
        put(Road.RoadShieldType.RS_CHN_CRM,         NavRoadInfoView$RoadShieldType.CHN_CRM);
        put(Road.RoadShieldType.RS_CHN_COM,         NavRoadInfoView$RoadShieldType.CHN_COM);
        put(Road.RoadShieldType.RS_CHN_PM,          NavRoadInfoView$RoadShieldType.CHN_PM);
        put(Road.RoadShieldType.RS_CHN_PR,          NavRoadInfoView$RoadShieldType.CHN_PR);
        put(Road.RoadShieldType.RS_CHN_D,           NavRoadInfoView$RoadShieldType.CHN_D);
        // The BRA, MYS and SGP keys map to view constants of the same name, e.g. RS_BRA_RF to
        // BRA_RF.
        put(Road.RoadShieldType.RS_BRA_RF,          NavRoadInfoView$RoadShieldType.BRA_RF);
        put(Road.RoadShieldType.RS_BRA_RE,          NavRoadInfoView$RoadShieldType.BRA_RE);
        put(Road.RoadShieldType.RS_MYS_E,           NavRoadInfoView$RoadShieldType.MYS_E);
        put(Road.RoadShieldType.RS_MYS_S,           NavRoadInfoView$RoadShieldType.MYS_S);
        put(Road.RoadShieldType.RS_SGP_E,           NavRoadInfoView$RoadShieldType.SGP_E);
        // The ARE keys map to view constants with a UAE prefix, e.g. RS_ARE_M to UAE_M.
        put(Road.RoadShieldType.RS_ARE_M,           NavRoadInfoView$RoadShieldType.UAE_M);
        put(Road.RoadShieldType.RS_ARE_ER,          NavRoadInfoView$RoadShieldType.UAE_ER);
        put(Road.RoadShieldType.RS_ARE_LR,          NavRoadInfoView$RoadShieldType.UAE_LR);
        // From here to the end of the table, each key maps to the view's UNKNOWN. Because these
        // keys have entries, getRoadShieldType returns UNKNOWN for them, e.g. RS_QAT_RING gives
        // UNKNOWN, instead of throwing as it does for a key with no entry.
        put(Road.RoadShieldType.RS_BHR_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_JOR_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_JOR_NH,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_KWT_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_KWT_NH,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_LBN_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_OMN_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_OMN_NH,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_QAT_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_QAT_NH,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_QAT_N,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_QAT_RING,        NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_SAU_M,           NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_SAU_MR,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        put(Road.RoadShieldType.RS_SAU_SR,          NavRoadInfoView$RoadShieldType.UNKNOWN);
        // This is the last entry. The map is complete once class initialization finishes, which
        // happens before either static method body runs.
        put(Road.RoadShieldType.RS_SAU_BR,          NavRoadInfoView$RoadShieldType.UNKNOWN);
    }};

    /**
     * Gets the view model road shield type corresponding to the taskkit RoadShieldType.
     * @param s The RoadShieldType.
     * @return The corresponding NavRoadInfoView$RoadShieldType.
     */
    public static NavRoadInfoView$RoadShieldType getRoadShieldType(final Road.RoadShieldType s) {
        // HashMap.get returns null for a key with no entry. It also returns null for a null
        // argument, since no null key is put. Both cases lead to the exception below.
        final NavRoadInfoView$RoadShieldType ret = roadShieldTypeMap.get(s);
        if (ret == null) {
            // The message joins the key by string concatenation, so a null argument yields
            // "Unsupported road shield null". IllegalArgumentException is unchecked, so it reaches
            // the caller without any throws clause.
            throw new IllegalArgumentException("Unsupported road shield " + s);
        }
        // This value is never null. It is either a specific view constant or UNKNOWN for the keys
        // mapped to it on purpose.
        return ret;
    }

    /**
     * Get direction string for the given road shield direction, country and state. 
     * @param roadShieldDirection direction of the road shield (N, S, E, W) 
     * @param countryId country ID
     * @param stateId state ID
     * @param context of the application
     * @return localization direction string of the given roadshileld direction
     */
    public static String getRoadShieldDirection(final Road.RoadShield.Direction roadShieldDirection, final ISO3166Map.CountryId countryId, final StateCode.StateId stateId,
            final Context context) {

        // The empty string is the result when no label applies. The early exit below returns it as
        // is, and each later branch replaces it with a resource string.
        String result = "";

        // The checks run left to right with short-circuit OR, so CountryUtils.isPartOfNorthAmerica
        // is called only when the context and the direction are both non-null. A country outside
        // North America gets no label: for example, a European country with direction NORTH
        // returns the empty string.
        if (null == context || null == roadShieldDirection || !CountryUtils.isPartOfNorthAmerica(countryId)) {
            // No context, no road shield direction or not in North America
            return result;
        }

        // French is tested before Spanish, so if CountryUtils reported both for a country and
        // state pair, the French strings would be used. Only this check receives the state ID; the
        // Spanish check below looks at the country alone.
        if (CountryUtils.useFrenchHighwayDirections(countryId,stateId)) {
            // The direction is compared with equals against the enum constants. NORTH, EAST and
            // SOUTH are tested explicitly, and anything else falls through to the final else.
            if (Road.RoadShield.Direction.NORTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_north_fr);
            } else if (Road.RoadShield.Direction.EAST.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_east_fr);
            } else if (Road.RoadShield.Direction.SOUTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_south_fr);
            } else {
                result = context.getString(R.string.navui_highway_west_fr);
            }
        } else if (CountryUtils.useSpanishHighwayDirections(countryId)) {
            if (Road.RoadShield.Direction.NORTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_north_es);
            } else if (Road.RoadShield.Direction.EAST.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_east_es);
            } else if (Road.RoadShield.Direction.SOUTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_south_es);
            } else {
                result = context.getString(R.string.navui_highway_west_es);
            }
        } else {
            // The English labels are the default for a North American country that uses neither
            // French nor Spanish directions. Such a country with direction SOUTH gets the
            // navui_highway_south_en string.
            if (Road.RoadShield.Direction.NORTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_north_en);
            } else if (Road.RoadShield.Direction.EAST.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_east_en);
            } else if (Road.RoadShield.Direction.SOUTH.equals(roadShieldDirection)) {
                result = context.getString(R.string.navui_highway_south_en);
            } else {
                result = context.getString(R.string.navui_highway_west_en);
            }
        }

        // The result is a string resource resolved through the given context, so its text depends
        // on that context's resources and configuration as well as on the arguments.
        return result;
    }

}
