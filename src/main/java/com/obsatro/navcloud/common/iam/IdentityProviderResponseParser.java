package com.obsatro.navcloud.common.iam;

/**
 * Reads the answers of the identity provider.
 */
public interface IdentityProviderResponseParser {

    /**
     * @param response the answer to a logon or refresh.
     * @return the tokens; null if the answer holds none.
     */
    IamToken getToken(String response);

    /**
     * @param response the answer to a token info request.
     * @return the id of the user; null if the answer holds none.
     */
    String getUserId(String response);
}
