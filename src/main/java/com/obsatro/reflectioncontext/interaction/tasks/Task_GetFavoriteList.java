/*
 * Loads the user's favorites as futures, per type or for all types together. getFavoritesByType
 * creates a task whose constructor subscribes a location-sync listener. That listener's replies
 * complete a SettableFuture with the changed locations, which are then resolved by uuid into
 * favorites carrying time-ago values. For home and work the result is reduced to one favorite.
 * getFavorites runs this for regular, home and work and merges the three results. Executing the
 * task unsubscribes its listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetChangedFavoriteListener;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_GetFavoriteList extends BaseTask<GetChangedFavoriteListener> implements Cancelable
{

	private final Task_GetFavoriteList$LocationSyncMale locationSyncMale;
	static final Logger logger = LoggerFactory.getLogger(Task_GetFavoriteList.class);

	static ListenableFuture<Set<ReflectionFavorite>> getFavoritesForChangedLocations(ReflectionListenerRegistry registry,
	        List<iLocationSync$TiLocationSyncChangedLocation> input, ReflectionFavoriteType type)
	{
	    // Duplicate uuids in the input are looked up once, and the map keeps the timeAgo of the
	    // last occurrence; for example, uuid "a" with 5 and then 9 maps to 9.
	    final Map<String, Long> locationTimes = new HashMap<String, Long>();
	    final Set<String> ids = new HashSet<String>();
	    for (iLocationSync$TiLocationSyncChangedLocation ta : input)
	    {
	        ids.add(ta.uuid);
	        locationTimes.put(ta.uuid, ta.timeAgo);
	    }
	    return Futures.transform(Task_GetFavoritesById.getFavoritesByIds(registry, ids, type),
	            new Task_GetFavoriteList$4(locationTimes), MoreExecutors.directExecutor());
	}

	static Set<ReflectionFavorite> pickSingleFavorite(Set<ReflectionFavorite> favoriteSet)
	{
	    final Set<ReflectionFavorite> singleFavorite = new HashSet<ReflectionFavorite>();
	    // Which favorite is chosen depends on the set's iteration order, because a non-removed
	    // favorite is kept as soon as it is reached.
	    Iterator<ReflectionFavorite> iterator = favoriteSet.iterator();
	    if (iterator.hasNext())
	    {
	        // Example in iteration order: A (removed, modified 5), B (removed, modified 9), C (not
	        // removed); A is replaced by B since 9 > 5, and B by C since C is not removed, so the
	        // result is {C}.
	        ReflectionFavorite homeFav = iterator.next();
	        // Stops at the first favorite that is not removed; among removed ones the latest modified wins
	        while (iterator.hasNext() && homeFav.isRemoved())
	        {
	            ReflectionFavorite innerFav = iterator.next();
	            if (!innerFav.isRemoved()
	                    || innerFav.getLastModificationDate() > homeFav
	                            .getLastModificationDate())
	            {
	                homeFav = innerFav;
	            }
	        }
	        singleFavorite.add(homeFav);
	    }
	    // An empty input gives an empty set; any other input gives exactly one favorite.
	    return singleFavorite;
	}

	public static ListenableFuture<Set<ReflectionFavorite>> getFavorites(ReflectionListenerRegistry registry)
	{
        final ListenableFuture<Set<ReflectionFavorite>> regularFavorites =
                getFavoritesByType(registry, ReflectionFavoriteType.REGULAR);
        final ListenableFuture<Set<ReflectionFavorite>> homeLocations =
                getFavoritesByType(registry, ReflectionFavoriteType.HOME);
        final ListenableFuture<Set<ReflectionFavorite>> workLocations =
                getFavoritesByType(registry, ReflectionFavoriteType.WORK);
        Task_GetFavoriteList$2 all = new Task_GetFavoriteList$2();
        // allAsList fails the combined future if any of the three lookups fails; on success the
        // sets arrive in the order regular, home, work.
        return Futures.transform(Futures.allAsList(regularFavorites, homeLocations, workLocations), all, MoreExecutors.directExecutor());
	}


    public static ListenableFuture<Set<ReflectionFavorite>> getFavoritesByType(final ReflectionListenerRegistry registry,
            final ReflectionFavoriteType type)
	{
	    final SettableFuture<List<iLocationSync$TiLocationSyncChangedLocation>> fut = SettableFuture.create();
        // The task is not kept: its constructor subscribes the sync listener, which starts the
        // request, and the listener's callbacks complete fut.
        new Task_GetFavoriteList(registry, new Task_GetFavoriteList$1(fut), type);
	    return Futures.transformAsync(fut, new Task_GetFavoriteList$3(registry, type), MoreExecutors.directExecutor());
	}

	private Task_GetFavoriteList(ReflectionListenerRegistry registry,
	                             GetChangedFavoriteListener changedFavoriteListener, ReflectionFavoriteType favoriteTypeCriterion)
	{
		// The same listener is passed to the base task and to the sync listener below.
		super(registry, changedFavoriteListener);
		logger.debug("Creating a task for GetFavouriteList");
		this.locationSyncMale = new Task_GetFavoriteList$LocationSyncMale(this, registry, changedFavoriteListener, favoriteTypeCriterion);
		// Subscribing is what triggers onInterfaceActivated and therefore the request, so the
		// listener must exist before this call.
		registry.subscribe(locationSyncMale);
	}

	@Override
	protected final void execute()
	{
		// Stops further sync callbacks for this task's request.
		registry.unsubscribe(locationSyncMale);
	}

	static void applyTimeAgo(ReflectionFavorite favorite, Map<String, Long> locationTimes)
	{
	    // Favorites whose uuid is not among the changed locations keep their time-ago values
	    // unchanged.
	    final Long time = locationTimes.get(favorite.getUuid());
	    if (time != null)
	    {
	        // Zero is stored but marked unreliable; for example, 0 gives timeAgo 0 with reliable
	        // false, while 120 gives timeAgo 120 with reliable true.
	        if (time == 0)
	        {
	            favorite.setTimeAgo(0L);
	            favorite.setTimeAgoReliable(false);
	        }
	        else
	        {
	            favorite.setTimeAgo(time);
	            favorite.setTimeAgoReliable(true);
	        }
	    }
	}
}
