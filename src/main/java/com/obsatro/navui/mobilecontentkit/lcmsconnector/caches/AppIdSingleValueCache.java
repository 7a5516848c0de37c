/*
 * Keeps one token string in three places: in memory, in LocalRepository under
 * "LcmsRouteCacheToken", and mirrored in a SharedPreferences file under the same key. Reads fill
 * memory lazily from the repository. Updates and invalidation write to the repository and memory
 * before delegating to the base. Only empty params maps are accepted, which keeps the base param
 * check always matching.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

import java.util.Map;

public class AppIdSingleValueCache extends AbstractSingleValueCache<String> {
   private final Context context;
   private final LocalRepository localRepository;
   /**
    * Null means the token has not been loaded yet or was invalidated. The next loadValue then
    * reads the repository again.
    */
   private String cachedToken = null;

   @Override
   protected final String loadValue() {
      if(this.cachedToken == null) {
         // If the repository returns null, memory stays null and every later read repeats this
         // lookup and the mirror write.
         this.cachedToken = this.localRepository.getString("LcmsRouteCacheToken");
         this.persistToken(this.cachedToken);
      }

      return this.cachedToken;
   }

   public AppIdSingleValueCache(Context context, LocalRepository localRepository) {
      Preconditions.checkNotNull(localRepository);
      this.localRepository = localRepository;
      this.context = context;
   }

   @Override
   public void invalidate() {
      // Clears the repository entry and memory first, then resets the base params.
      this.storeToken((String)null);
      this.cachedToken = null;
      super.invalidate();
   }

   @Override
   public void update(String token, Map<String, Object> params) {
      // Rejecting non-empty params keeps the remembered params empty. As a result, the base get
      // depends only on whether a token is loaded.
      if(!params.isEmpty()) {
         throw new IllegalArgumentException("This implementation of cache does not support any parameters");
      } else {
         // Order of writes: repository, then memory, then preferences mirror, then base params.
         this.storeToken(token);
         this.cachedToken = token;
         this.persistToken(this.cachedToken);
         super.update(token, params);
      }
   }

   // mirrors the token into the shared preferences, writing only when it changed
   private void persistToken(String token) {
      // Mode 0 is Context.MODE_PRIVATE.
      SharedPreferences preferences = this.context.getSharedPreferences("com.obsatro.gplay.navapp.cache", 0);
      String storedToken = preferences.getString("LcmsRouteCacheToken", (String)null);
      // The write is skipped when the preferences already hold the same token. commit() writes
      // synchronously on the calling thread.
      if(storedToken == null || !storedToken.equals(token)) {
         preferences.edit().putString("LcmsRouteCacheToken", token).commit();
      }

   }

   @Override
   public Optional<String> get(Map<String, Object> params) {
      if(!params.isEmpty()) {
         throw new IllegalArgumentException("This implementation of cache does not support any parameters");
      } else {
         return super.get(params);
      }
   }

   private void storeToken(String token) {
      this.localRepository.storeString("LcmsRouteCacheToken", token);
   }
}
