/*
 * Manages voice content: it records the selected voice in a setting and reads it back, and it
 * rescans installed voices when voices are added or removed. It plays downloaded voice samples,
 * and shows a notification that closes after three seconds when a download fails. A full rescan
 * runs only once both the prompt context and the local repository have reported ready. Those two
 * flags are the handler's shared state, and the listeners for both, plus the audio stream setting
 * listener, are registered in the constructor and removed in shutdown.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.dataloader.library.DataResponseListener;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.R;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.mobilecontentkit.query.ContentQueryUtils;
import com.obsatro.navui.mobilecontentkit.scan.ContentScanner;
import com.obsatro.navui.mobilecontentkit.voice.ContentVoiceConverter;
import com.obsatro.navui.mobilecontentkit.voice.VoiceDataLoader;
import com.obsatro.navui.mobilecontentkit.voice.VoiceSample;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.LegacyVoiceOverrideUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.VoiceEncoderUtil;
import com.obsatro.navui.util.sound.OggPlayer;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class VoiceInternalHandler
  implements DataResponseListener<VoiceSample>, ContentInternalHandler, LocalRepository.OnReadyListener, PromptContext$PromptContextStateListener, SystemSettings.OnSettingChangeListener
{
  private final AppContext appContext;
  private final ContentRequestExecutionContext executionContext;
  private final VoiceSource installedVoiceSource;
  private final LocalRepository localRepository;
  private final OggPlayer oggPlayer;
  private final PromptContext promptContext;
  private final SystemSettings settings;
  private final ContentScanner contentScanner;
  private final VoiceDataLoader voiceDataLoader;
  /**
   * Both flags are set by the ready callbacks and cleared by the lost callbacks; isReadyToRefresh
   * needs both to be true.
   */
  private boolean promptContextReady;
  private boolean localRepositoryReady;

  public VoiceInternalHandler(AppContext appContext, ContentRequestExecutionContext executionContext)
  {
    this.promptContextReady = false;
    this.localRepositoryReady = false;
    this.appContext = appContext;
    // Settings are read first because the player below takes its stream type from them.
    this.settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    this.voiceDataLoader = VoiceDataLoader.create(appContext, executionContext.getContentLocationManager().getRootDirectory().getAbsolutePath());
    this.executionContext = executionContext;
    Context applicationContext = this.appContext.getSystemPort().getApplicationContext();
    // Uses 3 when the audio stream type setting has no value; onSettingChanged re-reads it with
    // the same default.
    int streamType = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.audiostreamtype", 3);
    this.oggPlayer = new OggPlayer(applicationContext, streamType);
    this.contentScanner = ContentScanner.create(appContext, executionContext);
    this.settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.audiostreamtype");
    this.localRepository = this.executionContext.getLocalRepository();
    this.localRepository.addOnReadyListener(this);
    this.installedVoiceSource = InstalledVoiceSource.create(this.localRepository);
    this.promptContext = this.appContext.getPromptKit();
    this.promptContext.addPromptContextListener(this);
  }

  private boolean isReadyToRefresh()
  {
    // Whichever ready callback arrives second triggers the full rescan.
    return this.promptContextReady && this.localRepositoryReady;
  }

  private void refreshAllInstalledVoices()
  {
    this.contentScanner.refreshInstalledTTSVoices();
    this.contentScanner.refreshInstalledCannedVoices();
  }

  /**
   * Callers check that content is VoiceContent before calling, so the cast cannot fail for them.
   * Only the kind of voice that changed (TTS or canned) is rescanned.
   */
  private void refreshInstalledVoicesFor(Content content)
  {
    if (((VoiceContent)content).isTts())
      this.contentScanner.refreshInstalledTTSVoices();
    else
      this.contentScanner.refreshInstalledCannedVoices();
  }

  @Override
  public Content getSelected()
  {
    // Reads the voice stored by onSelected; with no stored value the method returns null.
    Optional primaryVoice = Optional.fromNullable(this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getString("com.obsatro.navui.setting.PrimaryVoice", null));
    Optional<Content> selectedContent = Optional.absent();
    if (primaryVoice.isPresent())
    {
      VoiceEncoderUtil.getVoiceName((String)primaryVoice.get());
      // The stored value is passed through the legacy override, and the result is used as the name
      // to look up among installed voice content. A failed lookup also gives null.
      String voiceName = LegacyVoiceOverrideUtil.entitlementOverride((String)primaryVoice.get());
      selectedContent = ContentQueryUtils.create(this.executionContext.getLocalRepository()).findContentByName(Content.Type.VOICE, voiceName);
    }
    return selectedContent.orNull();
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    if (Log.errorEnabled)
      new StringBuilder("Issue while downloading requested sound sample: ").append(error);
    // The notification is cancelable and takes its message and secondary message from theme
    // attributes.
    SystemNotificationManager$SystemNotificationBuilder notificationBuilder = this.appContext.getSystemPort().getNotificationMgr().getNotificationBuilder();
    AttributeResolver attributeResolver = ThemeAttributeResolver.create(this.appContext.getSystemPort().getApplicationContext());
    notificationBuilder.setMessage(attributeResolver.resolve(R.attr.voiceSampleDownloadErrorMessage));
    notificationBuilder.setSecondaryMessage(attributeResolver.resolve(R.attr.voiceSampleDownloadErrorSecondaryMessage));
    notificationBuilder.setCancelable(true);
    SystemNotificationManager.SystemNotification notification = notificationBuilder.build();
    notification.show();
    // Cancels the shown notification three seconds later on the main looper.
    new Handler(Looper.getMainLooper()).postDelayed(new VoiceInternalHandler$NotificationCancelRunnable(notification, (byte) 0), 3000L);
  }

  @Override
  public void onInstalled(Content content)
  {
    // Null content throws a NullPointerException and non-voice content throws an
    // IllegalArgumentException.
    Preconditions.checkNotNull(content, "VoiceInternalHandler cannot register a null VoiceContent.");
    Preconditions.checkArgument(content instanceof VoiceContent, "VoiceInternalHandler cannot register content type other then VoiceContent.");
    // This checks only whether the prompt kit is ready; local repository readiness is not checked
    // here.
    if (this.appContext.getPromptKit().isReady())
      refreshInstalledVoicesFor(content);
  }

  @Override
  public void onLocalRepositoryLost()
  {
    // Unregisters and clears the flag, so no full rescan happens until onLocalRepositoryReady sets
    // the flag again.
    this.localRepository.removeOnReadyListener(this);
    this.localRepositoryReady = false;
  }

  @Override
  public void onLocalRepositoryReady()
  {
    this.localRepositoryReady = true;
    if (isReadyToRefresh())
      refreshAllInstalledVoices();
  }

  @Override
  public void onPromptContextLost()
  {
    // Same as for the repository: the handler unregisters and the readiness flag goes false.
    this.promptContext.removePromptContextListener(this);
    this.promptContextReady = false;
  }

  @Override
  public void onPromptContextReady()
  {
    this.promptContextReady = true;
    if (isReadyToRefresh())
      refreshAllInstalledVoices();
  }

  @Override
  public void onPending(Optional<VoiceSample> response)
  {
  }

  @Override
  public void onRemoved(Content content)
  {
    Preconditions.checkNotNull(content, "VoiceInternalHandler cannot unregister a null VoiceContent.");
    Preconditions.checkArgument(content instanceof VoiceContent, "VoiceInternalHandler cannot unregister content type other then VoiceContent.");
    if (this.appContext.getPromptKit().isReady())
      refreshInstalledVoicesFor(content);
    // Runs even when the prompt kit is not ready. When no installed voices remain, the selected
    // voice setting is cleared and a sticky broadcast with an empty voice name is sent.
    if (this.installedVoiceSource.getVoices().isEmpty())
    {
      this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putString("com.obsatro.navui.setting.PrimaryVoice", null);
      Intent intent = new Intent();
      intent.setAction("com.obsatro.navui.setting.voice.SET_VOICE_NAME");
      intent.putExtra("VOICENAME", "");
      this.appContext.getSystemPort().getApplicationContext().sendStickyBroadcast(intent);
    }
  }

  @Override
  public void onResponse(Optional<VoiceSample> response)
  {
    // An absent response is ignored; a present one plays all of the sample's audio data.
    if (response.isPresent())
    {
      VoiceSample voiceSample = response.get();
      this.oggPlayer.play(voiceSample.getAll());
    }
  }

  @Override
  public void onSelected(Content content)
  {
    Preconditions.checkNotNull(content, "Cannot select null Content.");
    Preconditions.checkArgument(content instanceof VoiceContent, "Selected content is not VoiceContent.");
    VoiceContent voiceContent = (VoiceContent)content;
    ContentVoiceConverter converter = new ContentVoiceConverter();
    String overrideSetting = LegacyVoiceOverrideUtil.settingsStringOverride(voiceContent.getName());
    String voiceSetting;
    // A legacy override string, if there is one, is stored as is. Otherwise the voice is converted
    // and encoded, and getSelected later reads this value back.
    if (overrideSetting != null)
    {
      if (Log.warnEnabled)
        new StringBuilder("Overriding ").append(voiceContent.getName()).append(" for playback of canned voice with ").append(overrideSetting);
      voiceSetting = overrideSetting;
    }
    else
    {
      voiceSetting = VoiceEncoderUtil.encodeVoice(converter.convertVoiceContentToVoice(voiceContent));
    }
    this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putString("com.obsatro.navui.setting.PrimaryVoice", voiceSetting);
  }

  @Override
  public void onSettingChanged(SystemSettings changedSettings, String key)
  {
    // Only the audio stream type key is handled; other keys are ignored.
    if ("com.obsatro.navui.setting.audiostreamtype".equals(key))
    {
      int streamType = SettingsUtils.getListSetting(this.settings, "com.obsatro.navui.setting.audiostreamtype", 3);
      this.oggPlayer.setStreamType(streamType);
    }
  }

  @Override
  public void playAudioSample(Content content)
  {
    Preconditions.checkNotNull(content, "Cannot play audio sample from a null content.");
    Preconditions.checkArgument(content instanceof VoiceContent, "To play an audio sample content needs to be VoiceContent.");
    VoiceContent voiceContent = (VoiceContent)content;
    // Downloads a sample only for voices that are not installed; for installed voices nothing is
    // played here. The result arrives in onResponse or onErrorResponse, because this handler is
    // the listener.
    if (!Optional.fromNullable(this.executionContext.getLocalRepository().getInstalledContent(voiceContent.getId())).isPresent())
    {
      String sampleUri = voiceContent.getVoiceSampleUri().toString();
      this.voiceDataLoader.getAsync(sampleUri, this);
    }
  }

  @Override
  public void shutdown()
  {
    // Unregisters the settings, repository and prompt context listeners and stops the sample loader.
    this.settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.audiostreamtype");
    this.localRepository.removeOnReadyListener(this);
    this.promptContext.removePromptContextListener(this);
    // Stops the sample loader after the listeners are removed, so no further sample callbacks are
    // expected.
    this.voiceDataLoader.shutdown();
  }
}
