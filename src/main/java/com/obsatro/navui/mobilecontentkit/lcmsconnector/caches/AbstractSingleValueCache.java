/*
 * Remembers the params map that the value was last stored with. Subclasses supply the value
 * through loadValue and must store it themselves. get returns the value only when the caller's
 * params equal the remembered ones; on a mismatch it invalidates the cache.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSingleValueCache<T> implements SingleValueCache<T> {
   /**
    * Starts as an empty map, so before any update only an empty params map matches.
    */
   private Map<String, Object> cachedParams = ImmutableMap.of();

   public AbstractSingleValueCache() {
   }

   protected abstract T loadValue();

   @Override
   public void invalidate() {
      this.cachedParams = ImmutableMap.of();
   }

   @Override
   public Optional<T> get(Map<String, Object> params) {
      Preconditions.checkNotNull(params, "Params cannot be null");
      // The value is loaded before params are compared, so a missing value returns absent without
      // triggering invalidation.
      T value = this.loadValue();
      if(value == null) {
         return Optional.absent();
      } else {
         if(this.matchesParams(params)) {
            return Optional.of(value);
         } else {
            // params differ from the ones the value was stored with
            this.invalidate();
            return Optional.absent();
         }
      }
   }

   protected final boolean matchesParams(Map<String, Object> params) {
      // Maps.difference(...).areEqual() requires the same keys with equal values. For example,
      // {a=1} against {a=2} does not match, and neither does {a=1} against {}.
      return Maps.difference(this.cachedParams, params).areEqual();
   }

   @Override
   public void update(T value, Map<String, Object> params) {
      Preconditions.checkNotNull(value, "value in cache cannot be set to null, invalidate is required for wiping the cache");
      Preconditions.checkNotNull(params, "Params cannot be null");
      // Copying means later changes to the caller's map cannot affect matching. This base only
      // records params, so overriding subclasses must store the value and still call super.update.
      this.cachedParams = new HashMap(params);
   }
}
