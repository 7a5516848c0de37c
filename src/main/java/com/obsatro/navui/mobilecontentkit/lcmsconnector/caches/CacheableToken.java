/*
 * Wraps an immutable token value with an optional absolute expiry time in epoch milliseconds. The
 * seconds-based constructor turns a lifetime into that absolute time at construction. isExpired
 * applies a 60-second safety margin. Equality covers both the value and the expiry.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.Token;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public abstract class CacheableToken<T> implements Token<T> {
   private final T value;
   /**
    * Absent means the token never expires, and isExpired then always returns false.
    */
   private final Optional<Long> expiryDate;

   public CacheableToken(T value) {
      this(value, Optional.<Long>absent());
   }

   public CacheableToken(T value, int expiresInSeconds) {
      // For example, built at 1,000,000 ms with 3600 seconds, the expiry is 4,600,000 ms.
      this(value, Optional.of(Long.valueOf(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresInSeconds))));
   }

   protected CacheableToken(T value, Optional<Long> expiryDate) {
      this.value = value;
      this.expiryDate = expiryDate;
   }

   @Override
   public T getValue() {
      return this.value;
   }

   @Override
   public Optional<Long> getExpiryDate() {
      return this.expiryDate;
   }

   @Override
   public boolean isExpired() {
      if(!this.expiryDate.isPresent()) {
         return false;
      } else {
         // a token counts as expired one minute before its expiry date
         long expiryThreshold = this.expiryDate.get().longValue() - TimeUnit.SECONDS.toMillis(60L);
         // With an expiry of 4,600,000 the threshold is 4,540,000. isExpired becomes true from
         // 4,540,001, while the token still has about 59 seconds left.
         return System.currentTimeMillis() > expiryThreshold;
      }
   }

   @Override
   public int hashCode() {
      // Matches equals: the same value with a different expiry gives a different, unequal token.
      return Arrays.hashCode(new Object[]{this.value, this.expiryDate});
   }

   @Override
   public boolean equals(Object o) {
      boolean equal = true;
      CacheableToken other;
      if(this != o) {
         compare: {
            // Exact class match means a CacheableUamAccessToken never equals a
            // CacheableUamRefreshToken, even with the same value and expiry.
            if(o != null && this.getClass() == o.getClass()) {
               other = (CacheableToken)o;
               if(Objects.equal(this.value, other.value) && Objects.equal(this.expiryDate, other.expiryDate)) {
                  break compare;
               }
            }

            equal = false;
         }
      }

      return equal;
   }
}
