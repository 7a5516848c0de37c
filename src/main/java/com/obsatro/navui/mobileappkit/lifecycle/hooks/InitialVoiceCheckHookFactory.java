/*
 * Checks, when the hook runs, whether a voice is active or at least installed, and shows a
 * tappable notification that leads the user to the right screen when one is missing. The factory
 * builds an InitialVoiceCheckHook from the app's content kit and system port, and run starts a
 * small state machine driven by enterState. Each state either posts a content-kit request whose
 * listener moves the machine on, or finishes by setting HookState.CONTINUE. The voiceSelected and
 * voiceInstalled flags are filled in by the listeners and read only in HANDLE_RESULTS, so the
 * request states must come first.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.List;

public class InitialVoiceCheckHookFactory extends AbstractHookFactory {
    public InitialVoiceCheckHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // The content kit is looked up by its class name and cast, so the kit registered under
        // ContentContext.CLASS_NAME has to be a ContentContext or this throws a
        // ClassCastException.
        return new InitialVoiceCheckHook((ContentContext) getAppContext().getKit(ContentContext.CLASS_NAME), getAppContext().getSystemPort());
    }

    static class InitialVoiceCheckHook extends AbstractHook {
        final static String tag = InitialVoiceCheckHook.class.getSimpleName();

        /**
         * INITIAL is only the starting value, since run moves straight to
         * CHECK_IF_ANY_VOICE_IS_SELECTED; HANDLE_RESULTS, ON_CANCEL and ON_ERROR are end states
         * that let the lifecycle continue.
         */
        public static enum State {
            INITIAL, CHECK_IF_ANY_VOICE_IS_SELECTED, CHECK_IF_ANY_VOICE_IS_INSTALLED, HANDLE_RESULTS, ON_CANCEL, ON_ERROR, 
        }

        ContentContext contentContext;

        SystemContext systemContext;

        /**
         * Set only when an active voice is reported; an active voice also sets voiceInstalled.
         */
        boolean voiceSelected = false;

        /**
         * Stays false until a listener reports either an active voice or a non-empty list of
         * installed voices.
         */
        boolean voiceInstalled = false;

        /**
         * Both listeners read this to reject a response that arrives in a state other than the one
         * that issued its request.
         */
        State state = State.INITIAL;

        public InitialVoiceCheckHook(ContentContext contentContext, SystemContext systemContext) {
            this.contentContext = contentContext;
            this.systemContext = systemContext;
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);
            enterState(State.CHECK_IF_ANY_VOICE_IS_SELECTED);
        }

        /**
         * Answers the active-voice request issued in CHECK_IF_ANY_VOICE_IS_SELECTED; progress is
         * ignored, and errors or cancels end the check.
         */
        protected ContentContext.RequestListener<Optional<Content>,GenericRequestError> activeVoiceListener = new ContentContext.RequestListener<Optional<Content>,GenericRequestError>() {

            @Override
            public void onProgress(final float percentage) {
            }

            @Override
            public void onError(final ResponseError<GenericRequestError> err) {
                enterState(State.ON_ERROR);
            }

            @Override
            public void onDone(final Optional<Content> voiceContent) {
                if (State.CHECK_IF_ANY_VOICE_IS_SELECTED == state) {
                    // A present voice means one is both selected and installed, so the
                    // installed-voices request is skipped and results are handled with nothing to
                    // show.
                    if (voiceContent.isPresent()) {
                        voiceSelected = true;
                        voiceInstalled = true;
                        enterState(State.HANDLE_RESULTS);
                    } else {
                        enterState(State.CHECK_IF_ANY_VOICE_IS_INSTALLED);
                    }
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("got response for requesting active voice but in wrong state: ").append(state.ordinal());
                    }
                    // A response in any other state, for example after the hook already ended, is
                    // treated as an error so the hook still ends with CONTINUE.
                    enterState(State.ON_ERROR);
                }
            }

            @Override
            public void onCancel() {
                enterState(State.ON_CANCEL);
            }

        };

        /**
         * Answers the installed-content request from CHECK_IF_ANY_VOICE_IS_INSTALLED; only whether
         * the list is empty matters, not which voices it holds.
         */
        ContentContext.RequestListener<List<Pair<Content, Optional<Content>>>,GenericRequestError> installedVoiceListener = new ContentContext.RequestListener<List<Pair<Content, Optional<Content>>>,GenericRequestError>() {

            @Override
            public void onProgress(final float percentage) {
            }

            @Override
            public void onError(final ResponseError<GenericRequestError> err) {
                enterState(State.ON_ERROR);
            }

            @Override
            public void onDone(final List<Pair<Content, Optional<Content>>> installedVoices) {
                if (State.CHECK_IF_ANY_VOICE_IS_INSTALLED == state) {
                    // Reached only when no voice is active, so voiceSelected stays false: a
                    // non-empty list leads to the no-voice-selected notification, an empty one to
                    // the no-voice-installed notification.
                    voiceInstalled = !installedVoices.isEmpty();
                    enterState(State.HANDLE_RESULTS);
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("got response for requesting installed voices but in wrong state: ").append(state.ordinal());
                    }
                    enterState(State.ON_ERROR);
                }
            }

            @Override
            public void onCancel() {
                enterState(State.ON_CANCEL);
            }

        };

        /**
         * The new state is stored before acting on it, so listener callbacks that come later
         * compare against the state that issued their request; oldState is kept only for the log
         * text.
         */
        private void enterState(final State newState) {
            final State oldState = state;
            state = newState;

            switch (newState) {
            case CHECK_IF_ANY_VOICE_IS_SELECTED:
                // The request is handed to post rather than issued inline, and its answer comes
                // back through activeVoiceListener, which re-enters this method.
                post(new Runnable() {
                    @Override
                    public void run() {
                        contentContext.getActiveContent(Content.Type.VOICE, activeVoiceListener);
                    }
                });
                break;
            case CHECK_IF_ANY_VOICE_IS_INSTALLED:
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only VOICE content is asked for, and the result returns through
                        // installedVoiceListener.
                        contentContext.getInstalledContent(EnumSet.of(Content.Type.VOICE), installedVoiceListener, false);
                    }
                });
                break;
            case HANDLE_RESULTS:
                SystemNotification notification = null;

                // A missing install takes priority, so the selection case is checked only when a
                // voice is installed; when both flags are true, notification stays null and
                // nothing is shown.
                if (!voiceInstalled) {
                    final SystemNotificationManager$SystemNotificationBuilder notificationBuilder = systemContext.getNotificationMgr().getNotificationBuilder();
                    notificationBuilder.setMessage(R.string.no_voice_installed_message);
                    notificationBuilder.setSecondaryMessage(R.string.no_voice_installed_secondary_message);
                    notificationBuilder.setOnClickListener(new SystemNotificationManager$SystemNotification$OnClickListener() {

                        @Override
                        public void onClick(SystemNotification notification) {
                            // Opens the content selection screen filtered to recommended voices so
                            // the user can install one, addressing the screen by its simple class
                            // name as the intent action.
                            final Intent intent = new Intent(ContentSelectionScreen.class.getSimpleName());
                            intent.putExtra("filter-content-to-recommended", ContentSelectionScreen$Mode.RECOMMENDED);
                            intent.putExtra("content-type", Content.Type.VOICE);
                            systemContext.startScreen(intent);
                            // The tapped notification is cancelled after the screen is started so
                            // it does not stay visible.
                            notification.cancel();
                        }
                    });

                    notificationBuilder.setCancelable(true);
                    notification = notificationBuilder.build();
                } else if (!voiceSelected) {
                    final SystemNotificationManager$SystemNotificationBuilder notificationBuilder = systemContext.getNotificationMgr().getNotificationBuilder();
                    notificationBuilder.setMessage(R.string.no_voice_selected_message);
                    notificationBuilder.setSecondaryMessage(R.string.no_voice_selected_secondary_message);
                    notificationBuilder.setOnClickListener(new SystemNotificationManager$SystemNotification$OnClickListener() {

                        @Override
                        public void onClick(SystemNotification notification) {
                            // Voices are installed but none is active, so the tap opens the voice
                            // selection screen instead.
                            final Intent intent = new Intent(VoiceSelectionScreen.class.getSimpleName());
                            systemContext.startScreen(intent);
                            notification.cancel();
                        }
                    });

                    notificationBuilder.setCancelable(true);
                    notification = notificationBuilder.build();
                }

                if (notification != null) {
                    notification.show();

                    // hide the notification again after six seconds
                    final Handler handlerTimer = new Handler(Looper.getMainLooper());
                    // The timer is bound to the main looper, so the cancel runs on the main thread
                    // whichever thread reached this method.
                    handlerTimer.postDelayed(new NotificationCancelRunnable(notification), 6000L);
                }
                // The hook continues whether or not a notification was shown, and the notification
                // is dismissed on its own later.
                setState(HookState.CONTINUE);
                break;
            // A cancelled request ends the check without a notification and still lets the
            // lifecycle go on.
            case ON_CANCEL:
                if (Log.debugEnabled) {
                    new StringBuilder("hook received on cancel response from contekit, previous state:").append(oldState.ordinal());
                }
                setState(HookState.CONTINUE);
                break;
            // Covers ON_ERROR and INITIAL: an error skips the notification but never blocks the
            // lifecycle.
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("hook finished with error, previous state:").append(oldState.ordinal());
                }
                setState(HookState.CONTINUE);
                break;
            }
        }
    }

    /**
     * Cancels the given notification when run.
     */
    private static final class NotificationCancelRunnable implements Runnable {

        /**
         * reference for notification
         */
        private final SystemNotification notification;

        /**
         * @param notification reference for notification
         */
        private NotificationCancelRunnable(final SystemNotification notification) {
            this.notification = notification;
        }

        /**
         * Run by the delayed six-second dismissal that HANDLE_RESULTS schedules.
         */
        @Override
        public final void run() {
            this.notification.cancel();
        }
    }

}
