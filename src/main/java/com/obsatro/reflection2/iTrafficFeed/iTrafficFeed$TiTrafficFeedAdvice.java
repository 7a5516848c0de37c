/*
 * Holds one incident advice: optional main and sub advice codes, localised extra text and
 * applicabilities, all set once by the constructor.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedAdvice {
    /**
     * Main advice.
     */
    public final Short mainAdvice;

    /**
     * Sub-advice.
     */
    public final Short subAdvice;

    /**
     * Additional localised information
     */
    public final iTrafficFeed$TiTrafficFeedLocalisedShortString[]  additionalInfo;

    /**
     * Applicabilities of the advice, e.g. vehicle restrictions.
     */
    public final iTrafficFeed$TiTrafficFeedApplicability[]  applicabilities;


    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedAdvice(Short mainAdvice, Short subAdvice, iTrafficFeed$TiTrafficFeedLocalisedShortString[] additionalInfo, iTrafficFeed$TiTrafficFeedApplicability[] applicabilities) {
        super();
        // Boxed Short lets null mark an absent code; the arrays are stored by reference, so later
        // changes the caller makes to them stay visible here.
        this.mainAdvice = mainAdvice;
        this.subAdvice = subAdvice;
        this.additionalInfo = additionalInfo;
        this.applicabilities = applicabilities;
    }

}
