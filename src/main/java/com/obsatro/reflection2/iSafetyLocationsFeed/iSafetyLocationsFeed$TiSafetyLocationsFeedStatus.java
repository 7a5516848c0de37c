/*
 * Holds one feed status: a status code, a detailed status code, a subscription flag, and the
 * interest areas requested and served. The constructor assigns each argument straight to a final
 * field, with no checks.
 */
package com.obsatro.reflection2.iSafetyLocationsFeed;

import com.obsatro.reflection2.iSafetyLocationsFeedTypes.iSafetyLocationsFeedTypes;

/** iSafetyLocationsFeed type def TiSafetyLocationsFeedStatus. */
public final class iSafetyLocationsFeed$TiSafetyLocationsFeedStatus
{

	/** Constructor setting values.*/
	public iSafetyLocationsFeed$TiSafetyLocationsFeedStatus(final short feedStatus, final int detailedStatusCode, final boolean subscribed, final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreasRequested, final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreasServed)
	{
		this.feedStatus = feedStatus;
		this.detailedStatusCode = detailedStatusCode;
		this.subscribed = subscribed;
		// The arrays are stored by reference, not copied, so changes the caller makes to their
		// elements later are visible through this object, even though the fields are final.
		this.interestAreasRequested = interestAreasRequested;
		this.interestAreasServed = interestAreasServed;
	}

	/** Parameter feedStatus. */
	public final short feedStatus;

	/** Parameter detailedStatusCode. */
	public final int detailedStatusCode;

	/** Parameter subscribed. */
	public final boolean subscribed;

	/** Parameter interestAreasRequested. */
	public final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreasRequested;

	/** Parameter interestAreasServed. */
	public final iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreasServed;
}
