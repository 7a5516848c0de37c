package com.obsatro.navui.mobilesearchkit.contacts.controller;


import com.obsatro.navui.searchext.SearchProvider;
import android.content.Context;
import android.provider.ContactsContract;

import com.obsatro.navui.mobilesearchkit.AbstractSearchProviderController;
import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchContext;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchSession;
import com.obsatro.navui.mobilesearchkit.RelaxedEnumStateMachine;
import com.obsatro.navui.mobilesearchkit.RelaxedEnumStateMachineListener;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsBitmapLoader;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSearchItemUtils;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSpecificDomainConverter;
import com.obsatro.navui.mobilesearchkit.contacts.datasource.SearchProviderDataSource;
import com.obsatro.navui.mobilesearchkit.contacts.datasource.SearchProviderDataSource$UpdateResult;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.SearchProviderTransactionalDataStore;
import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchContext;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.taskkit.TaskNotReadyException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Search provider controller for the contacts on the phone. It keeps a local cache of the contacts in sync with
 * the Android contacts provider and detects changes to the contacts.
 */
public class ContactsProviderController extends AbstractSearchProviderController
{

    /**
     * All of the capabilities that the controller provides to the search kit.
     */
    private static final EnumSet<SearchProvider.SearchProviderCapability> capabilities =
            EnumSet.of(
                    SearchProvider.SearchProviderCapability.EMPTY_QUERY,
                    SearchProvider.SearchProviderCapability.SEARCH_BY_TEXT,
                    SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                    SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                    SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER,
                    SearchProvider.SearchProviderCapability.UPDATE
            );

    /**
     * The single threaded executor on which the searches in the local data store are run.
     */
    private ExecutorService executor;

    /**
     * A set of threads that perform long-running activities in the background.
     */
    private final Set<ContactsThread> threads = new HashSet<ContactsThread>();

    /**
     * The data source used to interact with the data that is received from the source apps.
     */
    private SearchProviderDataSource dataSource;

    /**
     * The local data store that caches the contacts data.
     */
    SearchProviderTransactionalDataStore dataStore;

    /**
     * The ongoing search action.
     */
    private Disposable searchDisposable = EmptyDisposable.INSTANCE;

    /** A content observer to capture changes to contacts. */
    private final ContactsProviderController$ContactsContentObserver contentObserver =
                                                                    new ContactsProviderController$ContactsContentObserver(this);

    /** The state machine that checks all of the current states. */
    final RelaxedEnumStateMachine<ContactsProviderController$InternalState> stateMachine =
            new RelaxedEnumStateMachine<ContactsProviderController$InternalState>(ContactsProviderController$InternalState.UNINITIALIZED);

    private final ContactsBitmapLoader bitmapLoader;

    /**
     * The listener that listens to state transitions and react to these accordingly.
     */
    private final RelaxedEnumStateMachineListener<ContactsProviderController$InternalState> stateListener =
            new ContactsProviderController$1(this);

    public ContactsProviderController(final Context context, final SearchContext searchContext)
    {
        super(context, searchContext);

        this.bitmapLoader = new ContactsBitmapLoader(context);
    }

    /**
     * A listener that triggers the controller initialization as soon as we are sure that we have the correct
     * permissions granted to access the contacts.
     */
    ContactsProviderController$ContactsPermissionGrantedListener permissionListener;

    @Override
    public void init()
    {
        // The permission is checked first; without it, init only registers a listener, which calls
        // init again once READ_CONTACTS is granted and the state is still UNINITIALIZED.
        SystemContext systemPort = ((MobileSearchContext) getSearchContext()).getAppContext().getSystemPort();
        PermissionExtSystemPort permissionsPort = ((ExtSystemPortProvider) systemPort).getExtSystemPort(PermissionExtSystemPort.class);
        boolean permissionGranted = permissionsPort.isGranted("android.permission.READ_CONTACTS");
        if (!permissionGranted) {
            permissionListener = new ContactsProviderController$ContactsPermissionGrantedListener(this, permissionsPort);
            permissionListener.register();
        } else {
            // The guarded transition lets only one caller initialize. A repeated init, or one
            // after release, changes nothing.
            boolean success = stateMachine.tryToAdvanceState(ContactsProviderController$InternalState.UNINITIALIZED,
                                                             ContactsProviderController$InternalState.INITIALIZING);
            if (success) {
                // react on state transitions from now on
                stateMachine.setListener(stateListener);

                // run the actual initialization
                InitializeContactsThread initializeThread = new InitializeContactsThread(this);
                // The listener is installed before the thread starts, so the later transition to
                // READY can rerun a search that was waiting.
                initializeThread.start(new ContactsProviderController$2(this));

                // initialize the single threaded executor on which the searches are run
                executor = Executors.newSingleThreadExecutor();

                /*
                 * Create a listener that will listen to setting changes and redo the synchronization as soon as such a change is
                 * detected.
                 */
                themeListener = new ContactsProviderController$ThemeSettingListener(this);
                // Only the theme id key is registered, so the listener does not need to check
                // which key changed.
                systemPort.getSettings("com.obsatro.navui.settings").registerOnSettingChangeListener(themeListener,
                                                    "com.obsatro.navui.setting.themeid");

                // this controller should search for contact changes and try to synchronize if there are any
                getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
            }
        }
    }

    /**
     * Start synchronizing this local cache with the available data coming from contacts app(s).
     */
    final void startSynchronization()
    {
        // Precondition: callers move the state machine to SYNCHRONIZING first. The completion
        // listener then moves it from SYNCHRONIZING to READY.
        if (!stateMachine.isInState(ContactsProviderController$InternalState.SYNCHRONIZING)) {
            throw new IllegalStateException("State must be transitioned to " + ContactsProviderController$InternalState.SYNCHRONIZING
                                                    + " before starting the synchronization");
        }
        SynchronizeContactsThread synchronizeThread = new SynchronizeContactsThread(this);
        synchronizeThread.start(new ContactsProviderController$3(this));
    }

    /**
     * Stops running synchronizations and starts a new one, if the controller has been initialized.
     */
    final void restartSynchronization()
    {
        // Only SYNCHRONIZING and READY count as initialized. Changes reported before or during
        // initialization, or after release, start nothing.
        EnumSet<ContactsProviderController$InternalState> initializedStates = EnumSet.of(
                ContactsProviderController$InternalState.SYNCHRONIZING, ContactsProviderController$InternalState.READY);
        if (stateMachine.isInOneOfStates(initializedStates)) {
            // try to stop any synchronization threads that might already be running because
            // we don't need to perform the same operation twice...
            stopThreadsOfType(SynchronizeContactsThread.class);
            // carry out the synchronization; this is also performed while synchronizing because there
            // might be changes after the synchronization progressed past the point that it currently is
            stateMachine.tryToAdvanceState(initializedStates, ContactsProviderController$InternalState.SYNCHRONIZING);
            // The state is SYNCHRONIZING here, which satisfies the precondition of
            // startSynchronization.
            startSynchronization();
        }
    }

    /**
     * Listener that restarts the synchronization when the theme setting changes.
     */
    private ContactsProviderController$ThemeSettingListener themeListener;

    /**
     * Everything after the transition runs at most once. RELEASED is not a source state, so a
     * second release only unregisters the content observer again.
     */
    @Override
    public void release()
    {
        // remove listeners
        getContext().getContentResolver().unregisterContentObserver(contentObserver);

        // try to set state in a consistent value
        boolean success = stateMachine.tryToAdvanceState(EnumSet.of(ContactsProviderController$InternalState.UNINITIALIZED,
                        ContactsProviderController$InternalState.INITIALIZING,
                        ContactsProviderController$InternalState.SYNCHRONIZING,
                        ContactsProviderController$InternalState.READY), ContactsProviderController$InternalState.RELEASED);
        if (success) {
            // With the listener detached, threads that complete after release can no longer
            // trigger a search.
            stateMachine.setListener(null);

            // stop every thread still running
            final Set<ContactsThread> threadsToStop = new HashSet<ContactsThread>(threads);
            // A copy of the set is iterated, so threads can be removed from the registry while
            // they are being stopped.
            for (ContactsThread runningThread : threadsToStop) {
                runningThread.stop();
            }

            // abort ongoing search if there is any
            cancelSearch();

            // release the single threaded ExecutorService
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }

            // remove permission listener if any
            if (permissionListener != null) {
                permissionListener.unregister();
                permissionListener = null;
            }

            // close the data store
            if (dataStore != null) {
                dataStore.close();
            }

            // remove theme listener if any
            if (themeListener != null) {
                ((MobileSearchContext) getSearchContext()).getAppContext().getSystemPort()
                        .getSettings("com.obsatro.navui.settings").unregisterOnSettingChangeListener(
                                                                    themeListener, "com.obsatro.navui.setting.themeid");
                themeListener = null;
            }
        }
    }

    @Override
    public void search(final MobileSearchSession session)
    {
        // Cancelling clears the session and disposes the running search, so results of an older
        // query are never delivered to the new session.
        cancelSearch();
        // This must follow cancelSearch, which sets the session to null.
        setSession(session);
        runSearch();
    }

    /**
     * Used to run the actual search action.
     */
    final void runSearch()
    {
        MobileSearchSession session = getSession();
        if (session != null) {
            // In other states the session gets an empty list at once. The search is rerun when the
            // state enters READY.
            if (stateMachine.isInOneOfStates(EnumSet.of(ContactsProviderController$InternalState.SYNCHRONIZING,
                                                        ContactsProviderController$InternalState.READY))) {
                // The query runs on the single-threaded executor, so searches against the data
                // store never run in parallel.
                Single<List<MobileSearchItemImpl>> singleItems =
                        dataStore.search(session.getQueryString(), session.getBoundingBox())
                                .map(ContactsSpecificDomainConverter.internalToClientConverter)
                                .subscribeOn(Schedulers.from(executor))
                                .toList();

                // deliver the results on the main thread
                searchDisposable = singleItems.observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe(
                        new ContactsProviderController$4(session));

            } else {
                session.onSearchResults(new LinkedList<MobileSearchItemImpl>());
            }
        }
    }

    @Override
    public void cancelSearch()
    {
        // With the session cleared, entering READY later no longer reruns this search.
        setSession(null);
        // searchDisposable starts as EmptyDisposable, so this works before any search has run.
        searchDisposable.dispose();
    }

    @Override
    public EnumSet<SearchProvider.SearchProviderCapability> getCapabilities()
    {
        return capabilities;
    }

    @Override
    public URI getNameURI() throws URISyntaxException
    {
        return new URI("res::string/navui_address_search_provider_contacts");
    }

    @Override
    public URI getResultNameURI() throws URISyntaxException
    {
        // The result name uses the same string resource as the provider name.
        return new URI("res::string/navui_address_search_provider_contacts");
    }

    @Override
    public void onNewMapInstalled()
    {
        // Address resolution is only restarted once the controller is initialized. A resolution
        // thread that is already running is stopped first.
        if (stateMachine.isInOneOfStates(EnumSet.of(ContactsProviderController$InternalState.SYNCHRONIZING,
                                                    ContactsProviderController$InternalState.READY))) {
            stopThreadsOfType(ResolveAddressesContactsThread.class);
            new ResolveAddressesContactsThread(this).start(null);
        }
    }

    /**
     * Updates the given item through the data source and mirrors the result in the local data store.
     *
     * @param clientItem The client item to be updated.
     * @return An item reflecting the new situation, or null if the item could not be updated.
     */
    @Override
    public MobileSearchItem updateSearchItem(final MobileSearchItem clientItem)
    {
        MobileSearchItemImpl updatedMobileSearchItem = null;
        // Items are only updated in READY. In every other state the result is null.
        if (stateMachine.isInState(ContactsProviderController$InternalState.READY)) {
            if (ContactsSearchItemUtils.isSearchItemValid(clientItem, getProvider())) {
                MobileSearchItemImpl originalMobileSearchItem = (MobileSearchItemImpl) clientItem;
                // create a new item with the same data
                MobileSearchItemImpl newMobileSearchItem = ContactsSearchItemUtils.makePartialCopy(originalMobileSearchItem, getImageResolver());
                ContactsSpecificDomainConverter.fromClientToInternalDomain(newMobileSearchItem);
                SearchItemResolver resolver = getSearchContext().newSearchItemResolver();
                try {
                    // resolve the addresses of the copy before it is handed to the data source
                    resolver.syncResolveAddresses(newMobileSearchItem);
                } catch (InterruptedException | TaskNotReadyException interruptException) {
                    // The interrupt flag is restored and null is returned, so the data source and
                    // data store are left untouched.
                    Thread.currentThread().interrupt();
                    return updatedMobileSearchItem;
                } finally {
                    resolver.releaseResources();
                }
                // now update the item through the data source
                SearchProviderDataSource$UpdateResult updateResult = dataSource.update(newMobileSearchItem);
                // The copy is released once the data source has it; a fresh copy is made at the
                // next step.
                newMobileSearchItem.release();
                if (!updateResult.equals(SearchProviderDataSource$UpdateResult.INVALID)) {
                    // The cached item is read before the new one is loaded, so the merge and the
                    // location comparison use the state from before the update.
                    MobileSearchItemImpl originalItem = dataStore.getSearchItem(originalMobileSearchItem.getId());
                    // retrieve the new item so we can merge differences with the updated item
                    MobileSearchItemImpl newItem = loadItem(originalMobileSearchItem.getId());
                    if (newItem != null) {
                        // A new copy is needed because the previous one was released.
                        newMobileSearchItem = ContactsSearchItemUtils.makePartialCopy(originalMobileSearchItem, getImageResolver());
                        ContactsSpecificDomainConverter.fromClientToInternalDomain(newMobileSearchItem);
                        // add client properties to retrieved item
                        ContactsSearchItemUtils.compareAndMergeWithFallback(newItem, newMobileSearchItem, originalItem);
                        if (updateResult.equals(SearchProviderDataSource$UpdateResult.UPDATED)) {
                            // make item consistent
                            try {
                                ContactsSearchItemUtils.resolveSearchAddresses(resolver, newItem);
                            } catch (InterruptedException interruptException) {
                                Thread.currentThread().interrupt();
                            } finally {
                                resolver.releaseResources();
                            }
                            // update the old item if exists
                            if (originalItem != null) {
                                dataStore.update(newItem);
                            } else {
                                dataStore.insert(newItem);
                            }
                        } else if (updateResult.equals(SearchProviderDataSource$UpdateResult.REJECTED_EQUALS)) {
                            // only store the no longer equal items
                            if (originalItem != null) {
                                // Addresses are resolved again and the cache is written only when
                                // the locations differ from the cached item.
                                boolean locationsEqual = ContactsSearchItemUtils.areLocationsEqual(newItem, originalItem);
                                if (!locationsEqual) {
                                    try {
                                        ContactsSearchItemUtils.resolveSearchAddresses(resolver, newItem);
                                    } catch (InterruptedException interruptException) {
                                        Thread.currentThread().interrupt();
                                    } finally {
                                        resolver.releaseResources();
                                    }
                                    dataStore.update(newItem);
                                }
                            } else {
                                dataStore.insert(newItem);
                            }
                        }
                        // The returned item is read back from the cache, so it reflects exactly
                        // what was stored. A missing item here is an error, not a null result.
                        updatedMobileSearchItem = dataStore.getSearchItem(newItem.getId());
                        if (updatedMobileSearchItem != null) {
                            ContactsSpecificDomainConverter.fromInternalToClientDomain(updatedMobileSearchItem);
                        } else {
                            throw new IllegalStateException("Could not retrieve updated item from local cache during update process");
                        }
                    }
                }
            }
        }
        return updatedMobileSearchItem;
    }

    /**
     * Tries to retrieve the MobileSearchItem with the specified ID a number of times.
     * @param itemId The ID of the item to load.
     * @return The MobileSearchItem, or null if it could not be loaded.
     */
    private MobileSearchItemImpl loadItem(final long itemId)
    {
        MobileSearchItemImpl newItem = null;
        // Any pending interrupt is cleared and remembered, so the first getItem call is not
        // aborted by it. It is restored before returning.
        boolean shouldInterruptCurrentThread = Thread.interrupted();
        int retryAttemptCount = 0;
        // Retries happen only on interruption. After 10 interrupted attempts, null is returned.
        final int maximumRetryAttempts = 10;
        do {
            try {
                newItem = dataSource.getItem(itemId);
                break;
            } catch (InterruptedException interruptException) {
                shouldInterruptCurrentThread = true;
                // reset the thread's interrupt status
                Thread.interrupted();
            }
            retryAttemptCount++;
        } while (retryAttemptCount < maximumRetryAttempts);
        if (shouldInterruptCurrentThread) {
            Thread.currentThread().interrupt();
        }
        return newItem;
    }

    @Override
    public MobileSearchAddress newAddress(final MobileSearchItem searchItem)
    {
        if (searchItem instanceof MobileSearchItemImpl) {
            // An address can only be created for a MobileSearchItemImpl. Any other item type
            // causes an IllegalArgumentException.
            MobileSearchAddressImpl newAddress = new MobileSearchAddressImpl(-1L, getImageResolver());
            newAddress.setLabelId(ContactsSpecificDomainConverter.defaultAddressTypeValue);
            ContactsSpecificDomainConverter.fromInternalToClientDomain(newAddress, (MobileSearchItemImpl) searchItem);
            return newAddress;
        }
        throw new IllegalArgumentException("Item does not belong to this controller, it should be instance of MobileSearchItem");
    }

    /**
     * Register this thread as an open thread; to be called right after creation.
     *
     * @param thread The thread to register.
     */
    final void registerThread(final ContactsThread thread)
    {
        // Threads register themselves here so release and stopThreadsOfType can stop them.
        threads.add(thread);
    }

    /**
     * Unregister the specified thread; to be called right before termination.
     *
     * @param thread The thread to unregister.
     */
    final void unregisterThread(final ContactsThread thread)
    {
        threads.remove(thread);
    }

    /**
     * Stops the threads of the specified type.
     *
     * @param threadType the type of threads to stop
     */
    private void stopThreadsOfType(final Class<? extends ContactsThread> threadType)
    {
        final Set<ContactsThread> currentThreads = new HashSet<ContactsThread>(threads);
        for (ContactsThread runningThread : currentThreads) {
            Class<?> threadClass = runningThread.getClass();
            if (threadClass.isAssignableFrom(threadType)) {
                runningThread.stop();
            }
        }
    }

    /**
     * Package private access to the context for the classes of this package.
     */
    final Context getProviderContext()
    {
        return getContext();
    }

    /**
     * Package private access to the search context for the classes of this package.
     */
    final SearchContext getProviderSearchContext()
    {
        return getSearchContext();
    }

    /**
     * Package private access to the image resolver for the classes of this package.
     */
    final ImageResolver getProviderImageResolver()
    {
        return getImageResolver();
    }

    final ImageGeneratorManager getProviderImageGeneratorManager()
    {
        return getImageGeneratorManager();
    }

    /**
     * Getter for the bitmap loader to apply contact images to items and addresses.
     */
    final ContactsBitmapLoader getBitmapLoader()
    {
        return this.bitmapLoader;
    }

    /**
     * Package protected for internal communication.
     * @param searchProviderDataSource The data source.
     */
    final void setDataSource(final SearchProviderDataSource searchProviderDataSource)
    {
        dataSource = searchProviderDataSource;
    }

    final SearchProviderDataSource getDataSource()
    {
        return dataSource;
    }

    /**
     * Package protected for internal communication.
     * @param searchProviderTransactionalDataStore The data store.
     */
    final void setDataStore(final SearchProviderTransactionalDataStore searchProviderTransactionalDataStore)
    {
        dataStore = searchProviderTransactionalDataStore;
    }

    final SearchProviderTransactionalDataStore getDataStore()
    {
        return dataStore;
    }

}
