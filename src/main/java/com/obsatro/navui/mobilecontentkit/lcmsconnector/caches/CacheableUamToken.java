/*
 * Fixes the token value type to String for the access and refresh token classes. The
 * single-argument constructor means no expiry; the others pass either a lifetime in seconds or an
 * absolute expiry.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.UamToken;

public abstract class CacheableUamToken extends CacheableToken<String> implements UamToken {
   public CacheableUamToken(String value) {
      super(value, Optional.<Long>absent());
   }

   public CacheableUamToken(String value, int expiresInSeconds) {
      super(value, expiresInSeconds);
   }

   protected CacheableUamToken(String value, Optional<Long> expiryDate) {
      super(value, expiryDate);
   }
}
