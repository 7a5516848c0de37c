package com.obsatro.reflection2.iSignOnTokens;

/**
 * The three length constants are passed as the maximum sizes when both proxies write and read the
 * UTF-8 token strings. Sender and receiver must therefore use the same values. The service strings
 * below have to fit within KiSignOnTokensServiceStringLength.
 */
public interface iSignOnTokens {
    //----------------------------------------------------------------------
    // Constants definitions
    //----------------------------------------------------------------------

    /** Length of signon access token values */
    public final static short KiSignOnTokensAccessTokenValueLength = 4096;

    /** Length of provider identifier within signon access tokens */
    public final static short KiSignOnTokensProviderLength = 256;

    /** Length of service string identifiers within signon access tokens */
    public final static short KiSignOnTokensServiceStringLength = 256;

    /** Service string for Cambridge access token */
    public final static String KiSignOnTokensServiceTTCambridge = "cambridge";

    /** Service string for MIT access token */
    public final static String KiSignOnTokensServiceTTMIT = "mit";

    /** Service string for NavCloud access token */
    public final static String KiSignOnTokensServiceTTNavCloud = "navcloud";

    /** Service string for Perseus access token */
    public final static String KiSignOnTokensServiceTTPerseus = "perseus";

    /** Service string for Places access token */
    public final static String KiSignOnTokensServiceTTPlaces = "places";

    /**
     * Structure containing access token value, provider ID and service
     */
    public final class TiSignOnTokensAccessToken {
    	/** The raw token string */
    	public final String tokenValue;
    	/** The provider ID */
    	public final String providerId;
    	/** The service identifier */
    	public final String tokenService;

    	/**
    	 * Stores the strings as given, without checks. The proxies marshal them in field order:
    	 * tokenValue, providerId, tokenService.
    	 */
    	public TiSignOnTokensAccessToken(final String tokenValue,
    			final String providerId,
    			final String tokenService) {
    		this.tokenValue = tokenValue;
    		this.providerId = providerId;
    		this.tokenService = tokenService;
    	}
    }
}
