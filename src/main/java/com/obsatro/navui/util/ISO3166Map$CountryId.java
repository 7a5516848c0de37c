package com.obsatro.navui.util;

/**
 * One constant per supported code plus COUNTRY_UNKNOWN, each carrying its alpha-3 and alpha-2
 * codes. Both strings are upper-case, which matches the upper-cased lookup in
 * ISO3166Map.getCountryId. Declaration order sets ordinal(), values() order and compareTo.
 * Inserting a constant therefore shifts the ordinals of every constant after it.
 */
public enum ISO3166Map$CountryId {   
	/**
	 * The alpha-2 code is not the alpha-3 code cut short, so it must be given explicitly.
	 * COUNTRY_DEU is ("DEU", "DE"), but COUNTRY_AUT is ("AUT", "AT") and COUNTRY_ISR is ("ISR",
	 * "IL"). XK, XKS and ZZ lie in the ranges ISO 3166-1 leaves for user assignment, so none of
	 * them clashes with an officially assigned code.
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
	 * Three-letter code; this is also the key under which ISO3166Map registers the constant.
	 */
	private final String	isoCode;
	/**
	 * Two-letter code; nothing in ISO3166Map looks constants up by it.
	 */
	private final String	iso2Code;

	/**
	 * Constants are built once at class initialization. The fields are final, so a constant's
	 * codes cannot change afterwards.
	 */
	ISO3166Map$CountryId(final String isoCode, final String iso2Code) {
		this.isoCode = isoCode;
		this.iso2Code = iso2Code;
	}

	/**
	 * For COUNTRY_UNKNOWN this is "UNK", which ISO3166Map maps back to the same constant.
	 */
	public final String getIsoCode() {
		return this.isoCode;
	}

	/**
	 * For COUNTRY_UNKNOWN this is "ZZ", not null, so callers that need a real country must test
	 * for COUNTRY_UNKNOWN themselves.
	 */
	public final String getIso2Code() {
		return this.iso2Code;
	}

}
