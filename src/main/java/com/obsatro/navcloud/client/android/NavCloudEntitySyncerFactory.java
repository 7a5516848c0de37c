package com.obsatro.navcloud.client.android;

import com.obsatro.navcloud.client.domain.NavCloudEntity;

/**
 * Makes the syncer of one kind of entity, and gives the entity's value before anything was synced.
 *
 * @param <T> the type of the entity.
 */
interface NavCloudEntitySyncerFactory<T extends NavCloudEntity<?>> {

    NavCloudEntitySyncer<T> create();

    T getInitialValue();
}
