package com.obsatro.navcloud.client.android;

/**
 * Makes the syncer of one kind of entity, and gives the entity's value before anything was synced.
 *
 * @param <T> the type of the entity.
 */
interface NavCloudEntitySyncerFactory<T> {

    NavCloudEntitySyncer<T> create();

    T getInitialValue();
}
