package com.obsatro.reflection2.iFreeTextSearch;

/**
 * \bref The Free Text Search Service.
 */
public interface iFreeTextSearch {
    /**
     * \bref The maximum length of a string passed over the interface.
     */
    static final short KFTSStringMaxLength = 4095;

    /**
     * \bref The maximal length of a vector of strings passed over the interface.
     */
    static final byte KFTSStringListMaxLength = 100;

    /**
     * \bref The maximal length of a vector of MatchPois or MatchAddresses returned
     * over the interface.
     */
    static final short KFTSMatchListMaxLength = 500;

    /**
     * \bref The maximal length of a vector of location handles.
     */
    static final short KFTSLocationHandleListMaxLength = 4096;

    /**
     * \bref The maximal length of a sequence of shapes passed over the interface.
     */
    static final byte KFTSMaxShapeCount = 31;

} // iFreeTextSearch
