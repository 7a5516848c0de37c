package com.obsatro.navui.searchkit;

public interface SearchItemResolver {
    
    public interface SearchResolverListener {
        public void onAddressesResolved( MobileSearchItem address );
        public void onError( Exception e );
    }
    
    /**
     * Resolves the item's addresses asynchronously and reports the outcome through the callback.
     */
    public void resolveAddresses( MobileSearchItem address, boolean fetchReverse, SearchResolverListener callback );
    
    /**
     * Resolves the item's addresses while the caller blocks, and may be interrupted.
     */
    public void syncResolveAddresses( MobileSearchItem address ) throws InterruptedException;
    
    public void releaseResources();
}
