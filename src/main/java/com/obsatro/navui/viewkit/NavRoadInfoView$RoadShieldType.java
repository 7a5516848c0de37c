/*
 * Pairs every road shield kind with an int style attribute id from R$attr. The private constructor
 * stores that id, and getStyle hands it back unchanged. The enum holds no other state and runs no
 * logic. Which constant fits a road is decided by whoever sets PRIMARY_ROAD_SHIELD_TYPE or
 * SECONDARY_ROAD_SHIELD_TYPE in NavRoadInfoView$Attributes or NavRoadSectionView$Attributes, since
 * both declare this class as the value type. The mapping from constant to style is not one-to-one:
 * ESP_1 through ESP_8 all pass road_shield_esp_ba, so a style id cannot be turned back into a
 * single constant.
 */
package com.obsatro.navui.viewkit;


/**
     * Enumeration representing road shield types
     * <p>
     * This enum represents the <b>StyleId</b> for a particular type of road shield.
     * <p>
     * This enum has a {@link #getStyle()} method which returns the StyleId.
     * @see NavRoadInfoView$Attributes#PRIMARY_ROAD_SHIELD_TYPE
     * @see NavRoadInfoView$Attributes#SECONDARY_ROAD_SHIELD_TYPE
     */
    public enum NavRoadInfoView$RoadShieldType {

        /**
         * UNKNOWN is declared first, so its ordinal is 0 and it heads the array from values(). It
         * still passes its own attribute, road_shield_unknown, so getStyle on it returns an id
         * just as every other constant does, and it has no special branch anywhere in this enum.
         * Declaring a new constant above it would shift its ordinal and that of every constant
         * after it.
         */
        UNKNOWN(R$attr.road_shield_unknown),
        /** AND **/
        /** Conventional generic shield **/
        AND_CG(R$attr.road_shield_and_cg),
        /** Conventional special shield **/
        AND_CS(R$attr.road_shield_and_cs),
        /** AUT **/
        /** Motorway E                 **/
        AUT_E(R$attr.road_shield_aut_e),
        /** Motorway Auto              **/
        AUT_A(R$attr.road_shield_aut_a),
        /** Motorway Digraph           **/
        AUT_Dig(R$attr.road_shield_aut_dig),
        /** Motorway S                 **/
        AUT_S(R$attr.road_shield_aut_s),
        /** Motorway B                 **/
        AUT_B(R$attr.road_shield_aut_b),
        /** BEL **/
        /** Freeway E (transnational)  **/
        BEL_E(R$attr.road_shield_bel_e),
        /** Motorway A (domestic)      **/
        BEL_A(R$attr.road_shield_bel_a),
        /** Motorway R                 **/
        BEL_R(R$attr.road_shield_bel_r),
        /** Trunk Road B               **/
        BEL_B(R$attr.road_shield_bel_b),
        /** Trunk Road N               **/
        BEL_N(R$attr.road_shield_bel_n),
        /** CZE **/
        /** Motorway E                 **/
        CZE_E(R$attr.road_shield_cze_e),
        /** Motorway D                 **/
        CZE_D(R$attr.road_shield_cze_d),
        /** Motorway  R                **/
        CZE_R(R$attr.road_shield_cze_r),
        /** Motorway Digraph           **/
        CZE_Dig1(R$attr.road_shield_cze_dig1),
        /** Motorway Digraph 1, 3 or 4 **/
        CZE_Dig4(R$attr.road_shield_cze_dig4),
        /** DNK **/
        /** Motorway E                 **/
        DNK_E(R$attr.road_shield_dnk_e),
        /** European shield            **/
        DNK_O(R$attr.road_shield_dnk_o),
        /** Digraph                    **/
        DNK_Dig1(R$attr.road_shield_dnk_dig1),
        /** Digraph or three           **/
        DNK_Dig3(R$attr.road_shield_dnk_dig3),
        /** EST **/
        /** Motorway E                 **/
        EST_E(R$attr.road_shield_est_e),
        /** Motorway  Digraph (1one)   **/
        EST_Dig1(R$attr.road_shield_est_dig1),
        /** Motorway  Digraph (2two)   **/
        EST_Dig2(R$attr.road_shield_est_dig2),
        /** Motorway Digraph (3*)      **/
        EST_COMMUNAL(R$attr.road_shield_est_communal),
        /** FIN **/
        /** Motorway E                 **/
        FIN_E(R$attr.road_shield_fin_e),
        /** Trunk Vt                   **/
        FIN_Vt(R$attr.road_shield_fin_vt),
        /** Trunk Kt                   **/
        FIN_Kt(R$attr.road_shield_fin_kt),
        /** Digraph or three           **/
        FIN_Dig3(R$attr.road_shield_fin_dig3),
        /** Digraph or four            **/
        FIN_Dig4(R$attr.road_shield_fin_dig4),
        /** FRA **/
        /** Freeway A                  **/
        FRA_A(R$attr.road_shield_fra_a),
        /** N                          **/
        FRA_N(R$attr.road_shield_fra_n),
        /** E                          **/
        FRA_E(R$attr.road_shield_fra_e),
        /** D or Variants              **/
        FRA_D(R$attr.road_shield_fra_d),
        /** DEU **/
        /** Autobahn                   **/
        DEU_A(R$attr.road_shield_deu_a),
        /** E                          **/
        DEU_E(R$attr.road_shield_deu_e),
        /** B                          **/
        DEU_B(R$attr.road_shield_deu_b),
        /** GRC **/
        /** E                          **/
        GRC_E(R$attr.road_shield_grc_e),
        /** Autoroute                  **/
        GRC_A(R$attr.road_shield_grc_a),
        /** Digraph (1 or 2)           **/
        GRC_Dig(R$attr.road_shield_grc_dig),
        /** National Road Routes       **/
        GRC_NRR(R$attr.road_shield_grc_nrr),
        /** ITA **/
        /** Autostrada                 **/
        ITA_A(R$attr.road_shield_ita_a),
        /** Tangenziale                **/
        ITA_T(R$attr.road_shield_ita_t),
        /** RA                         **/
        ITA_RA(R$attr.road_shield_ita_ra),
        /** E                          **/
        ITA_E(R$attr.road_shield_ita_e),
        /** SS                         **/
        ITA_SS(R$attr.road_shield_ita_ss),
        /** SC                         **/
        ITA_SC(R$attr.road_shield_ita_sc),
        /** LTU **/
        /** E                          **/
        LTU_E(R$attr.road_shield_ltu_e),
        /** A                          **/
        LTU_A(R$attr.road_shield_ltu_a),
        /** Digraph                    **/
        LTU_Dig(R$attr.road_shield_ltu_dig),
        /** Regional                   **/
        LTU_REGIONAL(R$attr.road_shield_ltu_regional),
        /** LUX **/
        /** E                          **/
        LUX_E(R$attr.road_shield_lux_e),
        /** Autoroute                  **/
        LUX_A(R$attr.road_shield_lux_a),
        /** Route B                    **/
        LUX_B(R$attr.road_shield_lux_b),
        /** Route N                    **/
        LUX_N(R$attr.road_shield_lux_n),
        /** Route CR                   **/
        LUX_CR(R$attr.road_shield_lux_cr),
        /** HUN **/
        /** European shield            **/
        HUN_E(R$attr.road_shield_hun_e),
        /** Motorway Motorway M        **/
        HUN_M(R$attr.road_shield_hun_m),
        /** Digraph                    **/
        HUN_Dig(R$attr.road_shield_hun_dig),
        /** MLT **/
        /** Digraph (1 digit odd nr)   **/
        MLT_Dig1(R$attr.road_shield_mlt_dig1),
        /** Digraph (2 digits even nr) **/
        MLT_Dig3(R$attr.road_shield_mlt_dig3),
        /** NLD **/
        /** A                          **/
        NLD_A(R$attr.road_shield_nld_a),
        /** E                          **/
        NLD_E(R$attr.road_shield_nld_e),
        /** N                          **/
        NLD_N(R$attr.road_shield_nld_n),
        /** S                          **/
        NLD_S(R$attr.road_shield_nld_s),
        /** R                          **/
        NLD_R(R$attr.road_shield_nld_r),
        /** NOR **/
        /** European shield            **/
        NOR_E(R$attr.road_shield_nor_e),
        /** 1 digit                    **/
        NOR_Dig1(R$attr.road_shield_nor_dig1),
        /** Digraph                    **/
        NOR_Dig(R$attr.road_shield_nor_dig),
        /** Ring road                  **/
        NOR_Ring(R$attr.road_shield_nor_ring),
        /** POL **/
        /** E                          **/
        POL_E(R$attr.road_shield_pol_e),
        /** Autostrada                 **/
        POL_A(R$attr.road_shield_pol_a),
        /** Expressway                 **/
        POL_S(R$attr.road_shield_pol_s),
        /** Digraph (odd nr)           **/
        POL_Dig1(R$attr.road_shield_pol_dig1),
        /** Digraph (even nr)          **/
        POL_Dig3(R$attr.road_shield_pol_dig3),
        /** PRT **/
        /** E                          **/
        PRT_E(R$attr.road_shield_prt_e),
        /** A                          **/
        PRT_A(R$attr.road_shield_prt_a),
        /** IP                         **/
        PRT_IP(R$attr.road_shield_prt_ip),
        /** IC                         **/
        PRT_IC(R$attr.road_shield_prt_ic),
        /** N                          **/
        PRT_N(R$attr.road_shield_prt_n),
        /** R                          **/
        PRT_R(R$attr.road_shield_prt_r),
        /** European route             **/
        PRT_EM(R$attr.road_shield_prt_em),
        /** SVK **/
        /** E                          **/
        SVK_E(R$attr.road_shield_svk_e),
        /** Digraph                    **/
        SVK_D(R$attr.road_shield_svk_d),
        /** R                          **/
        SVK_R(R$attr.road_shield_svk_r),
        /** 2 digits                   **/
        SVK_Dig2(R$attr.road_shield_svk_dig2),
        /** D-Ring                     **/
        SVK_RING(R$attr.road_shield_svk_ring),
        /** SVN **/
        /** E                          **/
        SVN_E(R$attr.road_shield_svn_e),
        /** A                          **/
        SVN_A(R$attr.road_shield_svn_a),
        /** AH                         **/
        SVN_H(R$attr.road_shield_svn_h),
        /** Digraph                    **/
        SVN_Dig(R$attr.road_shield_svn_dig),
        /** ESP **/
        /** AP                         **/
        ESP_AP(R$attr.road_shield_esp_ap),
        /** A                          **/
        ESP_A(R$attr.road_shield_esp_a),
        /** N                          **/
        ESP_N(R$attr.road_shield_esp_n),
        /** E                          **/
        ESP_E(R$attr.road_shield_esp_e),
        /** BA1                        **/
        ESP_1(R$attr.road_shield_esp_ba),
        /** BA2                        **/
        ESP_2(R$attr.road_shield_esp_ba),
        /** BA3                        **/
        ESP_3(R$attr.road_shield_esp_ba),
        /** BA4                        **/
        ESP_4(R$attr.road_shield_esp_ba),
        /** BA5                        **/
        ESP_5(R$attr.road_shield_esp_ba),
        /** BA6                        **/
        ESP_6(R$attr.road_shield_esp_ba),
        /** BA7                        **/
        ESP_7(R$attr.road_shield_esp_ba),
        /** BA8                        **/
        ESP_8(R$attr.road_shield_esp_ba),
        /** SWE **/
        /** E                          **/
        SWE_E(R$attr.road_shield_swe_e),
        /** Digraph                    **/
        SWE_Dig(R$attr.road_shield_swe_dig),
        /** CHE **/
        /** E                          **/
        CHE_E(R$attr.road_shield_che_e),
        /** Autobahn                   **/
        CHE_A(R$attr.road_shield_che_a),
        /** Digraph                    **/
        CHE_Dig(R$attr.road_shield_che_dig),
        /** IRL **/
        /** M                          **/
        IRL_M(R$attr.road_shield_irl_m),
        /** N                          **/
        IRL_N(R$attr.road_shield_irl_n),
        /** R                          **/
        IRL_R(R$attr.road_shield_irl_r),
        /** E                          **/
        IRL_E(R$attr.road_shield_irl_e),
        /** GBR **/
        /** M                          **/
        GBR_M(R$attr.road_shield_gbr_m),
        /** E                          **/
        GBR_E(R$attr.road_shield_gbr_e),
        /** A Major Route              **/
        GBR_AM(R$attr.road_shield_gbr_am),
        /** 2-digit A Road             **/
        GBR_ADig2(R$attr.road_shield_gbr_adig2),
        /** 3-digit A Road             **/
        GBR_ADig3(R$attr.road_shield_gbr_adig3),
        /** 4-digit A Road             **/
        GBR_ADig4(R$attr.road_shield_gbr_adig4),
        /** B Road                     **/
        GBR_B(R$attr.road_shield_gbr_b),
        /** N Road                     **/
        GBR_N(R$attr.road_shield_gbr_n),
        /** Regional Road              **/
        GBR_R(R$attr.road_shield_gbr_r),
        /** BGR **/
        /** E (green)                 **/
        BGR_E(R$attr.road_shield_bgr_e),
        /** Motorway                   **/
        BGR_A(R$attr.road_shield_bgr_a),
        /** Digraph YYY                **/
        BGR_Dig(R$attr.road_shield_bgr_dig),
        /** HRV **/
        /** European shield            **/
        HRV_E(R$attr.road_shield_hrv_e),
        /** Autocesta                  **/
        HRV_A(R$attr.road_shield_hrv_a),
        /** Brza cesta                 **/
        HRV_B(R$attr.road_shield_hrv_b),
        /** Digraph YYY                **/
        HRV_Dig(R$attr.road_shield_hrv_dig),
        /** Zupanijska race            **/
        HRV_Z(R$attr.road_shield_hrv_z),
        /** LVA                        **/
        /** E                          **/
        LVA_E(R$attr.road_shield_lva_e),
        /** A                          **/
        LVA_A(R$attr.road_shield_lva_a),
        /** P                          **/
        LVA_P(R$attr.road_shield_lva_p),
        /** I Class                    **/
        LVA_1STCLASS(R$attr.road_shield_lva_1stclass),
        /** ROU                        **/
        /** E                          **/
        ROU_E(R$attr.road_shield_rou_e),
        /** Autostrada                 **/
        ROU_A(R$attr.road_shield_rou_a),
        /** DN                         **/
        ROU_DN(R$attr.road_shield_rou_dn),
        /** Regional                   **/
        ROU_DJ(R$attr.road_shield_rou_dj),
        /** DC                         **/
        ROU_DC(R$attr.road_shield_rou_dc),
        /** RUS                        **/
        /** Federal Highway            **/
        RUS_E(R$attr.road_shield_rus_e),
        /** Magistral                  **/
        RUS_M(R$attr.road_shield_rus_m),
        /** Route A                    **/
        RUS_A(R$attr.road_shield_rus_a),
        /** Regional Road              **/
        RUS_P(R$attr.road_shield_rus_p),
        /** Asian Highway              **/
        RUS_AH(R$attr.road_shield_rus_ah),
        /** TUR                        **/
        /** European shield            **/
        TUR_E(R$attr.road_shield_tur_e),
        /** Motorway O (o = harflerle) **/
        TUR_O(R$attr.road_shield_tur_o),
        /** Motorway D (d bölünmüs)    **/
        TUR_D(R$attr.road_shield_tur_d),
        /** Motorway Digraph           **/
        TUR_Dig(R$attr.road_shield_tur_dig),
        /** UKR                        **/
        /** E                          **/
        UKR_E(R$attr.road_shield_ukr_e),
        /** Motorway M                 **/
        UKR_M(R$attr.road_shield_ukr_m),
        /** Highway H                  **/
        UKR_H(R$attr.road_shield_ukr_h),
        /** Highway P                  **/
        UKR_P(R$attr.road_shield_ukr_p),
        /** Highway T                  **/
        UKR_T(R$attr.road_shield_ukr_t),
        /** SRB                        **/
        /** E                          **/
        SRB_E(R$attr.road_shield_srb_e),
        /** XKS **/
        /** E                          **/
        XKS_E(R$attr.road_shield_xks_e),
        /** MKD **/
        /** Europe Shield              **/
        MAC_E(R$attr.road_shield_mac_e),
        /** BIH **/
        /** Europe Shield              **/
        BIH_E(R$attr.road_shield_bih_e),
        /** Motorway                    **/
        BIH_1(R$attr.road_shield_bih_1),
        /** Motorway Y                  **/
        BIH_2(R$attr.road_shield_bih_2),
        /** Motorway YY                 **/
        BIH_3(R$attr.road_shield_bih_3),
        /** MNE **/
        /** Europe Shield              **/
        MNE_E(R$attr.road_shield_mne_e),
        /** Motorway                   **/
        MNE_1(R$attr.road_shield_mne_1),
        /** Motorway Y                 **/
        MNE_2(R$attr.road_shield_mne_2),
        /** ALB **/
        /** Europe Shield              **/
        ALB_E(R$attr.road_shield_alb_e),
        /** Motorway                   **/
        ALB_1(R$attr.road_shield_alb_1),
        /** Motorway Y                 **/
        ALB_2(R$attr.road_shield_alb_2),

        // usa
        USA_INTERSTATE(R$attr.road_shield_usa_interstate),
        /**
         * From here to the end, most constants carry no Javadoc, so the R$attr attribute each one
         * passes is the only record of which style it selects. Within this block each attribute
         * name is road_shield_ followed by the lowercased constant name, for example
         * USA_INTERSTATE_BL passes road_shield_usa_interstate_bl.
         */
        USA_INTERSTATE_BL(R$attr.road_shield_usa_interstate_bl),
        /**
         * USA_US_ROUTE and USA_US_BUSS_ROUTE are separate constants with separate attributes.
         * Nothing in this enum derives one from the other, so a caller must set the exact constant
         * whose style it wants.
         */
        USA_US_ROUTE(R$attr.road_shield_usa_us_route),
        USA_US_BUSS_ROUTE(R$attr.road_shield_usa_us_buss_route),
        USA_COUNTY_ROUTE(R$attr.road_shield_usa_county_route),
        USA_NATIONAL_FOREST(R$attr.road_shield_usa_national_forest),
        /**
         * Like its neighbours, USA_GENERALHWY has its own attribute and no fallback relation to
         * any state constant. Code that picks a shield has to choose it explicitly; getStyle will
         * not substitute it for a missing one.
         */
        USA_GENERALHWY(R$attr.road_shield_usa_generalhwy),
        /**
         * The per-state constants are all entries of one flat enum rather than a nested structure.
         * Adding a state means adding both a constant here and its R$attr attribute, because a
         * reference to an attribute that does not exist stops this enum from compiling.
         */
        USA_AL_SR(R$attr.road_shield_usa_al_sr),
        USA_AK_SR(R$attr.road_shield_usa_ak_sr),
        USA_AZ_SR(R$attr.road_shield_usa_az_sr),
        USA_AR_SR(R$attr.road_shield_usa_ar_sr),
        USA_CA_SR(R$attr.road_shield_usa_ca_sr),
        USA_CO_SR(R$attr.road_shield_usa_co_sr),
        USA_CT_SR(R$attr.road_shield_usa_ct_sr),
        USA_DE_SR(R$attr.road_shield_usa_de_sr),
        USA_DC_SR(R$attr.road_shield_usa_dc_sr),
        USA_FL_SR(R$attr.road_shield_usa_fl_sr),
        /**
         * USA_FL_SR_TOLL has its own attribute, road_shield_usa_fl_sr_toll, apart from USA_FL_SR,
         * so the two can be styled differently. Choosing between them is left to the caller.
         */
        USA_FL_SR_TOLL(R$attr.road_shield_usa_fl_sr_toll),
        USA_GA_SR(R$attr.road_shield_usa_ga_sr),
        USA_HI_SR(R$attr.road_shield_usa_hi_sr),
        USA_ID_SR(R$attr.road_shield_usa_id_sr),
        USA_IL_SR(R$attr.road_shield_usa_il_sr),
        USA_IN_SR(R$attr.road_shield_usa_in_sr),
        USA_IA_SR(R$attr.road_shield_usa_ia_sr),
        USA_KS_SR(R$attr.road_shield_usa_ks_sr),
        USA_KY_SR(R$attr.road_shield_usa_ky_sr),
        USA_LA_SR(R$attr.road_shield_usa_la_sr),
        USA_ME_SR(R$attr.road_shield_usa_me_sr),
        USA_MD_SR(R$attr.road_shield_usa_md_sr),
        USA_MA_SR(R$attr.road_shield_usa_ma_sr),
        USA_MI_SR(R$attr.road_shield_usa_mi_sr),
        USA_MN_SR(R$attr.road_shield_usa_mn_sr),
        USA_MS_SR(R$attr.road_shield_usa_ms_sr),
        /**
         * USA_MO_SR_P and USA_MO_SR_S pass different attributes, so they are distinct styles.
         * There is no shared base constant, and getStyle on either returns only its own id.
         */
        USA_MO_SR_P(R$attr.road_shield_usa_mo_sr_p),
        USA_MO_SR_S(R$attr.road_shield_usa_mo_sr_s),
        USA_MT_SR_P(R$attr.road_shield_usa_mt_sr_p),
        USA_NE_SR(R$attr.road_shield_usa_ne_sr),
        USA_NV_SR(R$attr.road_shield_usa_nv_sr),
        USA_NH_SR(R$attr.road_shield_usa_nh_sr),
        USA_NJ_SR(R$attr.road_shield_usa_nj_sr),
        USA_NM_SR(R$attr.road_shield_usa_nm_sr),
        USA_NY_SR(R$attr.road_shield_usa_ny_sr),
        USA_NC_SR(R$attr.road_shield_usa_nc_sr),
        /**
         * USA_ND_SRDig1 and USA_ND_SRDig3 pass different attributes. The enum never looks at
         * shield text, so picking one of the two depends entirely on the code that sets the shield
         * type.
         */
        USA_ND_SRDig1(R$attr.road_shield_usa_nd_srdig1),
        USA_ND_SRDig3(R$attr.road_shield_usa_nd_srdig3),
        USA_OH_SR(R$attr.road_shield_usa_oh_sr),
        USA_OK_SR(R$attr.road_shield_usa_ok_sr),
        USA_OR_SR(R$attr.road_shield_usa_or_sr),
        USA_PA_SR(R$attr.road_shield_usa_pa_sr),
        /**
         * USA_PA_TP sits beside USA_PA_SR and passes its own attribute, road_shield_usa_pa_tp. The
         * two have no link in this enum beyond their order in the declaration.
         */
        USA_PA_TP(R$attr.road_shield_usa_pa_tp),
        USA_RI_SR(R$attr.road_shield_usa_ri_sr),
        USA_SC_SR(R$attr.road_shield_usa_sc_sr),
        USA_SD_SR(R$attr.road_shield_usa_sd_sr),
        /**
         * USA_TN_SR_P and USA_TN_SR_S follow the same pattern as the Missouri pair, with one
         * attribute each and no ordering rule between them except declaration order.
         */
        USA_TN_SR_P(R$attr.road_shield_usa_tn_sr_p),
        USA_TN_SR_S(R$attr.road_shield_usa_tn_sr_s),
        USA_TX_SR(R$attr.road_shield_usa_tx_sr),
        USA_UT_SR(R$attr.road_shield_usa_ut_sr),
        USA_VT_SR(R$attr.road_shield_usa_vt_sr),
        USA_VA_SR(R$attr.road_shield_usa_va_sr),
        USA_WA_SR(R$attr.road_shield_usa_wa_sr),
        USA_WV_SR(R$attr.road_shield_usa_wv_sr),
        USA_WI_SR(R$attr.road_shield_usa_wi_sr),
        /**
         * USA_WY_SR closes the United States block. Constants in this block are listed
         * alphabetically by their state part, but no code depends on that order except through
         * ordinal() and values().
         */
        USA_WY_SR(R$attr.road_shield_usa_wy_sr),

        // canada        
        CAN_TRANS_CANADA(R$attr.road_shield_can_trans_canada),
        /**
         * The Canadian constants follow the same one-attribute-per-constant pattern, and each
         * attribute name is the lowercased constant name with the road_shield_ prefix.
         */
        CAN_YELLOWHEAD_HIGHWAY(R$attr.road_shield_can_yellowhead_highway),
        CAN_ONTARIO_HIGHWAY(R$attr.road_shield_can_ontario_highway),
        CAN_ONTARIO_QUEEN_ELISABETH_WAY(R$attr.road_shield_can_ontario_queen_elisabeth_way),
        CAN_ONTARIO_SECONDARY_HIGHWAY(R$attr.road_shield_can_ontario_secondary_highway),
        /**
         * The Ontario entries, from CAN_ONTARIO_HIGHWAY to CAN_ONTARIO_GARDINER_EXPRESSWAY, are
         * independent constants. Nothing groups them by province, so finding every Ontario style
         * means filtering on the name prefix.
         */
        CAN_ONTARIO_TERTIARY_HIGHWAY(R$attr.road_shield_can_ontario_tertiary_highway),
        CAN_ONTARIO_COUNTY_ROAD(R$attr.road_shield_can_ontario_county_road),
        CAN_ONTARIO_DON_VALLEY_PARKWAY(R$attr.road_shield_can_ontario_don_valley_parkway),
        CAN_ONTARIO_GARDINER_EXPRESSWAY(R$attr.road_shield_can_ontario_gardiner_expressway),
        CAN_QUEBEC_AUTOROUTE(R$attr.road_shield_can_quebec_autoroute),
        CAN_QUEBEC_HIGHWAY(R$attr.road_shield_can_quebec_highway),
        CAN_NOVA_SCOTIA_ARTERIAL_HIGHWAY(R$attr.road_shield_can_nova_scotia_arterial_highway),
        CAN_NOVA_SCOTIA_TRUNK_HIGHWAY(R$attr.road_shield_can_nova_scotia_trunk_highway),
        CAN_NOVA_SCOTIA_COLLECTOR_HIGHWAY(R$attr.road_shield_can_nova_scotia_collector_highway),
        CAN_NEW_BRUNSWICK_ARTERIAL_HIGHWAY(R$attr.road_shield_can_new_brunswick_arterial_highway),
        CAN_NEW_BRUNSWICK_COLLECTOR_HIGHWAY(R$attr.road_shield_can_new_brunswick_collector_highway),
        CAN_NEW_BRUNSWICK_LOCAL_HIGHWAY(R$attr.road_shield_can_new_brunswick_local_highway),
        CAN_MANITOBA_HIGHWAY(R$attr.road_shield_can_manitoba_highway),
        /**
         * CAN_MANITOBA_YELLOWHEAD_HIGHWAY passes its own attribute, apart from
         * CAN_YELLOWHEAD_HIGHWAY. Each province-specific variant is a separate style, not a
         * derived one.
         */
        CAN_MANITOBA_YELLOWHEAD_HIGHWAY(R$attr.road_shield_can_manitoba_yellowhead_highway),
        CAN_MANITOBA_PROVINCIAL_ROAD(R$attr.road_shield_can_manitoba_provincial_road),
        CAN_MANITOBA_WINNIPEG_CITY_ROUTE(R$attr.road_shield_can_manitoba_winnipeg_city_route),
        CAN_BRITISH_COLUMBIA_HIGHWAY(R$attr.road_shield_can_british_columbia_highway),
        CAN_BRITISH_COLUMBIA_YELLOWHEAD(R$attr.road_shield_can_british_columbia_yellowhead),
        CAN_BRITISH_COLUMBIA_CROWSNEST_HIGHWAY(R$attr.road_shield_can_british_columbia_crowsnest_highway),
        CAN_PRINCE_EDWARD_ISLAND_HIGHWAY(R$attr.road_shield_can_prince_edward_island_highway),
        CAN_SASKATCHEWAN_HIGHWAY(R$attr.road_shield_can_saskatchewan_highway),
        CAN_SASKATCHEWAN_MUNICIPAL_ROAD(R$attr.road_shield_can_saskatchewan_municipal_road),
        CAN_SASKATCHEWAN_UNPAVED_HIGHWAY(R$attr.road_shield_can_saskatchewan_unpaved_highway),
        CAN_SASKATCHEWAN_CAN_AM_HIGHWAY(R$attr.road_shield_can_saskatchewan_can_am_highway),
        /**
         * CAN_ALBERTA_HIGHWAY_Dig1 and CAN_ALBERTA_HIGHWAY_Dig3 pass different attributes. As with
         * the other paired constants, the enum does not choose between them.
         */
        CAN_ALBERTA_HIGHWAY_Dig1(R$attr.road_shield_can_alberta_highway_dig1),
        CAN_ALBERTA_HIGHWAY_Dig3(R$attr.road_shield_can_alberta_highway_dig3),
        CAN_ALBERTA_YELLOWHEAD_HIGHWAY(R$attr.road_shield_can_alberta_yellowhead_highway),
        /**
         * The constant name and its attribute name are not spelled the same here. Code that builds
         * attribute names from constant names would miss this entry, so read the attribute from
         * getStyle instead.
         */
        CAN_ALBERTA_CROWSNEST_HIHGWAY(R$attr.road_shield_can_alberta_crowsnest_highway),
        /**
         * CAN_NEWFOUNDLAND_AND_LABRADOR_HIGHWAY ends the Canadian block. Constants added after it
         * get higher ordinals, while those already declared keep theirs.
         */
        CAN_NEWFOUNDLAND_AND_LABRADOR_HIGHWAY(R$attr.road_shield_can_newfoundland_and_labrador_highway),

        // mexico
        MEX_FED_HIGHWAY(R$attr.road_shield_mex_fed_highway),
        /**
         * MEX_FED_HIGHWAY_TOLL has an attribute separate from MEX_FED_HIGHWAY, so a toll road
         * needs its own constant rather than a flag on the base one.
         */
        MEX_FED_HIGHWAY_TOLL(R$attr.road_shield_mex_fed_highway_toll),
        MEX_EJE(R$attr.road_shield_mex_eje),
        MEX_STATE_HIGHWAY(R$attr.road_shield_mex_state_highway),

        // australia
        AUS_NATIONAL_HIGHWAY(R$attr.road_shield_aus_national_highway),
        /**
         * The Australian constants are plain entries with one attribute each. Their order inside
         * the block matters only to ordinal(), compareTo and the order of values().
         */
        AUS_M_ROUTE(R$attr.road_shield_aus_m_route),
        AUS_A_ROUTE(R$attr.road_shield_aus_a_route),
        AUS_NATIONAL_ROUTE_MARKER(R$attr.road_shield_aus_national_route_marker),
        AUS_TOURIST_DRIVE(R$attr.road_shield_aus_tourist_drive),
        AUS_NSW_METROADS(R$attr.road_shield_aus_nsw_metroads),
        /**
         * AUS_NSW_STATE_HIGHWAY and AUS_NSW_METROADS are the only entries here with a state in the
         * name. The AUS_STATE_ letter roads that follow carry no state and are shared by every
         * caller that uses them.
         */
        AUS_NSW_STATE_HIGHWAY(R$attr.road_shield_aus_nsw_state_highway),
        AUS_STATE_M_ROAD(R$attr.road_shield_aus_state_m_road),
        AUS_STATE_A_ROAD(R$attr.road_shield_aus_state_a_road),
        AUS_STATE_B_ROAD(R$attr.road_shield_aus_state_b_road),
        AUS_STATE_C_ROAD(R$attr.road_shield_aus_state_c_road),

        // New Zealand
        NZ_STATE_HIGHWAY(R$attr.road_shield_nz_state_highway),
        /**
         * NZ_TOURIST_DRIVE is its own constant, even though AUS_TOURIST_DRIVE exists, so each of
         * the two has a separate attribute.
         */
        NZ_TOURIST_DRIVE(R$attr.road_shield_nz_tourist_drive),

        // North/West Africa
        MAR_A(R$attr.road_shield_mar_a),
        /**
         * The Moroccan constants start the African section. Like the rest of this enum, each one
         * passes exactly one attribute and holds no other data.
         */
        MAR_N(R$attr.road_shield_mar_n),
        MAR_R(R$attr.road_shield_mar_r),
        MAR_P(R$attr.road_shield_mar_p),

        /**
         * The Tunisian constants follow with no heading comment. In this section the three-letter
         * name prefix is the only grouping, since blank lines carry no meaning in the enum.
         */
        TUN_A(R$attr.road_shield_tun_a),
        TUN_N(R$attr.road_shield_tun_n),
        TUN_R(R$attr.road_shield_tun_r),
        TUN_L(R$attr.road_shield_tun_l),

        /**
         * MRT_N is the only constant with its prefix. It still needs its own attribute in R$attr,
         * like any other entry.
         */
        MRT_N(R$attr.road_shield_mrt_n),

        /**
         * SEN_N and MLI_N are single entries for their prefixes and are declared together without
         * a separator.
         */
        SEN_N(R$attr.road_shield_sen_n),
        MLI_N(R$attr.road_shield_mli_n),

        // zambia
        ZMB_T(R$attr.road_shield_zmb_t),
        /**
         * The Zambian constants each pass a distinct attribute, and ZMB_RD is separate from ZMB_D.
         * Nothing in the enum relates the two.
         */
        ZMB_M(R$attr.road_shield_zmb_m),
        ZMB_D(R$attr.road_shield_zmb_d),
        ZMB_RD(R$attr.road_shield_zmb_rd),

        // Ghana
        GHA_N(R$attr.road_shield_gha_n),
        /**
         * GHA_R and GHA_IR pass different attributes, so they are separate styles despite the
         * shared letter.
         */
        GHA_R(R$attr.road_shield_gha_r),
        GHA_IR(R$attr.road_shield_gha_ir),

        /**
         * TGO_N and the BFA constants are declared without a heading. Each still maps to its own
         * road_shield_ attribute.
         */
        TGO_N(R$attr.road_shield_tgo_n),
        BFA_N(R$attr.road_shield_bfa_n),
        BFA_R(R$attr.road_shield_bfa_r),
        BFA_D(R$attr.road_shield_bfa_d),

        /**
         * BEN_RNIE, NER_N and NGA_NR close the West African entries, and each one passes its own
         * attribute.
         */
        BEN_RNIE(R$attr.road_shield_ben_rnie),
        NER_N(R$attr.road_shield_ner_n),
        NGA_NR(R$attr.road_shield_nga_nr),

        // Central Africa
        CMR_N(R$attr.road_shield_cmr_n),

        // Taiwan
        TWN_N(R$attr.road_shield_twn_n),
        /**
         * The Taiwanese constants follow. Each one's getStyle returns a different id, because
         * every one of them names a different attribute.
         */
        TWN_PH(R$attr.road_shield_twn_ph),
        TWN_PR(R$attr.road_shield_twn_pr),
        /**
         * Renaming any constant changes its name() string and the string that valueOf accepts for
         * it, even if its style stays the same.
         */
        TWN_C(R$attr.road_shield_twn_c),
        TWN_D(R$attr.road_shield_twn_d),

        // CHINA
        CHN_N(R$attr.road_shield_chn_n),
        /**
         * The Chinese constants are declared in this fixed order. Inserting a new constant in the
         * middle shifts the ordinal() of every constant after it, while adding one at the end
         * leaves existing ordinals as they are.
         */
        CHN_CCM(R$attr.road_shield_chn_ccm),
        CHN_CRM(R$attr.road_shield_chn_crm),
        CHN_COM(R$attr.road_shield_chn_com),
        CHN_PM(R$attr.road_shield_chn_pm),
        CHN_PR(R$attr.road_shield_chn_pr),
        CHN_D(R$attr.road_shield_chn_d),

        // Brazil

        /** rf highway */
        BRA_RF(R$attr.road_shield_bra_rf),
        /** re highway */
        BRA_RE(R$attr.road_shield_bra_re),

        /** E category route */
        MYS_E(R$attr.road_shield_mys_e),
        /** S category route */
        MYS_S(R$attr.road_shield_mys_s),
        /**
         * SGP_E is declared between the Malaysian and UAE constants and has no Javadoc. Its
         * position is the only thing that groups it with its neighbours.
         */
        SGP_E(R$attr.road_shield_sgp_e),

        /** UAE E category route */
        UAE_ER(R$attr.road_shield_uae_er),
        /** UAE M category route */
        UAE_M(R$attr.road_shield_uae_m),
        /** UAE LR category route */
        UAE_LR(R$attr.road_shield_uae_lr);

        /**
         * Enum constructors are implicitly private, so only the constant declarations above can
         * supply a style. Each one passes a compile-time R$attr int that is fixed when the enum
         * class is initialised.
         */
        NavRoadInfoView$RoadShieldType(final int style) {
            // This is the only write to style. Because the field is final, a constant's style
            // cannot change after class initialisation, and two constants given the same int, such
            // as ESP_1 and ESP_2, stay equal forever.
            this.style = style;
        }

        /**
         * Returns the style identifier for the shield type.
         * @return the style id
         */
        public final int getStyle() {
            // Returns the stored int directly, with no lookup and no check. For example,
            // ESP_3.getStyle() and ESP_7.getStyle() both return the road_shield_esp_ba id, so
            // callers must not treat the result as a key that identifies a constant.
            return style;
        }

        /**
         * Holds the R$attr attribute id as a raw int. The enum never validates it or resolves it
         * against a theme; that is left to whoever reads getStyle.
         */
        private final int style;
    };
