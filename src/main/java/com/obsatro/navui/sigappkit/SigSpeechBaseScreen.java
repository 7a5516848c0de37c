package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechplatformkit.MicStateListener;
import com.obsatro.navui.speechkit.speechplatformkit.Prompt;
import com.obsatro.navui.speechkit.speechplatformkit.Screen;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechEventFactory;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechScreenListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;
import com.obsatro.navui.viewkit.Hint;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavOnChromeListener;
import com.obsatro.navui.viewkit.NavView;

import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base speech screen with MVC bindings for several model keys.
 * <p>
 * Subclasses override the key methods to bind the keys of their view. A <code>null</code> key
 * excludes that binding from the base screen.
 */
public abstract class SigSpeechBaseScreen<K extends Enum<K> & Model$Attributes, T extends NavView<K>>
        extends SigAppScreen implements MicStateListener, Screen {

    private final SpeechInteractionManager speechInteractionManager;
    private final SpeechPlatformContext speechPlatformContext;
    private final SpeechScreenListener speechScreenListener;
    protected final SpeechEventFactory speechEventFactory;

    private boolean screenInteractive;

    private final Handler handler;
    private final UpdateVumeterRunnable vumeterRunnable;
    private boolean firstStart;
    Model<K> model = null;
    private boolean shouldNotify = true;

    SigSpeechBaseScreen(final SigAppContext appContext) {
        super(appContext);
        setMapFpsCappingMode(MapRenderControl.Mode.SCREEN_ASR);
        handler = new Handler();
        vumeterRunnable = new UpdateVumeterRunnable();
        speechInteractionManager =
                appContext.getSpeechAppKit().getSpeechInteractionManager();
        speechPlatformContext =
                ((SpeechInternalContext) appContext.getSpeechAppKit()).getSpeechPlatformKit();
        speechScreenListener = speechPlatformContext.getSpeechScreenListener();
        speechPlatformContext.getMicStateController().addMicStateListener(this);
        speechEventFactory = speechPlatformContext.getSpeechEventsFactory();
     }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Index 1 is the type argument T, the view class. This works only when the direct
        // superclass is SigSpeechBaseScreen with concrete type arguments; otherwise the cast to
        // ParameterizedType fails.
        final Class<T> klazz =
                (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                        .getActualTypeArguments()[1];
        final Bundle bundle;
        // Restored state takes priority over the fragment arguments. The arguments were nested
        // under "arguments" by onSaveInstanceState, so both paths read the same keys. A missing
        // "isFirstStart" counts as a first start.
        if (savedInstanceState != null) {
            firstStart = savedInstanceState.getBoolean("isFirstStart", true);
            bundle = savedInstanceState.getBundle("arguments");
        } else {
            firstStart = true;
            bundle = getArguments();
        }
        final String screenInteractiveString;
        if (bundle != null) {
            screenInteractiveString = bundle.getString("screenInteractive");
        } else {
            screenInteractiveString = null;
        }
        // The flag is carried as a string. If it is absent, the screen is interactive. Any value
        // other than a case-insensitive "true" makes it non-interactive.
        final boolean screenInteractiveDefault;
        if (screenInteractiveString != null) {
            screenInteractiveDefault = Boolean.parseBoolean(screenInteractiveString);
        } else {
            screenInteractiveDefault = true;
        }
        screenInteractive = screenInteractiveDefault;

		/* Create the View Kit view for the view class */
        NavView<K> navView = getContext().getViewKit().newView(klazz, container.getContext(), null,
                screenInteractiveDefault ? 0 : R.attr.navui_nonInteractiveSpeechViewStyle);
        model = navView.getModel();
        // Added again for each new view, as onDestroyView removes it; a second add is ignored.
        speechPlatformContext.getMicStateController().addMicStateListener(this);

        // This key must match the one returned in onDestroyView, or the chrome callback is never
        // removed.
        K chromeListenerAttr = releaseTasks();
        if (chromeListenerAttr != null) {
            model.addModelCallback(chromeListenerAttr, chromeListener);
        }
        // The barge-in listener is attached only while the screen is interactive. The safe drive
        // flag is set only here, at creation, for non-interactive screens; updateParameters does
        // not change it.
        if (screenInteractive) {
            registerBargeInListener();
        } else {
            K safeDriveAttr = cancelPendingTasks();
            if (safeDriveAttr != null) {
                model.putBoolean(safeDriveAttr, true);
            }
        }
        if (Prof.timingEnabled) {
            Prof.timestamp("SigSpeechBaseScreen", "ASRKPI: UI_EVENT New speech screen created");
            StreamlineAnnotator.annotate_prof("SigSpeechBaseScreen", "ASR_GUI_SCREEN_START");
        }
        if (bundle != null) {
            // The value is read only when the key is present. Otherwise the field keeps its
            // current value, which starts as true. The value is parsed as a string, so anything
            // but "true" turns notification off.
            if (bundle.containsKey("shouldNotify")) {
                shouldNotify = Boolean.parseBoolean(bundle.getString("shouldNotify"));
            }
        }
        return navView.getView();
    }

    @Override
    public void onDestroyView() {
        // This uses the same key lookups as onCreateView, so the same callbacks are removed.
        K chromeListenerAttr = releaseTasks();
        if (chromeListenerAttr != null) {
            model.removeModelCallback(chromeListenerAttr, chromeListener);
        }
        unregisterBargeInListener();
        // Clearing the model turns any runnables still queued on the handler into no-ops.
        model = null;
        // This listener was registered in the constructor and again in onCreateView.
        speechPlatformContext.getMicStateController().removeMicStateListener(this);
        if (Prof.timingEnabled) {
            StreamlineAnnotator.annotate_prof("SigSpeechBaseScreen", "ASR_GUI_SCREEN_EXIT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onScreenShown fires only on the first resume. firstStart is saved in the instance state,
        // so a recreated screen does not report itself again. onScreenClosed, in contrast, fires
        // on every pause.
        if (firstStart) {
            if (shouldNotify) {
                speechScreenListener.onScreenShown(this);
            }
            firstStart = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        speechScreenListener.onScreenClosed(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The arguments are stored alongside, so onCreateView restores from the saved bundle
        // instead of getArguments().
        outState.putBoolean("isFirstStart", firstStart);
        outState.putBundle("arguments", getArguments());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    final protected Model<K> getModel() {
        return model;
    }

    /* MVC keys which must be overridable */

    /**
     * Override this to provide a mapping to a KEY for the audio levels of the microphone.
     *
     * @return The value to be updated for the KEY or <code>null</code> if you don't want
     * automatic updates of this value in the screen model.
     */
    protected K levelValueKey() {
        return null;
    }

    /**
     * Override this to provide a mapping to a KEY for the speech status, eg. listening, talking
     * etc.
     *
     * @return The value to be updated for the KEY or <code>null</code> if you don't want
     * automatic updates of this value in the screen model.
     */
    protected K speechStatusKey() {
        return null;
    }

    /**
     * Override this to provide a mapping to a KEY for the list of speech hints, sorted by
     * priority.
     *
     * @return The value to be updated for the KEY or <code>null</code> if you don't want
     * automatic updates of this value in the screen model.
     */
    protected K notifyArgumentsUpdated() {
        return null;
    }

    /**
     * Override this to provide a mapping to a KEY for the text of the current prompt, eg.
     * "How can I help?".
     *
     * @return The value to be updated for the KEY or <code>null</code> if you don't want
     * automatic updates of this value in the screen model.
     */
    protected K notifyDirectivesUpdated() {
        return null;
    }

    /**
     * Override this to install a listener for the chrome buttons (map and back).
     *
     * @return The attribute KEY for the chrome buttons listener or <code>null</code> to
     * not add the listener.
     */
    protected K releaseTasks() {
        return null;
    }

    /**
     * Override this to install the barge in click listener, which is added while the screen is
     * interactive.
     *
     * @return The attribute KEY for the barge in listener or <code>null</code> to not add the
     * listener.
     */
    protected K updateDirectiveSetActive() {
        return null;
    }

    /**
     * Override this to provide a mapping to a KEY for enabling the safe drive mode, which is set
     * when the screen is created as not interactive.
     *
     * @return The attribute KEY for enabling safe drive mode or <code>null</code> if
     * the SDM mode should not be handled.
     */
    protected K cancelPendingTasks() {
        return null;
    }

    /* start commonly used functionality */

    /**
     * Stops the speech interaction and navigates to the home screen.
     */
    protected final void stopSpeechInteraction() {
        speechInteractionManager.stopInteraction();
        startHomeScreen();
    }

    /**
     * Here you can ask if the screen should be interactive.
     *
     * @return <code>true</code> if the screen should be interactive or not.
     */
    protected final boolean isScreenInteractive() {
        return screenInteractive;
    }

    // navigate home
    final void startHomeScreen() {
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        getContext().getSystemPort().startScreen(intent);
    }

    @Override
    public boolean onBackPressed() {
        stopSpeechInteraction();
        // Returning true consumes the back press after the interaction is stopped.
        return true;
    }

    private final NavOnChromeListener chromeListener = new NavOnChromeListener() {
        @Override
        public void onMapButtonClick() {
            stopSpeechInteraction();
            startHomeScreen();
        }

        @Override
        public void onBackButtonClick() {
            stopSpeechInteraction();
        }
    };

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        // Both system chrome buttons are hidden; map and back clicks instead reach chromeListener
        // through the view's chrome buttons attribute.
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    private static final Comparator<Hint> hintComparator = new Comparator<Hint>() {
        @Override
        public final int compare(final Hint object1, final Hint object2) {
            // This sorts by ascending priority, so the lower value comes first: priorities 3, 1
            // become 1, 3.
            return object1.getPriority() - object2.getPriority();
        }
    };

    private final NavOnClickListener clickListener =
            new NavOnClickListener() {

                @Override
                public void onClick(View v) {
                    speechEventFactory.createBargeInEvent().post();
                }

            };

    /* start automatic updates to the MVC */

    /*
     * Mic and prompt callbacks post the matching model updates to the handler.
     */
    @Override
    public void notifyMicOpened() {
        // The Handler was created in the constructor without a looper argument, so it is bound to
        // the constructing thread's looper. Every model update therefore runs on that thread.
        handler.post(new UpdateSpeechStateRunnable(NavAsrMicStateView$Status.LISTENING));
    }

    @Override
    public void notifyMicClosed() {
        handler.post(new UpdateSpeechStateRunnable(NavAsrMicStateView$Status.BUSY));
    }

    @Override
    public void volumeUpdate(int volume) {
        if (Log.entryEnabled) {
            new StringBuilder("volumeUpdate( ").append(volume).append(" )");
        }

        // A single runnable instance is reused. run reads the volume at execution time, so every
        // pending post writes the most recent volume.
        handler.post(vumeterRunnable.updateVolume(volume));
    }

    @Override
    public void displayHints(final List<Hint> hints) {
        if (hints != null) {
            // The caller's list is sorted in place. A null list is still posted, as null.
            Collections.sort(hints, hintComparator);
        }
        handler.post(new UpdateHintsRunnable(hints));
    }

    @Override
    public void displayPrompt(final Prompt prompt) {
        final String promptText = prompt.getText();
        // A null or empty prompt posts nothing and leaves the status unchanged. The label update
        // is queued before the TALKING status.
        if (!TextUtils.isEmpty(promptText)) {
            handler.post(new UpdateStatusLabelRunnable(promptText));
            // also notify that we are talking right now...
            handler.post(new UpdateSpeechStateRunnable(NavAsrMicStateView$Status.TALKING));
        }
    }

    @Override
    public void promptFinished() {
        // we are done talking... show busy now
        handler.post(new UpdateSpeechStateRunnable(NavAsrMicStateView$Status.BUSY));
    }

    @Override
    public void updateParameters(final Parameters parameters) {
        if (parameters != null) {
            // The current state is passed as the default, so a missing "screenInteractive"
            // parameter leaves the mode unchanged.
            final boolean newInteractive =
                    Boolean.parseBoolean(parameters.get("screenInteractive",
                            Boolean.valueOf(screenInteractive)).getValue(String.class));
            if (screenInteractive != newInteractive) {
                // Toggling here is the same as assigning newInteractive, because the two differ.
                screenInteractive = !screenInteractive;
                if (Log.debugEnabled) {
                    new StringBuilder("Screen interactive mode changed to ").append(screenInteractive);
                }
                // This keeps the barge-in listener attached exactly while interactive. It relies
                // on model being set, that is, on the view existing.
                if (screenInteractive) {
                    registerBargeInListener();
                } else {
                    unregisterBargeInListener();
                }
            }
        }
    }

    @SuppressWarnings({"unchecked"})
    private void registerBargeInListener() {
        // This returns null unless a subclass maps the barge-in key, and then no callback is
        // added.
        K safeDriveModeListenerKey = updateDirectiveSetActive();
        if (safeDriveModeListenerKey != null) {
            model.addModelCallback(safeDriveModeListenerKey, clickListener);
        }
    }

    @SuppressWarnings({"unchecked"})
    private void unregisterBargeInListener() {
        K safeDriveModeListenerKey = updateDirectiveSetActive();
        if (safeDriveModeListenerKey != null) {
            model.removeModelCallback(safeDriveModeListenerKey, clickListener);
        }
    }

    // Runnables make the UI updates only while a model is present
    /* package */class UpdateHintsRunnable implements Runnable {
        private final List<Hint> hints;

        public UpdateHintsRunnable(final List<Hint> hints) {
            this.hints = hints;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // model is null after onDestroyView, so updates queued before that are dropped. The
            // same check appears in each runnable below.
            if (model != null) {
                final K argumentsUpdatedKey = notifyArgumentsUpdated();
                if (argumentsUpdatedKey != null) {
                    model.putObject(argumentsUpdatedKey, hints);
                }
            }
        }
    }

    class UpdateStatusLabelRunnable implements Runnable {
        private final String text;

        public UpdateStatusLabelRunnable(final String text) {
            this.text = text;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            final String promptText = text;
            if (model != null) {

                if (Prof.timingEnabled) {
                    Prof.timestamp("SigSpeechBaseScreen", "ASRKPI: Screen prompt model updated: " + promptText);
                }
                final K dialogTextKey = notifyDirectivesUpdated();
                if (dialogTextKey != null) {
                    model.putString(dialogTextKey, promptText);
                }
            }
        }
    }

    class UpdateSpeechStateRunnable implements Runnable {
        private final NavAsrMicStateView$Status status;

        public UpdateSpeechStateRunnable(final NavAsrMicStateView$Status status) {
            this.status = status;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            final NavAsrMicStateView$Status newStatus = status;
            if (model != null) {
                final K speechStatusKey = speechStatusKey();
                if (speechStatusKey != null) {
                    model.putObject(speechStatusKey, newStatus);
                    if (Prof.timingEnabled) {
                        StreamlineAnnotator.annotate_prof("SigSpeechBaseScreen", "ASR_GUI_MODEL_UPDATE_" + newStatus);
                    }
                }
            }
        }
    }

    class UpdateVumeterRunnable implements Runnable {
        private int volume;

        /**
         * Only the outer class creates the single shared instance.
         */
        private UpdateVumeterRunnable() {
        }

        public UpdateVumeterRunnable updateVolume(int volume) {
            this.volume = volume;
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            final int newVolume = volume;
            if (model != null) {
                final K levelValueKey = levelValueKey();
                if (levelValueKey != null) {
                    model.putObject(levelValueKey, newVolume);
                }
            }
        }
    }
}
