/*
 * Provides the prompt context that owns the audio engine, the voice manager and the shared
 * text-to-speech and alert prompts, and hands out prompt objects once it is ready. initialize
 * copies bundled regex assets to a directory chosen from settings or a default, starts the engine,
 * the voice manager and the shared prompts, then notifies internal listeners and after them public
 * listeners. Other prompt types are built by reflection, tracked in a list until removed, and
 * released or waited for in shutdown. The listener lists, the ready flag and prompt lookup are
 * guarded by this object's monitor, which the inner delegate context also locks.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.promptkit.AudiblePrompt;
import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptport.AudioEngineContext;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesIdManager;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.VoiceManager2;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the prompt context used by the rest of the prompt code; an inner delegate of the same
 * interface is handed to the voice manager so that its listeners land in a separate list.
 */
public class SigPromptContext implements PromptContext {
    protected final AudioEngineContext audioEngineContext;
    /**
     * Public listeners; a plain ArrayList, so every read or write happens while holding this
     * object's monitor.
     */
    protected final List<PromptContext$PromptContextStateListener> listeners;
    /**
     * Listeners added through the inner delegate; they are notified before the public ones on
     * ready and are not affected by removing public listeners.
     */
    protected final List<PromptContext$PromptContextStateListener> internalListeners;
    protected final VoiceManager2 voiceManager;
    protected final PromptContext internalPromptContext;
    protected final SharedAudioAlerts audioAlerts;
    protected final SharedTextToSpeech textToSpeech;
    /**
     * Guarded by this object's monitor; set in initialize only after the engine and shared prompts
     * have been initialized, and cleared first thing in shutdown.
     */
    protected boolean ready;
    private final Context context;
    private AppContext appContext;
    private final SystemContext systemContext;
    /**
     * Dedicated prompts created by reflection; copy-on-write so that shutdown can iterate while
     * removePrompt, which takes no lock, removes entries from another thread.
     */
    private final List<AudiblePrompt> prompts;

    /**
     * Constructor signature every reflectively loaded prompt class must declare:
     * (SigPromptContext, Context).
     */
    private final static Class<?>[] promptConstructorTypes = {
            SigPromptContext.class, Context.class
    };

    private final RecordedVoicesManager recordedVoicesManager;

    public SigPromptContext(final Context context, final AudioEngineContext audioEngineContext,
            final SystemContext systemContext) {
        this.context = context;
        this.audioEngineContext = audioEngineContext;
        listeners = new ArrayList<PromptContext$PromptContextStateListener>();
        internalListeners = new ArrayList<PromptContext$PromptContextStateListener>();
        internalPromptContext = new InternalPromptContext();
        // Built before the voice manager because the voice manager is handed this delegate during
        // initialize.
        prompts = new CopyOnWriteArrayList<AudiblePrompt>();
        this.systemContext = systemContext;
        // The recorded-voices manager is created first because the voice manager below receives
        // it, and it is keyed by the machine's unique id from the system context.
        this.recordedVoicesManager = new RecordedVoicesManager(new RecordedVoicesIdManager(
                this.systemContext.getMachineUniqueId()));
        this.voiceManager = new VoiceManager2(this.context, this.systemContext,
                recordedVoicesManager);
        // Both shared prompts receive this context while it is still being constructed, so they
        // must not depend on initialize having run yet.
        audioAlerts = new SharedAudioAlerts(this, this.context);
        textToSpeech = new SharedTextToSpeech(this, this.context);
    }

    public AudioEngineContext getAudioEngineContext() {
        return audioEngineContext;
    }

    /**
     * Adds a public listener once only; duplicates and null are ignored, and a listener added
     * after the context is ready gets onPromptContextReady at once, while the lock is still held.
     */
    @Override
    public synchronized void addPromptContextListener(PromptContext$PromptContextStateListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                if (isReady()) {
                    listener.onPromptContextReady();
                }
            }
        }
    }

    /**
     * Removes a public listener; null or an unknown listener leaves the list unchanged.
     */
    @Override
    public synchronized void removePromptContextListener(PromptContext$PromptContextStateListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Synchronized so that a read always sees the latest value written under the same monitor by
     * initialize or shutdown.
     */
    @Override
    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Copies the TTS regular expression files and initializes dependencies
     * shared among multiple prompt implementations; notably
     * AudioEngineContext, TTS and AudioAlerts.
     *
     * @param appContext the AppContext
     * @return whether the prompt context is ready
     */
    @Override
    public boolean initialize(final AppContext appContext) {
        // All setup runs under the monitor so that two threads calling initialize cannot both
        // start the engine; listener callbacks happen later, outside it.
        synchronized (this) {
            this.appContext = appContext;
            // With no settings object regexPath stays null, which then selects the default
            // directory below.
            SystemSettings promptKitSettings = systemContext
                    .getSettings("com.obsatro.navui.settings");
            String regexPath = null;
            // a configured path that is not a writable directory disables copying
            boolean customPathRejected = false;
            if (promptKitSettings != null) {
                regexPath = promptKitSettings
                        .getString("com.obsatro.navui.setting.VoiceTTSRegularExpressionPath", "");
                // An empty setting means no custom path; a non-empty one must already be a
                // writable directory or the asset copy is skipped entirely.
                if ((!TextUtils.isEmpty(regexPath)) && (!isWritableDirectory(new File(regexPath)))) {
                    customPathRejected = true;
                }
            }
            boolean defaultPathSelected = TextUtils.isEmpty(regexPath);
            if (defaultPathSelected) {
                // The data files directory string is joined to "ttsregex" with no separator added,
                // so "/data/files/" becomes "/data/files/ttsregex".
                try {
                    regexPath = this.appContext.getTaskKit().getSystemAdaptation().getDataFilesDir()
                            + "ttsregex";
                } catch (NullPointerException e) {
                    regexPath = null;
                }
            }
            // The copy runs only for an accepted custom path or a resolved default path; engine
            // setup below happens either way.
            if (!customPathRejected && regexPath != null) {
                AssetManager assets = context.getAssets();
                File regexDirectory = new File(regexPath);
                if (Log.verboseEnabled) {
                    new StringBuilder("createDirectoryIfNeeded: ").append(regexDirectory.getPath());
                }
                boolean createDirSuccess = true;
                // A missing default directory is created here; success is judged only by
                // isDirectory afterwards, and mkdir does not create missing parents.
                if (!isWritableDirectory(regexDirectory)) {
                    regexDirectory.mkdir();
                    if (!regexDirectory.isDirectory()) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Couldn't create directory: ")
                                    .append(regexDirectory.getPath());
                        }
                        createDirSuccess = false;
                    }
                }
                if (createDirSuccess) {
                    // Copy the regex files
                    String fromPath = "ttsregex";
                    String[] fileList = null;
                    try {
                        // An IOException from listing the asset folder is caught by the outer
                        // handler, which skips the whole copy.
                        fileList = assets.list(fromPath);
                        // Copy each file to the local storage (files that already
                        // exist will be overwritten)
                        for (String element : fileList) {
                            // For regexPath "/data/files/ttsregex" and asset "a.txt" the target
                            // becomes "/data/files/ttsregex/a.txt".
                            String toName = regexPath + File.separator + element;
                            if (Log.verboseEnabled) {
                                new StringBuilder("Copying: ").append(fromPath).append(File.separator)
                                        .append(element).append(" To: ").append(regexPath)
                                        .append(File.separator).append(element);
                            }
                            InputStream is = null;
                            OutputStream os = null;
                            BufferedOutputStream dest = null;
                            // A failure on one file is caught per file, so the loop goes on with
                            // the next asset.
                            try {
                                is = context.getAssets().open(
                                        fromPath + File.separator + element);
                                os = new FileOutputStream(toName);
                                dest = new BufferedOutputStream(os);
                                byte data[] = new byte[1024];
                                int count;
                                // read returns -1 at end of stream, which ends the loop; each pass
                                // writes only the count bytes actually read into the 1024-byte
                                // buffer.
                                while ((count = is.read(data)) > 0) {
                                    dest.write(data, 0, count);
                                }
                            } catch (IOException e) {
                                if (Log.errorEnabled) {
                                    new StringBuilder(
                                            "copyTtsRegularExpressionFiles: Caught IO exception ")
                                            .append(e);
                                }
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        // Do nothing
                                    }
                                }
                                // Flushing and closing the buffered wrapper also closes the file
                                // stream, so os is cleared to avoid closing it twice in the next
                                // block.
                                if (dest != null) {
                                    try {
                                        dest.flush();
                                        dest.close();
                                        // Closing the buffered stream closed the file stream too
                                        os = null;
                                        // Set the file readable if it
                                        // isn't
                                        // the default
                                        if (!defaultPathSelected
                                                && Build.VERSION.SDK_INT >= 9) {
                                            // setReadable(true, false) grants read access to every
                                            // user, and it exists from API level 9; files in the
                                            // default directory are left as created.
                                            File newFile = new File(toName);
                                            newFile.setReadable(true, false);
                                        }
                                    } catch (IOException e) {
                                        // Do nothing
                                    }
                                }
                                // Reached only when the buffered stream was never created, for
                                // example when opening the output file failed after os was
                                // assigned.
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        // Do Nothing
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // No regex files to copy
                    }
                }
            }
            // The engine, voice manager and shared prompts are started only on the first
            // successful call; later calls still recopy assets and notify listeners again.
            if (audioEngineContext != null && !ready) {
                // The voice manager is initialized only if the engine starts, but the shared
                // prompts are initialized and ready is set even when the engine reports failure.
                if (audioEngineContext.initialize()) {
                    if (voiceManager != null) {
                        voiceManager.initialize(this.appContext, internalPromptContext);
                    }
                }
                textToSpeech.initialize();
                audioAlerts.initialize();
                ready = true;
            }
        }
        // notify listeners when ready
        if (isReady()) {
            ArrayList<PromptContext$PromptContextStateListener> copyOfInternalListeners;
            synchronized (this) {
                copyOfInternalListeners = new ArrayList<PromptContext$PromptContextStateListener>(
                        internalListeners);
            }
            for (PromptContext$PromptContextStateListener listener : copyOfInternalListeners) {
                listener.onPromptContextReady();
            }
            ArrayList<PromptContext$PromptContextStateListener> copyOfListeners;
            synchronized (this) {
                copyOfListeners = new ArrayList<PromptContext$PromptContextStateListener>(listeners);
            }
            for (PromptContext$PromptContextStateListener listener : copyOfListeners) {
                listener.onPromptContextReady();
            }
        }
        // Returns false only when no audio engine context was supplied or shutdown ran in between.
        return isReady();
    }

    @Override
    public synchronized void shutdown(final boolean releaseImmediately) {
        // Cleared before notifying, so any listener that checks isReady during onPromptContextLost
        // already sees false.
        ready = false;
        List<PromptContext$PromptContextStateListener> copyOfListeners = new ArrayList<PromptContext$PromptContextStateListener>(
                listeners);
        for (PromptContext$PromptContextStateListener listener : copyOfListeners) {
            listener.onPromptContextLost();
        }
        // Both lists are emptied, so listeners must register again after a later initialize.
        listeners.clear();
        copyOfListeners = new ArrayList<PromptContext$PromptContextStateListener>(internalListeners);
        for (PromptContext$PromptContextStateListener listener : copyOfListeners) {
            listener.onPromptContextLost();
        }
        internalListeners.clear();
        audioAlerts.shutdown();
        textToSpeech.shutdown();
        if (releaseImmediately) {
            // Releases each tracked prompt without removing it here; the list only shrinks through
            // removePrompt.
            for (AudiblePrompt prompt : prompts) {
                if (prompt != null) {
                    prompt.release();
                }
            }
        } else {
            boolean stillWaitingForPrompts = true;
            // Polls every 10 ms until the prompt list is empty, so this returns only once every
            // dedicated prompt has been removed through removePrompt.
            while (stillWaitingForPrompts) {
                stillWaitingForPrompts = prompts.size() > 0;
                if (stillWaitingForPrompts) {
                    SystemClock.sleep(10);
                }
            }
        }
        // The engine and voices are shut down last, after the shared and dedicated prompts have
        // been dealt with.
        if (audioEngineContext != null) {
            audioEngineContext.shutdown();
        }
        if (voiceManager != null) {
            voiceManager.release();
        }
    }

    @Override
    public SystemContext getSystemPort() {
        return systemContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends AudiblePrompt> T getPromptImplementation(final Class<T> type) {
        AudiblePrompt prompt = null;
        if (ready) {
            if (type.equals(TextToSpeech.class) && textToSpeech != null) {
                prompt = textToSpeech;
            } else if (type.equals(AudioAlerts.class) && audioAlerts != null) {
                prompt = audioAlerts;
            } else {
                prompt = getDedicatedPromptImplementation(type);
            }
        }
        return (T) prompt;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends AudiblePrompt> T getDedicatedPromptImplementation(
            final Class<T> type) {
        AudiblePrompt prompt = null;
        if (ready) {
            try {
                // For a type named Foo this loads com.obsatro.navui.sigpromptkit.SigFoo.
                String className = "Sig" + type.getSimpleName();
                Class<?> promptClass = Class.forName("com.obsatro.navui.sigpromptkit." + className);
                Constructor<?> promptConstructor = promptClass
                        .getConstructor(promptConstructorTypes);
                // A loaded class that is not an AudiblePrompt throws ClassCastException here,
                // which the catch below does not cover and so reaches the caller.
                prompt = (AudiblePrompt) promptConstructor.newInstance(this, this.context);
                if (prompt != null) {
                    // Added to the list before initialize so that shutdown tracks it even if its
                    // initialization takes time.
                    prompts.add(prompt);
                    prompt.initialize();
                }
            } catch (ClassNotFoundException | SecurityException | NoSuchMethodException
                    | IllegalArgumentException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                // No usable implementation for this prompt type
                prompt = null;
            }
        }

        return (T) prompt;
    }

    /**
     * Null is ignored; removing a prompt that is not tracked leaves the list unchanged.
     */
    protected final void removePrompt(final AudiblePrompt prompt) {
        if (prompt != null) {
            prompts.remove(prompt);
        }
    }

    @Override
    public List<Voice> getAvailableVoices() {
        // These voice methods call the voice manager directly without checking ready or null,
        // unlike onResume and onPause.
        return voiceManager.getAvailableVoices();
    }

    @Override
    public void releaseVoices() {
        voiceManager.releaseVoices();
    }

    @Override
    public void rescanAvailableVoices() {
        voiceManager.scanForVoices();
    }

    @Override
    public List<Voice> sortExternalVoices(final List<Voice> allVoices) {
        return voiceManager.sortExternalVoiceList(allVoices);
    }

    @Override
    public void setLegacyVoicePaths(final List<String> paths) {
        voiceManager.setLegacyVoicePaths(paths);
    }

    @Override
    public List<String> getLegacyVoicePaths() {
        return voiceManager.getLegacyVoicePaths();
    }

    @Override
    public boolean playAlert(final AudioAlerts$AlertType alert) {
        boolean result = false;
        // Plays only when both this context and the shared alert prompt report ready; the result
        // reports whether playback was requested, not whether it succeeded.
        if (isReady() && audioAlerts != null && audioAlerts.isReady()) {
            audioAlerts.playAlert(alert);
            result = true;
        }
        return result;
    }

    @Override
    public boolean playPrompt(final String data, final AudioPolicy$AudioSourceTypes source) {
        boolean result = false;
        // Same checks as playAlert but against the shared text-to-speech prompt.
        if (isReady() && textToSpeech != null && textToSpeech.isReady()) {
            textToSpeech.playPrompt(data, source);
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        if (voiceManager != null) {
            voiceManager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (voiceManager != null) {
            voiceManager.onPause();
        }
    }

    /**
     * @return RecordedVoicesManager
     * @see com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager
     */
    public RecordedVoicesManager getRecordedVoicesManager() {
        return recordedVoicesManager;
    }

    /**
     * @return AppContext
     */
    public AppContext getAppContext() {
        // Null until initialize has run at least once.
        return appContext;
    }

    /**
     * True only when the path exists, is a directory and is writable; every other case returns
     * false.
     */
    private static boolean isWritableDirectory(File file) {
        boolean isWritableDir = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                if (file.canWrite()) {
                    isWritableDir = true;
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("A non-writable directory already exists! [")
                                .append(file.getPath()).append("]");
                    }
                }
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("A non-directory file already exists! [")
                            .append(file.getPath()).append("]");
                }
            }
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("Target directory doesn't exist! [").append(file.getPath())
                        .append("]");
            }
        }
        return isWritableDir;
    }

    /**
     * Delegate handed to the voice manager: listener registration goes to the internal list, and
     * every other call is forwarded to the outer context.
     */
    private class InternalPromptContext implements PromptContext {
        private InternalPromptContext() {
        }

        /**
         * Locks the outer context, the same lock used for copying and clearing the list.
         */
        @Override
        public void addPromptContextListener(final PromptContext$PromptContextStateListener listener) {
            synchronized (SigPromptContext.this) {
                if (listener != null) {
                    if (!internalListeners.contains(listener)) {
                        internalListeners.add(listener);
                        // Like the public version, a listener added after readiness is told at
                        // once, still under the outer lock.
                        if (isReady()) {
                            listener.onPromptContextReady();
                        }
                    }
                }
            }
        }

        @Override
        public void removePromptContextListener(
                final PromptContext$PromptContextStateListener listener) {
            // Uses the outer monitor so removal cannot interleave with the copies taken in
            // initialize or the clearing in shutdown.
            synchronized (SigPromptContext.this) {
                if (listener != null) {
                    if (internalListeners.contains(listener)) {
                        internalListeners.remove(listener);
                    }
                }
            }
        }

        @Override
        public boolean isReady() {
            return SigPromptContext.this.isReady();
        }

        @Override
        public SystemContext getSystemPort() {
            return SigPromptContext.this.getSystemPort();
        }

        @Override
        public <T extends AudiblePrompt> T getPromptImplementation(Class<T> type) {
            return SigPromptContext.this.getPromptImplementation(type);
        }

        @Override
        public <T extends AudiblePrompt> T getDedicatedPromptImplementation(Class<T> type) {
            return SigPromptContext.this.getDedicatedPromptImplementation(type);
        }

        @Override
        public boolean initialize(final AppContext appContext) {
            // Forwarding here means the voice manager could run the full initialization again,
            // with the outer lock taken inside the call.
            return SigPromptContext.this.initialize(appContext);
        }

        @Override
        public void shutdown(final boolean releaseAllResourcesImmediately) {
            // Shutdown through the delegate also clears the public listeners and stops the engine
            // for every user of the outer context.
            SigPromptContext.this.shutdown(releaseAllResourcesImmediately);
        }

        @Override
        public List<Voice> getAvailableVoices() {
            return SigPromptContext.this.getAvailableVoices();
        }

        @Override
        public void releaseVoices() {
            SigPromptContext.this.releaseVoices();
        }

        @Override
        public void rescanAvailableVoices() {
            SigPromptContext.this.rescanAvailableVoices();
        }

        @Override
        public List<Voice> sortExternalVoices(List<Voice> allVoices) {
            return SigPromptContext.this.sortExternalVoices(allVoices);
        }

        @Override
        public void setLegacyVoicePaths(List<String> paths) {
            SigPromptContext.this.setLegacyVoicePaths(paths);
        }

        @Override
        public List<String> getLegacyVoicePaths() {
            return SigPromptContext.this.getLegacyVoicePaths();
        }

        @Override
        public boolean playAlert(AudioAlerts$AlertType alert) {
            return SigPromptContext.this.playAlert(alert);
        }

        @Override
        public boolean playPrompt(String data, AudioPolicy$AudioSourceTypes source) {
            return SigPromptContext.this.playPrompt(data, source);
        }

        @Override
        public void onResume() {
            SigPromptContext.this.onResume();
        }

        @Override
        public void onPause() {
            SigPromptContext.this.onPause();
        }
    }
}
