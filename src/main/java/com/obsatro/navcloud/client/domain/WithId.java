package com.obsatro.navcloud.client.domain;

import java.util.UUID;

/**
 * Something that is identified by a UUID; the elements of a CRDT set are merged by this id.
 */
public interface WithId {

    UUID getId();
}
