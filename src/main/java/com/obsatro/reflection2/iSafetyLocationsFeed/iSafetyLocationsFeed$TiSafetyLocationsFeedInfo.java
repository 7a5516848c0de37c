package com.obsatro.reflection2.iSafetyLocationsFeed;

/** iSafetyLocationsFeed type def TiSafetyLocationsFeedInfo. */
public final class iSafetyLocationsFeed$TiSafetyLocationsFeedInfo
{

	/** Constructor setting values.*/
	public iSafetyLocationsFeed$TiSafetyLocationsFeedInfo(final Long cost, final Long quality, final String name)
	{
		// cost and quality are boxed Long, so either may be null, and they are stored as passed.
		this.cost = cost;
		this.quality = quality;
		this.name = name;
	}

	/** Parameter cost. */
	public final Long cost;

	/** Parameter quality. */
	public final Long quality;

	/** Parameter name. */
	public final String name;
}
