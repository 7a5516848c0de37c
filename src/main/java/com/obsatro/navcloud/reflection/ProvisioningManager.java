package com.obsatro.navcloud.reflection;

import com.google.common.net.UrlEscapers;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning.TiContentProvisioningContentItem;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.interaction.providers.BaseProvider;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides content items to the navigation system by granting and revoking leases on them over the
 * content provisioning reflection interface.
 */
public class ProvisioningManager extends BaseProvider<BaseListener> {
    static final Logger LOGGER = LoggerFactory.getLogger(ProvisioningManager.class);

    /**
     * Maps a request id to the future handed to the caller. Entries are removed when the consumer
     * reports completion for that id.
     */
    protected final ConcurrentMap<Integer, SettableFuture<Void>> requestToFutureMap = new ConcurrentHashMap<Integer, SettableFuture<Void>>();
    /**
     * Futures of items queued by the public grantLease while no consumer is subscribed, by URI.
     */
    final ConcurrentMap<String, SettableFuture<Void>> queuedGrantFutures = new ConcurrentHashMap<String, SettableFuture<Void>>();
    final Set<ContentType> supportedContentTypes = new ConcurrentSkipListSet<ContentType>();
    /**
     * Holds the item of each outstanding grant or revoke by request id, until the completion
     * callback reads and invalidates it.
     */
    final Cache<Integer, TiContentProvisioningContentItem> pendingProvisioningItems = CacheBuilder.newBuilder()
        .expireAfterWrite(2, TimeUnit.MINUTES)
        .build();

    /**
     * Copy-on-write lists let binder callbacks change these lists while other threads iterate them
     * with Iterables.any, without ConcurrentModificationException.
     */
    final List<TiContentProvisioningContentItem> leasedItems = new CopyOnWriteArrayList<TiContentProvisioningContentItem>();
    final List<TiContentProvisioningContentItem> leasableItems = new CopyOnWriteArrayList<TiContentProvisioningContentItem>();

    /**
     * Guards the check-then-set of consumerSubscribed in ReconcileAndSubscribe, Unsubscribe and
     * deactivation.
     */
    final Object consumerSubscribedLock = new Object();

    iContentProvisioningMale provisioningMale;
    /**
     * volatile because grantLease reads it without taking consumerSubscribedLock. All writes go
     * through that lock.
     */
    volatile boolean consumerSubscribed;

    private final ProvisioningSyncFemale provisioningSyncFemale = new ProvisioningSyncFemale(this);

    /**
     * Constructs an instance of ProvisioningManager for the passed ReflectionListenerRegistry and
     * optionally with an initial leasable items.
     *
     * @param reflectionListenerRegistry
     *            the reflection listener registry
     * @param items
     *            the ProvisioningRequest instances to grant lease for
     */
    public ProvisioningManager(ReflectionListenerRegistry reflectionListenerRegistry,
            ProvisioningRequest... items) {
        super(reflectionListenerRegistry, new BaseListener() {

            @Override
            public void onFail(String message) {
                LOGGER.error("Failed listening for provisioning updates: {}", message);
            }
        });

        // Registered before the initial items are queued. The items are only added to
        // leasableItems here; they are granted after a consumer subscribes.
        register();

        final int length = items.length;
        for (int i = 0; i < length; i++) {
            leasableItems.add(toProvisioningItem(items[i]));
        }
    }

    /**
     * Enum to represent ContentType that can be shared with the NavSDK
     */
    public static enum ContentType {
        /**
         * NavigationPOI ContentType.
         */
        NAVIGATION_POI("navigation/poi");

        private final String value;

        private ContentType(final String s) {
            value = s;
        }

        /**
         * Creates ContentType from given string argument. Throws {@code IllegalArgumentException}
         * if no enum value could be found for that string.
         *
         * @param type
         *            the {@code String}
         * @return the corresponding {@link ContentType}
         * @throws IllegalArgumentException
         *             if {@code type} does not contain a String representation of a ContentType
         *             enum or {@code type} is {@code null}
         */
        public static ContentType fromValue(final String type) {
            for (final ContentType contentType : values()) {
                // Exact, case-sensitive match, so "navigation/poi" gives NAVIGATION_POI. A null
                // type matches nothing and throws.
                if (contentType.value.equals(type)) {
                    return contentType;
                }
            }

            throw new IllegalArgumentException(String.format(
                    "Value '%s' cannot be represented as a valid 'ContentType'", type));
        }

        /**
         * Creates an Optional from the passed {@code type} argument.
         *
         * @param type
         *            the {@code String}
         * @return the {@code Optional<ContentType>} corresponding to {@code String} passed in as
         *         argument, absent if there is none
         */
        public static Optional<ContentType> fromValueOption(final String type) {
            Optional<ContentType> result;
            try {
                result = Optional.of(fromValue(type));
            } catch (final IllegalArgumentException ignored) {
                result = Optional.absent();
            }

            return result;
        }

        /**
         * Gets the value of enum as String representation.
         *
         * @return the value as a {@code String}
         */
        public final String getValue() {
            return value;
        }
    }

    /**
     * ProvisioningRequest value object class
     */
    public final static class ProvisioningRequest {
        private final File file;
        private final ContentType contentType;

        /**
         * Constructs an instance of ProvisioningRequest
         *
         * @param newFile
         *            the {@code File} (or link to a file) to be shared with the NavSDK
         * @param newContentType
         *            the type of content {@link ContentType} to be shared with the NavSDK
         */
        public ProvisioningRequest(final File newFile, final ContentType newContentType) {
            file = Preconditions.checkNotNull(newFile);
            contentType = Preconditions.checkNotNull(newContentType);
        }

        /**
         * Returns a {@code File} that was passed in the constructor
         * @return the {@code File}
         */
        public final File getFile() {
            return file;
        }

        /**
         * Returns a {@code ContentType} that was passed in the constructor
         * @return the {@code ContentType}
         */
        public final ContentType getContentType() {
            return contentType;
        }

        @Override
        public final String toString() {
            return MoreObjects.toStringHelper("ProvisioningRequest")
                    .add("file", file.getAbsoluteFile())
                    .add("contentType", contentType.getValue())
                    .toString();
        }

        @Override
        public final boolean equals(final Object object) {
            return (object instanceof ProvisioningRequest) && equals((ProvisioningRequest) object);
        }

        /**
         * Compare this ProvisioningRequest instance with the passed ProvisioningRequest instance
         * @param that the {@code ProvisioningRequest} object to compare with
         * @return true if the compared objects are equal, false otherwise.
         */
        public final boolean equals(final ProvisioningRequest that) {
            // java.io.File compares path strings, so a relative and an absolute path to the same
            // file are not equal, even though toString prints both as absolute.
            return (this == that) || ((that != null) && Objects.equal(file, that.file)
                    && Objects.equal(contentType, that.contentType));
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[] { file, contentType });
        }
    }

    @Override
    protected void unregister() {
        // Undoes the subscribe done in register() from the constructor.
        reflectionListenerRegistry.unsubscribe(provisioningSyncFemale);
    }

    /**
     * Convert ProvisioningRequest object instance to TiContentProvisioningContentItem
     *
     * @param request
     *            the request to convert
     * @return TiContentProvisioningContentItem equivalent
     */
    TiContentProvisioningContentItem toProvisioningItem(final ProvisioningRequest request) {
        return new TiContentProvisioningContentItem(request.getContentType().getValue(), 
                String.format("file://%s", request.getFile().getAbsolutePath()));
    }

    /**
     * Returns iContentProvisioningMale instance
     *
     * @return iContentProvisioningMale instance
     */
    iContentProvisioningMale getProvisioningMale() {
        return provisioningMale;
    }

    /**
     * Returns list of leased items
     *
     * @return istance of list containing TiContentProvisioningContentItem
     */
    List<TiContentProvisioningContentItem> getLeasedItems() {
        // A read-only view, not a copy, so later changes to leasedItems show through.
        return Collections.<TiContentProvisioningContentItem>unmodifiableList(leasedItems);
    }

    /**
     * Set raw TiContentProvisioningContentItem items to the list of leased items
     *
     * @param newLeasedItems
     *            list corresponding to the newLeasedItems.
     */
    void setLeasedItems(final List<TiContentProvisioningContentItem> newLeasedItems) {
        // Clear then addAll is not atomic; a concurrent reader can briefly see an empty list. The
        // same holds for the other setters.
        leasedItems.clear();
        leasedItems.addAll(newLeasedItems);
    }

    /**
     * Returns list of leasable items
     *
     * @return istance of list containing TiContentProvisioningContentItem
     */
    List<TiContentProvisioningContentItem> getLeasableItems() {
        return Collections.<TiContentProvisioningContentItem>unmodifiableList(leasableItems);
    }

    /**
     * Set raw TiContentProvisioningContentItem items to the list of leasable items
     *
     * @param newLeasableItems
     *            list from TiContentProvisioningContentItem
     */
    void setLeasableItems(final List<TiContentProvisioningContentItem> newLeasableItems) {
        leasableItems.clear();
        leasableItems.addAll(newLeasableItems);
    }

    /**
     * Set raw TiContentProvisioningContentItem item to the pendingProvisioningItems cache
     *
     * @param requestId
     *            as requestId
     *
     * @param newItem
     *            TiContentProvisioningContentItem, or null to remove the pending item
     */
    void setPendingItem(int requestId, final TiContentProvisioningContentItem newItem) {
        // A null item removes the pending entry for requestId instead of storing it.
        if (newItem == null) {
            pendingProvisioningItems.invalidate(requestId);
        } else {
            pendingProvisioningItems.put(requestId, newItem);
        }
    }

    /**
     * Sets subscription to the passed value
     *
     * @param subscribed
     *            true for subscribed consumer
     */
    void setConsumerSubscribed(final boolean subscribed) {
        // Takes the same lock as the subscribe and unsubscribe callbacks, so this write cannot
        // fall between their check and set.
        synchronized (consumerSubscribedLock) {
            consumerSubscribed = subscribed;
        }
    }

    /**
     * Set supported ContentTypes.
     *
     * @param newSupportedContentTypes
     *            Supported content types
     */
    void setSupportedContentTypes(final Set<ContentType> newSupportedContentTypes) {
        supportedContentTypes.clear();
        supportedContentTypes.addAll(newSupportedContentTypes);
    }

    /**
     * Offer a content item to the navigation system to be leased.
     *
     * @param item
     *            the item to be granted to the consumer of Reflection if its content type is
     *            supported and it is not leased yet
     * @return the future of this request
     */
    private SettableFuture<Void> grantLease(final TiContentProvisioningContentItem item) {
        final SettableFuture<Void> queued = queuedGrantFutures.remove(item.contentURI);
        final SettableFuture<Void> future = queued == null ? SettableFuture.<Void>create() : queued;

        final int requestId = nextRequestId();

        // check if leasedItems contains leaseItem
        boolean alreadyExists = Iterables.any(leasedItems, new Predicate<TiContentProvisioningContentItem>() {
            @Override
            public boolean apply(TiContentProvisioningContentItem tiContentProvisioningContentItem) {
                return contentProvisioningItemsEquals(tiContentProvisioningContentItem, item);
            }
        });

        // fromValue throws IllegalArgumentException if the item's contentType names no
        // ContentType. Items built by toProvisioningItem always carry a valid value.
        if (!alreadyExists && supportedContentTypes.contains(ContentType.fromValue(item.contentType))) {
            // Adding the item to leasableItems means it is offered again to the next consumer that
            // subscribes. The URI check keeps one entry per URI.
            if (!containsItemWithUri(leasableItems, item.contentURI)) {
                leasableItems.add(item);
            }
            // remember the item of this request until the consumer answers it
            pendingProvisioningItems.put(requestId, item);
            //is the consumer connected to this provider?
            if (provisioningMale != null) {
                try {
                    // The future is registered before the call, so a completion that arrives
                    // during the call still finds it.
                    requestToFutureMap.putIfAbsent(requestId, future);
                    provisioningMale.InitiateLeasedContentGrant(requestId, new
                            TiContentProvisioningContentItem[] {item});
                } catch (ReflectionBadParameterException exception) {
                    LOGGER.warn("ReflectionBadParameterException", exception);
                    requestToFutureMap.remove(requestId, future);
                    future.setException(exception);
                } catch (ReflectionMarshalFailureException exception) {
                    LOGGER.warn("ReflectionMarshalFailureException", exception);
                    requestToFutureMap.remove(requestId, future);
                    future.setException(exception);
                } catch (ReflectionChannelFailureException exception) {
                    LOGGER.warn("ReflectionChannelFailureException", exception);
                    requestToFutureMap.remove(requestId, future);
                    future.setException(exception);
                }
            }
        } else {
            if (alreadyExists) {
                LOGGER.info("Item with URI {} already exists in the list with leasedItems. Cannot grant lease. Skipping",
                        item.contentURI);
            } else {
                LOGGER.warn("Content type '{}' is not supported by currently subscribed consumer. Skipping.",
                        item.contentType);
            }
            future.set(null);
        }

        return future;
    }

    public ListenableFuture<Void> revokeLease(final ProvisioningRequest itemForRevocation) {
        final TiContentProvisioningContentItem revokedItem = toProvisioningItem(itemForRevocation);
        final SettableFuture<Void> future = SettableFuture.create();

        final int requestId = nextRequestId();

        boolean isRevokable = Iterables.any(leasedItems, new Predicate<TiContentProvisioningContentItem>() {
            @Override
            public boolean apply(TiContentProvisioningContentItem tiRevokedContentProvisioningContentItem) {
                return contentProvisioningItemsEquals(tiRevokedContentProvisioningContentItem, revokedItem);
            }
        });

        // With nothing leased there is nothing to revoke, so the future completes at once with
        // null. An unknown item is treated the same way below.
        if (leasedItems.isEmpty()) {
            future.set(null);
        } else if (!isRevokable) {
            LOGGER.info("Item with URI {} doesn't exist in the list with leasedItems. " +
                    "Cannot revoke lease. Skipping", revokedItem.contentURI);
            future.set(null);
        } else {
            // Kept until the consumer reports completion, so
            // NotifyLeasedContentRevocationCompleted can find which item to remove from
            // leasedItems.
            pendingProvisioningItems.put(requestId, revokedItem);
            try {
                if (provisioningMale == null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("ProvisioningSyncFemale interface is not activated yet. " +
                                "Lease of item '{}' cannot be revoked",
                                revokedItem.contentURI);
                    }
                    future.setException(new IllegalStateException(
                            "ProvisioningSyncFemale interface is not activated yet"));
                } else {
                    requestToFutureMap.putIfAbsent(requestId, future);
                    provisioningMale.InitiateLeasedContentRevocation(requestId, new
                            TiContentProvisioningContentItem[] {revokedItem});
                }
            } catch (ReflectionBadParameterException exception) {
                LOGGER.warn("ReflectionBadParameterException", exception);
                future.setException(exception);
            } catch (ReflectionMarshalFailureException exception) {
                LOGGER.warn("ReflectionMarshalFailureException", exception);
                future.setException(exception);
            } catch (ReflectionChannelFailureException exception) {
                LOGGER.warn("ReflectionChannelFailureException", exception);
                future.setException(exception);
            }
        }

        return future;
    }

    /**
     * Public method to offer a content item to the navigation system to be leased
     *
     * @param leasedItem
     *            the {@code ProvisioningManager.ProvisioningRequest} object with filename and
     *            content type
     * @return the future of this request
     */
    public SettableFuture<Void> grantLease(final ProvisioningRequest leasedItem) {
        final TiContentProvisioningContentItem item = toProvisioningItem(leasedItem);
        
        final SettableFuture<Void> future;
        // While no consumer is subscribed, the item is only queued. ReconcileAndSubscribe grants
        // it once a consumer subscribes with a matching type. This path adds it without the URI
        // duplicate check.
        if (consumerSubscribed) {
            future = grantLease(item);
        } else {
            leasableItems.add(item);
            final SettableFuture<Void> created = SettableFuture.create();
            final SettableFuture<Void> queued = queuedGrantFutures.putIfAbsent(item.contentURI, created);
            future = queued == null ? created : queued;
        }
        return future;
    }

    /**
     * Indicates whether a given contentProvisioningItems is effectively identical to a 
     * given item.
     *
     * @param contentProvisioningItem
     *            the ContentProvisioningItems
     * @param itemToCheck
     *            the item we need to check
     * @return boolean true, if both ContentProvisioningItems are equal
     */
    static boolean contentProvisioningItemsEquals(final TiContentProvisioningContentItem contentProvisioningItem,
            final TiContentProvisioningContentItem itemToCheck) {
        // Null-safe on both items and both fields. Two nulls are equal; a null and a non-null are
        // not. Both contentType and contentURI must match.
        return contentProvisioningItem == itemToCheck || (contentProvisioningItem != null
                && itemToCheck != null &&
                (contentProvisioningItem.contentType == null ?
                        itemToCheck.contentType == null : contentProvisioningItem.contentType
                                .equals(itemToCheck.contentType))
                        && (contentProvisioningItem.contentURI == null ?
                        itemToCheck.contentURI == null
                        : contentProvisioningItem.contentURI
                                .equals(itemToCheck.contentURI)));
    }

    static boolean containsItemWithUri(
            final Collection<TiContentProvisioningContentItem> items, final String
            givenItemUri) {
        return (Iterables.any(items, new Predicate<TiContentProvisioningContentItem>() {
            @Override
            public final boolean apply(final TiContentProvisioningContentItem tiItem) {
                // givenItemUri must not be null, or equals throws. Null entries in items never
                // match.
                return (tiItem != null) && (givenItemUri.equals(tiItem.contentURI));
            }
        }));
    }

    /**
     * Keeps the order and duplicates of left. For example, left URIs a, b, c with right URI b
     * gives [a, c]. Entries of left must not be null.
     */
    static List<TiContentProvisioningContentItem> diffByUri(
            final Collection<TiContentProvisioningContentItem> left,
            final Collection<TiContentProvisioningContentItem>
                    right) {
        final List<TiContentProvisioningContentItem> differences =
                new ArrayList<TiContentProvisioningContentItem>();
        for (final TiContentProvisioningContentItem item : left) {
            if (!containsItemWithUri(right, item.contentURI)) {
                differences.add(item);
            }
        }

        return differences;
    }

    /**
     * Converts a TiContentProvisioningContentItem of the provisioning interface to a
     * {@link ProvisioningRequest}.
     *
     * @param tiItem
     *            the tiItem
     * @return the ProvisioningRequest
     * @throws URISyntaxException
     *             the uRI syntax exception
     */
    static ProvisioningRequest toProvisioningRequest(final TiContentProvisioningContentItem tiItem) throws
            URISyntaxException {
        // Both fields are needed: new URI(null) and fromValue(null) would fail with less useful
        // errors. new File(URI) also throws IllegalArgumentException unless the URI is an absolute
        // "file" URI.
        if ((tiItem.contentURI == null) || (tiItem.contentType == null)) {
            throw new IllegalArgumentException(
                    String.format("Content type or content uri of provisioning item cannot be null: '%s'", toString(tiItem)));
        }

        return new ProvisioningRequest(
                new File(new URI(tiItem.contentURI)),
                ContentType
                        .fromValue(tiItem.contentType));
    }

    private static String toString(final TiContentProvisioningContentItem tiItem) {
        return MoreObjects.toStringHelper("TiContentProvisioningContentItem")
            .add("contentType", tiItem.contentType)
            .add("contentURI", tiItem.contentURI)
            .toString();
    }

    /**
     * Return the next request id
     *
     * @return the next request id
     *
     */
    final int nextRequestId() {
        // Ids are taken while holding the listener object's monitor, so concurrent grant and
        // revoke calls get their ids one at a time.
        synchronized (provisioningSyncFemale) {
            return (int) reflectionListenerRegistry.getListenerId(provisioningSyncFemale);
        }
    }

    private void register() {
        reflectionListenerRegistry.subscribe(provisioningSyncFemale);
    }

    /**
     * Handles the calls of the content provisioning consumer.
     */
    class ProvisioningSyncFemale implements iContentProvisioningFemale, ReflectionListener {
        final ProvisioningManager manager;

        ProvisioningSyncFemale(
                final ProvisioningManager provider) {
            manager = provider;
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            LOGGER.debug("onInterfaceActivated called; reflectionHandler: {}", handler);
            // Handlers of any other type are ignored, so provisioningMale stays null and no
            // requests are sent.
            if (handler instanceof iContentProvisioningMale) {
                manager.provisioningMale = (iContentProvisioningMale) handler;
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            LOGGER.debug("onInterfaceDeactivated called;");
            synchronized (manager.consumerSubscribedLock) {
                manager.consumerSubscribed = false;
            }
            manager.provisioningMale = null;
            manager.supportedContentTypes.clear();
        }

        @Override
        public void ReconcileAndSubscribe(final TiContentProvisioningContentItem[] items,
                final String[] types) throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
            LOGGER.debug("Provider_Provisioning: ReconcileAndSubscribe called:");
            // Step 1:  Check if everything in leased content matches Leased Content proposed
            // Step 1a: If not so, Invoke LeasedContentRevocation for the rest

            final List<TiContentProvisioningContentItem> mismatchedLeasedContent =
                    new ArrayList<TiContentProvisioningContentItem>();
            for (final TiContentProvisioningContentItem item : items) {
                LOGGER.debug("Provider_Provisioning: ReconcileAndSubscribe: uri {}, type {}",
                        item.contentURI,
                        item.contentType);

                // The null check keeps new URI(null) from throwing. An item counts as leased only
                // if its URI parses (possibly after escaping) and the file exists; anything else
                // is collected for revocation.
                if (item.contentURI != null && isURIFormatCorrectAndFileExists(item.contentURI)) {
                    if (!containsItemWithUri(manager.leasedItems, item.contentURI)) {
                        manager.leasedItems.add(item);
                    }
                } else {
                    mismatchedLeasedContent.add(item);
                    // Removing the mismatched URI from leasableItems keeps the grant loop below
                    // from offering the same content again after it has been revoked.
                    if (!manager.leasableItems.isEmpty()) {
                        //post cleanup caches
                        Iterables.removeIf(manager.leasableItems,
                                new Predicate<TiContentProvisioningContentItem>() {
                                    @Override
                                    public boolean apply(
                                            TiContentProvisioningContentItem itemInLeasableItems
                                    ) {
                                        return itemInLeasableItems != null
                                                && item.contentURI != null
                                                && item.contentURI.equals(itemInLeasableItems
                                                .contentURI);
                                    }
                                });
                    }
                }
            }

            // With no handler, nothing is sent and the subscription state is left as it is,
            // although leasedItems has already been extended above.
            if (manager.provisioningMale != null) {
                if (!mismatchedLeasedContent.isEmpty()) {
                    // This revocation id is recorded in neither pendingProvisioningItems nor
                    // requestToFutureMap, so its completion callback only logs that the item was
                    // not found.
                    manager.provisioningMale.InitiateLeasedContentRevocation(nextRequestId(),
                            mismatchedLeasedContent.toArray(new
                                    TiContentProvisioningContentItem[mismatchedLeasedContent.size()]));
                }

                // Subscribe only if not subscribed yet and at least one content type is supported,
                // otherwise return an error code
                synchronized (manager.consumerSubscribedLock) {
                    short resultCode;
                    // The check and the set of consumerSubscribed share consumerSubscribedLock, so
                    // two overlapping subscribe calls cannot both reach the grant loop. A second
                    // call while subscribed is answered with 9 and changes nothing.
                    if (manager.consumerSubscribed) {
                        resultCode = 9;
                        manager.provisioningMale.NotifyReconcileAndSubscribeCompleted(resultCode);
                    } else {
                        final List<ContentType> matchedTypes = new ArrayList<ContentType>();
                        // Unknown type strings are skipped instead of failing the call.
                        // Subscription goes ahead if at least one string maps to a ContentType; if
                        // none do, 7 is sent and the manager stays unsubscribed.
                        for (final String type : types) {
                            Optional<ContentType> optionalContentType = ContentType
                                    .fromValueOption(type);
                            if (optionalContentType.isPresent()) {
                                matchedTypes.add(optionalContentType.get());
                            }
                        }

                        if (matchedTypes.isEmpty()) {
                            resultCode = 7;
                            manager.provisioningMale.NotifyReconcileAndSubscribeCompleted
                                    (resultCode);
                        } else {
                            //data which client supports
                            manager.supportedContentTypes.clear();
                            manager.supportedContentTypes.addAll(matchedTypes);

                            manager.consumerSubscribed = true;
                            resultCode = 0;

                            manager.provisioningMale.NotifyReconcileAndSubscribeCompleted
                                    (resultCode);

                            // Compared by URI only, against every item the consumer reported, so
                            // items it already holds are not granted again. This runs after
                            // supportedContentTypes and consumerSubscribed are set, because
                            // grantLease(item) rejects content types missing from
                            // supportedContentTypes.
                            final List<TiContentProvisioningContentItem> difference = diffByUri
                                    (manager.leasableItems, Arrays.asList(items));
                            // Grant the lease for the leasable items the consumer does not have yet
                            for (final TiContentProvisioningContentItem item : difference) {
                                grantLease(item);
                            }
                            // A queued grant of an item the consumer already holds has nothing
                            // left to do.
                            for (final TiContentProvisioningContentItem item : items) {
                                final SettableFuture<Void> queued = item.contentURI == null ? null
                                        : manager.queuedGrantFutures.remove(item.contentURI);
                                if (queued != null) {
                                    queued.set(null);
                                }
                            }
                        }
                    }

                    LOGGER.debug("Provider_Provisioning: ReconcileAndSubscribe: resultCode {}, " +
                            "subscribed {}", resultCode, manager.consumerSubscribed);
                }
            }
        }

        private boolean isURIFormatCorrectAndFileExists(String contentURI) {
            boolean isCorrect = false;

            try {
                isCorrect = new File(new URI(contentURI)).exists();
            } catch (URISyntaxException e1) {
                // Try again with the illegal characters escaped
                LOGGER.debug(String.format("TiContentProvisioningContentItem provided in " +
                                "ReconcileAndSubscribe contains a malformed item URI '%s'" +
                                "trying to escape illegal characters.", contentURI),
                        e1);
                try {
                    final String escapedURI = UrlEscapers.urlFragmentEscaper().escape(contentURI);
                    isCorrect = new File(new URI(escapedURI)).exists();
                } catch (URISyntaxException e2) {
                    LOGGER.warn(String.format("TiContentProvisioningContentItem provided " +
                                "in ReconcileAndSubscribe contains a malformed item URI '%s'",
                            contentURI), e1);
                } catch (IllegalArgumentException e2) {
                    LOGGER.warn(String.format("TiContentProvisioningContentItem provided " +
                                "in ReconcileAndSubscribe is not an absolute file URI '%s'",
                            contentURI), e2);
                }
            } catch (IllegalArgumentException e1) {
                LOGGER.warn(String.format("TiContentProvisioningContentItem provided " +
                            "in ReconcileAndSubscribe is not an absolute file URI '%s'",
                        contentURI), e1);
            }

            return isCorrect;
        }

        @Override
        public void Unsubscribe() throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
            LOGGER.debug("Provider_Provisioning: Unsubscribe called:");
            // Without a handler, the call does nothing and consumerSubscribed keeps its value. The
            // notification is sent while holding the lock, so it cannot interleave with a
            // subscribe.
            if (manager.provisioningMale != null) {
                synchronized (manager.consumerSubscribedLock) {
                    manager.consumerSubscribed = false;
                    manager.provisioningMale.NotifyUnsubscribeCompleted();
                }
            }
        }

        @Override
        public void NotifyContentOwnershipTransferCompleted(int requestId, short errorCode) {

        }

        @Override
        public void NotifyLeasedContentGrantCompleted(final int requestId, short errorCode) {
            // Only code 0 moves the pending item into leasedItems. Every code, including failures
            // and unlisted ones, still ends the request below: the pending entry is dropped and
            // any waiting future is set to null on success, or failed otherwise.
            switch (errorCode) {
                case 0:
                    LOGGER.info("NotifyLeasedContentGrantCompleted: Succeeded, no errors");
                    final TiContentProvisioningContentItem itemForGrantedLease =
                            manager.pendingProvisioningItems.getIfPresent(requestId);
                    // The entry may be missing, for example if it was never recorded or was
                    // already invalidated; the grant is then not added to leasedItems.
                    if (itemForGrantedLease == null) {
                        LOGGER.warn("NotifyLeasedContentGrantCompleted: leasing item for request #{} is not found in pending items cache. " +
                                "Skipping...", requestId);
                    } else {
                        manager.leasedItems.add(itemForGrantedLease);
                    }
                    break;
                case 1:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, unknown exception");
                    break;
                case 2:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Copy Content Failed");
                    break;
                case 3:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Content validation failed");
                    break;
                case 4:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, Unsupported URI");
                    break;
                case 5:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, URI malformed");
                    break;
                case 6:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, URI directory does not " +
                            "exist");
                    break;
                case 7:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, Unsupported ContentType");
                    break;
                case 8:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, Could not persist Log");
                    break;
                case 10:
                    LOGGER.error("NotifyLeasedContentGrantCompleted: Failed, Not Subscribed");
                    break;
                default:
                    break;
            }

            if (errorCode == 0) {
                acknowledgeRequestEndedWithSuccess(requestId);
            } else {
                manager.pendingProvisioningItems.invalidate(requestId);
                final SettableFuture<Void> callback = manager.requestToFutureMap.remove(requestId);
                if (callback != null) {
                    callback.setException(new IllegalStateException(
                            String.format("Lease grant failed with error code %d", errorCode)));
                }
            }
        }
        
        @Override
        public void NotifyLeasedContentRevocationCompleted(final int requestId) {
            final TiContentProvisioningContentItem itemForGrantedLease =
                        manager.pendingProvisioningItems.getIfPresent(requestId);
            if (itemForGrantedLease == null) {
                LOGGER.warn("NotifyLeasedContentRevocationCompleted: leasing item for request #{} is not found in pending items cache. " +
                        "Skipping...", requestId);
            } else if (!manager.leasedItems.isEmpty()) {
                // Removes every leased entry equal in both content type and URI to the pending
                // item, so duplicates go too.
                Iterables.removeIf(manager.leasedItems, new Predicate<TiContentProvisioningContentItem>() {
                    @Override
                    public boolean apply(final TiContentProvisioningContentItem revokedItem) {
                        return contentProvisioningItemsEquals(itemForGrantedLease, revokedItem);
                    }
                });
            }
            if (itemForGrantedLease != null) {
                Iterables.removeIf(manager.leasableItems, new Predicate<TiContentProvisioningContentItem>() {
                    @Override
                    public boolean apply(final TiContentProvisioningContentItem leasableItem) {
                        return contentProvisioningItemsEquals(itemForGrantedLease, leasableItem);
                    }
                });
            }
            acknowledgeRequestEndedWithSuccess(requestId);
        }

        private void acknowledgeRequestEndedWithSuccess(final int requestId) {
            // The pending entry is dropped before the future is completed, so code reacting to the
            // future no longer finds it.
            manager.pendingProvisioningItems.invalidate(requestId);

            final SettableFuture<Void> callback = manager.requestToFutureMap.get(requestId);
            if (callback != null) {
                callback.set(null);
                manager.requestToFutureMap.remove(requestId);
            }
        }
    }
}
