/*
 * Sends POI category queries to a reflection peer and routes the peer's replies back to the query
 * objects that asked. Each request method takes a new request id, builds a query subclass, stores
 * it in queries under that id and sends it, holding the inherited lock and only when a peer is
 * present. Without a peer nothing is stored or sent, and no listener is called. Result looks the
 * query up by id and either feeds it rows or ends it. ChangedNotification relays category changes
 * to the location provider, and the subscribe and unsubscribe calls turn those notifications on
 * and off.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemaleProxy;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.taskkit.PoiCategory;

public class PoiCategoryHandler extends ReflectionInterface<iPoiCategoryInfoFemale> implements PoiCategoryInternals, iPoiCategoryInfoMale {

    /**
     * Pending queries keyed by int request id; Result reads and removes entries without taking the
     * lock, which the concurrent map supports.
     */
    private final ConcurrentHashMap<Integer, PoiCategoryHandler$PoiCategoryInfoQuery> queries = new ConcurrentHashMap<Integer, PoiCategoryHandler$PoiCategoryInfoQuery>();

    /**
     * Both sets iterate in enum declaration order, which fixes both the column list sent and the
     * positions the parsers read.
     */
    static final EnumSet<PoiCategoryHandler$PoiCategoryAttributes> fullAttributes = EnumSet.of(PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_NAME,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_ID,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.PARENTS,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.CHILDREN,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.ICON_SET_ID,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.STANDARD_CATEGORY_ID,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.BROWSEABLE,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.TOPLEVEL_BROWSEABLE);

    static final EnumSet<PoiCategoryHandler$PoiCategoryAttributes> communityAttributes = EnumSet.of(PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_NAME,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_ID,
                                                                                   PoiCategoryHandler$PoiCategoryAttributes.FILE_REFERENCE);

    /**
     * Volatile so a provider set on one thread is seen by threads delivering results; the queries
     * and getStandardPoiCategory use it without a null check.
     */
    volatile LocationProvider locationProvider;

    public PoiCategoryHandler(ReflectionFramework framework) {
        super(framework, ReflectionInterface$PeerType.EMale, 173, iPoiCategoryInfoFemale.class, iPoiCategoryInfoFemaleProxy.class);
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Repeats the 173 given to the superclass constructor.
        return new TaskDependencies$InterfaceDetails(173, 0);
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ChangedNotification() {
        // Reading the volatile field once keeps the null check and the call on the same provider.
        LocationProvider provider = locationProvider;
        if (provider != null) {
            provider.notifyCategoriesChanged();
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void Result(int requestId, short error, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] result) {
        // Replies for unknown or already finished ids are dropped.
        PoiCategoryHandler$PoiCategoryInfoQuery query = queries.get(requestId);
        if (query != null) {
            switch (error){
                // Code 0 carries a batch of rows, one array per row; the query stays registered
                // because more batches or an end code may follow.
                case 0:
                    for (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] valueList : result) {
                        query.processValues(valueList);
                    }
                   break;
                case 1:
                    // Removing the query before the callback means any later reply with this id
                    // finds nothing.
                    queries.remove(requestId);
                    query.onQueryComplete();
                    break;
                // Code 2 ends the query through onBadParameters, which reports error code 3 to the
                // listener.
                case 2:
                    queries.remove(requestId);
                    query.onBadParameters();
                    break;
                // Code 3 is passed on unchanged through onError.
                case 3:
                    queries.remove(requestId);
                    query.onError(error);
                    break;
                // An unrecognised code leaves the query registered and delivers nothing to its
                // listener.
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder().append("unknown error! reqId=").append(requestId).append(" error=").append(error);
                    }
                    break;
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void SubscriptionResult(int requestId, short result) {
        // Any code other than 0 throws TaskException on the thread that delivers the reply.
        switch (result) {
            case 0:
                if (Log.debugEnabled) {
                }
                break;
            default:
                throw new TaskException("Error in subscribing to POI category changes");
        }
    }

    @Override
    public void getPoiInformationByCategoryId(long categoryCode, PoiCategoryInternals$PoiCategoryListener listener) {
        try {
            synchronized (this.lock) {
                if (this.hasPeer()) {
                    // The id is narrowed to int because queries is keyed by Integer and the peer
                    // takes an int.
                    int requestId = (int) getNewRequestId();
                    PoiCategoryHandler$PoiCategoryQuery query = new PoiCategoryHandler$PoiCategoryQuery(this, requestId, categoryCode, listener);
                    // Registered before sending so that a reply arriving straight after the send
                    // already finds the query.
                    queries.put(requestId, query);
                    query.sendQuery(this.peer);
                }
            }
        } catch (ReflectionException e) {
            // Reflection failures reach the caller as TaskException.
            throw new TaskException(e);
        }
    }

    /**
     * Shared by both standard-id lookups; topLevelOnly decides whether the result is trimmed to
     * the categories at the top of the returned hierarchy.
     */
    private void queryByStandardId(int standardCategoryId, boolean topLevelOnly, PoiCategoryInternals$PoiCategoriesListener listener) {
        try {
            synchronized (this.lock) {
                if (this.hasPeer()) {
                    int requestId = (int) getNewRequestId();
                    PoiCategoryHandler$PoiCategoryInfoQuery query = new PoiCategoryHandler$PoiCategoriesByStandardIdIQuery(this, requestId, standardCategoryId, topLevelOnly, listener);
                    queries.put(requestId, query);
                    query.sendQuery(this.peer);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void getPoiInformationByStandardId(int standardCategoryId, PoiCategoryInternals$PoiCategoriesListener listener) {
        // With topLevelOnly false, every category with this standard id is returned.
        this.queryByStandardId(standardCategoryId, false, listener);
    }

    @Override
    public void getStandardPoiCategory(PoiCategory.CategoryType standardCategory, PoiCategoryInternals$PoiCategoriesListener listener) {
        // Maps the category type to its code through the location provider, then keeps only the
        // top of the returned hierarchy; setLocationProvider must have been called first.
        queryByStandardId(this.locationProvider.getPoiCategoryCode(standardCategory), true, listener);
    }

    @Override
    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * Holds the lock across registration and send, so no other request on this handler interleaves
     * between the two steps.
     */
    private void submitQuery(int requestId, PoiCategoryHandler$PoiCategoriesQuery query) {
        try {
            synchronized (this.lock) {
                if (this.hasPeer()) {
                    queries.put(requestId, query);
                    query.sendQuery(this.peer);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void getPoiInformationByIds(List<Long> ids, PoiCategoryInternals$PoiCategoriesListener listener) {
        // Here the id is taken outside the lock and submitQuery registers and sends under it;
        // without a peer the id simply goes unused.
        int requestId = (int) getNewRequestId();
        PoiCategoryHandler$PoiCategoriesQuery query = new PoiCategoryHandler$PoiCategoriesQuery(this, requestId, ids, listener);
        submitQuery(requestId, query);
    }

    @Override
    public void getPoiInformationBySearch(String searchString, PoiCategoryInternals$PoiCategoriesListener listener) {
        int requestId = (int) getNewRequestId();
        PoiCategoryHandler$PoiCategoriesQuery query = new PoiCategoryHandler$PoiCategoriesQuery(this, requestId, searchString, listener);
        submitQuery(requestId, query);
    }

    @Override
    public void getCommunityPoiCategories(PoiCategoryInternals$CommunityPoiInfoCallback callback) {
         // Registers and sends the community query the same way as the other lookups; on success
         // the callback receives the rows whose inMap is FALSE.
         try {
             synchronized (this.lock) {
                 if (this.hasPeer()) {
                     int requestId = (int) getNewRequestId();
                     PoiCategoryHandler$CommunityPoiCategoryQuery query = new PoiCategoryHandler$CommunityPoiCategoryQuery(this, requestId, callback);
                     queries.put(requestId, query);
                     query.sendQuery(this.peer);
                 }
             }
         } catch (ReflectionException e) {
             throw new TaskException(e);
         }
    }

    @Override
    public void subscribeToCategoryChangedNotifications() {
        try {
            synchronized (this.lock) {
                if (this.hasPeer()) {
                    // This id is not stored in queries, so any Result that carries it is dropped.
                    peer.Subscribe((int) getNewRequestId());
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void unsubscribeFromCategoryChangedNotifications() {
        try {
            synchronized (this.lock) {
                if (this.hasPeer()) {
                    peer.Unsubscribe();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

}
