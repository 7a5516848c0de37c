package com.obsatro.navui.taskkit.speech;

/**
 * The PhoneticRequestType is for phonetics for countries, cities, streets or crossings. NDS for
 * the Location2 service or TTC for the Search service
 * 
 */
public enum SpeechLocationTask$PhoneticRequestType {
    /**
     * Chooses the data source and the address level for getAddressPartPhonetic. NDS values use
     * IDs from the Location2 service and TTC values use IDs from the Search service. Only the
     * TTC group has a state level. The result comes back as a single String through
     * onPhoneticAddress, carrying only the requestId, so the caller must remember which type
     * it asked for.
     */
    NDS_COUNTRY,
    NDS_CITY,
    NDS_STREET,
    TTC_COUNTRY,
    TTC_STATE,
    TTC_CITY,
    TTC_STREET
}
