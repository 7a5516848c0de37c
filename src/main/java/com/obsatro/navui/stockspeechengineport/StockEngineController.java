/*
 * Connects speech-recognition clients to a VoconEngineController, and implements every helper
 * interface itself, so the getters return this once the engine has been initialised. start creates
 * a dedicated looper thread and waits until that thread's ClientHandler messenger exists. Only
 * then does it initialise the engine with that messenger, so both Vocon callbacks and the messages
 * the controller posts to itself are handled on that thread. A recognition moves through the
 * phases NONE, SETUP, ONGOING and INTERRUPT: beginRecognition merges the grammar contexts into one
 * loaded context, and the handler's RECOGNITION_FINISHED releases it. An error posts VOCON_ERROR
 * and then ERROR_STOP_ENGINE, which destroys the engine and posts ERROR_RESTART_ENGINE to
 * initialise it again.
 */
package com.obsatro.navui.stockspeechengineport;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechengineport.EngineErrorHandler;
import com.obsatro.navui.speechengineport.StockFieldRecognitionContext;
import com.obsatro.navui.speechengineport.StockNdsVaeFieldRecognitionContext;
import com.obsatro.navui.speechengineport.StockRecognitionContext;
import com.obsatro.navui.speechengineport.service.ContextManager;
import com.obsatro.navui.speechengineport.service.ContextWrapper;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionCallback;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionController;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionError;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhase;
import com.obsatro.navui.speechengineport.v2.EngineRecognitionPhaseObserver;
import com.obsatro.navui.speechengineport.v2.EngineStateListener;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceEngineController;
import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceGrammar;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.stockspeechengineport.interfaces.ClientMessages;
import com.obsatro.navui.stockspeechengineport.interfaces.SpeechLanguageSetter;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NuanceLanguageCodeUtil;
import com.obsatro.navui.util.Parameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StockEngineController implements EngineErrorHandler,
EngineRecognitionController, EngineContextHelper, EngineFilesChecker, EngineGrammarCompiler,
EnginePhoneticTranscriptionProvider, NuanceEngineController, SpeechLanguageSetter {
  private final Context                                   context;
  /**
   * Created on the client thread and null until then. start's wait loop blocks on it, and it is
   * handed to the VoconEngineController so that service replies reach ClientHandler.
   * sendClientMessage drops messages silently while it is null.
   */
  Messenger                                               clientMessenger;
  /**
   * Assigned on the client thread after the messenger is published; shutdown quits it to end that
   * thread's Looper.loop.
   */
  Looper                                                  clientLooper                = null;
  /**
   * While this is true, start returns at once and ClientHandler discards every message. shutdown
   * sets it at its start and clears it at its end.
   */
  final AtomicBoolean                                     shuttingDown                = new AtomicBoolean(false);
  /**
   * Counts audio-input failures that happen during an interactive conversation. Once it reaches 3,
   * every further counted failure disables speech again.
   */
  int                                                     errorCount                  = 0;
  private Thread                                          clientThread;
  private VoconEngineController                           voconController;
  private ContextManager                                  contextManager;
  /**
   * Written only by ClientHandler when engine-state messages arrive, and replayed to each newly
   * added engine state listener.
   */
  private InternalState                                   internalState               = InternalState.ENGINE_UNAVAILABLE;
  /**
   * Null until start assigns NONE, so changeRecognitionPhase and beginRecognition need start to
   * have run first.
   */
  InternalRecognitionPhase                                recognitionPhase;
  /**
   * Copy-on-write lists, so ClientHandler can copy them while clients add or remove listeners from
   * other threads.
   */
  final List<EngineStateListener>                         engineStateListeners;
  final List<MicrophoneStateListener>                     microphoneStateListeners;
  /**
   * Set in beginRecognition just before the Vocon recognition starts. It is cleared by
   * stopRecognitionInternal or RECOGNITION_FINISHED; a true value makes beginRecognition reject a
   * new session.
   */
  boolean                                                 recognitionOngoing          = false;
  /**
   * Set by errorOccurred, by a failed Messenger send, or by a failed initAsrEngine. While set,
   * isUnavailable is true; only initEngine clears it.
   */
  private boolean                                         engineInError               = false;
  private String                                          dataDirPath;
  private String                                          profileDirPath;
  private int                                             sampleRate;
  private boolean                                         highPerformanceDevice;
  /**
   * These five helpers all point to this after initEngine and stay null before start.
   */
  private EngineRecognitionController                     recognitionController;
  private EngineContextHelper                             engineContextHelper;
  private EngineFilesChecker                              filesChecker;
  private EngineGrammarCompiler                           grammarCompiler;
  private EnginePhoneticTranscriptionProvider             phoneticTranscriptionProvider;
  /**
   * The callback of the current recognition. RECOGNITION_FINISHED clears it, and ClientHandler
   * reads a snapshot of it under the monitor.
   */
  EngineRecognitionCallback                               recognitionCallback         = null;
  /**
   * One context into which every context of the current grammars is merged; null when there is no
   * recognition or the grammars had no contexts.
   */
  private RecognitionContext                              recognitionContext;

  /**
   * Shared empty result for getNdsFieldNames while the engine is unavailable, so callers never get
   * null there.
   */
  private static final String[]                           EMPTY_FIELD_NAMES           = new String[] {};

  /**
   * Grammars opened for the current recognition. releaseRecognitionContexts closes them and
   * empties the list.
   */
  private final List<NuanceGrammar>                       grammars                    = new ArrayList<NuanceGrammar>();
  final LocaleController localeController;
  final AppContext appContext;

  /**
   * Only builds the listener lists and the locale controller; nothing is usable until start runs.
   */
  public StockEngineController(final Context context, final AppContext appContext) {
    this.localeController = new LocaleController();
    this.context = context;
    this.appContext = appContext;
    this.engineStateListeners = new CopyOnWriteArrayList<EngineStateListener>();
    this.microphoneStateListeners = new CopyOnWriteArrayList<MicrophoneStateListener>();
  }

  @Override
  public void start(final Parameters startParams) {
    if (shuttingDown.get()) {
      return;
    }

    // Cleared so that the wait loop below waits for the new thread's messenger rather than seeing
    // one left over from an earlier start.
    clientMessenger = null;
    clientThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Create a looper and a handler for handling the callbacks from the vocon service
        Looper.prepare();
        // Publishing under the monitor and calling notifyAll pairs with the wait in start; without
        // it, start could miss the wakeup and block forever.
        synchronized (StockEngineController.this) {
          clientMessenger = new Messenger(new ClientHandler(StockEngineController.this));
          StockEngineController.this.notifyAll();
        }
        clientLooper = Looper.myLooper();
        // Blocks this thread and dispatches ClientHandler messages until shutdown quits
        // clientLooper.
        Looper.loop();
      }
    }, "StockEngineController client thread");
    clientThread.start();

    // Wait for the client-handler to be ready
    synchronized (this) {
      try {
        // The loop re-checks the field to cope with spurious wakeups. On interrupt, start goes on
        // and clientMessenger may still be null.
        while (clientMessenger == null) {
          wait();
        }
      } catch (InterruptedException e) {
        // continue with the start when interrupted
      }
    }

    dataDirPath = (String) ParamHelper.getParameter(startParams, SpeechEngineParam.DATA_DIR_PATH);
    profileDirPath = (String) ParamHelper.getParameter(startParams, SpeechEngineParam.PROFILE_DIR_PATH);

    // These two values are unboxed, so both parameters must be present as an Integer and a Boolean
    // or this line throws.
    sampleRate = (Integer) ParamHelper.getParameter(startParams, SpeechEngineParam.INPUT_AUDIO_SAMPLE_RATE);
    highPerformanceDevice = (Boolean) ParamHelper.getParameter(startParams, SpeechEngineParam.HIGH_PERFORMANCE_DEVICE);
    // Reset before initEngine so that the first beginRecognition after a start can move NONE to
    // SETUP.
    recognitionPhase = InternalRecognitionPhase.NONE;
    initEngine();
  }

  @Override
  public void shutdown() {
    // Set first so that ClientHandler ignores any message it handles during teardown, including
    // the ENGINE_UNAVAILABLE posted next.
    shuttingDown.set(true);

    // Synchronously destroy the engine
    sendClientMessage(ClientMessages.ENGINE_UNAVAILABLE, 0);
    // Runs synchronously on the caller's thread under the monitor: it stops a running recognition,
    // releases contexts, and destroys the Vocon controller and the context manager.
    destroyEngine();

    if (clientLooper != null) {
      // Quitting ends Looper.loop, so the client thread finishes; a later start creates a fresh
      // thread and messenger.
      clientLooper.quit();
    }

    // Cleared so that a later start is no longer rejected.
    shuttingDown.set(false);
  }

  @Override
  public synchronized void addEngineStateListener(final EngineStateListener engineStateListener) {
    // Null and duplicate registrations are ignored, and only the duplicate case is logged.
    if (engineStateListener == null || engineStateListeners.contains(engineStateListener)) {
      if (Log.warningEnabled && engineStateListener != null) {
        Log.warning("addEngineStateListener: Listener was already registered! " + engineStateListener); //$NON-NLS-1$
      }
      return;
    }
    if (Log.verboseEnabled) {
      Log.verbose("addEngineStateListener: " + engineStateListener); //$NON-NLS-1$
    }
    engineStateListeners.add(engineStateListener);

    // Replays the current state so that a listener added after RECOGNITION_READY still learns the
    // engine is ready. ENGINE_UNAVAILABLE gives no callback.
    switch (getInternalState()) {
      case ENGINE_READY:
        engineStateListener.onEngineReady();
        break;
      case ENGINE_IN_USE:
        engineStateListener.onEngineCurrentlyInUse();
        break;
      case ENGINE_UNAVAILABLE:
      default:
        break;
    }
  }

  @Override
  public synchronized void removeEngineStateListener(final EngineStateListener engineStateListener) {
    // Null or unknown listeners are ignored, so removing twice only logs a warning.
    if (engineStateListener == null || !engineStateListeners.contains(engineStateListener)) {
      if (Log.warningEnabled && engineStateListener != null) {
        Log.warning("removeEngineStateListener: Listener was never registered! " //$NON-NLS-1$
            + engineStateListener);
      }
      return;
    }

    if (Log.verboseEnabled) {
      Log.verbose("removeEngineStateListener: " + engineStateListener); //$NON-NLS-1$
    }
    engineStateListeners.remove(engineStateListener);
  }

  @Override
  public void addMicrophoneStateListener(final MicrophoneStateListener microphoneStateListener) {
    if (microphoneStateListener == null || microphoneStateListeners.contains(microphoneStateListener)) {
      if (Log.warningEnabled && microphoneStateListener != null) {
        Log.warning("addMicrophoneStateListener: Listener was already registered! " //$NON-NLS-1$
            + microphoneStateListener);
      }
      return;
    }

    if (Log.verboseEnabled) {
      Log.verbose("addMicrophoneStateListener: " + microphoneStateListener); //$NON-NLS-1$
    }
    microphoneStateListeners.add(microphoneStateListener);

  }

  @Override
  public void removeMicrophoneStateListener(final MicrophoneStateListener microphoneStateListener) {
    if (microphoneStateListener == null || !microphoneStateListeners.contains(microphoneStateListener)) {
      if (Log.warningEnabled && microphoneStateListener != null) {
        Log.warning("removeMicrophoneStateListener: Listener was never registered! " //$NON-NLS-1$
            + microphoneStateListener);
      }
      return;
    }

    if (Log.verboseEnabled) {
      Log.verbose("removeMicrophoneStateListener: " + microphoneStateListener); //$NON-NLS-1$
    }
    microphoneStateListeners.remove(microphoneStateListener);
  }

  @Override
  public EngineRecognitionController getRecognitionController() {
    return recognitionController;
  }

  @Override
  public EngineContextHelper getEngineContextHelper() {
    return engineContextHelper;
  }

  @Override
  public EngineFilesChecker getEngineFilesChecker() {
    return this.filesChecker;
  }

  @Override
  public EnginePhoneticTranscriptionProvider getEnginePhoneticTranscriptionProvider() {
    return this.phoneticTranscriptionProvider;
  }

  @Override
  public EngineGrammarCompiler getEngineGrammarCompiler() {
    return this.grammarCompiler;
  }

  @Override
  public synchronized void beginRecognition(final List<Grammar> recognitionGrammars,
      final Parameters parameters,
      final EngineRecognitionCallback engineRecognitionCallback,
      final EngineRecognitionPhaseObserver engineRecognitionPhaseObserver) {
    if (Log.entryEnabled) {
      Log.entry("beginRecognition: " + engineRecognitionCallback); //$NON-NLS-1$
    }
    // A second session is rejected before the phase is touched, so the running one keeps its phase
    // and callback.
    if (recognitionOngoing) {
      reportRecognitionError(engineRecognitionCallback, EngineRecognitionError.SESSION_ONGOING);
      return;
    }
    if (isUnavailable()) {
      reportRecognitionError(engineRecognitionCallback, EngineRecognitionError.GENERAL);
      return;
    }

    // SETUP is reachable only from NONE. For example, after stopRecognition left INTERRUPT and no
    // RECOGNITION_FINISHED has come yet, this fails, finishRecognition moves INTERRUPT to NONE,
    // and the callback gets onRecognitionFinished with no error.
    if (!changeRecognitionPhase(InternalRecognitionPhase.SETUP)) {
      finishRecognition(engineRecognitionCallback);
      return;
    }

    // Set up recognition parameters from the client
    final String systemLocale = parameters.get(SpeechEngineParam.RECOGNITION_LANGUAGE.getName(), null)
        .getValue(String.class);
    // An empty locale is only logged; the conversion and setLanguage below still run with it.
    if (TextUtils.isEmpty(systemLocale)) {
      if( Log.errorEnabled){
        Log.error( "beginRecognition: system locale was empty. Nuance language code cannot be deduced. systemLocale:" + systemLocale);
      }
    }
    final String localeToUse = NuanceLanguageCodeUtil.getSpeechLocaleForGivenLocale(systemLocale);
    if (Log.debugEnabled) {
      Log.debug("getCurrentLocale systemLocale: " + systemLocale + " converts to Nuance locale: " + localeToUse);
    }

    // Fails if the engine is unavailable or the locale controller rejects the code; the phase then
    // goes back from SETUP to NONE.
    if (!setLanguage(NuanceLanguageCodeUtil.getSpeechLocaleForGivenLocale(systemLocale))) {
      reportRecognitionError(engineRecognitionCallback, EngineRecognitionError.LANGUAGE_NOT_SUPPORTED);
      changeRecognitionPhase(InternalRecognitionPhase.NONE);
      return;
    }

    // The previous recognition's merged context is unloaded and its grammars closed before the new
    // grammars are opened and merged.
    releaseRecognitionContexts();
    loadGrammars(recognitionGrammars);

    // The defaults 3000, 3500 and 4500 apply when the client omits these parameters; all three are
    // applied only when a merged context exists.
    final int recognitionAccuracy = parameters.get(SpeechEngineParam.RECOGNITION_ACCURACY.getName(),
        Integer.valueOf(3000)).getValue(Integer.class).intValue();
    if (recognitionContext != null) {
      recognitionContext.setAccuracy(recognitionAccuracy);
    }

    final int minConf = parameters.get(SpeechEngineParam.RECOGNITION_LOW_CONFIDENCE.getName(),
        Integer.valueOf(3500)).getValue(Integer.class).intValue();
    final int maxConf = parameters.get(SpeechEngineParam.RECOGNITION_HIGH_CONFIDENCE.getName(),
        Integer.valueOf(4500)).getValue(Integer.class).intValue();
    if (recognitionContext != null) {
      recognitionContext.setConfidenceLevels(minConf, maxConf);
      if (Log.verboseEnabled) {
        Log.verbose("Setting confidence levels: low=" + minConf + ", high=" + maxConf); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    // Set the flag before triggering the recognition
    recognitionOngoing = true;
    recognitionCallback = engineRecognitionCallback;

    // This fails only when the phase left SETUP meanwhile. stopRecognition is not synchronized and
    // can switch SETUP to INTERRUPT during setup; the contexts just loaded are then released and
    // the callback gets onRecognitionFinished.
    if (!changeRecognitionPhase(InternalRecognitionPhase.ONGOING)) {
      if (recognitionPhase == InternalRecognitionPhase.INTERRUPT) {
        releaseRecognitionContexts();
      }
      finishRecognition(engineRecognitionCallback);
      return;
    }

    // Notify the observer at the end of the setup
    final EngineRecognitionPhase enginePhase = EngineRecognitionPhase.PRE_RECOGNITION_STARTED;
    if (engineRecognitionPhaseObserver != null) {
      engineRecognitionPhaseObserver.onRecognitionPhaseChanged(enginePhase);
    }

    // Vocon replies such as RECOGNITION_BEGIN, RECOGNITION_RESULT and RECOGNITION_FINISHED come
    // back as messages to ClientHandler.
    final RecognitionProcessTypeDetails processParams = RecognitionProcessTypeDetails.parseParameters(parameters);
    // Begin the recognition process
    voconController.beginRecognition(processParams);
  }

  /**
   * Tolerates a null callback, so callers can pass the client's value through unchecked.
   */
  private static void reportRecognitionError(final EngineRecognitionCallback callback,
      final EngineRecognitionError error) {
    if (callback != null) {
      callback.onRecognitionError(error);
    }
  }

  /**
   * Moving to NONE succeeds from SETUP, ONGOING or INTERRUPT; from NONE it only logs a warning,
   * and the callback is still told that recognition finished.
   */
  private void finishRecognition(final EngineRecognitionCallback callback) {
    changeRecognitionPhase(InternalRecognitionPhase.NONE);
    if (callback != null) {
      callback.onRecognitionFinished();
    }
  }

  final void releaseRecognitionContexts() {

    // A context whose id is -1 was never given an engine id, so it is not unloaded or split; it is
    // only dropped here.
    if (recognitionContext != null) {
      if (recognitionContext.getContextId() != -1) {
        this.getEngineContextHelper().unloadContext(recognitionContext);
        // Undoes the mergeContext calls made in loadGrammars after the engine has unloaded the
        // context.
        recognitionContext.separateMergedContexts();
      }
      recognitionContext = null;
    }

    // Each grammar is closed, matching the open call in loadGrammars. The inner loop only numbers
    // the contexts for the debug log.
    for (final NuanceGrammar grammar : grammars) {
      if (Log.debugEnabled) {
        int i = 0;
        for (final RecognitionContext debugContext : grammar.getContexts()) {
          if (Log.debugEnabled) {
            Log.debug("releaseNuanceGrammars: context going to be closed: [" + i + "]" + debugContext); //$NON-NLS-1$ //$NON-NLS-2$
          }
          i++;
        }
      }
      grammar.close();
    }
    // Emptied so that the next loadGrammars starts from an empty list and closed grammars are not
    // reopened.
    grammars.clear();

  }

  @Override
  public void stopRecognition() {
    // If recognition was waiting in beginRecognition for contexts, change the phase to INTERRUPT
    // and make sure that the recognition will not be started
    if (!changeRecognitionPhase(InternalRecognitionPhase.INTERRUPT)) {
      return;
    }

    // Command the remote engine to stop the recognition
    stopRecognitionInternal();
  }

  @Override
  public boolean isRecognitionOngoing() {
    return recognitionOngoing;
  }

  @Override
  public boolean isLanguageSupported(final String language) {
    return voconController.isLanguageSupported(language);
  }

  private void loadGrammars(final List<Grammar> recognitionGrammars) {
    // Every grammar is cast before any is opened, so a non-Nuance grammar clears the list and
    // throws with nothing opened yet.
    for (final Grammar grammarInput : recognitionGrammars) {
      try {
        final NuanceGrammar grammar = (NuanceGrammar) grammarInput;
        grammars.add(grammar);
      } catch (final ClassCastException e) {
        grammars.clear();
        throw new IllegalArgumentException( "Only NuanceGrammars are handled by this engine controller", e);
      }
    }

    for (final NuanceGrammar grammar : grammars) {
      // A null entry passes the cast and is caught here. Grammars before it are already open and
      // stay in the list until the next releaseRecognitionContexts.
      if (grammar == null) {
        throw new IllegalArgumentException("NuanceGrammar is null"); //$NON-NLS-1$
      }
      grammar.open();
      if (Log.debugEnabled) {
        int i = 0;
        for (final RecognitionContext debugContext : grammar.getContexts()) {
          if (Log.debugEnabled) {
            Log.debug("loadNuanceGrammars: grammar [" + i + "] is: " + debugContext); //$NON-NLS-1$ //$NON-NLS-2$
          }
          i++;
        }
      }
    }

    // The first context of the first grammar becomes the recognition context and every later one
    // is merged into it. For example, grammars holding A and then B, C give A with B and C merged
    // in.
    for (final NuanceGrammar grammar : grammars) {
      for (final RecognitionContext context : grammar.getContexts()) {
        if (recognitionContext == null) {
          recognitionContext = context;
        } else {
          recognitionContext.mergeContext(context);
        }
      }
    }

    if (recognitionContext != null) {
      // Goes through the helper, which is this, so it reaches loadContext with its availability
      // and id checks.
      getEngineContextHelper().loadContext(recognitionContext);
    }
  }

  @Override
  public synchronized void loadContext(final RecognitionContext context) {
    if (Log.entryEnabled) {
      Log.entry("loadContext: " + context); //$NON-NLS-1$
    }
    if (isUnavailable()) {
      return;
    }

    // Each failure path (a non-zero return code, an unknown wrapper or a -1 id) goes through
    // errorOccurred, which flags the error and leads to an engine stop and restart.
    if (voconController != null && contextManager != null) {
      final int id = context.getContextId();

      if (id != -1) {
        final ContextWrapper contextWrapper = contextManager.getContext(id);
        if (contextWrapper != null) {
          final int rc = voconController.loadContext(contextWrapper, clientMessenger);
          if (rc != 0) {
            this.errorOccurred("loadContext", rc);
          }
        } else {
          this.errorOccurred("ContextWrapper " + id + " does not exist", 0);
        }
      } else {
        this.errorOccurred("context Id is invalid.", 0);
      }
    }

    if (Log.exitEnabled) {
      Log.exit("StockEngineController", "loadContext: " + context); //$NON-NLS-1$
    }
  }

  @Override
  public synchronized void unloadContext(final RecognitionContext context) {
    if (Log.entryEnabled) {
      Log.entry("unloadContext: " + context); //$NON-NLS-1$
    }

    if (isUnavailable()) {
      return;
    }

    // Unlike loadContext, an invalid id is only logged here and does not trigger an engine
    // restart.
    if (voconController != null) {
      final int id = context.getContextId();
      if (id != -1) {
        voconController.removeContext(id);
      } else {
        if (Log.errorEnabled) {
          Log.error("unloadContext with INVALID_CONTEXT_ID: " + context); //$NON-NLS-1$
        }
      }
    }

    if (Log.exitEnabled) {
      Log.exit("StockEngineController", "unloadContext: " + context); //$NON-NLS-1$
    }
  }

  @Override
  public synchronized RecognitionContext getContext(final String name, final String filename) {
    if (Log.verboseEnabled) {
      Log.verbose("getContext: " + name + " filename: " + filename); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (isUnavailable()) {
      return null;
    }

    // The new context is bound to the current context manager; after a restart, new contexts must
    // be fetched again.
    return new StockRecognitionContext(contextManager, name, filename);
  }

  @Override
  public synchronized FieldRecognitionContext getFieldContext(final String name, final String filename) {
    if (isUnavailable()) {
      return null;
    }
    return new StockFieldRecognitionContext(contextManager, name, filename);
  }

  @Override
  public synchronized FieldRecognitionContext getNdsVaeFieldContext(final String name, final String filename,
      final long internalLanguageCode, final String countryIsoCode) {
    if (Log.entryEnabled) {
      Log.entry("getNdsVaeFieldContext: " + name + //$NON-NLS-1$
          ", internal language code: " + internalLanguageCode + //$NON-NLS-1$
          ", country ISO Code: " + countryIsoCode); //$NON-NLS-1$
    }
    if (isUnavailable()) {
      return null;
    }
    return new StockNdsVaeFieldRecognitionContext(this.contextManager, name, filename, internalLanguageCode,
        countryIsoCode);
  }

  @Override
  public synchronized String[] getNdsFieldNames(final String filePath, final long languageCode) {
    if (isUnavailable()) {
      // Returns the shared empty array instead of null, so callers can iterate the result
      // unchecked.
      return StockEngineController.EMPTY_FIELD_NAMES;
    }

    return voconController.getNdsFieldNames(filePath, languageCode);
  }

  @Override
  public String getLanguageCode() {
    return this.localeController.getLanguageCode();
  }

  @Override
  public synchronized boolean compileGrammar(final String uri, final String contents, final String language) {
    // Returns false without calling Vocon while the engine is in error or not yet initialised.
    if (isUnavailable()) {
      return false;
    }

    return voconController.compileGrammar(uri, contents, language);
  }

  @Override
  public synchronized String getTranscription(final String word, final String language) {
    String transcription = null;
    if (!isUnavailable()) {
      // The Vocon controller's language is switched to the requested one before transcribing and
      // is not switched back afterwards.
      voconController.setLanguage(language);
      transcription = voconController.getTranscription(word, language);
    }
    return transcription;
  }

  @Override
  public boolean hasClcFiles(final String language) {
    // Only null-checked, so this still reaches the Vocon controller while the engine is flagged in
    // error.
    return voconController != null ? voconController.hasClcFiles(language) : false;
  }

  @Override
  public synchronized void errorOccurred(final String errorSource, final int errorCode) {
    if (Log.errorEnabled) {
      Log.error("errorOccurred: " + errorSource + " ErrorCode: " + errorCode); //$NON-NLS-1$ //$NON-NLS-2$
    }
    changeRecognitionPhase(InternalRecognitionPhase.NONE);
    // Set before the messages are posted, so every guarded method fails fast until initEngine
    // clears it.
    this.engineInError = true;
    if (contextManager != null) {
      contextManager.onEngineInErrorState();
    }

    // Messages are handled in the order they are posted, so the callback hears the error before
    // ERROR_STOP_ENGINE tears the engine down. When called on the client thread, both are handled
    // after the current message.
    sendClientMessage(ClientMessages.VOCON_ERROR, errorCode);
    if (this.isRecognitionOngoing()) {
      this.stopRecognitionInternal();
    }
    this.sendClientMessage(ClientMessages.ERROR_STOP_ENGINE, 0);
  }

  @Override
  public synchronized boolean setLanguage(final String newLocale) {
    if (isUnavailable()) {
      return false;
    }
    // Returns false, with no locale change, while the engine is unavailable.
    return localeController.setLanguage(newLocale);
  }

  private void sendClientMessage(final ClientMessages msgId, final int arg1) {
    if (Log.verboseEnabled) {
      Log.verbose("Sending message to client: (" + msgId + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // The enum ordinal is sent as what and decoded by ClientMessages.fromOrdinal, so both sides
    // depend on the enum's order. arg1 carries an error code or 0.
    final int whatId = msgId.ordinal();

    if (this.clientMessenger != null) {
      try {
        final Message message = Message.obtain(null, whatId);
        message.arg1 = arg1;
        this.clientMessenger.send(message);
      } catch (final RemoteException e) {
        if (Log.errorEnabled) {
          Log.error("sendMessageToMessenger: Error sending message (" + whatId + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        this.engineInError = true;
      }
    }
  }

  /**
   * Synchronously initializes the Vocon engine.
   */
  final synchronized void initEngine() {
    // Cleared first, then replaced by the result of initAsrEngine. A new context manager and the
    // helper wiring are set up even when that init fails.
    engineInError = false;

    this.voconController = new VoconEngineController(this.context, clientMessenger, appContext);
    this.localeController.setVoconEngineController(voconController);
    voconController.init();

    final TaskContext$SystemAdaptation.AsrDecryptionDetails ndsAsrDecryptionDetails = this.appContext.getTaskKit()
        .getSystemAdaptation().getNdsAsrDecryptionDetails();
    engineInError = !this.voconController.initAsrEngine(this.dataDirPath, this.profileDirPath,
        ndsAsrDecryptionDetails.getNdsKeyStoreFile(), ndsAsrDecryptionDetails.getNdsCipherKey(),
        ndsAsrDecryptionDetails.getNdsCipherText(),
        this.sampleRate, this.highPerformanceDevice);
    this.contextManager = new ContextManager(this);

    this.recognitionController = this;
    this.engineContextHelper = this;
    this.filesChecker = this;
    this.phoneticTranscriptionProvider = this;
    this.grammarCompiler = this;

    // Only a successful init posts RECOGNITION_READY, which moves the state to ENGINE_READY and
    // notifies the listeners.
    if (!engineInError) {
      sendClientMessage(ClientMessages.RECOGNITION_READY, 0);
    }
  }

  final synchronized void destroyEngine() {
    // Stops and releases before the Vocon controller is destroyed, so unloads can still reach it.
    // When the engine is flagged in error, unloadContext returns early and contexts are only
    // closed locally.
    if (this.isRecognitionOngoing()) {
      this.stopRecognitionInternal();
    }
    releaseRecognitionContexts();

    if (voconController != null) {
      voconController.destroy();
      voconController = null;
    }
    // Detached so that the locale controller stops using the destroyed Vocon controller until the
    // next initEngine.
    this.localeController.setVoconEngineController(null);

    if (contextManager != null) {
      contextManager.shutDown();
      contextManager = null;
    }
  }

  final synchronized void freeExtraResources() {
    if (!isUnavailable() && voconController != null) {
      voconController.freeExtraResources();
    }
  }

  final synchronized InternalState getInternalState() {
    return internalState;
  }

  /**
   * Called only from ClientHandler; a change is logged, and setting the same state does nothing.
   */
  private synchronized void setInternalState(final InternalState newState) {
    if (newState != this.internalState) {
      if (Log.verboseEnabled) {
        Log.verbose("Setting new internal state: " + newState); //$NON-NLS-1$
      }
      this.internalState = newState;
    }
  }

  /**
   * Not synchronized itself; the shown callers that read it are synchronized methods.
   */
  private boolean isUnavailable() {
    // True while the engine is flagged in error, before initEngine, and after destroyEngine has
    // cleared the controller and manager.
    return engineInError || voconController == null || contextManager == null;
  }

  final synchronized void stopRecognitionInternal() {
    if (voconController != null) {
      voconController.stopRecognition(true);
    }
    // Cleared at once rather than on RECOGNITION_FINISHED, so isRecognitionOngoing is false even
    // before Vocon confirms the stop.
    recognitionOngoing = false;
  }

  private boolean changeRecognitionPhase(final InternalRecognitionPhase newPhase) {
    // Not synchronized. An unreachable target keeps the current phase and returns false; for
    // example ONGOING to SETUP fails, while ONGOING to INTERRUPT succeeds.
    final boolean canTransit = recognitionPhase.isReachable(newPhase);
    if (canTransit) {
      if (Log.verboseEnabled) {
        Log.verbose("Changing recognition phase: " + recognitionPhase + " -> " + newPhase);
      }
      recognitionPhase = newPhase;
    } else {
      if (Log.warningEnabled) {
        Log.warning("Cannot change the recognition phase: " + recognitionPhase + " -> " + newPhase);
      }
    }
    return canTransit;
  }

  /**
   * Changed only by ClientHandler in response to ENGINE_UNAVAILABLE, RECOGNITION_READY,
   * ENGINE_CURRENTLY_IN_USE and ERROR_STOP_ENGINE.
   */
  enum InternalState {
    ENGINE_UNAVAILABLE,
    ENGINE_READY,
    ENGINE_IN_USE
  }

  /**
   * Runs on the client thread created in start; the no-argument Handler constructor binds it to
   * that thread's looper.
   */
  static class ClientHandler extends Handler {

    /**
     * A weak reference, so queued messages do not keep the controller alive; once it is collected,
     * messages fall through to default handling.
     */
    private final WeakReference<StockEngineController> controllerRef;

    public ClientHandler(final StockEngineController controller) {
      super();
      controllerRef = new WeakReference<StockEngineController>(controller);
    }

    @Override
    public void handleMessage(final Message recognitionMessage) {
      final StockEngineController controller = controllerRef.get();
      if (controller == null) {
        super.handleMessage(recognitionMessage);
        return;
      }

      if (controller.shuttingDown.get()) {
        if (Log.verboseEnabled) {
          Log.verbose("Engine is shutting down, ignoring message: " + recognitionMessage.what); //$NON-NLS-1$
        }
        return;
      }

      final List<EngineStateListener> engineStateListenersLocal;
      final List<MicrophoneStateListener> microphoneStateListenersLocal;
      final EngineRecognitionCallback recognitionCallbackLocal;
      // Copies the listeners and the callback under the monitor, so the callbacks below run
      // without holding the lock and see one consistent set.
      synchronized (controller) {
        engineStateListenersLocal = new ArrayList<EngineStateListener>(controller.engineStateListeners);
        microphoneStateListenersLocal = new ArrayList<MicrophoneStateListener>(controller.microphoneStateListeners);
        recognitionCallbackLocal = controller.recognitionCallback;
      }

      final ClientMessages msgId = ClientMessages.fromOrdinal(recognitionMessage.what);

      if (Log.debugEnabled && msgId != ClientMessages.VOLUME_UPDATE) {
        Log.debug("Handling: " + msgId + " State: " + controller.getInternalState()); //$NON-NLS-1$ //$NON-NLS-2$
      }

      switch (msgId) {
        case ENGINE_UNAVAILABLE:
          controller.setInternalState(InternalState.ENGINE_UNAVAILABLE);
          for (final EngineStateListener listener : engineStateListenersLocal) {
            listener.onEngineUnavailable();
          }
          break;
        case RECOGNITION_READY:
          controller.setInternalState(InternalState.ENGINE_READY);
          for (final EngineStateListener listener : engineStateListenersLocal) {
            listener.onEngineReady();
          }
          break;
        case ENGINE_CURRENTLY_IN_USE:
          controller.setInternalState(InternalState.ENGINE_IN_USE);
          for (final EngineStateListener listener : engineStateListenersLocal) {
            listener.onEngineCurrentlyInUse();
          }
          break;
        case LANGUAGE_NOT_SUPPORTED:
          for (final EngineStateListener listener : engineStateListenersLocal) {
            listener.onEngineLanguageNotSupported();
          }
          break;
        case RECOGNITION_BEGIN:
          // A stop that arrived while Vocon was starting left the phase at INTERRUPT, so the
          // now-started recognition is stopped here.
          if (controller.recognitionPhase == InternalRecognitionPhase.INTERRUPT) {
            // Send a stop command if the recognition was interrupted
            controller.stopRecognitionInternal();
          }
          break;
        case VOLUME_UPDATE:
          final Bundle remoteData = recognitionMessage.getData();
          // Reads the level from the VOLUME key of the message bundle and passes it unchanged to
          // each microphone listener.
          final int volume = remoteData.getInt("VOLUME");
          for (final MicrophoneStateListener listener : microphoneStateListenersLocal) {
            listener.updateVolume(volume);
          }
          break;
        case RECOGNITION_RESULT:
          if (recognitionCallbackLocal != null) {
            final Bundle remoteData2 = recognitionMessage.getData();
            final String resultData = remoteData2.getString("RESULT_DATA");
            recognitionCallbackLocal.onRecognitionResult(resultData);
          } else {
            if (Log.warningEnabled) {
              Log.warning("handleMessage: no recognition callback set for messageID RECOGNITION_RESULT"); //$NON-NLS-1$
            }
          }
          break;
        case RECOGNITION_FINISHED:
          // Cleanup happens under the monitor before the callback is cleared. Any VOCON_ERROR
          // posted by errorOccurred below therefore finds no callback, and the client gets exactly
          // one error, from the report below.
          synchronized (controller) {
            controller.releaseRecognitionContexts();
            controller.freeExtraResources();
            controller.recognitionOngoing = false;
            controller.recognitionCallback = null;
          }

          final Bundle remoteData3 = recognitionMessage.getData();

          boolean errorOccurred = false;
          // A missing code reads as 0 and counts as success. A non-zero code is mapped to an
          // EngineRecognitionError, or GENERAL if unknown, and onRecognitionFinished is not
          // called.
          final int errorCode = remoteData3.getInt("ERROR_CODE", 0);
          if (errorCode != 0) {
            controller.errorOccurred("Recognition result error", errorCode);
            final EngineRecognitionError finishError = EngineRecognitionError.getByCode(errorCode);
            reportRecognitionError(recognitionCallbackLocal,
                finishError != null ? finishError : EngineRecognitionError.GENERAL);
            errorOccurred = true;
          }
          if (!errorOccurred) {
            controller.finishRecognition(recognitionCallbackLocal);
          } else {
            // Only reset the recognition phase if error has not changed it
            controller.changeRecognitionPhase(InternalRecognitionPhase.NONE);
          }

          if (Log.infoEnabled) {
            Log.info("RECOGNITION_FINISHED error code: " + remoteData3.getInt("ERROR_CODE")); //$NON-NLS-1$
          }
          break;
        case EOS_DETECTED:
          if (recognitionCallbackLocal != null) {
            recognitionCallbackLocal.onEndOfSpeechDetected();
          }
          break;
        case ERROR_STOP_ENGINE:
          // Listeners hear that the engine is unavailable before it is destroyed. The restart is
          // posted, not called, so it runs as a separate message after anything already queued.
          controller.setInternalState(InternalState.ENGINE_UNAVAILABLE);
          for (final EngineStateListener listener : engineStateListenersLocal) {
            listener.onEngineUnavailable();
          }
          controller.destroyEngine();
          controller.sendClientMessage(ClientMessages.ERROR_RESTART_ENGINE, 0);
          break;
        case ERROR_RESTART_ENGINE: {
          // On success, initEngine posts RECOGNITION_READY. The locale controller then restores
          // its locale under the monitor, and any running speech interaction is stopped.
          controller.initEngine();
          synchronized (controller) {
            controller.localeController.setLocaleAfterRestart();
          }
          controller.appContext.getSpeechAppKit().getSpeechInteractionManager().stopInteraction();
        }
          break;
        case AUDIO_INPUT_FAILURE:
          try {
            SpeechInteractionManager speechInteractionManager = controller.appContext.getSpeechAppKit()
                .getSpeechInteractionManager();
            // The failure is counted only during an interactive conversation, but the interaction
            // is stopped in every case.
            if (speechInteractionManager.isInteractiveConversationOngoing()) {
              controller.errorCount++;
              ErrorNoteRunnable audioErrorRunnable = new ErrorNoteRunnable();
              controller.appContext.getTaskKit().getSystemAdaptation().postRunnable(audioErrorRunnable);
            }
            speechInteractionManager.stopInteraction();
            // From the third counted failure on, each further failure sets the speech state to
            // DISABLED and posts another error note.
            if (controller.errorCount >= 3) { // error threshold exceeded
              controller.appContext.getSpeechAppKit().getSpeechStateManager().setSpeechState(SpeechState.DISABLED);
              final ErrorNoteRunnable audioErrorRunnable = new ErrorNoteRunnable();
              controller.appContext.getTaskKit().getSystemAdaptation().postRunnable(audioErrorRunnable);
            }
          } catch (NullPointerException e) {
            // ignored
          }
          break;
        case MIC_OPENED:
          for (final MicrophoneStateListener listener : microphoneStateListenersLocal) {
            listener.notifyMicOpened();
          }
          break;
        case MIC_CLOSED:
          for (final MicrophoneStateListener listener : microphoneStateListenersLocal) {
            listener.notifyMicClosed();
          }
          break;
        case VOCON_ERROR:
          if (recognitionCallbackLocal != null) {
            // arg1 holds the code passed to errorOccurred; an unknown code is reported as GENERAL,
            // and nothing is reported when no callback is set.
            EngineRecognitionError error = EngineRecognitionError.getByCode(recognitionMessage.arg1);
            if (error == null) {
              if (Log.errorEnabled) {
                Log.error("VOCON_ERROR with no matching error code: " + recognitionMessage.arg1); //$NON-NLS-1$
              }
              error = EngineRecognitionError.GENERAL;
            }
            if (Log.errorEnabled) {
              Log.error("VOCON_ERROR: " + error); //$NON-NLS-1$
            }
            recognitionCallbackLocal.onRecognitionError(error);
          }
          break;
        default:
          super.handleMessage(recognitionMessage);
      }
    }

  }

  /**
   * Posted through the system adaptation; run shows the notification only when one is set, logging
   * errorText at debug first.
   */
  static class ErrorNoteRunnable implements Runnable {

    private String errorText;
    private SystemNotificationManager.SystemNotification notification;

    @Override
    public void run() {
      if (notification != null) {
        if (Log.debugEnabled) {
          Log.debug("Showing debug error toast: " + this.errorText); //$NON-NLS-1$
        }
        notification.show();
      }
    }

  }

  /**
   * 
   * Enumeration representing the active phase of recognition: this should be used to handle phase
   * validation.
   * 
   */
  enum InternalRecognitionPhase {

    /**
     * Initial phase.
     */
    NONE,

    /**
     * Recognition waiting for contexts. At this phase stopRecognition can be used to interrupt.
     */
    SETUP,

    /**
     * Recognition ongoing.
     */
    ONGOING,

    /**
     * A stopRecognition was received during setup or an ongoing recognition.
     */
    INTERRUPT;

    /**
     * Each constant's own set of allowed targets, filled by the static block below once all
     * constants exist.
     */
    private final Set<InternalRecognitionPhase> reachablePhases = new HashSet<InternalRecognitionPhase>();

    static {
      // NONE reaches only SETUP, and INTERRUPT only NONE. No phase reaches itself, so a repeated
      // stop or begin is refused.
      NONE.addReachablePhases(SETUP);
      SETUP.addReachablePhases(NONE, ONGOING, INTERRUPT);
      ONGOING.addReachablePhases(NONE, INTERRUPT);
      INTERRUPT.addReachablePhases(NONE);
    }

    private void addReachablePhases(final InternalRecognitionPhase... phases) {
      for (final InternalRecognitionPhase phase : phases) {
        // Null entries are skipped, so isReachable never matches null.
        if (null != phase) {
          reachablePhases.add(phase);
        }
      }
    }

    public final boolean isReachable(final InternalRecognitionPhase weakPhase) {
      return reachablePhases.contains(weakPhase);
    }

  }
}
