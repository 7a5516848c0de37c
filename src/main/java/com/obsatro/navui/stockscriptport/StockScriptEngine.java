/*
 * Runs JavaScript through Rhino on one dedicated looper thread. initialize starts that thread and
 * waits until its Handler exists. It then posts the creation of the context and scope and waits
 * for that too. Execute and register calls check state on the caller and post work to the handler,
 * so scripts run one at a time, in post order, and report through a ScriptExecutionListener.
 * stopExecution sets a flag that the stoppable context checks while a script runs. shutdown makes
 * the engine unusable at once and posts the teardown of the context and the looper. Scripts also
 * get a load(script) function backed by ScriptLoader.
 */
package com.obsatro.navui.stockscriptport;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.scriptport.ScriptEngine;
import com.obsatro.navui.scriptport.ScriptExecutionListener;
import com.obsatro.navui.scriptport.ScriptsProvider;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.tools.shell.Global;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

public class StockScriptEngine implements ScriptEngine {

  // setter of the global context factory, used when the context is created
  private static final ContextFactory.GlobalSetter contextFactory = StoppableContextFactory.getGlobalSetter();

  /**
   * Global scope scripts run in; null until created on the looper thread and again after teardown.
   */
  Scriptable scope;

  StoppableContext context;

  /**
   * Set by LooperThread.run and cleared by finish; every posted task goes through it.
   */
  Handler handler;

  private ScriptsProvider scriptsProvider;

  /**
   * Non-null means the looper is running, as isLooperRunning reports.
   */
  StockScriptEngine.LooperThread looperThread;

  /**
   * Set once by shutdown and never cleared, so an instance cannot be initialized again.
   */
  private AtomicBoolean shutDown = new AtomicBoolean(false);

  final ScriptLoader scriptLoader = new ScriptLoader(this);

  /**
   * Owns the Looper on which all script work runs; run stays in Looper.loop until finish quits it.
   */
  class LooperThread extends Thread {

    private final StockScriptEngine engine;

    private LooperThread() {
      engine = StockScriptEngine.this;
    }

    @Override
    public void run() {
      Looper.prepare();
      engine.handler = new Handler(Looper.myLooper());
      // the handler can now accept tasks from other threads
      engine.looperReady.open();
      Looper.loop();
    }

    /**
     * Called from a task on the looper thread itself; quitting lets Looper.loop return so the
     * thread ends once the task completes.
     */
    public void finish() {
      engine.handler.getLooper().quit();
      engine.handler = null;
      engine.looperReady.close();
    }
  }

  /**
   * Opened once the handler exists, closed when the looper finishes.
   */
  final ConditionVariable looperReady = new ConditionVariable();

  /**
   * Opened once the context and scope exist; initialize and shutdown wait on it.
   */
  final ConditionVariable scriptReady = new ConditionVariable();

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see
   * com.obsatro.navui.scriptport.ScriptEngine#isReady()
   */

  @Override
  public boolean isReady() {
    if (shutDown.get())
      return false;

    boolean ready = isLooperRunning();
    ready = ready && isInitialized();
    ready = ready && !shutDown.get();
    return ready;
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see com.obsatro.navui.scriptport.ScriptEngine#initialize()
   */

  @Override
  public void initialize() {

    checkNotShutDown();

    if (isLooperRunning()) {
      throw new IllegalStateException("ScriptEngine already initialized");
    }

    // Closed first so the wait below is for this new thread's handler.
    looperReady.close();
    looperThread = new LooperThread();
    looperThread.start();
    // Without this wait handler would still be null at the post below.
    looperReady.block();

    scriptReady.close();

    // The context is created on the looper thread because Rhino binds an entered context to its
    // thread, and every later script runs there.
    handler.post(new Runnable() {

      @Override
      public void run() {

        if (!isInitialized()) {
          createContext();

          // expose the script loader to scripts
          ScriptableObject.putProperty(scope, "loaderTI1kOnFLPk4XZV", scriptLoader);
          // register function load(script) so that scripts can include other scripts
          final String includer = "function load(script) { loaderTI1kOnFLPk4XZV.load(script); }";
          // Running the helper defines load in the global scope, so load(name) in a script calls
          // ScriptLoader.load on this same thread.
          final Script script = context.compileString(includer, "command", 1, null);
          script.exec(context, scope);
        }

        scriptReady.open();
      }
    });

    // initialize returns only once the scope exists, so register and execute calls made right
    // after it pass their checks.
    scriptReady.block();
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see com.obsatro.navui.scriptport.ScriptEngine#shutdown()
   */

  @Override
  public void shutdown() {

    checkNotShutDown();

    // Shutting down an engine that was never made ready throws instead.
    if (!isReady()) {
      throw new IllegalStateException("ScriptEngine not initialized, cannot shutdown");
    }

    // Set before posting so new calls fail at once; tasks already queued still run, see isReady
    // false and report "Not initialized".
    shutDown.set(true);

    handler.post(new Runnable() {

      @Override
      public void run() {

        // Waits up to one second for the context; Context.exit then runs on the looper thread that
        // entered it, and clearing the fields makes isInitialized false.
        if (!scriptReady.block(1000)) {
          if (Log.errorEnabled) {
          }
        } else if (isInitialized()) {
          Context.exit();
          scope = null;
          context = null;
        }

        if (!looperReady.block(1000)) {
          if (Log.errorEnabled) {
          }
        } else if (isLooperRunning()) {
          looperThread.finish();
          looperThread = null;
        }
      }
    });
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see com.obsatro.navui.scriptport.ScriptEngine#registerObject(java.lang.String,
   * java.lang.Object)
   */

  @Override
  public void registerObject(final String alias, final Object obj) {

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot register objects!");
    }

    // Needs at least two characters, a letter first, then letters, digits or underscores: "nav"
    // and "map_2" pass, while "x", "2map" and "my-obj" fail.
    final boolean isAliasValid = (null != alias) && alias.matches("^([a-z]|[A-Z])+([a-z]|[A-Z]|[0-9]|[_])+$");
    if (!isAliasValid) {
      throw new IllegalArgumentException("Invalid alias used for object registration");
    }

    // Posted so the scope is only touched on the looper thread; the object becomes visible after
    // earlier queued tasks.
    handler.post(new Runnable() {

      @Override
      public void run() {

        // Checked again because shutdown may have cleared the scope before this task runs.
        if (isInitialized()) {
          ScriptableObject.putProperty(scope, alias, obj);
        }

      }
    });

  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see
   * com.obsatro.navui.scriptport.ScriptEngine#executeInstruction(java.lang.String,
   * com.obsatro.navui.scriptport.ScriptExecutionListener)
   */

  @Override
  public void executeInstruction(final String instruction, final ScriptExecutionListener l) {

    checkNotShutDown();

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot execute instruction");
    }

    handler.post(new Runnable() {

      @Override
      public void run() {

        if (isReady()) {

          final Script script;
          try {
            // Compile errors go to the listener instead of being thrown, since the caller has
            // already returned.
            script = context.compileString(instruction, "command", 1, null);
          } catch (final RuntimeException e) {
            notifyError(l, e.getMessage());
            return;
          }
          executeCompiled(script, l);
        } else {
          notifyError(l, "Not initialized");
        }

      }

    });
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see
   * com.obsatro.navui.scriptport.ScriptEngine#executeScript(java.io.Reader, java.lang.String,
   * com.obsatro.navui.scriptport.ScriptExecutionListener)
   */

  @Override
  public void executeScript(final Reader src, final String fileName, final ScriptExecutionListener l) {

    checkNotShutDown();

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot execute instruction");
    }

    executeAsync(src, fileName, l);
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see
   * com.obsatro.navui.scriptport.ScriptEngine#executeScript(java.lang.String,
   * com.obsatro.navui.scriptport.ScriptExecutionListener)
   */

  @Override
  public void executeScript(final String fileName, final ScriptExecutionListener l) {

    checkNotShutDown();

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot execute instruction");
    }

    if (scriptsProvider == null) {
      throw new IllegalStateException("No script provider registered on the engine.");
    }

    final Reader src = scriptsProvider.getReader(fileName);

    // A missing script is reported on the calling thread, while other failures arrive on the
    // looper thread.
    if (src == null) {
      notifyError(l, "Cannot get reader for the script filename: " + fileName);
    } else {
      executeAsync(src, fileName, l);
    }
  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see
   * com.obsatro.navui.scriptport.ScriptEngine#registerScriptsProvider(com.obsatro.navui.scriptport
   * .ScriptsProvider)
   */

  @Override
  public void registerScriptsProvider(final ScriptsProvider provider) {

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot register provider");
    }

    // Only one provider per engine.
    if (this.scriptsProvider != null) {
      throw new IllegalStateException("Scripts provider already registered");
    }

    this.scriptsProvider = provider;

  }

  /*
   * ###################################### (non-Javadoc)
   * 
   * @see com.obsatro.navui.scriptport.ScriptEngine#stopExecution()
   */

  @Override
  public void stopExecution() {
    // Only sets a flag; the running script aborts at its next observed instruction and the
    // listener gets onStopped.
    context.stop();
  }

  // CUSTOM, NOT ENGINE INTERFACE,

  // executes the script synchronously on the calling thread
  public void executeOnCurrentThread(final Reader reader, final String scriptName, final ScriptExecutionListener listener) {

    checkNotShutDown();

    if (!isInitialized()) {
      throw new IllegalStateException("Engine not initialized - cannot execute instruction");
    }

    try {
      // ScriptLoader calls this from inside a script already running on the looper thread.
      final Script script = context.compileReader(reader, scriptName, 1, null);
      try {
        script.exec(context, scope);
        notifySuccess(listener);
      } catch (final Exception ex) {
        notifyError(listener, ex.getMessage());
      }
    } catch (final IOException ioError) {
      notifyError(listener, ioError.getMessage());
    } finally {
      closeQuietly(reader);
    }

  }

  public ScriptsProvider getScriptsProvider() {
    return scriptsProvider;
  }

  // private methods

  final boolean isLooperRunning() {
    return looperThread != null;
  }

  /**
   * Compiles and runs on the looper thread; each failure caught here is reported with its message,
   * and the reader is closed afterwards.
   */
  private void executeAsync(final Reader src, final String fileName, final ScriptExecutionListener l) {

    handler.post(new Runnable() {

      @Override
      public void run() {

        if (isReady()) {
          try {

            final Script script = context.compileReader(src, fileName, 1, null);
            executeCompiled(script, l);

          } catch (final IOException | RuntimeException e) {
            notifyError(l, e.getMessage());
          }
        } else {
          notifyError(l, "Not initialized");
        }
        closeQuietly(src);
      }
    });
  }

  private static void closeQuietly(final Reader reader) {
    try {
      reader.close();
    } catch (final IOException e) {
      // nothing more can be done with a reader that fails to close
    }
  }

  private Object executeCompiled(final Script script, final ScriptExecutionListener l) {

    Object result = null;
    try {
      // Clears any stale stop first, so a stop meant for an earlier script cannot abort this one.
      context.clearStopRequest();
      // Rhino accepts only scripts compiled in interpreted mode here, which createContext ensures
      // by setting optimization level -1.
      result = context.executeScriptWithContinuations(script, scope);
      notifySuccess(l);
    } catch (final ScriptInterruption interrupt) {
      if (l != null) {
        l.onStopped();
      }
    } catch (final RhinoException e) {
      notifyError(l, e.getMessage());
    } catch (final Throwable t) {
      notifyError(l, t.getMessage());
    }
    return result;
  }

  private static void notifySuccess(final ScriptExecutionListener listener) {
    if (listener != null) {
      listener.onSuccess();
    }
  }

  private static void notifyError(final ScriptExecutionListener listener, final String cause) {
    if (listener != null) {
      listener.onError(cause);
    }
  }

  private void checkNotShutDown() {
    if (shutDown.get()) {
      throw new IllegalStateException("ScriptEngine is shut down, cannot be used.");
    }
  }

  final boolean isInitialized() {
    return context != null && scope != null;
  }

  /**
   * Installs a StoppableContextFactory as Rhino's global factory before entering, so enterContext
   * returns a StoppableContext and the cast below holds. The context stays entered on this thread
   * until shutdown calls Context.exit.
   */
  final synchronized void createContext() {

    final StoppableContextFactory factory = new StoppableContextFactory();
    final Global shell = new Global();
    contextFactory.setContextFactoryGlobal(factory);
    final Context cx = StoppableContextFactory.getGlobal().enterContext();
    // init defines the Rhino shell functions on the Global; initStandardObjects then adds the
    // standard JavaScript objects to form the scope.
    shell.init(cx);
    // disable optimisation
    cx.setOptimizationLevel(-1);
    scope = cx.initStandardObjects(shell);
    this.context = (StoppableContext) cx;

  }

}
