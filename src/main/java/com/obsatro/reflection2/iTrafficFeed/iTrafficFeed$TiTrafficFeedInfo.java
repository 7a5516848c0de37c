package com.obsatro.reflection2.iTrafficFeed;

/**
 * type is primitive and always set, while cost and quality are boxed Integers and may be null.
 * countriesSupported is kept by reference and limited to KiTrafficFeedMaxSupportedCountries (300)
 * entries.
 */
public final class iTrafficFeed$TiTrafficFeedInfo {
    public final short type;
    public final Integer cost;
    public final Integer quality;
    /*
     * Name of the feed.
     */
    public final String name;
    /**
     * Country codes supported by the feed.
     */
    public final String[] countriesSupported;

    /**
     *
     * @param type
     *            - feed type, one of TiTrafficFeedType
     * @param cost
     *            - cost of the feed
     * @param quality
     *            - quality of the feed
     * @param name
     *            - name of the feed
     * @param countriesSupported
     *            - country codes supported by the feed
     */
    public iTrafficFeed$TiTrafficFeedInfo(short type, Integer cost, Integer quality, String name, String[] countriesSupported) {
        super();
        this.type = type;
        this.cost = cost;
        this.quality = quality;
        this.name = name;
        this.countriesSupported = countriesSupported;
    }
}
