/*
 * Holds an access token and a refresh token, either of which may be null. Both are exposed as
 * Optional, and two results compare equal only when both tokens are equal.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.contentkit.tokens.UamRefreshToken;

import java.util.Arrays;

public class UamAuthenticationResult {
   private final UamAccessToken accessToken;
   private final UamRefreshToken refreshToken;

   public UamAuthenticationResult(UamAccessToken accessToken, UamRefreshToken refreshToken) {
      this.accessToken = accessToken;
      this.refreshToken = refreshToken;
   }

   /**
    * A null stored token comes back as Optional.absent() rather than null.
    */
   public Optional<UamAccessToken> getAccessToken() {
      return Optional.fromNullable(this.accessToken);
   }

   public Optional<UamRefreshToken> getRefreshToken() {
      return Optional.fromNullable(this.refreshToken);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, so equal results get equal hashes.
      // Arrays.hashCode accepts null elements.
      return Arrays.hashCode(new Object[]{this.accessToken, this.refreshToken});
   }

   @Override
   public boolean equals(Object o) {
      boolean equal = true;
      UamAuthenticationResult other;
      if(this != o) {
         compare: {
            // Requires the exact same class, so a subclass instance never equals a plain
            // UamAuthenticationResult. Breaking out of the labelled block skips the line that sets
            // equal to false.
            if(o != null && this.getClass() == o.getClass()) {
               other = (UamAuthenticationResult)o;
               if(Objects.equal(this.accessToken, other.accessToken) && Objects.equal(this.refreshToken, other.refreshToken)) {
                  break compare;
               }
            }

            equal = false;
         }
      }

      return equal;
   }
}
