package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Public Reflection structure, representing the list of addresses.
\detail addresses: The list of address points
\detail moreAvailable: A flag (true) if more items are available.
 */
public final class iFreeTextSearch$TFTSMatchAddresses {
	
    /**
     * 
     * @param addresses
     * @param moreAvailable
     */
	public iFreeTextSearch$TFTSMatchAddresses(iFreeTextSearch$TFTSMatchAddressRecord[] addresses,
			boolean moreAvailable) {
		// The array is kept as passed, not copied. Its length is not checked against
		// KFTSMatchListMaxLength here.
		this.addresses = addresses;
		this.moreAvailable = moreAvailable;
	}
    public /* readonly */ final iFreeTextSearch$TFTSMatchAddressRecord [] addresses;
	public /* readonly */ final boolean moreAvailable;
	
}
