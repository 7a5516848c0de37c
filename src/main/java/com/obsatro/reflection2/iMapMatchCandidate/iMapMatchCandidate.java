/*
 * Limits both proxies check: a string length limit and 16-entry candidate lists.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

// Interface name : iMapMatchCandidate
public interface iMapMatchCandidate
{
    public static final short KiMapMatchCandidateStringMaxLength = 4095;
    public static final byte KiMapMatchCandidateListMaxLength = 16;
}
