package com.obsatro.navui.speechkit.v2.speechappkit.wuw;

/**
 * Wake up word phrase details.
 */

public class WuwDetails {
    /**
     * Wake up word user phrase that is evaluated.
     */
    public final String phrase;

    /**
     * Score of the phrase after interpretation.
     *
     * @see WuwScore
     */
    public final WuwScore score;

    /**
     * Internal representation of the phrase.
     */
    public final String message;

    /**
     * Rank of the phrase.
     */
    public final int rank;

    /**
     * All fields are final and public, so a result cannot change once it is built.
     */
    public WuwDetails(String phrase, WuwScore score, String message, int rank) {
        this.phrase = phrase;
        this.score = score;
        this.message = message;
        this.rank = rank;
    }

    /**
     * Placeholder result with an empty phrase and message, score BAD and rank 0.
     */
    public WuwDetails() {
        this.phrase = "";
        this.score = WuwScore.BAD;
        this.message = "";
        this.rank = 0;
    }
}
