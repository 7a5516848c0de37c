/*
 * Creates and holds the NavKit-side managers that serve one ReferenceReflectionContext. The active
 * route, favorites and track managers are built in the constructor by a HelperFactory, and each of
 * them is given the context's listener registry. The provisioning manager is built only on request
 * and is stored for later retrieval. Closing the context closes the active route manager.
 */
package com.obsatro.navcloud.reflection;

import com.google.common.base.Preconditions;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class NavKitContext {

	private final ReferenceReflectionContext referenceReflectionContext;

	private final NavKitActiveRouteManager navKitActiveRouteManager;

	private final NavKitFavoritesManager navKitFavoritesManager;

	private final NavKitTrackManager navkitTrackManager;

	//Set by createProvisioningManager
	private ProvisioningManager provisioningManager;

	public NavKitContext(final ReferenceReflectionContext referenceReflectionContext) {
		// No update workers are supplied, so the managers are created with null workers.
		this(referenceReflectionContext, null, null, HelperFactory.INSTANCE);
	}

	public NavKitContext(final ReferenceReflectionContext referenceReflectionContext,
						 final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker,
						 final NavCloudUpdateFavoritesWorker navCloudUpdateFavoritesWorker) {
		this(referenceReflectionContext, navCloudUpdateActiveRouteWorker, navCloudUpdateFavoritesWorker,
				HelperFactory.INSTANCE);
	}

	public NavKitContext(final ReferenceReflectionContext referenceReflectionContext,
						 final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker,
						 final NavCloudUpdateFavoritesWorker navCloudUpdateFavoritesWorker,
						 final HelperFactory factory) {
		// The context is required; its interaction and listener registry are read once and handed
		// to the managers.
		this.referenceReflectionContext = Preconditions.checkNotNull(referenceReflectionContext);
		ReflectionInteraction reflectionInteraction = referenceReflectionContext.getInteraction();
		// Unlike the two-argument manager constructor, this always passes the context's registry,
		// so the manager takes the map-matched lookup path whenever that registry is non-null.
		this.navKitActiveRouteManager = factory.createActiveRouteManager(referenceReflectionContext.getListenerRegistry(),
				reflectionInteraction, navCloudUpdateActiveRouteWorker);
		this.navKitFavoritesManager = factory.createFavoritesManager(referenceReflectionContext.getListenerRegistry(),
				navCloudUpdateFavoritesWorker);
		this.navkitTrackManager = factory.createTrackManager(referenceReflectionContext.getListenerRegistry());
	}

	public void close() {
		// Closing destroys the routes held through the active route manager's destructor.
		navKitActiveRouteManager.close();
	}


	public ReferenceReflectionContext getReferenceReflectionContext() {
		return referenceReflectionContext;
	}

	public NavKitActiveRouteManager getNavKitActiveRouteManager() {
		return navKitActiveRouteManager;
	}

	public NavKitFavoritesManager getNavKitFavoritesManager() {
		return navKitFavoritesManager;
	}

	public NavKitTrackManager getNavkitTrackManager() {
		return navkitTrackManager;
	}

	public ProvisioningManager getProvisioningManager() {
		// Null until createProvisioningManager has been called.
		return provisioningManager;
	}

	public ProvisioningManager createProvisioningManager(final ProvisioningManager.ProvisioningRequest... provisioningRequests) {

		// Uses the shared INSTANCE rather than the factory given to the constructor, and each call
		// replaces the stored manager.
		provisioningManager = HelperFactory.INSTANCE.createProvisioningManager(
				referenceReflectionContext.getListenerRegistry(), provisioningRequests);
		return provisioningManager;
	}

	/**
	 * Helper class which creates Reflection context based entities.
	 */
	static public class HelperFactory {

		/**
		 * Shared default factory used by the shorter constructors and by
		 * createProvisioningManager.
		 */
		protected final static HelperFactory INSTANCE = new HelperFactory();

		/**
		 * Protected, so a subclass can override the create methods and be passed to the
		 * four-argument constructor.
		 */
		protected HelperFactory() {
		}

		public NavKitActiveRouteManager createActiveRouteManager(final ReflectionListenerRegistry reflectionListenerRegistry,
																 final ReflectionInteraction reflectionInteraction,
																 final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker) {
			return new NavKitActiveRouteManager(reflectionListenerRegistry, reflectionInteraction,
					navCloudUpdateActiveRouteWorker);
		}

		public NavKitFavoritesManager createFavoritesManager(final ReflectionListenerRegistry reflectionListenerRegistry,
															 final NavCloudUpdateFavoritesWorker navCloudUpdateFavoritesWorker) {
			return new NavKitFavoritesManager(reflectionListenerRegistry, navCloudUpdateFavoritesWorker);
		}

		public NavKitTrackManager createTrackManager(final ReflectionListenerRegistry reflectionListenerRegistry) {
			return new NavKitTrackManager(reflectionListenerRegistry);
		}

		public ProvisioningManager createProvisioningManager(final ReflectionListenerRegistry reflectionListenerRegistry,
															 final ProvisioningManager.ProvisioningRequest... provisioningRequests) {
			return new ProvisioningManager(reflectionListenerRegistry, provisioningRequests);
		}
	}
}
