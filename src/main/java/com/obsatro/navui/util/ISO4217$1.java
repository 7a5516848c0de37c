/*
 * Builds a table, once at class initialization, that maps each ISO3166Map.CountryId constant's
 * ordinal to a small positive case number. The array is sized from the enum's constant count at
 * run time. The static block then stores the numbers 1 through 250, one listed constant at a time,
 * in the order written here rather than by ordinal. Each store sits in its own try block, so a
 * constant absent from the enum at run time loses only its own entry. Any constant without an
 * entry keeps the default 0, which is never one of the assigned numbers, so a reader can treat 0
 * as "no listed case".
 */
package com.obsatro.navui.util;

/** Lookup table from {@link ISO3166Map.CountryId} ordinals to switch case numbers. */
class ISO4217$1 {
    /**
     * Sized from values().length, so every ordinal of the enum as loaded at run time is a valid
     * index, and no store below can run past the end. Slots start at 0, and only the listed
     * constants get a nonzero value. A lookup is table[c.ordinal()]: it gives the listed number
     * for a listed constant and 0 for any other constant. This holds even when the enum gains
     * constants that this list never names.
     */
    static final int[] $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId = new int[ISO3166Map.CountryId.values().length];

    static {
        // Static initializers run in textual order, so the array above exists before this block
        // writes into it. With the block moved above the declaration, every store would hit a null
        // array and throw NullPointerException, which the NoSuchFieldError handlers do not catch.
        // The block runs once, during class initialization. The JVM finishes that before any other
        // thread can use the class, so readers see the filled table.
        try {
            // Worked case: if COUNTRY_ABW has ordinal k, slot k becomes 1, so
            // table[COUNTRY_ABW.ordinal()] yields 1, the lowest assigned number. The stored value
            // does not depend on k. Reordering the enum changes which slot is written, but not the
            // number a reader gets for ABW.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ABW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Every entry has the same shape: resolve the constant, take its ordinal, store the next
        // number. If the loaded enum has no COUNTRY_AFG, NoSuchFieldError is raised at the field
        // access, before any store. The empty handler then skips this entry, and no slot holds 2.
        // The following entries still run normally.
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AFG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_AGO gets 3. The numbers rise by exactly one per entry, from 1 at the top to
            // 250 at the end. The stored value therefore also gives the entry's position in this
            // list, counting from 1.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AGO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AIA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ATG gets 5 and COUNTRY_DMA gets 6 on the next entry. The numbers follow this
            // listing, not alphabetical order of the codes and not enum ordinal order, so sorting
            // the codes does not predict their numbers.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ATG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DMA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GRD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KNA.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LCA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MSR.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_VCT takes 11. It closes the first run of entries, and the listing starts
            // over near the top of the alphabet with COUNTRY_ALA on the next entry.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VCT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ALA gets 12. The restart in the listing has no effect on lookup, because
            // each store writes only the slot of its own constant and reads nothing from earlier
            // entries.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ALA.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AND.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_AUT gets 14. Each store is keyed by ordinal, so two distinct constants never
            // share a slot. If the same constant were listed twice, the later store would
            // overwrite the earlier number, and the earlier number would then map to nothing.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AUT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BEL.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BGR.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CYP.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_DEU gets 18. A lookup costs one ordinal call and one array read, whatever
            // the number of entries. The try blocks cost nothing after initialization, since they
            // exist only in this block.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DEU.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ESP.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_EST.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FRA.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ATF gets 22, even though it sorts before most of the constants around it.
            // Its number comes purely from where the entry sits in this list.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ATF.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BLM.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GLP.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GUF.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_MAF gets 26. A reader that tests the looked-up value against 26 reaches this
            // constant only when the store here succeeded. If MAF were missing from the enum, no
            // ordinal would yield 26.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MAF.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MTQ.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MYT.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_REU.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SPM.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_FIN gets 31. Only NoSuchFieldError is caught. Any other error on this line
            // would abort class initialization with ExceptionInInitializerError, and later uses of
            // the class would fail with NoClassDefFoundError.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FIN.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GRC.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IRL.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ITA.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LTU.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_LUX gets 36. The value is an int literal, and the largest one here is 250,
            // so no entry comes close to int overflow.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LUX.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LVA.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MCO.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MLT.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MNE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_NLD gets 41. Enum constants are never null, so ordinal() here cannot throw
            // NullPointerException. The only per-entry failure the handlers expect is a missing
            // field.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NLD.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PRT.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SMR.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SVK.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SVN.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SWE.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VAT.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_XKS gets 48, the last entry of the second run. The next entry starts another
            // run at COUNTRY_ASM with 49.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_XKS.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ASM gets 49. This run, 49 through 65, again mixes codes from across the
            // alphabet. Its order matters only for the numbers it hands out, not for how lookup
            // works.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ASM.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BES.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ECU.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FSM.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GUM.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MHL.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MNP.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PLW.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PRI.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SLV.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TCA.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TLS.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_UMI.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_USA gets 62. Worked case: if USA's ordinal is 220, then table[220] == 62. A
            // later enum change that moves USA to ordinal 221 leaves table[221] == 62 after
            // reinitialization, and the reader still sees 62.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_USA.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VGB.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VIR.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ZWE gets 65 and ends the run that began at ASM. COUNTRY_BEN starts the next
            // run with 66.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ZWE.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_BEN gets 66. Entries 66 through 73 form a short run of eight constants. A
            // gap caused by a missing constant inside it would not shift the numbers of the other
            // seven.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BEN.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BFA.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CIV.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GNB.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MLI.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NER.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SEN.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_TGO gets 73, closing that run. The next entry, COUNTRY_CAF, starts another
            // one at 74.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TGO.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_CAF gets 74. Entries 74 through 79 form a run of six. As before, each number
            // is fixed by the entry's place in the list.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CAF.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CMR.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_COG.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GAB.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GNQ.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_TCD gets 79. After it, the listing restarts at COUNTRY_ALB with 80 and runs
            // in a mostly alphabetical order to the end, with some entries placed out of sort
            // order.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TCD.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ALB gets 80. From here to 250 the numbers and the alphabetical order of the
            // codes mostly rise together. The exceptions follow later, so sort order alone still
            // cannot give a constant's number.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ALB.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ARE.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ARG.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ARM.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ATA.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_AUS gets 85. COUNTRY_CCK, CXR, KIR, NFK, NRU and TUV follow with 86 through
            // 91, out of alphabetical order, before the listing returns to AZE at 92.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AUS.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CCK.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CXR.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KIR.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NFK.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NRU.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TUV.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_AZE gets 92 and picks up the alphabetical sequence again after the block
            // that began at AUS.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_AZE.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BDI.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BGD.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BHR.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BHS.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BIH.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BLR.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BLZ.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_BMU gets 100. Even with a missing constant earlier in the list, this entry
            // still stores 100: numbers are literals and are not counted up at run time.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BMU.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BOL.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BRA.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BRB.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BRN.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BTN.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BVT.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_BWA.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_CAN gets 108. Any constant of the enum that this list never names, for
            // example one added later, reads back as 0 through the same lookup and never matches
            // 108 or any other listed number.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CAN.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_CHE gets 109, and COUNTRY_LIE on the next entry gets 110. LIE is placed
            // between CHE and CHL, out of sort order.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CHE.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LIE.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CHL.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_CHN gets 112. COUNTRY_COD then gets 113, and COUNTRY_COK gets 114, followed
            // by NIU, NZL, PCN and TKL with 115 through 118.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CHN.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_COD.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_COK.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NIU.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_NZL gets 116. It sits inside the block that follows COOK rather than in
            // alphabetical position, so its number is lower than its spelling would suggest.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NZL.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PCN.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TKL.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_COL gets 119, where alphabetical order resumes after the block that ended
            // with TKL at 118.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_COL.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_COM.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CPV.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CRI.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CUB.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_CUW gets 124, and COUNTRY_SXM on the next entry gets 125, again out of sort
            // order.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CUW.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SXM.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CYM.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_CZE.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_DNK gets 128, followed by FRO with 129 and GRL with 130 before the listing
            // returns to DJI at 131.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DNK.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FRO.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GRL.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DJI.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DOM.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_DZA gets 133. Every stored value from 1 to 250 is positive, so a zero read
            // from the table always means an unlisted constant or one whose entry was skipped.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_DZA.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_EGY.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ERI.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ESH.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ETH.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FJI.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_GBR gets 139. GGY, IMN, IOT, JEY, SGS, FLK and GIB follow with 140 through
            // 146, out of sort order, before GEO takes 147.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GBR.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GGY.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IMN.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IOT.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_JEY.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SGS.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_FLK.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GIB.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_GEO gets 147, where alphabetical order resumes after the block that ended
            // with GIB at 146.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GEO.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GHA.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GIN.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GMB.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GTM.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_GUY.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_HKG gets 153. A reader that groups several numbers into one branch must list
            // each number. Neighbouring numbers are not promised any shared meaning beyond being
            // adjacent in this list.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HKG.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HMD.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HND.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HRV.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HTI.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_HUN.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IDN.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_IND gets 160. If IND were missing from the enum at run time, 160 would be
            // unused, and the entries for IRN and later would still store 161 onward.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IND.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IRN.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_IRQ.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ISL.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ISR.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_JAM.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_JOR.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_JPN gets 167. The slot written is JPN's ordinal, whatever position JPN holds
            // in the enum. This list never states or depends on that position.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_JPN.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KAZ.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KEN.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KGZ.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KHM.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_KOR gets 172. Lookups are cheap after initialization and involve no locking,
            // because the block never changes the array once initialization completes.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KOR.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_KWT.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LAO.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LBN.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LBR.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LBY.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LKA.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_LSO.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_MAC gets 180. MAR, MDA, MDG and MDV follow with 181 through 184 in
            // alphabetical order.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MAC.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MAR.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MDA.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MDG.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MDV.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_MEX gets 185. If both this entry and another were accidentally given 185,
            // the table would map two constants to one number. The values here are distinct, with
            // each of 1 through 250 used once.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MEX.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MKD.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MMR.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MNG.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MOZ.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MRT.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MUS.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MWI.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_MYS gets 193. The last numbers that follow a strict sort run before the
            // out-of-order block starting at NCL are reached here.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_MYS.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NAM.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_NCL gets 195, then PYF 196 and WLF 197, a block placed out of sort order
            // ahead of NGA at 198.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NCL.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PYF.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_WLF.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NGA.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NIC.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_NOR gets 200, and COUNTRY_SJM on the next entry gets 201, out of sort order.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NOR.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SJM.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_NPL gets 202, where alphabetical order resumes after SJM.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_NPL.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_OMN.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PAK.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PAN.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PER.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PHL.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PNG.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_POL gets 209. A constant whose store was skipped reads 0, the same as an
            // unlisted constant, so a reader cannot tell "missing at run time" from "never
            // listed".
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_POL.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PRK.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PRY.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_PSE.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_QAT.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ROU.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_RUS gets 215. If every listed constant resolves, the enum has at least 250
            // constants, because each of the 250 distinct names needs its own ordinal.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_RUS.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_RWA.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SAU.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SDN.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SGP.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_SHN gets 220. The numbers stay strictly one apart, so 221 goes to SLB on the
            // next entry and 222 to SLE after it.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SHN.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SLB.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SLE.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SOM.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SRB.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_SSD gets 225. Removing this entry would leave 225 unused and turn SSD's slot
            // into 0. It would not renumber STP or anything after it.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SSD.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_STP.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SUR.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SWZ.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SYC.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_SYR.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_THA gets 231. Lookup depends only on ordinal and array contents. The
            // constant's name or any other field of the enum is never read here beyond resolving
            // the constant itself.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_THA.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TJK.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TKM.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TON.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TTO.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TUN.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TUR.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_TWN gets 238. Like every entry, it runs only once, during the single class
            // initialization, and is never re-run to refresh the table.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TWN.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_TZA.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_UGA.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_UKR.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_URY.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_UZB gets 243. The remaining entries, VEN through ZMB, complete the count at
            // 250 with no gaps in the literals.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_UZB.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VEN.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VNM.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_VUT.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_WSM gets 247. It is followed by YEM at 248, ZAF at 249 and ZMB at 250.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_WSM.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_YEM.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ZAF.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            // COUNTRY_ZMB gets 250, the highest number stored. A new entry added after it would
            // need 251 or above to keep every listed number distinct. Any reader matching these
            // numbers must then learn the new value as well.
            $SwitchMap$com$tomtom$navui$util$ISO3166Map$CountryId[ISO3166Map.CountryId.COUNTRY_ZMB.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
    }
}
