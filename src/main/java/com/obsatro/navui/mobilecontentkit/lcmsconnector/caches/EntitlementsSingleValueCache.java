/*
 * TTL cache of entitlements keyed by id. It stores and returns only deep copies made through
 * MobileEntitlement.copy. It notifies dataListenerManager after a full update, a single-record
 * change, or an invalidation that drops a value. Every stored entitlement must be a
 * MobileEntitlement, or the casts throw a ClassCastException.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.mobilecontentkit.internals.AvailableDataListenerManager;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileEntitlement;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

public class EntitlementsSingleValueCache extends TtlSingleValueCache<Map<Long, Entitlement>> {
   /**
    * Receives one notification per change, carrying the set of data types affected.
    */
   private final AvailableDataListenerManager dataListenerManager;

   public EntitlementsSingleValueCache(long ttl, AvailableDataListenerManager dataListenerManager) {
      super(ttl);
      this.dataListenerManager = dataListenerManager;
   }

   @Override
   public void update(Map<Long, Entitlement> entitlements, Map<String, Object> params) {
      Preconditions.checkNotNull(entitlements, "value cannot be null");
      // The map is copied before storing, so later changes by the caller do not reach the cache.
      // Listeners are told that all data types changed only after storing.
      super.update(copyEntitlements(entitlements), params);
      this.dataListenerManager.notifyDataChanged(EnumSet.allOf(ContentContext.AvailableDataListener.DataType.class));
   }

   public void updateCachedRecord(Entitlement entitlement, Map<String, Object> params) {
      // When nothing is cached, the record is dropped and no listener is notified.
      Map cached = (Map)this.loadValue();
      if(cached != null) {
         // A params mismatch wipes the cache rather than merging the record into a map that was
         // stored for other params.
         if(!this.matchesParams(params)) {
            this.invalidate();
         } else {
            // A copy is stored; when the copy is Content, its dependency collection is cleared
            // before insertion.
            Object copy = ((MobileEntitlement)entitlement).copy();
            if(copy instanceof Content) {
               ((Content)copy).getDependencies().clear();
            }

            // Edits the cached map in place under the entitlement's id, adding or replacing the
            // entry. update is not called, so the stored params and the TTL path are left
            // unchanged.
            cached.put(entitlement.getId(), (Entitlement)copy);
            // The data type is picked from the argument, not the copy: Content gives CONTENT,
            // License gives LICENSES, and anything else gives an empty set. Listeners are still
            // called in the empty case.
            if(entitlement instanceof Content) {
               this.dataListenerManager.notifyDataChanged(EnumSet.of(ContentContext.AvailableDataListener.DataType.CONTENT));
            } else if(entitlement instanceof License) {
               this.dataListenerManager.notifyDataChanged(EnumSet.of(ContentContext.AvailableDataListener.DataType.LICENSES));
            } else {
               this.dataListenerManager.notifyDataChanged(EnumSet.noneOf(ContentContext.AvailableDataListener.DataType.class));
            }
         }
      }

   }

   @Override
   public Optional<Map<Long, Entitlement>> get(Map<String, Object> params) {
      Optional<Map<Long, Entitlement>> cached = super.get(params);
      // Every hit returns a fresh deep copy, so two calls never share instances. An absent result
      // passes straight through.
      return cached.isPresent()?Optional.of(copyEntitlements(cached.get())):cached;
   }

   // deep copy so callers never modify the cached entitlements
   private static Map<Long, Entitlement> copyEntitlements(Map<Long, Entitlement> entitlements) {
      // The map is presized to the input's size. Keys are kept as they are and only the values are
      // copied.
      Object copies = Maps.newHashMapWithExpectedSize(entitlements.size());
      Iterator iterator = entitlements.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ((Map)copies).put(entry.getKey(), ((MobileEntitlement)entry.getValue()).copy());
      }

      return (Map)copies;
   }

   @Override
   public void invalidate() {
      // The value is read before invalidating, so listeners hear of all data types only when a
      // value was loadable beforehand.
      boolean hadValue = this.loadValue() != null;
      super.invalidate();
      if(hadValue) {
         this.dataListenerManager.notifyDataChanged(EnumSet.allOf(ContentContext.AvailableDataListener.DataType.class));
      }

   }
}
