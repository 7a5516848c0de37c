package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.keys.KeyProvider;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationManager;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepositoryImpl;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Direction;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionListener;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.sigappkit.SigAsrAllCommandsListScreen;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.sigappkit.SigSettingsScreen;
import com.obsatro.navui.sigappkit.SigSpeechScreen;
import com.obsatro.navui.sigappkit.SigVoiceControlSettingsScreen;
import com.obsatro.navui.sigappkit.SigWakeUpWordPhraseEntryScreen;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AddressDataRetrievalRequestTracker;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.PhoneticRetrievalRequest;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.RequestResultsCache;
import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.external.SpeechQueryService;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavSpeechView;
import com.obsatro.navui.viewkit.NavSpeechView$Attributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speech and voices on the registered device of README's second start, which holds the speech
 * data folder: the speech kit initialises with its recognition engine missing (its state
 * DISABLED), its screens open from where the program opens them and show that state, another app
 * hears it from the speech query service; without the speech data folder voice control is hidden
 * and can't be launched. A recorded voice installed in the content kit's repository is selected
 * by the voice manager for the device's locale, and a spoken instruction plays to its end, but not
 * while the main menu mutes the sound.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechAndVoicesTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    /** Starts the registered device's app and waits, as a user would, until the home screen shows. */
    private void startAtHome() {
        activity = host.launch();
        final boolean home = host.runUntil(() -> shown() instanceof SigHomeScreen && activity.getAppKit().getTaskKit().isReady(),
                Duration.ofSeconds(120));
        assertTrue("shown: " + shown(), home);
    }

    /** Starts as README's second start does and waits until the speech kit is initialised. */
    private SpeechAppContext startWithSpeech() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        startAtHome();
        final SpeechAppContext speechKit = activity.getAppKit().getSpeechAppKit();
        final boolean[] initialized = new boolean[1];
        // a listener hears at once that the kit is ready when it is initialised already
        speechKit.registerStateListener(new SpeechAppContext.SpeechAppContextStateListener() {
            @Override
            public void onSpeechAppContextReady() {
                initialized[0] = true;
            }

            @Override
            public void onSpeechAppContextLost() {
            }
        });
        assertTrue("the speech kit initialised", host.runUntil(() -> initialized[0], Duration.ofSeconds(60)));
        // the start's notification that no voice is installed hides after six seconds
        host.run(Duration.ofSeconds(7));
        return speechKit;
    }

    private void open(final String action) {
        assertTrue(action, activity.getAppKit().newAction(Uri.parse(action)).execute(null));
        host.run(Duration.ofSeconds(2));
    }

    private Object shown() {
        return host.currentScreen();
    }

    private List<String> texts() {
        return AndroidHost.visibleTexts(activity);
    }

    /**
     * The speech kit initialises in its DISABLED state (no recognition engine); the settings show
     * the voice control entry, whose tap opens the voice control settings with their rows: the
     * wake-up word toggle and the alternative route one, and no custom phrase row, as the missing
     * engine supports no custom wake-up word.
     */
    @Test
    public void theSpeechKitInitialisesAndTheSettingsOpenVoiceControl() {
        final SpeechAppContext speechKit = startWithSpeech();
        assertEquals(SpeechState.DISABLED, speechKit.getSpeechStateManager().getSpeechState());

        open("action://LaunchScreen/SettingsScreen?setting=@id/system_settings_root");
        assertTrue("shown: " + shown(), shown() instanceof SigSettingsScreen);
        tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_settings_title_voice_control));
        host.run(Duration.ofSeconds(2));

        assertTrue("shown: " + shown(), shown() instanceof SigVoiceControlSettingsScreen);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList(activity.getString(R.string.navui_wake_up_word_enabled),
                activity.getString(R.string.navui_use_voice_for_alternative_route))));
        assertFalse(texts().contains(activity.getString(R.string.navui_wake_up_word_custom_phrase_setting)));
    }

    /**
     * The wake-up word screen, opened by the action of the voice control settings' phrase row,
     * shows the phrase in use; a changed phrase entered is not taken (the engine is missing) and
     * the screen says so.
     */
    @Test
    public void theWakeUpWordScreenShowsThePhraseAndKeepsIt() {
        final SpeechAppContext speechKit = startWithSpeech();
        open("action://LaunchScreen/WakeUpWordPhraseEntryScreen");
        assertTrue("shown: " + shown(), shown() instanceof SigWakeUpWordPhraseEntryScreen);
        final EditText field = AndroidHost.shownInput(activity.getWindow().getDecorView());
        assertNotNull("the phrase's field in " + texts(), field);
        assertEquals(activity.getString(R.string._wake_up_word), field.getText().toString());

        field.setText("Hello Car");
        host.run(Duration.ofMillis(500));
        field.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(Duration.ofSeconds(2));

        assertTrue(dialogShows(activity.getString(R.string.navui_wake_up_word_not_changed)));
        assertEquals(activity.getString(R.string._wake_up_word), speechKit.getWuwManager().getWuwPhrase());
    }

    /**
     * The all-commands list, opened as the speech kit opens its screens, shows the commands in
     * their groups; its launch directive starts no session and answers that voice control is
     * unavailable. The speech screen opens the same way with its speech view.
     */
    @Test
    public void theAllCommandsListAndTheSpeechScreenOpen() {
        startWithSpeech();
        open("action://LaunchScreen/AsrAllCommandsListScreen");
        assertTrue("shown: " + shown(), shown() instanceof SigAsrAllCommandsListScreen);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Cancel", "Go home",
                activity.getString(R.string.navui_asr_all_commands_group_name_navigation))));

        tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_asr_launch_session));
        host.run(Duration.ofSeconds(2));
        assertTrue(dialogShows(activity.getString(R.string.navui_asr_currently_unavailable)));
        ShadowDialog.getLatestDialog().dismiss();

        open("action://LaunchScreen/SpeechScreen");
        assertTrue("shown: " + shown(), shown() instanceof SigSpeechScreen);
        assertNotNull(AndroidHost.viewOf(activity.getWindow().getDecorView(), NavSpeechView.class));
    }

    /**
     * The wake-up word screen shows its phrase's field, its help, tips and hear-it buttons apart,
     * and the speech screen its chrome's back and map buttons.
     */
    @Test
    public void theWakeUpWordAndSpeechScreensShowTheirViewsApart() {
        startWithSpeech();
        open("action://LaunchScreen/WakeUpWordPhraseEntryScreen");
        MainMenuAndSettingsTest.assertShownApart(activity.getWindow().getDecorView(), activity.getString(R.string._wake_up_word),
                activity.getString(R.string.navui_wake_up_word_empty_help), activity.getString(R.string.navui_wake_up_word_tips),
                activity.getString(R.string.navui_wake_up_word_hear_it));

        open("action://LaunchScreen/SpeechScreen");
        assertTrue("shown: " + shown(), shown() instanceof SigSpeechScreen);
        MainMenuAndSettingsTest.assertShownApart(activity.getWindow().getDecorView(), "Back", "Map");
    }

    /**
     * The speech screen, left for the settings and come back to, shows the mic's state on its new
     * view: the mic opening shows it listening.
     */
    @Test
    public void theSpeechScreenShowsTheMicStateAgainWhenComeBackTo() {
        final SpeechAppContext speechKit = startWithSpeech();
        open("action://LaunchScreen/SpeechScreen");
        final Object speechScreen = shown();
        assertTrue("shown: " + speechScreen, speechScreen instanceof SigSpeechScreen);
        open("action://LaunchScreen/SettingsScreen?setting=@id/system_settings_root");
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
        assertSame(speechScreen, shown());

        // the speech engine opens the mic
        ((MicrophoneStateListener) ((SpeechInternalContext) speechKit).getSpeechPlatformKit().getMicStateController()).notifyMicOpened();
        host.run(Duration.ofSeconds(1));
        final NavSpeechView view = (NavSpeechView) AndroidHost.viewOf(activity.getWindow().getDecorView(), NavSpeechView.class)
                .getTag(R.id.viewInterface);
        assertEquals(NavAsrMicStateView$Status.LISTENING, view.getModel().getObject(NavSpeechView$Attributes.SPEECH_STATUS));
    }

    /**
     * A text-to-speech prompt while the device has no text-to-speech engine is rejected to its
     * listener, after the one try to start the engine.
     */
    @Test
    public void aSpokenTextWithoutATextToSpeechEngineIsRejected() {
        startWithSpeech();
        final TextToSpeech tts = activity.getAppKit().getPromptKit().getDedicatedPromptImplementation(TextToSpeech.class);
        assertTrue("the text-to-speech service is connected", host.runUntil(tts::isReady, Duration.ofSeconds(10)));
        final List<UUID> rejected = new CopyOnWriteArrayList<UUID>();
        tts.registerTextToSpeechListener(new TextToSpeech$TextToSpeechListener() {
            @Override
            public void notifyPromptCompleted(final UUID uuid) {
            }

            @Override
            public void notifyPromptInterrupted(final UUID uuid) {
            }

            @Override
            public void notifyPromptRejected(final UUID uuid) {
                rejected.add(uuid);
            }

            @Override
            public void notifyPromptStartedPlayback(final UUID uuid) {
            }

            @Override
            public void onAudiblePromptReadinessChange(final boolean isReady) {
            }
        });
        final UUID prompt = tts.playPrompt("Turn right", AudioPolicy$AudioSourceTypes.values()[0]);
        assertNotNull("the prompt was sent", prompt);

        assertTrue("rejected: " + rejected, host.runUntil(() -> rejected.contains(prompt), Duration.ofSeconds(10)));
    }

    /**
     * Another app binds the exported speech query service and registers for the speech status:
     * the speech kit is initialised but DISABLED, which the service answers as in use.
     */
    @Test
    public void anotherAppHearsTheSpeechStatusFromTheQueryService() throws InterruptedException {
        startWithSpeech();
        final Intent intent = new Intent().setComponent(new ComponentName(activity.getPackageName(), SpeechQueryService.class.getName()));
        final ResolveInfo info = activity.getPackageManager().resolveService(intent, 0);
        assertTrue("exported to other apps", info != null && info.serviceInfo.exported);
        final IBinder binder = host.bindService(intent);
        assertNotNull("the query service's binder", binder);

        final List<Message> replies = new CopyOnWriteArrayList<Message>();
        // the service's messages as a client knows them: register for the status (10), the status
        // (100) with in arg1 available (101), unavailable (102) or in use (103)
        final Message register = Message.obtain(null, 10);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        try {
            new Messenger(binder).send(register);
        } catch (final android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        // the service answers from its own thread
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            host.run(Duration.ofMillis(100));
        }

        assertEquals(1, replies.size());
        assertEquals(100, replies.get(0).what);
        assertEquals(103, replies.get(0).arg1);
    }

    /**
     * On a device without the speech data folder the speech kit is not initialised: the settings
     * show no voice control entry, and launching voice control (the all-commands list's directive
     * action) starts nothing.
     */
    @Test
    public void withoutSpeechDataVoiceControlIsHiddenAndDoesNotLaunch() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "asr").delete());
        startAtHome();

        open("action://LaunchScreen/SettingsScreen?setting=@id/system_settings_root");
        assertTrue("shown: " + shown(), shown() instanceof SigSettingsScreen);
        assertTrue(texts().toString(), texts().contains("Voices"));
        assertFalse(texts().toString(), texts().contains(activity.getString(R.string.navui_settings_title_voice_control)));

        assertFalse(activity.getAppKit().newAction(Uri.parse("action://LaunchAsr?sessionType=REGULAR_SESSION")).execute(null));
    }

    /**
     * Another app reads a setting of the app through the exported shared preferences provider: the
     * locale the start detected.
     */
    @Test
    public void anotherAppReadsASettingThroughThePreferencesProvider() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        startAtHome();
        final ProviderInfo provider = activity.getPackageManager().resolveContentProvider("com.obsatro.gplay.navappfree.sharedpreferences", 0);
        assertTrue("exported to other apps", provider != null && provider.exported);

        try (Cursor cursor = activity.getContentResolver().query(Uri.parse("content://com.obsatro.gplay.navappfree.sharedpreferences/"
                + "com.obsatro.navui.settings/com.obsatro.navui.setting.locale/STRING"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("en-US", cursor.getString(0));
        }
    }

    /**
     * The prompt kit keeps its text-to-speech rules folder in the app's data folder (the data
     * folder's path ends with its separator, as its readers append names to it).
     */
    @Test
    public void thePromptKitKeepsItsRulesFolderInTheDataFolder() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        startAtHome();

        final File data = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        assertTrue(new File(data, "ttsregex").isDirectory());
        assertFalse(new File(data.getPath() + "ttsregex").exists());
    }

    /**
     * A recorded voice of the device's locale (en_US), installed in the content kit's repository
     * with its files (a description file naming its chunk file, one clip per prompt): the voice
     * manager selects it for the locale the start detected, and "turn right in 200 m" is skipped
     * while the main menu's mute button keeps the sound muted (the muted setting set) and plays its
     * clips to the end once it is unmuted (the setting cleared).
     */
    @Test
    public void aRecordedVoiceIsSelectedAndAnInstructionIsSkippedWhileMutedAndPlaysToItsEndOnceUnmuted() throws Exception {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        installRecordedVoice();
        startAtHome();
        final SystemSettings settings = activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings");
        assertEquals("en_US", settings.getString("com.obsatro.navui.setting.VoiceLocaleOverride", null));
        assertTrue(settings.getString("com.obsatro.navui.setting.PrimaryVoice", null),
                host.runUntil(() -> String.valueOf(settings.getString("com.obsatro.navui.setting.PrimaryVoice", null)).contains("%%Recorded%%"),
                        Duration.ofSeconds(10)));

        final SpokenGuidance guidance = activity.getAppKit().getPromptKit().getPromptImplementation(SpokenGuidance.class);
        final List<String> events = new CopyOnWriteArrayList<String>();
        final boolean[] ready = new boolean[1];
        guidance.registerSpokenGuidanceListener(new SpokenGuidance$SpokenInstructionListener() {
            @Override
            public void onAudioInstructionCompleted(final UUID uuid) {
                events.add("completed " + uuid);
            }

            @Override
            public void onAudioInstructionInterrupted(final UUID uuid) {
                events.add("interrupted " + uuid);
            }

            @Override
            public void onAudioInstructionStarted(final UUID uuid) {
                events.add("started " + uuid);
            }

            @Override
            public void onFailedToPlayAudioInstruction(final UUID uuid, final int errorCode) {
                events.add("failed " + errorCode + " " + uuid);
            }

            @Override
            public void onAudiblePromptReadinessChange(final boolean isReady) {
                ready[0] = isReady;
            }
        });
        assertTrue("spoken guidance ready", host.runUntil(() -> ready[0], Duration.ofSeconds(10)));

        final SpokenGuidance$SpokenInstructionData instruction = guidance.createSpokenInstructionData();
        instruction.setMainMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_RIGHT);
        instruction.setTurnDirection(SpokenGuidance$SpokenInstructionData$Direction.RIGHT);
        instruction.setDistanceToManeuver(200);
        instruction.setDistanceUnit(SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS);
        tapMainMenuMute();
        assertTrue(settings.getBoolean("com.obsatro.navui.setting.audio.output.muted", false));
        assertNull(guidance.playInstruction(instruction, SpokenGuidance$MessageType.MAIN_MESSAGE));
        tapMainMenuMute();
        assertFalse(settings.getBoolean("com.obsatro.navui.setting.audio.output.muted", true));
        final UUID played = guidance.playInstruction(instruction, SpokenGuidance$MessageType.MAIN_MESSAGE);
        host.runUntil(() -> events.size() >= 2, Duration.ofSeconds(30));

        assertEquals(Arrays.asList("started " + played, "completed " + played), events);
    }

    /** Plays the user who opens the main menu from the home screen and taps its mute button. */
    @Test
    public void aCityAndAStreetWithTheSameIdEachAskForTheirOwnPhonetic() {
        final List<Object> asked = new CopyOnWriteArrayList<Object>();
        final SpeechLocationTask task = (SpeechLocationTask) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SpeechLocationTask.class}, (proxy, method, args) -> {
                    asked.add(method.getName() + " " + args[1]);
                    return null;
                });
        final DataObject address = new DataObject();
        address.setPropertyValue("city_id", 7);
        address.setPropertyValue("street_id", 7);
        PhoneticRetrievalRequest.make(address, task, new AddressDataRetrievalRequestTracker(new ConditionVariable()),
                new RequestResultsCache(), MapDetails$MapType.NDS);
        assertEquals(Arrays.asList("getAddressPartPhonetic NDS_CITY", "getAddressPartPhonetic NDS_STREET"), asked);
    }

    private void tapMainMenuMute() {
        for (final int button : new int[] {R.id.gT, R.id.volumeMuteButton}) {
            assertTrue(host.runUntil(() -> activity.findViewById(button) != null && activity.findViewById(button).isShown(), Duration.ofSeconds(10)));
            activity.findViewById(button).performClick();
        }
        host.run(Duration.ofSeconds(2));
    }

    /**
     * Installs a recorded voice as the content kit's installation leaves it: the voice in its
     * repository (opened with its own key), its files in the voice's folder.
     */
    private static void installRecordedVoice() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Content voice = (Content) new UniversalEntitlementBuilder().setCategory(5L).setId(7L).setName("Recorded")
                .setRevision("1").setSize(0L).setTokenBudget(0L).setExpireDate(0L).setBlocked(false)
                .setImages(new ImageLocations("voice.png", "voice-mask.png", "voice-thumb.png")).setVoiceSamplePath("sample.ogg")
                .setLocale("en_US").setGender(true).build();
        final LocalRepositoryImpl repository = new LocalRepositoryImpl(app, null);
        try {
            repository.initialize(new KeyProvider(app).generateKey(KeyProvider.KeyType.SHARED_PREFERENCES));
            repository.markContentForInstall(Arrays.asList(voice));
            repository.promoteMarkedContentToInstalled(Arrays.asList(voice));
        } finally {
            repository.shutdown();
        }
        final File folder = new ContentLocationManager(app.getExternalFilesDir(null)).getDestinationPath(voice);
        assertTrue(folder.mkdirs());
        // long name, chunk file, name, gender (female), language (en_US)
        Files.write(new File(folder, "recorded.vif").toPath(), "Recorded voice\nrecorded.chk\nRecorded\n1\n2\n".getBytes(StandardCharsets.ISO_8859_1));
        writeChunkFile(new File(folder, "recorded.chk"), 72);
    }

    /**
     * A chunk file of one clip per prompt id: the number of chunks, their offsets, then each chunk
     * (a header of 8 units of 4 bytes, uncompressed, 12 bytes that the parser skips, 20 bytes of
     * sound).
     */
    private static void writeChunkFile(final File file, final int chunks) throws IOException {
        final int chunkLength = 4 + 8 * 4;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(chunks);
            for (int i = 0; i < chunks; i++) {
                out.writeInt(4 + 4 * chunks + i * chunkLength);
            }
            for (int i = 0; i < chunks; i++) {
                out.writeByte(1);
                out.writeByte(0);
                out.writeShort(8);
                out.write(new byte[chunkLength - 4]);
            }
        }
    }

    /** @return whether the dialog shown last shows the text */
    private static boolean dialogShows(final String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AndroidHost.shownText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Plays the user who taps the shown text: the clickable view or list row that holds it. */
    private static void tapText(final View root, final String text) {
        assertTrue("a view showing " + text, AndroidHost.clickText(root, text));
    }
}
