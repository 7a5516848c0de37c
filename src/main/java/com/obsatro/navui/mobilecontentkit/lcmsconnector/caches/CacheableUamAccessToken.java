/*
 * Access-token type over a String value. Its constructors forward to create a token with no
 * expiry, one expiring a number of seconds from now, or one with a given absolute expiry, which
 * the converter uses.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;

public class CacheableUamAccessToken extends CacheableUamToken implements UamAccessToken {
   public CacheableUamAccessToken(String value) {
      super(value);
   }

   public CacheableUamAccessToken(String value, int expiresInSeconds) {
      super(value, expiresInSeconds);
   }

   protected CacheableUamAccessToken(String value, Optional<Long> expiryDate) {
      super(value, expiryDate);
   }
}
