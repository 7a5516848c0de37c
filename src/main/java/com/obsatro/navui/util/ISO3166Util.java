/*
 * Maps ISO3166Map.CountryId values to theme attribute ids for a country's display name and flag,
 * then resolves those attributes against a Context to yield a localised name string or a drawable
 * resource id. Two static maps are filled once, in static initializers, when the class is first
 * initialised, so every lookup sees them complete. getCountryNameResourceId and
 * getCountryFlagResourceId read the raw attribute id and turn a missing key into 0. getCountryName
 * and getCountryFlag call them, skip the theme lookup when that id is 0, and otherwise pass it to
 * Theme.getResourceId, treating -1 as no result. The two maps are independent, so a country can
 * have a name without a flag or a flag without a name.
 */
package com.obsatro.navui.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for ISO3166 country information
 */
public class ISO3166Util {

    /**
     * Keyed by country and valued with an R.attr id, which names a theme attribute rather than a
     * string resource. getCountryName must therefore resolve the attribute through the context's
     * theme before it can load any text, so the string shown depends on what the theme points that
     * attribute at. A value of 0 marks a country with no name attribute. The field is public and
     * final: the reference cannot be reassigned, but the HashMap behind it is the same object that
     * getCountryNameResourceId reads on every call.
     */
    public static final Map<CountryId, Integer> countryNameResourceIds;
    static {
        // HashMap gives constant-time lookups by enum key, and its iteration order is not the
        // insertion order, so the alphabetical listing below only aids reading and has no effect
        // on lookups. If the same key were put twice, the later put would silently replace the
        // earlier value. An edit that adds a country therefore needs one put here and one in the
        // flag map below, or that country falls back to 0 on the missing side.
        countryNameResourceIds = new HashMap<CountryId, Integer>();
        // Each entry pairs a country constant with the generated attribute whose suffix matches
        // its three-letter code, for example COUNTRY_ABW with R.attr.countryNameAbw. Tracing
        // getCountryName(context, COUNTRY_ABW): getCountryNameResourceId returns this attribute
        // id, the id is non-zero, so it goes to Theme.getResourceId, and a result other than -1 is
        // loaded as a string.
        countryNameResourceIds.put(CountryId.COUNTRY_ABW, R.attr.countryNameAbw);
        countryNameResourceIds.put(CountryId.COUNTRY_AFG, R.attr.countryNameAfg);
        countryNameResourceIds.put(CountryId.COUNTRY_AGO, R.attr.countryNameAgo);
        countryNameResourceIds.put(CountryId.COUNTRY_AIA, R.attr.countryNameAia);
        countryNameResourceIds.put(CountryId.COUNTRY_ALA, R.attr.countryNameAla);
        countryNameResourceIds.put(CountryId.COUNTRY_ALB, R.attr.countryNameAlb);
        countryNameResourceIds.put(CountryId.COUNTRY_AND, R.attr.countryNameAnd);
        countryNameResourceIds.put(CountryId.COUNTRY_ARE, R.attr.countryNameAre);
        countryNameResourceIds.put(CountryId.COUNTRY_ARG, R.attr.countryNameArg);
        countryNameResourceIds.put(CountryId.COUNTRY_ARM, R.attr.countryNameArm);
        countryNameResourceIds.put(CountryId.COUNTRY_ASM, R.attr.countryNameAsm);
        countryNameResourceIds.put(CountryId.COUNTRY_ATA, R.attr.countryNameAta);
        countryNameResourceIds.put(CountryId.COUNTRY_ATF, R.attr.countryNameAtf);
        countryNameResourceIds.put(CountryId.COUNTRY_ATG, R.attr.countryNameAtg);
        countryNameResourceIds.put(CountryId.COUNTRY_AUS, R.attr.countryNameAus);
        countryNameResourceIds.put(CountryId.COUNTRY_AUT, R.attr.countryNameAut);
        countryNameResourceIds.put(CountryId.COUNTRY_AZE, R.attr.countryNameAze);
        countryNameResourceIds.put(CountryId.COUNTRY_BDI, R.attr.countryNameBdi);
        countryNameResourceIds.put(CountryId.COUNTRY_BEL, R.attr.countryNameBel);
        countryNameResourceIds.put(CountryId.COUNTRY_BEN, R.attr.countryNameBen);
        countryNameResourceIds.put(CountryId.COUNTRY_BES, R.attr.countryNameBes);
        countryNameResourceIds.put(CountryId.COUNTRY_BFA, R.attr.countryNameBfa);
        countryNameResourceIds.put(CountryId.COUNTRY_BGD, R.attr.countryNameBgd);
        countryNameResourceIds.put(CountryId.COUNTRY_BGR, R.attr.countryNameBgr);
        countryNameResourceIds.put(CountryId.COUNTRY_BHR, R.attr.countryNameBhr);
        countryNameResourceIds.put(CountryId.COUNTRY_BHS, R.attr.countryNameBhs);
        countryNameResourceIds.put(CountryId.COUNTRY_BIH, R.attr.countryNameBih);
        countryNameResourceIds.put(CountryId.COUNTRY_BLM, R.attr.countryNameBlm);
        countryNameResourceIds.put(CountryId.COUNTRY_BLR, R.attr.countryNameBlr);
        countryNameResourceIds.put(CountryId.COUNTRY_BLZ, R.attr.countryNameBlz);
        countryNameResourceIds.put(CountryId.COUNTRY_BMU, R.attr.countryNameBmu);
        countryNameResourceIds.put(CountryId.COUNTRY_BOL, R.attr.countryNameBol);
        countryNameResourceIds.put(CountryId.COUNTRY_BRA, R.attr.countryNameBra);
        countryNameResourceIds.put(CountryId.COUNTRY_BRB, R.attr.countryNameBrb);
        countryNameResourceIds.put(CountryId.COUNTRY_BRN, R.attr.countryNameBrn);
        countryNameResourceIds.put(CountryId.COUNTRY_BTN, R.attr.countryNameBtn);
        countryNameResourceIds.put(CountryId.COUNTRY_BVT, R.attr.countryNameBvt);
        countryNameResourceIds.put(CountryId.COUNTRY_BWA, R.attr.countryNameBwa);
        countryNameResourceIds.put(CountryId.COUNTRY_CAF, R.attr.countryNameCaf);
        countryNameResourceIds.put(CountryId.COUNTRY_CAN, R.attr.countryNameCan);
        countryNameResourceIds.put(CountryId.COUNTRY_CCK, R.attr.countryNameCck);
        countryNameResourceIds.put(CountryId.COUNTRY_CHE, R.attr.countryNameChe);
        countryNameResourceIds.put(CountryId.COUNTRY_CHL, R.attr.countryNameChl);
        countryNameResourceIds.put(CountryId.COUNTRY_CHN, R.attr.countryNameChn);
        countryNameResourceIds.put(CountryId.COUNTRY_CIV, R.attr.countryNameCiv);
        countryNameResourceIds.put(CountryId.COUNTRY_CMR, R.attr.countryNameCmr);
        countryNameResourceIds.put(CountryId.COUNTRY_COD, R.attr.countryNameCod);
        countryNameResourceIds.put(CountryId.COUNTRY_COG, R.attr.countryNameCog);
        countryNameResourceIds.put(CountryId.COUNTRY_COK, R.attr.countryNameCok);
        countryNameResourceIds.put(CountryId.COUNTRY_COL, R.attr.countryNameCol);
        countryNameResourceIds.put(CountryId.COUNTRY_COM, R.attr.countryNameCom);
        countryNameResourceIds.put(CountryId.COUNTRY_CPV, R.attr.countryNameCpv);
        countryNameResourceIds.put(CountryId.COUNTRY_CRI, R.attr.countryNameCri);
        countryNameResourceIds.put(CountryId.COUNTRY_CUB, R.attr.countryNameCub);
        countryNameResourceIds.put(CountryId.COUNTRY_CUW, R.attr.countryNameCuw);
        countryNameResourceIds.put(CountryId.COUNTRY_CXR, R.attr.countryNameCxr);
        countryNameResourceIds.put(CountryId.COUNTRY_CYM, R.attr.countryNameCym);
        countryNameResourceIds.put(CountryId.COUNTRY_CYP, R.attr.countryNameCyp);
        countryNameResourceIds.put(CountryId.COUNTRY_CZE, R.attr.countryNameCze);
        countryNameResourceIds.put(CountryId.COUNTRY_DEU, R.attr.countryNameDeu);
        countryNameResourceIds.put(CountryId.COUNTRY_DJI, R.attr.countryNameDji);
        countryNameResourceIds.put(CountryId.COUNTRY_DMA, R.attr.countryNameDma);
        countryNameResourceIds.put(CountryId.COUNTRY_DNK, R.attr.countryNameDnk);
        countryNameResourceIds.put(CountryId.COUNTRY_DOM, R.attr.countryNameDom);
        countryNameResourceIds.put(CountryId.COUNTRY_DZA, R.attr.countryNameDza);
        countryNameResourceIds.put(CountryId.COUNTRY_ECU, R.attr.countryNameEcu);
        countryNameResourceIds.put(CountryId.COUNTRY_EGY, R.attr.countryNameEgy);
        countryNameResourceIds.put(CountryId.COUNTRY_ERI, R.attr.countryNameEri);
        countryNameResourceIds.put(CountryId.COUNTRY_ESH, R.attr.countryNameEsh);
        countryNameResourceIds.put(CountryId.COUNTRY_ESP, R.attr.countryNameEsp);
        countryNameResourceIds.put(CountryId.COUNTRY_EST, R.attr.countryNameEst);
        countryNameResourceIds.put(CountryId.COUNTRY_ETH, R.attr.countryNameEth);
        countryNameResourceIds.put(CountryId.COUNTRY_FIN, R.attr.countryNameFin);
        countryNameResourceIds.put(CountryId.COUNTRY_FJI, R.attr.countryNameFji);
        countryNameResourceIds.put(CountryId.COUNTRY_FLK, R.attr.countryNameFlk);
        countryNameResourceIds.put(CountryId.COUNTRY_FRA, R.attr.countryNameFra);
        countryNameResourceIds.put(CountryId.COUNTRY_FRO, R.attr.countryNameFro);
        countryNameResourceIds.put(CountryId.COUNTRY_FSM, R.attr.countryNameFsm);
        countryNameResourceIds.put(CountryId.COUNTRY_GAB, R.attr.countryNameGab);
        countryNameResourceIds.put(CountryId.COUNTRY_GBR, R.attr.countryNameGbr);
        countryNameResourceIds.put(CountryId.COUNTRY_GEO, R.attr.countryNameGeo);
        countryNameResourceIds.put(CountryId.COUNTRY_GGY, R.attr.countryNameGgy);
        countryNameResourceIds.put(CountryId.COUNTRY_GHA, R.attr.countryNameGha);
        countryNameResourceIds.put(CountryId.COUNTRY_GIB, R.attr.countryNameGib);
        countryNameResourceIds.put(CountryId.COUNTRY_GIN, R.attr.countryNameGin);
        countryNameResourceIds.put(CountryId.COUNTRY_GLP, R.attr.countryNameGlp);
        countryNameResourceIds.put(CountryId.COUNTRY_GMB, R.attr.countryNameGmb);
        countryNameResourceIds.put(CountryId.COUNTRY_GNB, R.attr.countryNameGnb);
        countryNameResourceIds.put(CountryId.COUNTRY_GNQ, R.attr.countryNameGnq);
        countryNameResourceIds.put(CountryId.COUNTRY_GRC, R.attr.countryNameGrc);
        countryNameResourceIds.put(CountryId.COUNTRY_GRD, 0);     //no name attribute, like COUNTRY_IOT
        countryNameResourceIds.put(CountryId.COUNTRY_GRL, R.attr.countryNameGrl);
        countryNameResourceIds.put(CountryId.COUNTRY_GTM, R.attr.countryNameGtm);
        countryNameResourceIds.put(CountryId.COUNTRY_GUF, R.attr.countryNameGuf);
        countryNameResourceIds.put(CountryId.COUNTRY_GUM, R.attr.countryNameGum);
        countryNameResourceIds.put(CountryId.COUNTRY_GUY, R.attr.countryNameGuy);
        countryNameResourceIds.put(CountryId.COUNTRY_HKG, R.attr.countryNameHkg);
        countryNameResourceIds.put(CountryId.COUNTRY_HMD, R.attr.countryNameHmd);
        countryNameResourceIds.put(CountryId.COUNTRY_HND, R.attr.countryNameHnd);
        countryNameResourceIds.put(CountryId.COUNTRY_HRV, R.attr.countryNameHrv);
        countryNameResourceIds.put(CountryId.COUNTRY_HTI, R.attr.countryNameHti);
        countryNameResourceIds.put(CountryId.COUNTRY_HUN, R.attr.countryNameHun);
        countryNameResourceIds.put(CountryId.COUNTRY_IDN, R.attr.countryNameIdn);
        countryNameResourceIds.put(CountryId.COUNTRY_IMN, R.attr.countryNameImn);
        countryNameResourceIds.put(CountryId.COUNTRY_IND, R.attr.countryNameInd);
        // COUNTRY_IOT is stored as 0 rather than left out. Either way getCountryNameResourceId
        // returns 0, so getCountryName returns null for it without touching the theme. Keeping the
        // key present makes the table list the country explicitly, even though no name attribute
        // exists for it.
        countryNameResourceIds.put(CountryId.COUNTRY_IOT, 0); 
        countryNameResourceIds.put(CountryId.COUNTRY_IRL, R.attr.countryNameIrl);
        countryNameResourceIds.put(CountryId.COUNTRY_IRN, R.attr.countryNameIrn);
        countryNameResourceIds.put(CountryId.COUNTRY_IRQ, R.attr.countryNameIrq);
        countryNameResourceIds.put(CountryId.COUNTRY_ISL, R.attr.countryNameIsl);
        countryNameResourceIds.put(CountryId.COUNTRY_ISR, R.attr.countryNameIsr);
        countryNameResourceIds.put(CountryId.COUNTRY_ITA, R.attr.countryNameIta);
        countryNameResourceIds.put(CountryId.COUNTRY_JAM, R.attr.countryNameJam);
        countryNameResourceIds.put(CountryId.COUNTRY_JEY, R.attr.countryNameJey);
        countryNameResourceIds.put(CountryId.COUNTRY_JOR, R.attr.countryNameJor);
        countryNameResourceIds.put(CountryId.COUNTRY_JPN, R.attr.countryNameJpn);
        countryNameResourceIds.put(CountryId.COUNTRY_KAZ, R.attr.countryNameKaz);
        countryNameResourceIds.put(CountryId.COUNTRY_KEN, R.attr.countryNameKen);
        countryNameResourceIds.put(CountryId.COUNTRY_KGZ, R.attr.countryNameKgz);
        countryNameResourceIds.put(CountryId.COUNTRY_KHM, R.attr.countryNameKhm);
        countryNameResourceIds.put(CountryId.COUNTRY_KIR, R.attr.countryNameKir);
        countryNameResourceIds.put(CountryId.COUNTRY_KNA, R.attr.countryNameKna);
        countryNameResourceIds.put(CountryId.COUNTRY_KOR, R.attr.countryNameKor);
        countryNameResourceIds.put(CountryId.COUNTRY_KWT, R.attr.countryNameKwt);
        countryNameResourceIds.put(CountryId.COUNTRY_LAO, R.attr.countryNameLao);
        countryNameResourceIds.put(CountryId.COUNTRY_LBN, R.attr.countryNameLbn);
        countryNameResourceIds.put(CountryId.COUNTRY_LBR, R.attr.countryNameLbr);
        countryNameResourceIds.put(CountryId.COUNTRY_LBY, R.attr.countryNameLby);
        countryNameResourceIds.put(CountryId.COUNTRY_LCA, R.attr.countryNameLca);
        countryNameResourceIds.put(CountryId.COUNTRY_LIE, R.attr.countryNameLie);
        countryNameResourceIds.put(CountryId.COUNTRY_LKA, R.attr.countryNameLka);
        countryNameResourceIds.put(CountryId.COUNTRY_LSO, R.attr.countryNameLso);
        countryNameResourceIds.put(CountryId.COUNTRY_LTU, R.attr.countryNameLtu);
        countryNameResourceIds.put(CountryId.COUNTRY_LUX, R.attr.countryNameLux);
        countryNameResourceIds.put(CountryId.COUNTRY_LVA, R.attr.countryNameLva);
        countryNameResourceIds.put(CountryId.COUNTRY_MAC, R.attr.countryNameMac);
        countryNameResourceIds.put(CountryId.COUNTRY_MAF, R.attr.countryNameMaf);
        countryNameResourceIds.put(CountryId.COUNTRY_MAR, R.attr.countryNameMar);
        countryNameResourceIds.put(CountryId.COUNTRY_MCO, R.attr.countryNameMco);
        countryNameResourceIds.put(CountryId.COUNTRY_MDA, R.attr.countryNameMda);
        countryNameResourceIds.put(CountryId.COUNTRY_MDG, R.attr.countryNameMdg);
        countryNameResourceIds.put(CountryId.COUNTRY_MDV, R.attr.countryNameMdv);
        countryNameResourceIds.put(CountryId.COUNTRY_MEX, R.attr.countryNameMex);
        countryNameResourceIds.put(CountryId.COUNTRY_MHL, R.attr.countryNameMhl);
        countryNameResourceIds.put(CountryId.COUNTRY_MKD, R.attr.countryNameMkd);
        countryNameResourceIds.put(CountryId.COUNTRY_MLI, R.attr.countryNameMli);
        countryNameResourceIds.put(CountryId.COUNTRY_MLT, R.attr.countryNameMlt);
        countryNameResourceIds.put(CountryId.COUNTRY_MMR, R.attr.countryNameMmr);
        countryNameResourceIds.put(CountryId.COUNTRY_MNE, R.attr.countryNameMne);
        countryNameResourceIds.put(CountryId.COUNTRY_MNG, R.attr.countryNameMng);
        countryNameResourceIds.put(CountryId.COUNTRY_MNP, R.attr.countryNameMnp);
        countryNameResourceIds.put(CountryId.COUNTRY_MOZ, R.attr.countryNameMoz);
        countryNameResourceIds.put(CountryId.COUNTRY_MRT, R.attr.countryNameMrt);
        countryNameResourceIds.put(CountryId.COUNTRY_MSR, R.attr.countryNameMsr);
        countryNameResourceIds.put(CountryId.COUNTRY_MTQ, R.attr.countryNameMtq);
        countryNameResourceIds.put(CountryId.COUNTRY_MUS, R.attr.countryNameMus);
        countryNameResourceIds.put(CountryId.COUNTRY_MWI, R.attr.countryNameMwi);
        countryNameResourceIds.put(CountryId.COUNTRY_MYS, R.attr.countryNameMys);
        countryNameResourceIds.put(CountryId.COUNTRY_MYT, R.attr.countryNameMyt);
        countryNameResourceIds.put(CountryId.COUNTRY_NAM, R.attr.countryNameNam);
        countryNameResourceIds.put(CountryId.COUNTRY_NCL, R.attr.countryNameNcl);
        countryNameResourceIds.put(CountryId.COUNTRY_NER, R.attr.countryNameNer);
        countryNameResourceIds.put(CountryId.COUNTRY_NFK, R.attr.countryNameNfk);
        countryNameResourceIds.put(CountryId.COUNTRY_NGA, R.attr.countryNameNga);
        countryNameResourceIds.put(CountryId.COUNTRY_NIC, R.attr.countryNameNic);
        countryNameResourceIds.put(CountryId.COUNTRY_NIU, R.attr.countryNameNiu);
        countryNameResourceIds.put(CountryId.COUNTRY_NLD, R.attr.countryNameNld);
        countryNameResourceIds.put(CountryId.COUNTRY_NOR, R.attr.countryNameNor);
        countryNameResourceIds.put(CountryId.COUNTRY_NPL, R.attr.countryNameNpl);
        countryNameResourceIds.put(CountryId.COUNTRY_NRU, R.attr.countryNameNru);
        countryNameResourceIds.put(CountryId.COUNTRY_NZL, R.attr.countryNameNzl);
        countryNameResourceIds.put(CountryId.COUNTRY_OMN, R.attr.countryNameOmn);
        countryNameResourceIds.put(CountryId.COUNTRY_PAK, R.attr.countryNamePak);
        countryNameResourceIds.put(CountryId.COUNTRY_PAN, R.attr.countryNamePan);
        countryNameResourceIds.put(CountryId.COUNTRY_PCN, R.attr.countryNamePcn);
        countryNameResourceIds.put(CountryId.COUNTRY_PER, R.attr.countryNamePer);
        countryNameResourceIds.put(CountryId.COUNTRY_PHL, R.attr.countryNamePhl);
        countryNameResourceIds.put(CountryId.COUNTRY_PLW, R.attr.countryNamePlw);
        countryNameResourceIds.put(CountryId.COUNTRY_PNG, R.attr.countryNamePng);
        countryNameResourceIds.put(CountryId.COUNTRY_POL, R.attr.countryNamePol);
        countryNameResourceIds.put(CountryId.COUNTRY_PRI, R.attr.countryNamePri);
        countryNameResourceIds.put(CountryId.COUNTRY_PRK, R.attr.countryNamePrk);
        countryNameResourceIds.put(CountryId.COUNTRY_PRT, R.attr.countryNamePrt);
        countryNameResourceIds.put(CountryId.COUNTRY_PRY, R.attr.countryNamePry);
        countryNameResourceIds.put(CountryId.COUNTRY_PSE, R.attr.countryNamePse);
        countryNameResourceIds.put(CountryId.COUNTRY_PYF, R.attr.countryNamePyf);
        countryNameResourceIds.put(CountryId.COUNTRY_QAT, R.attr.countryNameQat);
        countryNameResourceIds.put(CountryId.COUNTRY_REU, R.attr.countryNameReu);
        countryNameResourceIds.put(CountryId.COUNTRY_ROU, R.attr.countryNameRou);
        countryNameResourceIds.put(CountryId.COUNTRY_RUS, R.attr.countryNameRus);
        countryNameResourceIds.put(CountryId.COUNTRY_RWA, R.attr.countryNameRwa);
        countryNameResourceIds.put(CountryId.COUNTRY_SAU, R.attr.countryNameSau);
        countryNameResourceIds.put(CountryId.COUNTRY_SDN, R.attr.countryNameSdn);
        countryNameResourceIds.put(CountryId.COUNTRY_SEN, R.attr.countryNameSen);
        countryNameResourceIds.put(CountryId.COUNTRY_SGP, R.attr.countryNameSgp);
        countryNameResourceIds.put(CountryId.COUNTRY_SGS, R.attr.countryNameSgs);
        countryNameResourceIds.put(CountryId.COUNTRY_SHN, R.attr.countryNameShn);
        countryNameResourceIds.put(CountryId.COUNTRY_SJM, R.attr.countryNameSjm);
        countryNameResourceIds.put(CountryId.COUNTRY_SLB, R.attr.countryNameSlb);
        countryNameResourceIds.put(CountryId.COUNTRY_SLE, R.attr.countryNameSle);
        countryNameResourceIds.put(CountryId.COUNTRY_SLV, R.attr.countryNameSlv);
        countryNameResourceIds.put(CountryId.COUNTRY_SMR, R.attr.countryNameSmr);
        countryNameResourceIds.put(CountryId.COUNTRY_SOM, R.attr.countryNameSom);
        countryNameResourceIds.put(CountryId.COUNTRY_SPM, R.attr.countryNameSpm);
        countryNameResourceIds.put(CountryId.COUNTRY_SRB, R.attr.countryNameSrb);
        countryNameResourceIds.put(CountryId.COUNTRY_SSD, R.attr.countryNameSsd);
        countryNameResourceIds.put(CountryId.COUNTRY_STP, R.attr.countryNameStp);
        countryNameResourceIds.put(CountryId.COUNTRY_SUR, R.attr.countryNameSur);
        countryNameResourceIds.put(CountryId.COUNTRY_SVK, R.attr.countryNameSvk);
        countryNameResourceIds.put(CountryId.COUNTRY_SVN, R.attr.countryNameSvn);
        countryNameResourceIds.put(CountryId.COUNTRY_SWE, R.attr.countryNameSwe);
        countryNameResourceIds.put(CountryId.COUNTRY_SWZ, R.attr.countryNameSwz);
        countryNameResourceIds.put(CountryId.COUNTRY_SXM, R.attr.countryNameSxm);
        countryNameResourceIds.put(CountryId.COUNTRY_SYC, R.attr.countryNameSyc);
        countryNameResourceIds.put(CountryId.COUNTRY_SYR, R.attr.countryNameSyr);
        countryNameResourceIds.put(CountryId.COUNTRY_TCA, R.attr.countryNameTca);
        countryNameResourceIds.put(CountryId.COUNTRY_TCD, R.attr.countryNameTcd);
        countryNameResourceIds.put(CountryId.COUNTRY_TGO, R.attr.countryNameTgo);
        countryNameResourceIds.put(CountryId.COUNTRY_THA, R.attr.countryNameTha);
        countryNameResourceIds.put(CountryId.COUNTRY_TJK, R.attr.countryNameTjk);
        countryNameResourceIds.put(CountryId.COUNTRY_TKL, R.attr.countryNameTkl);
        countryNameResourceIds.put(CountryId.COUNTRY_TKM, R.attr.countryNameTkm);
        countryNameResourceIds.put(CountryId.COUNTRY_TLS, R.attr.countryNameTls);
        countryNameResourceIds.put(CountryId.COUNTRY_TON, R.attr.countryNameTon);
        countryNameResourceIds.put(CountryId.COUNTRY_TTO, R.attr.countryNameTto);
        countryNameResourceIds.put(CountryId.COUNTRY_TUN, R.attr.countryNameTun);
        countryNameResourceIds.put(CountryId.COUNTRY_TUR, R.attr.countryNameTur);
        countryNameResourceIds.put(CountryId.COUNTRY_TUV, R.attr.countryNameTuv);
        countryNameResourceIds.put(CountryId.COUNTRY_TWN, R.attr.countryNameTwn);
        countryNameResourceIds.put(CountryId.COUNTRY_TZA, R.attr.countryNameTza);
        countryNameResourceIds.put(CountryId.COUNTRY_UGA, R.attr.countryNameUga);
        countryNameResourceIds.put(CountryId.COUNTRY_UKR, R.attr.countryNameUkr);
        // COUNTRY_UMI maps to 0 here and also in the flag map, so getCountryName gives null and
        // getCountryFlag gives 0 for it. Callers have to handle both empty results even for a
        // country that is a valid enum constant and appears in both tables.
        countryNameResourceIds.put(CountryId.COUNTRY_UMI, 0);
        countryNameResourceIds.put(CountryId.COUNTRY_URY, R.attr.countryNameUry);
        countryNameResourceIds.put(CountryId.COUNTRY_USA, R.attr.countryNameUsa);
        countryNameResourceIds.put(CountryId.COUNTRY_UZB, R.attr.countryNameUzb);
        countryNameResourceIds.put(CountryId.COUNTRY_VAT, R.attr.countryNameVat);
        countryNameResourceIds.put(CountryId.COUNTRY_VCT, R.attr.countryNameVct);
        countryNameResourceIds.put(CountryId.COUNTRY_VEN, R.attr.countryNameVen);
        countryNameResourceIds.put(CountryId.COUNTRY_VGB, R.attr.countryNameVgb);
        countryNameResourceIds.put(CountryId.COUNTRY_VIR, R.attr.countryNameVir);
        countryNameResourceIds.put(CountryId.COUNTRY_VNM, R.attr.countryNameVnm);
        countryNameResourceIds.put(CountryId.COUNTRY_VUT, R.attr.countryNameVut);
        countryNameResourceIds.put(CountryId.COUNTRY_WLF, R.attr.countryNameWlf);
        countryNameResourceIds.put(CountryId.COUNTRY_WSM, R.attr.countryNameWsm);
        countryNameResourceIds.put(CountryId.COUNTRY_XKS, R.attr.countryNameXks);
        countryNameResourceIds.put(CountryId.COUNTRY_YEM, R.attr.countryNameYem);
        countryNameResourceIds.put(CountryId.COUNTRY_ZAF, R.attr.countryNameZaf);
        countryNameResourceIds.put(CountryId.COUNTRY_ZMB, R.attr.countryNameZmb);
        // When this last put runs the name map is complete. Nothing else in this class writes to
        // it afterwards, so every later lookup sees exactly the entries listed above.
        countryNameResourceIds.put(CountryId.COUNTRY_ZWE, R.attr.countryNameZwe);
    }

    // A value of 0 means no flag attribute is available for the country
    private static final Map<CountryId, Integer> countryFlagResourceIds;
    static {
        // Built in its own static block after the name map. Java runs static initializers in
        // textual order during class initialization, and both blocks finish before any static
        // method of this class can be called from another class, so neither getter can see a
        // partly filled map.
        countryFlagResourceIds = new HashMap<CountryId, Integer>();
        // A 0 flag with a non-zero name, as for COUNTRY_ABW, means getCountryName can return text
        // while getCountryFlag returns 0 for the same country. UI code that shows both has to
        // allow a name with no icon.
        countryFlagResourceIds.put(CountryId.COUNTRY_ABW, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_AFG, 0);
        // A non-zero entry: getCountryFlag(context, COUNTRY_AGO) passes R.attr.countryFlagAgo to
        // Theme.getResourceId and returns the resulting id. If that call yields -1, getCountryFlag
        // returns 0 instead, so a non-zero entry here still does not promise a flag.
        countryFlagResourceIds.put(CountryId.COUNTRY_AGO, R.attr.countryFlagAgo);
        countryFlagResourceIds.put(CountryId.COUNTRY_AIA, R.attr.countryFlagAia);
        countryFlagResourceIds.put(CountryId.COUNTRY_ALA, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ALB, R.attr.countryFlagAlb);
        countryFlagResourceIds.put(CountryId.COUNTRY_AND, R.attr.countryFlagAnd);
        countryFlagResourceIds.put(CountryId.COUNTRY_ARE, R.attr.countryFlagAre);
        countryFlagResourceIds.put(CountryId.COUNTRY_ARG, R.attr.countryFlagArg);
        countryFlagResourceIds.put(CountryId.COUNTRY_ARM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ASM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ATA, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ATF, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ATG, R.attr.countryFlagAtg);
        countryFlagResourceIds.put(CountryId.COUNTRY_AUS, R.attr.countryFlagAus);
        countryFlagResourceIds.put(CountryId.COUNTRY_AUT, R.attr.countryFlagAut);
        countryFlagResourceIds.put(CountryId.COUNTRY_AZE, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BDI, R.attr.countryFlagBdi);
        countryFlagResourceIds.put(CountryId.COUNTRY_BEL, R.attr.countryFlagBel);
        countryFlagResourceIds.put(CountryId.COUNTRY_BEN, R.attr.countryFlagBen);
        countryFlagResourceIds.put(CountryId.COUNTRY_BES, R.attr.countryFlagBes);
        countryFlagResourceIds.put(CountryId.COUNTRY_BFA, R.attr.countryFlagBfa);
        countryFlagResourceIds.put(CountryId.COUNTRY_BGD, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BGR, R.attr.countryFlagBgr);
        countryFlagResourceIds.put(CountryId.COUNTRY_BHR, R.attr.countryFlagBhr);
        countryFlagResourceIds.put(CountryId.COUNTRY_BHS, R.attr.countryFlagBhs);
        countryFlagResourceIds.put(CountryId.COUNTRY_BIH, R.attr.countryFlagBih);
        countryFlagResourceIds.put(CountryId.COUNTRY_BLM, R.attr.countryFlagBlm);
        countryFlagResourceIds.put(CountryId.COUNTRY_BLR, R.attr.countryFlagBlr);
        countryFlagResourceIds.put(CountryId.COUNTRY_BLZ, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BMU, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BOL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BRA, R.attr.countryFlagBra);
        countryFlagResourceIds.put(CountryId.COUNTRY_BRB, R.attr.countryFlagBrb);
        countryFlagResourceIds.put(CountryId.COUNTRY_BRN, R.attr.countryFlagBrn);
        countryFlagResourceIds.put(CountryId.COUNTRY_BTN, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BVT, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_BWA, R.attr.countryFlagBwa);
        countryFlagResourceIds.put(CountryId.COUNTRY_CAF, R.attr.countryFlagCaf);
        countryFlagResourceIds.put(CountryId.COUNTRY_CAN, R.attr.countryFlagCan);
        countryFlagResourceIds.put(CountryId.COUNTRY_CCK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_CHE, R.attr.countryFlagChe);
        countryFlagResourceIds.put(CountryId.COUNTRY_CHL, R.attr.countryFlagChl);
        countryFlagResourceIds.put(CountryId.COUNTRY_CHN, R.attr.countryFlagChn);
        countryFlagResourceIds.put(CountryId.COUNTRY_CIV, R.attr.countryFlagCiv);
        countryFlagResourceIds.put(CountryId.COUNTRY_CMR, R.attr.countryFlagCmr);
        countryFlagResourceIds.put(CountryId.COUNTRY_COD, R.attr.countryFlagCod);
        countryFlagResourceIds.put(CountryId.COUNTRY_COG, R.attr.countryFlagCog);
        countryFlagResourceIds.put(CountryId.COUNTRY_COK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_COL, R.attr.countryFlagCol);
        countryFlagResourceIds.put(CountryId.COUNTRY_COM, R.attr.countryFlagCom);
        countryFlagResourceIds.put(CountryId.COUNTRY_CPV, R.attr.countryFlagCpv);
        countryFlagResourceIds.put(CountryId.COUNTRY_CRI, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_CUB, R.attr.countryFlagCub);
        countryFlagResourceIds.put(CountryId.COUNTRY_CUW, R.attr.countryFlagCuw);
        countryFlagResourceIds.put(CountryId.COUNTRY_CXR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_CYM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_CYP, R.attr.countryFlagCyp);
        countryFlagResourceIds.put(CountryId.COUNTRY_CZE, R.attr.countryFlagCze);
        countryFlagResourceIds.put(CountryId.COUNTRY_DEU, R.attr.countryFlagDeu);
        countryFlagResourceIds.put(CountryId.COUNTRY_DJI, R.attr.countryFlagDji);
        countryFlagResourceIds.put(CountryId.COUNTRY_DMA, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_DNK, R.attr.countryFlagDnk);
        countryFlagResourceIds.put(CountryId.COUNTRY_DOM, R.attr.countryFlagDom);
        countryFlagResourceIds.put(CountryId.COUNTRY_DZA, R.attr.countryFlagDza);
        countryFlagResourceIds.put(CountryId.COUNTRY_ECU, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_EGY, R.attr.countryFlagEgy);
        countryFlagResourceIds.put(CountryId.COUNTRY_ERI, R.attr.countryFlagEri);
        countryFlagResourceIds.put(CountryId.COUNTRY_ESH, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ESP, R.attr.countryFlagEsp);
        countryFlagResourceIds.put(CountryId.COUNTRY_EST, R.attr.countryFlagEst);
        countryFlagResourceIds.put(CountryId.COUNTRY_ETH, R.attr.countryFlagEth);
        countryFlagResourceIds.put(CountryId.COUNTRY_FIN, R.attr.countryFlagFin);
        countryFlagResourceIds.put(CountryId.COUNTRY_FJI, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_FLK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_FRA, R.attr.countryFlagFra);
        countryFlagResourceIds.put(CountryId.COUNTRY_FRO, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_FSM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GAB, R.attr.countryFlagGab);
        countryFlagResourceIds.put(CountryId.COUNTRY_GBR, R.attr.countryFlagGbr);
        countryFlagResourceIds.put(CountryId.COUNTRY_GEO, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GGY, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GHA, R.attr.countryFlagGha);
        countryFlagResourceIds.put(CountryId.COUNTRY_GIB, R.attr.countryFlagGib);
        countryFlagResourceIds.put(CountryId.COUNTRY_GIN, R.attr.countryFlagGin);
        countryFlagResourceIds.put(CountryId.COUNTRY_GLP, R.attr.countryFlagGlp);
        countryFlagResourceIds.put(CountryId.COUNTRY_GMB, R.attr.countryFlagGmb);
        countryFlagResourceIds.put(CountryId.COUNTRY_GNB, R.attr.countryFlagGnb);
        countryFlagResourceIds.put(CountryId.COUNTRY_GNQ, R.attr.countryFlagGnq);
        countryFlagResourceIds.put(CountryId.COUNTRY_GRC, R.attr.countryFlagGrc);
        // COUNTRY_GRD has a 0 name entry but a flag attribute here. getCountryFlag can therefore
        // return a drawable id while getCountryName returns null for the same country, so code
        // that shows a flag next to a name has to handle the missing text.
        countryFlagResourceIds.put(CountryId.COUNTRY_GRD, R.attr.countryFlagGrd);
        countryFlagResourceIds.put(CountryId.COUNTRY_GRL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GTM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GUF, R.attr.countryFlagGuf);
        countryFlagResourceIds.put(CountryId.COUNTRY_GUM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_GUY, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_HKG, R.attr.countryFlagHkg);
        countryFlagResourceIds.put(CountryId.COUNTRY_HMD, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_HND, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_HRV, R.attr.countryFlagHrv);
        countryFlagResourceIds.put(CountryId.COUNTRY_HTI, R.attr.countryFlagHti);
        countryFlagResourceIds.put(CountryId.COUNTRY_HUN, R.attr.countryFlagHun);
        countryFlagResourceIds.put(CountryId.COUNTRY_IDN, R.attr.countryFlagIdn);
        countryFlagResourceIds.put(CountryId.COUNTRY_IMN, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_IND, R.attr.countryFlagInd);
        // COUNTRY_IOT is 0 in both maps, so the methods below can produce neither a name nor a
        // flag for it: getCountryName returns null and getCountryFlag returns 0 without calling
        // Theme.getResourceId.
        countryFlagResourceIds.put(CountryId.COUNTRY_IOT, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_IRL, R.attr.countryFlagIrl);
        countryFlagResourceIds.put(CountryId.COUNTRY_IRN, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_IRQ, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ISL, R.attr.countryFlagIsl);
        countryFlagResourceIds.put(CountryId.COUNTRY_ISR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ITA, R.attr.countryFlagIta);
        countryFlagResourceIds.put(CountryId.COUNTRY_JAM, R.attr.countryFlagJam);
        countryFlagResourceIds.put(CountryId.COUNTRY_JEY, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_JOR, R.attr.countryFlagJor);
        countryFlagResourceIds.put(CountryId.COUNTRY_JPN, R.attr.countryFlagJpn);
        countryFlagResourceIds.put(CountryId.COUNTRY_KAZ, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_KEN, R.attr.countryFlagKen);
        countryFlagResourceIds.put(CountryId.COUNTRY_KGZ, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_KHM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_KIR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_KNA, R.attr.countryFlagKna);
        countryFlagResourceIds.put(CountryId.COUNTRY_KOR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_KWT, R.attr.countryFlagKwt);
        countryFlagResourceIds.put(CountryId.COUNTRY_LAO, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_LBN, R.attr.countryFlagLbn);
        countryFlagResourceIds.put(CountryId.COUNTRY_LBR, R.attr.countryFlagLbr);
        countryFlagResourceIds.put(CountryId.COUNTRY_LBY, R.attr.countryFlagLby);
        countryFlagResourceIds.put(CountryId.COUNTRY_LCA, R.attr.countryFlagLca);
        countryFlagResourceIds.put(CountryId.COUNTRY_LIE, R.attr.countryFlagLie);
        countryFlagResourceIds.put(CountryId.COUNTRY_LKA, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_LSO, R.attr.countryFlagLso);
        countryFlagResourceIds.put(CountryId.COUNTRY_LTU, R.attr.countryFlagLtu);
        countryFlagResourceIds.put(CountryId.COUNTRY_LUX, R.attr.countryFlagLux);
        countryFlagResourceIds.put(CountryId.COUNTRY_LVA, R.attr.countryFlagLva);
        countryFlagResourceIds.put(CountryId.COUNTRY_MAC, R.attr.countryFlagMac);
        countryFlagResourceIds.put(CountryId.COUNTRY_MAF, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MAR, R.attr.countryFlagMar);
        countryFlagResourceIds.put(CountryId.COUNTRY_MCO, R.attr.countryFlagMco);
        countryFlagResourceIds.put(CountryId.COUNTRY_MDA, R.attr.countryFlagMda);
        countryFlagResourceIds.put(CountryId.COUNTRY_MDG, R.attr.countryFlagMdg);
        countryFlagResourceIds.put(CountryId.COUNTRY_MDV, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MEX, R.attr.countryFlagMex);
        countryFlagResourceIds.put(CountryId.COUNTRY_MHL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MKD, R.attr.countryFlagMkd);
        countryFlagResourceIds.put(CountryId.COUNTRY_MLI, R.attr.countryFlagMli);
        countryFlagResourceIds.put(CountryId.COUNTRY_MLT, R.attr.countryFlagMlt);
        countryFlagResourceIds.put(CountryId.COUNTRY_MMR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MNE, R.attr.countryFlagMne);
        countryFlagResourceIds.put(CountryId.COUNTRY_MNG, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MNP, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_MOZ, R.attr.countryFlagMoz);
        countryFlagResourceIds.put(CountryId.COUNTRY_MRT, R.attr.countryFlagMrt);
        countryFlagResourceIds.put(CountryId.COUNTRY_MSR, R.attr.countryFlagMsr);
        countryFlagResourceIds.put(CountryId.COUNTRY_MTQ, R.attr.countryFlagMtq);
        countryFlagResourceIds.put(CountryId.COUNTRY_MUS, R.attr.countryFlagMus);
        countryFlagResourceIds.put(CountryId.COUNTRY_MWI, R.attr.countryFlagMwi);
        countryFlagResourceIds.put(CountryId.COUNTRY_MYS, R.attr.countryFlagMys);
        countryFlagResourceIds.put(CountryId.COUNTRY_MYT, R.attr.countryFlagMyt);
        countryFlagResourceIds.put(CountryId.COUNTRY_NAM, R.attr.countryFlagNam);
        countryFlagResourceIds.put(CountryId.COUNTRY_NCL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NER, R.attr.countryFlagNer);
        countryFlagResourceIds.put(CountryId.COUNTRY_NFK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NGA, R.attr.countryFlagNga);
        countryFlagResourceIds.put(CountryId.COUNTRY_NIC, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NIU, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NLD, R.attr.countryFlagNld);
        countryFlagResourceIds.put(CountryId.COUNTRY_NOR, R.attr.countryFlagNor);
        countryFlagResourceIds.put(CountryId.COUNTRY_NPL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NRU, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_NZL, R.attr.countryFlagNzl);
        countryFlagResourceIds.put(CountryId.COUNTRY_OMN, R.attr.countryFlagOmn);
        countryFlagResourceIds.put(CountryId.COUNTRY_PAK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PAN, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PCN, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PER, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PHL, R.attr.countryFlagPhl);
        countryFlagResourceIds.put(CountryId.COUNTRY_PLW, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PNG, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_POL, R.attr.countryFlagPol);
        countryFlagResourceIds.put(CountryId.COUNTRY_PRI, R.attr.countryFlagPri);
        countryFlagResourceIds.put(CountryId.COUNTRY_PRK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PRT, R.attr.countryFlagPrt);
        countryFlagResourceIds.put(CountryId.COUNTRY_PRY, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PSE, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_PYF, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_QAT, R.attr.countryFlagQat);
        countryFlagResourceIds.put(CountryId.COUNTRY_REU, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_ROU, R.attr.countryFlagRou);
        countryFlagResourceIds.put(CountryId.COUNTRY_RUS, R.attr.countryFlagRus);
        countryFlagResourceIds.put(CountryId.COUNTRY_RWA, R.attr.countryFlagRwa);
        countryFlagResourceIds.put(CountryId.COUNTRY_SAU, R.attr.countryFlagSau);
        countryFlagResourceIds.put(CountryId.COUNTRY_SDN, R.attr.countryFlagSdn);
        countryFlagResourceIds.put(CountryId.COUNTRY_SEN, R.attr.countryFlagSen);
        countryFlagResourceIds.put(CountryId.COUNTRY_SGP, R.attr.countryFlagSgp);
        countryFlagResourceIds.put(CountryId.COUNTRY_SGS, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SHN, R.attr.countryFlagShn);
        countryFlagResourceIds.put(CountryId.COUNTRY_SJM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SLB, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SLE, R.attr.countryFlagSle);
        countryFlagResourceIds.put(CountryId.COUNTRY_SLV, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SMR, R.attr.countryFlagSmr);
        countryFlagResourceIds.put(CountryId.COUNTRY_SOM, R.attr.countryFlagSom);
        countryFlagResourceIds.put(CountryId.COUNTRY_SPM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SRB, R.attr.countryFlagSrb);
        countryFlagResourceIds.put(CountryId.COUNTRY_SSD, R.attr.countryFlagSsd);
        countryFlagResourceIds.put(CountryId.COUNTRY_STP, R.attr.countryFlagStp);
        countryFlagResourceIds.put(CountryId.COUNTRY_SUR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SVK, R.attr.countryFlagSvk);
        countryFlagResourceIds.put(CountryId.COUNTRY_SVN, R.attr.countryFlagSvn);
        countryFlagResourceIds.put(CountryId.COUNTRY_SWE, R.attr.countryFlagSwe);
        countryFlagResourceIds.put(CountryId.COUNTRY_SWZ, R.attr.countryFlagSwz);
        countryFlagResourceIds.put(CountryId.COUNTRY_SXM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_SYC, R.attr.countryFlagSyc);
        countryFlagResourceIds.put(CountryId.COUNTRY_SYR, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TCA, R.attr.countryFlagTca);
        countryFlagResourceIds.put(CountryId.COUNTRY_TCD, R.attr.countryFlagTcd);
        countryFlagResourceIds.put(CountryId.COUNTRY_TGO, R.attr.countryFlagTgo);
        countryFlagResourceIds.put(CountryId.COUNTRY_THA, R.attr.countryFlagTha);
        countryFlagResourceIds.put(CountryId.COUNTRY_TJK, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TKL, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TKM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TLS, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TON, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TTO, R.attr.countryFlagTto);
        countryFlagResourceIds.put(CountryId.COUNTRY_TUN, R.attr.countryFlagTun);
        countryFlagResourceIds.put(CountryId.COUNTRY_TUR, R.attr.countryFlagTur);
        countryFlagResourceIds.put(CountryId.COUNTRY_TUV, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_TWN, R.attr.countryFlagTwn);
        countryFlagResourceIds.put(CountryId.COUNTRY_TZA, R.attr.countryFlagTza);
        countryFlagResourceIds.put(CountryId.COUNTRY_UGA, R.attr.countryFlagUga);
        countryFlagResourceIds.put(CountryId.COUNTRY_UKR, R.attr.countryFlagUkr);
        countryFlagResourceIds.put(CountryId.COUNTRY_UMI, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_URY, R.attr.countryFlagUry);
        countryFlagResourceIds.put(CountryId.COUNTRY_USA, R.attr.countryFlagUsa);
        countryFlagResourceIds.put(CountryId.COUNTRY_UZB, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_VAT, R.attr.countryFlagVat);
        countryFlagResourceIds.put(CountryId.COUNTRY_VCT, R.attr.countryFlagVct);
        countryFlagResourceIds.put(CountryId.COUNTRY_VEN, R.attr.countryFlagVen);
        countryFlagResourceIds.put(CountryId.COUNTRY_VGB, R.attr.countryFlagVgb);
        countryFlagResourceIds.put(CountryId.COUNTRY_VIR, R.attr.countryFlagVir);
        countryFlagResourceIds.put(CountryId.COUNTRY_VNM, R.attr.countryFlagVnm);
        countryFlagResourceIds.put(CountryId.COUNTRY_VUT, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_WLF, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_WSM, 0);
        countryFlagResourceIds.put(CountryId.COUNTRY_XKS, R.attr.countryFlagXks);
        countryFlagResourceIds.put(CountryId.COUNTRY_YEM, R.attr.countryFlagYem);
        countryFlagResourceIds.put(CountryId.COUNTRY_ZAF, R.attr.countryFlagZaf);
        countryFlagResourceIds.put(CountryId.COUNTRY_ZMB, R.attr.countryFlagZmb);
        // After this last put the flag map is complete. Being private, the map can only be changed
        // by code in this class, and none of the methods below write to it, so the flag entries
        // stay as listed for the life of the class.
        countryFlagResourceIds.put(CountryId.COUNTRY_ZWE, R.attr.countryFlagZwe);
        
    }

    /**
     * Get the string resource id for a country.
     * 
     * @param countryId an enum country, value from ISO3166Map.CountryId
     * @return the android resource id, or 0 if STRING attr id was not set
     */
    public static final int getCountryNameResourceId(CountryId countryId) {
        // HashMap.get returns null both for a country that was never put in the map and for a null
        // countryId, because HashMap accepts null as a key. It does not throw in either case, so
        // this method is reached safely with any argument.
        Integer resId = countryNameResourceIds.get(countryId);
        // Collapses a missing entry to 0, the same value as an explicit 0 entry. Unboxing a null
        // Integer straight to int would throw NullPointerException, and this check avoids that. As
        // a result, callers cannot tell an unlisted or null country apart from one listed without
        // a name attribute. The value returned is the theme attribute id stored in the map, not a
        // resolved string id; getCountryName performs that resolution.
        return resId == null ? 0 : resId.intValue();
    }

    /**
     * Get the drawable resource id for a country flag.
     * 
     * @param countryId an enum country, value from ISO3166Map.CountryId
     * @return the android resource id, or 0 if RESOURCE attr id was not set
     */
    public static final int getCountryFlagResourceId(CountryId countryId) {
        // Same lookup pattern as getCountryNameResourceId, but against the private flag map.
        // Outside code can reach that map only through this method and getCountryFlag, which calls
        // it.
        Integer resId = countryFlagResourceIds.get(countryId);
        // A null from get becomes 0 here too. For example, COUNTRY_ABW, which is stored as 0, and
        // a null countryId both return 0, so callers see a single value for "no flag attribute".
        return resId == null ? 0 : resId.intValue();
    }


    /**
     * Gets a string resource for the country represented by the country code.
     * 
     * @param context android context
     * @param countryId an enum country code, value from ISO3166Map.CountryId.
     * @return A string with the country name, or null if the resource doesn't exist.
     */
    public static String getCountryName(Context context, CountryId countryId) {
        // The attribute id comes from the name map through getCountryNameResourceId, so a null or
        // unlisted country arrives here as 0, exactly like an explicit 0 entry.
        final int attrId = ISO3166Util.getCountryNameResourceId(countryId);
        // 0 is never passed to Theme.getResourceId. Countries such as COUNTRY_GRD, COUNTRY_IOT and
        // COUNTRY_UMI skip straight to the null return, which costs no theme work.
        if (attrId != 0) {
            //we have an attr id, now get the localised resource string
            int resId = Theme.getResourceId(context, attrId);
            // The code treats -1 from Theme.getResourceId as the attribute not resolving in this
            // context. Any other value is used directly as a string resource id, so the theme must
            // point the attribute at a string for the next line to succeed.
            if (resId != -1) {
                // Resources.getString returns the string for the context's current configuration,
                // so the same country can yield different text under different locales. It throws
                // Resources.NotFoundException if the id does not name an existing resource, and
                // that exception is not caught here.
                return context.getResources().getString(resId);
            }
        }
        // Reached for a zero attribute id or an attribute that resolved to -1. Callers must check
        // for null before they show or format the name, because both failure paths end here with
        // no further detail.
        return null;
    }

    /**
     * Gets a drawable resource for a country flag represented by the country code.
     * 
     * @param context android context
     * @param countryId an enum country code, value from ISO3166Map.CountryId.
     * @return The drawable resource id of the flag, or 0 if the resource doesn't exist.
     */
    public static int getCountryFlag(Context context, CountryId countryId) {
        // Reads the flag map, which is independent of the name map. The result here says nothing
        // about whether getCountryName succeeds for the same country; COUNTRY_GRD and COUNTRY_ABW
        // are opposite examples.
        final int attrId = ISO3166Util.getCountryFlagResourceId(countryId);
        // Skipping 0 keeps countries without a flag, such as COUNTRY_ABW or COUNTRY_AFG, from
        // reaching the theme lookup at all.
        if (attrId != 0) {
            //we have an attr id, now get the resource id
            int dres = Theme.getResourceId(context, attrId);
            // -1 is again the unresolved marker. Unlike getCountryName, this method loads nothing
            // itself: it hands back the id, and the caller decides how and when to load the
            // drawable.
            if (dres != -1) {
                // The returned value is whatever Theme.getResourceId produced for the attribute.
                // For COUNTRY_AGO it is the id that the context's theme assigns to countryFlagAgo,
                // so different themes can yield different drawables.
                return dres;
            }
        }
        // 0 is the failure value for both a zero attribute and an unresolved one. Because Android
        // never assigns 0 as a resource id, callers can test the int result against 0 to detect a
        // missing flag, where getCountryName signals the same case with null.
        return 0;
    }

}
