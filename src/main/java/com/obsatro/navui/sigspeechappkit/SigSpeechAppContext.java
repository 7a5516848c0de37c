/*
 * Holds every speech app component as package-private fields that the initialization steps fill
 * and clear, and hands them out through its getters. initialize(AppContext) accepts only the
 * CREATED state, a single app context and a device with a microphone. It then starts a
 * HandlerManager whose ready callback runs the step initializer. shutdown() unbinds the query
 * service, tells listeners the context is lost and posts the initializer's reverse teardown to
 * that handler. The lifecycle state changes only through transitionTo under stateLock, while the
 * listener set and the ready flag are guarded by the object's monitor.
 */
package com.obsatro.navui.sigspeechappkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.scriptport.ScriptEngine;
import com.obsatro.navui.scriptport.ScriptsProvider;
import com.obsatro.navui.signaturespeechenginekit.SignatureSpeechEngineContext;
import com.obsatro.navui.signaturespeechplatformkit.SigSpeechPlatformContext;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SessionResourcesManager;
import com.obsatro.navui.sigspeechappkit.state.SpeechComponentStateManager;
import com.obsatro.navui.sigspeechappkit.wuw.WuwConfiguration;
import com.obsatro.navui.sigspeechappkit.wuw.WuwHelper;
import com.obsatro.navui.speechappkit.ScriptLog;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.SpeechMapExtension;
import com.obsatro.navui.speechkit.external.SpeechQueryService;
import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.speechappkit.ResourcesProvider;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineContext;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;
import com.obsatro.navui.speechkit.v2.speechappkit.GlobalSpeechSettings;
import com.obsatro.navui.speechkit.v2.speechappkit.PhoneticUtilities;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwManager;
import com.obsatro.navui.stockspeechengineport.StockSpeechEngineContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signature implementation of {@link SpeechAppContext}.
 * 
 */
public class SigSpeechAppContext implements ServiceConnection, SpeechAppInternalContext, SpeechAppContext {

	/**
	 * When this is null, the constructor moves straight to UNUSABLE and neither binds the service
	 * nor broadcasts.
	 */
	final Context context;

	/**
	 * Set by KitsInitialization and released by its shutdown.
	 */
	SigSpeechPlatformContext platformContext;

	/**
	 * speechConfiguration, speechMapExtension, speechSettings and globalSpeechSettings are set by
	 * BasicInitialization and cleared by its shutdown.
	 */
	SpeechConfiguration speechConfiguration;

	SpeechMapExtension speechMapExtension;

	/**
	 * Assigned once in initialize() and never cleared here. The safe drive listener register and
	 * unregister methods do nothing while it is null.
	 */
	AppContext appContext;

	SpeechSettings speechSettings;

	/**
	 * Built by InternalComponentsInitialization, like wuwManager, interactionManager and
	 * prerequisitesChecker below.
	 */
	WuwConfiguration wuwConfiguration;

	GlobalSpeechSettings globalSpeechSettings;

	WuwManager wuwManager;

	/**
	 * Listener callbacks can arrive before this is built or after it is cleared, which is why
	 * every use in this class null-checks it.
	 */
	SigSpeechInteractionManager interactionManager;

	SpeechFlowPrerequisitesChecker prerequisitesChecker;

	/**
	 * Created by BasicInitialization. setLocale and the voice configuration listener dereference
	 * it without a check.
	 */
	SpeechComponentStateManager speechStateManager;

	/**
	 * A set, so registering the same listener twice adds it once. It is read and changed only
	 * inside synchronized methods.
	 */
	private final HashSet<SpeechAppContext.SpeechAppContextStateListener> stateListeners;

	/**
	 * Set only by the service connection callbacks. It follows the connection, not the binding
	 * registration that shutdown() releases.
	 */
	private final AtomicBoolean serviceBound;

	/**
	 * True from a successful bindService until shutdown() unbinds. Guarded by this object's monitor.
	 */
	private boolean serviceBindRegistered;

	/**
	 * True between notifyContextReady and notifyContextLost. Guarded by this object's monitor.
	 */
	private boolean contextReady;

	/**
	 * Created only when the Android context is non-null.
	 */
	@com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
	private final SpeechQueryService queryService;

	SigSpeechAppContext$AsrEngineStateListener asrEngineStateListener;

	/**
	 * Makes register and unregister idempotent, since both BasicInitialization and
	 * onPause/onResume call them.
	 */
	private boolean safeDriveListenerRegistered;

	SpeechFeatures speechFeatures;

	AllCommandsHintsProvider allCommandsHintsProvider;

	PhoneticUtilities phoneticUtilities;

	WuwHelper wuwHelper;

	StockSpeechEngineContext stockEngineContext;

	SignatureSpeechEngineContext signatureEngineContext;

	LocaleManager localeManager;

	VaeChecker vaeChecker;

	TtsAvailabilityChecker ttsAvailabilityChecker;

	RunnableExecutor runnableExecutor;

	ResourcesProvider resourcesProvider;

	/**
	 * Starts at CREATED and is read or written only while holding stateLock.
	 */
	private SpeechAppContextInitializationState initializationState = SpeechAppContextInitializationState.CREATED;

	/**
	 * A lock separate from the object's monitor, so state checks made by steps on the handler
	 * thread do not wait on synchronized methods of this class.
	 */
	private final Object stateLock = new Object();

	/**
	 * Its constructor queues the seven steps. Its initialize and shutdown are called only from the
	 * handler started in initialize().
	 */
	final SigSpeechAppContext$SpeechAppContextInitializer initializer = new SigSpeechAppContext$SpeechAppContextInitializer(
			this);

	/**
	 * Exists only after initialize() passed the microphone check; getHandler() dereferences it
	 * without a check.
	 */
	HandlerManager handlerManager;

	ScriptsProvider scriptsProvider;

	ScriptEngine scriptEngine;

	SigScriptPlatform scriptPlatform;

	ScriptLog scriptLog;

	ConversationsController conversationsController;

	SessionResourcesManager sessionResourcesManager;

	SigLocalizer localizer;

	VolumeController volumeController;

	/**
	 * Registered by BasicInitialization. It forwards each new locale to setLocale, which updates
	 * the locale manager and the locale-supported flag.
	 */
	final SpeechSettings.LocaleChangedListener localeChangedListener = new SpeechSettings.LocaleChangedListener() {
		@Override
		public void onLocaleChanged(String locale) {
			if (Log.entryEnabled) {
				new StringBuilder("onLocaleChanged( ").append(locale).append(" )");
			}
			setLocale(locale);
		}
	};

	/**
	 * Registered on the state manager by BasicInitialization. AVAILABLE starts a wake-up word
	 * session only if one is pending. NOT_ALLOWED and DISABLED stop the current interaction and
	 * restart a wake-up word session if one was pending or running. Every other state is ignored.
	 */
	final SpeechStateManager.SpeechStateChangedListener speechStateChangedListener = new SpeechStateManager.SpeechStateChangedListener() {
		@SuppressWarnings("synthetic-access")
		@Override
		public void onSpeechStateChanged(SpeechState state) {

			if (Log.entryEnabled) {
				new StringBuilder("onInternalSpeechStateChanged( ").append(state).append(" )");
			}

			switch (state) {
			case AVAILABLE:
				if (interactionManager != null && interactionManager.isWuwRequestPending()) {
					interactionManager.startWuwSession();
				} else {
					return;
				}
				break;
			case NOT_ALLOWED:
			case DISABLED:
				if (interactionManager != null) {
					// Both flags are read before stopInteraction, so the restart decision reflects
					// the state before stopping.
					boolean isWuwPending = interactionManager.isWuwRequestPending();
					boolean isWuwRunning = interactionManager.isWuwRunning();
					interactionManager.stopInteraction();
					if (isWuwPending || isWuwRunning) {
						interactionManager.startWuwSession();
					} else {
						return;
					}
				} else {
					return;
				}
				break;
			default:
				return;
			}

		}
	};

	/**
	 * Constructs a new instance of {@link SigSpeechAppContext} with the given {@link Context}.
	 * 
	 * @param context
	 *            The {@link Context} of the application that provides access to the Android system and APIs.
	 */
	public SigSpeechAppContext(final Context context) {
		this.context = context;
		stateListeners = new HashSet<SpeechAppContext.SpeechAppContextStateListener>();
		serviceBound = new AtomicBoolean(false);

		// No Android context means nothing can be bound or broadcast, so the instance becomes
		// UNUSABLE at once.
		if (this.context == null) {
			transitionTo(SpeechAppContextInitializationState.UNUSABLE);
			queryService = null;
		} else {
			queryService = new SpeechQueryService(this, appContext);
			// Broadcasts hidden first, so voice control stays hidden until notifyContextReady
			// shows it.
			broadcastVoiceControlVisibility(false);
			// The bind result is remembered so shutdown() unbinds only after a bind that actually
			// succeeded.
			serviceBindRegistered = this.context.bindService(new Intent(this.context, SpeechQueryService.class), this,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * When the safe drive mode value changes and reads true, the main ASR flow is stopped. A
	 * missing value is ignored, and so is a change that arrives before the interaction manager
	 * exists.
	 */
	private final SystemPubSubManager.OnValueChangeListener safeDriveModeListener = new SystemPubSubManager.OnValueChangeListener() {
		@SuppressWarnings("synthetic-access")
		@Override
		public void onValueChanged(SystemPubSubManager pubSubManager, String what) {
			if ("com.obsatro.navui.pubsub.safe_drive_mode".equals(what)) {
				try {
					boolean safeDriveMode = false;
					safeDriveMode = pubSubManager.getBoolean("com.obsatro.navui.pubsub.safe_drive_mode");
					if (safeDriveMode && interactionManager != null) {
						interactionManager.stopAsrMainFlow();
					}
				} catch (SystemPubSubManager.ValueNotFoundException e) {
					// Do nothing
				}
			}
		}
	};

	/**
	 * Recomputes TTS availability whenever the voices configuration changes. Both fields come from
	 * BasicInitialization, which also registers this listener.
	 */
	final SpeechSettings.VoicesConfigurationChangedListener voicesConfigurationListener = new SpeechSettings.VoicesConfigurationChangedListener() {
		@Override
		public void onVoicesConfigurationChanged() {
			speechStateManager.setTtsAvailable(ttsAvailabilityChecker.isTtsAvailable());
		}
	};

	void registerSafeDriveListener() {
		if (!safeDriveListenerRegistered && appContext != null) {
			appContext.getSystemPort().getPubSubManager()
					.registerOnValueChangeListener(safeDriveModeListener, "com.obsatro.navui.pubsub.safe_drive_mode");
			safeDriveListenerRegistered = true;
		}
	}

	final void unregisterSafeDriveListener() {
		if (safeDriveListenerRegistered && appContext != null) {
			appContext.getSystemPort().getPubSubManager()
					.unregisterOnValueChangeListener(safeDriveModeListener, "com.obsatro.navui.pubsub.safe_drive_mode");
			safeDriveListenerRegistered = false;
		}
	}

	/**
	 * Does nothing unless the state is CREATED. It enters INITIALIZING first, so every rejected
	 * case below becomes UNUSABLE, and a later call is ignored.
	 */
	@Override
	public synchronized void initialize(AppContext applicationContext) {
		if (isInAnyState(SpeechAppContextInitializationState.CREATED)) {
			transitionTo(SpeechAppContextInitializationState.INITIALIZING);
			if (this.appContext != null) {
				// Already initialized!
				transitionTo(SpeechAppContextInitializationState.UNUSABLE);
			} else if (applicationContext == null) {
				transitionTo(SpeechAppContextInitializationState.UNUSABLE);
			} else {
				this.appContext = applicationContext;

				final SystemContext systemPort = this.appContext.getSystemPort();
				// Any missing link counts as no microphone. For example, a null system port,
				// Android context or PackageManager each leaves hasMicrophone false and ends in
				// UNUSABLE.
				boolean hasMicrophone;
				if (systemPort != null) {
					final Context androidContext = systemPort.getApplicationContext();
					if (androidContext != null) {
						final PackageManager packageManager = androidContext.getPackageManager();
						hasMicrophone = packageManager != null
								&& packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
					} else {
						hasMicrophone = false;
					}
				} else {
					hasMicrophone = false;
				}

				if (!hasMicrophone) {
					transitionTo(SpeechAppContextInitializationState.UNUSABLE);
				} else {
					handlerManager = new HandlerManager();
					// Returns before the steps run. The context becomes ready only when the
					// handler is ready and the initializer has finished all seven steps.
					handlerManager.start(new HandlerManager$OnReadyListener() {
						@SuppressWarnings("synthetic-access")
						@Override
						public void onHandlerReady() {
							initializer.initialize();
						}
					});
				}
			}
		}
	}

	@Override
	public synchronized void shutdown() {
		// The service is unbound regardless of lifecycle state, and only once because the flag is
		// cleared first.
		if (serviceBindRegistered) {
			serviceBindRegistered = false;
			context.unbindService(this);
		}
		// Shutdown is ignored if initialize never ran or shutdown has already started.
		if (isInAnyState(SpeechAppContextInitializationState.CREATED, SpeechAppContextInitializationState.SHUTTING_DOWN,
				SpeechAppContextInitializationState.SHUTDOWN)) {
			if (Log.verboseEnabled) {
				new StringBuilder("Shutdown request ignored due to internal state (").append(getInitializationState())
						.append(").");
			}
		} else {
			transitionTo(SpeechAppContextInitializationState.SHUTTING_DOWN);
			// Listeners hear that the context is lost before teardown starts, while the components
			// still exist.
			notifyContextLost();
			if (handlerManager != null) {
				// Teardown runs on the handler thread. It pops the completed steps in reverse
				// order, sets SHUTDOWN, then stops the handler. Without a handler, nothing is torn
				// down.
				handlerManager.getHandler().post(new Runnable() {
					@SuppressWarnings("synthetic-access")
					@Override
					public void run() {
						initializer.shutdown();
						handlerManager.shutdown(true);
					}
				});
			}
		}
	}

	/**
	 * Requires localeManager and speechStateManager from BasicInitialization. It is called by the
	 * initializer after all steps, by onResume and by the locale listener.
	 */
	@Override
	public void setLocale(String locale) {
		localeManager.setLocale(locale);
		speechStateManager.setLocaleSupported(localeManager.isCurrentLocaleSupported());
	}

	@Override
	public synchronized void registerStateListener(SpeechAppContext.SpeechAppContextStateListener listener) {
		if (stateListeners.contains(listener)) {
			// Already registered; ignored
			if (Log.warningEnabled) {
			}
		} else {
			// A listener that registers after the context is ready gets an immediate ready
			// callback. Holding the monitor keeps this from interleaving with notifyContextReady
			// or notifyContextLost.
			stateListeners.add(listener);
			// If already initialized, let's trigger a ready event:
			if (contextReady) {
				listener.onSpeechAppContextReady();
			}
		}
	}

	@Override
	public synchronized void unregisterStateListener(SpeechAppContext.SpeechAppContextStateListener listener) {
		stateListeners.remove(listener);
	}

	/**
	 * onPause stops conversations and drops the safe drive listener. onResume reapplies the voice
	 * locale and registers the listener again.
	 */
	@Override
	public void onPause() {
		if (isInAnyState(SpeechAppContextInitializationState.UNUSABLE)) {
			if (Log.warningEnabled) {
			}
		} else {
			if (conversationsController != null) {
				conversationsController.stop();
			}
			unregisterSafeDriveListener();
		}
	}

	@Override
	public void onResume() {
		if (isInAnyState(SpeechAppContextInitializationState.UNUSABLE)) {
			if (Log.warningEnabled) {
			}
		} else {
			if (speechSettings != null) {
				setLocale(speechSettings.getVoiceLocale());
			}

			registerSafeDriveListener();
		}
	}

	@Override
	public GlobalSpeechSettings getGlobalSpeechSettings() {
		return globalSpeechSettings;
	}

	@Override
	public WuwManager getWuwManager() {
		return wuwManager;
	}

	@Override
	public SpeechInteractionManager getSpeechInteractionManager() {
		return interactionManager;
	}

	@Override
	public SpeechStateManager getSpeechStateManager() {
		return speechStateManager;
	}

	@Override
	public String getLocale() {
		return this.localeManager.getLocale();
	}

	@Override
	public String getSpeechLanguage() {
		// Upper-casing with Locale.US keeps the result independent of the device's default locale
		// rules.
		return this.localeManager.getSpeechLanguage().toUpperCase(Locale.US);
	}

	@Override
	public SpeechEngineContext getSpeechEngineKit() {
		return signatureEngineContext;
	}

	@Override
	public SpeechPlatformContext getSpeechPlatformKit() {
		return platformContext;
	}

	@Override
	public AppContext getAppKit() {
		return appContext;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public ScriptEngine getScriptEngine() {
		return scriptEngine;
	}

	@Override
	public SpeechSettings getSpeechSettings() {
		return speechSettings;
	}

	@Override
	public SpeechFeatures getSpeechFeatures() {
		return speechFeatures;
	}

	@Override
	public WuwConfiguration getWuwConfiguration() {
		return wuwConfiguration;
	}

	@Override
	public Handler getHandler() {
		return handlerManager.getHandler();
	}

	@Override
	public VaeChecker getVaeChecker() {
		return vaeChecker;
	}

	@Override
	public AllCommandsHintsProvider getAllCommandsHintsProvider() {
		return allCommandsHintsProvider;
	}

	@Override
	public SpeechConfiguration getSpeechConfiguration() {
		return speechConfiguration;
	}

	@Override
	public SpeechMapExtension getSpeechMapExtension() {
		return speechMapExtension;
	}

	@Override
	public ResourcesProvider getResourcesProvider() {
		return resourcesProvider;
	}

	@Override
	public RunnableExecutor getRunnableExecutor() {
		return runnableExecutor;
	}

	/**
	 * Takes one required state plus any others, so the check always tests against at least one
	 * state.
	 */
	boolean isInAnyState(final SpeechAppContextInitializationState state,
			final SpeechAppContextInitializationState... otherStates) {
		synchronized (stateLock) {
			return EnumSet.of(state, otherStates).contains(initializationState);
		}
	}

	private SpeechAppContextInitializationState getInitializationState() {
		synchronized (stateLock) {
			return initializationState;
		}
	}

	/**
	 * Returns true without change when already in newState. It returns false, leaving the state
	 * unchanged, when isReachable rejects the move.
	 */
	boolean transitionTo(final SpeechAppContextInitializationState newState) {
		boolean transitionSuccessful = true;
		synchronized (stateLock) {
			if (!initializationState.equals(newState)) {
				if (initializationState.isReachable(newState)) {
					if (Log.debugEnabled) {
						new StringBuilder("State changed: ").append(initializationState).append(" -> ").append(newState);
					}
					initializationState = newState;
				} else {
					if (Log.warningEnabled) {
						new StringBuilder("Cannot perform state transition: ").append(initializationState)
								.append(" to ").append(newState);
					}
					transitionSuccessful = false;
				}
			}
		}
		return transitionSuccessful;
	}

	/**
	 * Called by the initializer only after a successful move to INITIALIZED. Listener callbacks
	 * run while this object's monitor is held.
	 */
	final synchronized void notifyContextReady() {
		contextReady = true;
		broadcastVoiceControlVisibility(true);
		for (final SpeechAppContext.SpeechAppContextStateListener currentListener : stateListeners) {
			currentListener.onSpeechAppContextReady();
		}
	}

	private synchronized void notifyContextLost() {
		contextReady = false;
		broadcastVoiceControlVisibility(false);
		for (final SpeechAppContext.SpeechAppContextStateListener currentListener : stateListeners) {
			currentListener.onSpeechAppContextLost();
		}
	}

	/**
	 * Sticky, so the voice control entry of the settings shows only while this kit is
	 * initialised, also when it registers later: hidden from its creation on.
	 */
	private void broadcastVoiceControlVisibility(final boolean visible) {
		final Intent intent = new Intent("com.obsatro.navui.setting.voice.control.SET_VISIBILITY");
		intent.putExtra("VISIBLE", visible);
		context.sendStickyBroadcast(intent);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only the connection flag is tracked; the binder is not kept.
		serviceBound.set(true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		serviceBound.set(false);
	}
}
