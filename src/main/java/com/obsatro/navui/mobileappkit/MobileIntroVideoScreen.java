/*
 * Plays the themed intro video with subtitles and a progress fraction. It ends either by setting
 * the welcome-flow-completed setting (startup flow) or by closing the screen. onCreateView builds
 * the view and model, picks the video resource, and chooses metric or imperial subtitles from the
 * locale's automatic distance units. It also wires video completion and the skip button to
 * cancelPendingTasks. onResume seeks to the saved position, starts playback and subtitles and
 * begins a 50 ms polling loop on a main-looper handler. onPause stops that loop, records the
 * position and pauses, and the "position" bundle key carries the position across recreation.
 */
package com.obsatro.navui.mobileappkit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.IntroVideoScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.controllers.SubtitleController;
import com.obsatro.navui.mobileappkit.controllers.SubtitleController$SubtitleListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavIntroVideoView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Locale;
import java.util.MissingResourceException;

public class MobileIntroVideoScreen extends MobileAppScreen implements IntroVideoScreen, SubtitleController$SubtitleListener
{
    /**
     * Starts as SETTINGS_FLOW and is replaced by the "flow-mode" argument in onCreateView. It
     * decides the skip button's visibility, how cancelPendingTasks ends the intro, back handling
     * and chrome.
     */
    private FlowMode flowMode;

    /**
     * Playback position in milliseconds that onResume seeks to. It is restored in onCreate,
     * refreshed in onPause and onSaveInstanceState, and is 0 for a fresh start.
     */
    private int savedPosition;

    protected Model<NavIntroVideoView.Attributes> videoModel;

    private Context viewContext;

    MediaController.MediaPlayerControl mediaPlayer;

    /**
     * Held as a float so the progress division in progressUpdater is floating point. It stays 0
     * until onVideoPrepared, and that 0 makes progressUpdater skip the division.
     */
    float videoDuration;

    private SubtitleController subtitleController;

    /**
     * Runs progressUpdater on the main thread; onPause clears everything queued on it.
     */
    final Handler handler3;

    public MobileIntroVideoScreen(SigAppContext context)
    {
        super(context);
        handler3 = new Handler(Looper.getMainLooper());
        this.flowMode = FlowMode.SETTINGS_FLOW;
        this.videoDuration = 0.0f;
        this.savedPosition = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without the key, savedPosition keeps the constructor's 0, so playback starts from the
        // beginning.
        if (savedInstanceState != null && savedInstanceState.containsKey("position"))
        {
            savedPosition = savedInstanceState.getInt("position");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        int currentPosition = mediaPlayer.getCurrentPosition();
        // A reported position of 0 is not stored, so the value recorded by onPause or restored in
        // onCreate is kept instead of being overwritten with 0.
        if (currentPosition != 0)
        {
            savedPosition = currentPosition;
        }
        outState.putInt("position", savedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	    Bundle arguments = getArguments();
	    if (arguments != null && arguments.containsKey("flow-mode"))
	    {
	    	flowMode = (FlowMode) arguments.getSerializable("flow-mode");
	    }
	    // The container's context is used for theme lookups and view creation, so attributes
	    // resolve against the container's theme.
	    this.viewContext = container.getContext();
        NavIntroVideoView introVideoView = getContext().getViewKit().newView(NavIntroVideoView.class, this.viewContext, null);
        videoModel = introVideoView.getModel();
        AttributeResolver attrResolver = ThemeAttributeResolver.create(this.viewContext);
        int videoResourceId = attrResolver.resolve(R.attr.introVideoFile);
        Uri videoUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.viewContext.getPackageName() + "/" + videoResourceId);
        videoModel.putObject(NavIntroVideoView.Attributes.VIDEO_URI, videoUri);
        // The startup flow shows a skip button with a themed label; every other flow hides the
        // button with GONE.
        if (flowMode == FlowMode.STARTUP_FLOW)
        {
            String textSkipButton = this.viewContext.getString(attrResolver.resolve(R.attr.introVideoSkipButtonText));
        	videoModel.putString(NavIntroVideoView.Attributes.SKIP_BUTTON_TEXT, textSkipButton);
        }
        else
        {
        	videoModel.putEnum(NavIntroVideoView.Attributes.SKIP_BUTTON_VISIBILITY, Visibility.GONE);
        }
        videoModel.addModelCallback(NavIntroVideoView.Attributes.VIDEO_EVENT_LISTENER, new NavIntroVideoView.Attributes.VideoEventListener()
        {
            @Override
            public void onVideoPrepared()
            {
                // Runs once the player is prepared; from then on progressUpdater can compute a
                // fraction.
                videoDuration = mediaPlayer.getDuration();
            }

            @Override
            public void onVideoComplete()
            {
                // Completion and the skip button both end the intro through the same method.
                cancelPendingTasks();
            }
        });
        videoModel.addModelCallback(NavIntroVideoView.Attributes.SKIP_BUTTON_CLICK_LISTENER, new NavOnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                cancelPendingTasks();
            }
        });
        // True when the locale's country resolves to kilometers or cannot be determined, which
        // selects the metric subtitle resource; otherwise the imperial one is used.
        boolean respectsLocalConstraints = updateDirectiveSetActive();
        int subTitleStyle = respectsLocalConstraints ? R.attr.introVideoSubtitlesMetric : R.attr.introVideoSubtitlesImperial;
        // Passes the resolved subtitle text, start-time and end-time resources, and registers this
        // screen as the listener for onSubtitleStart and onSubtitleEnd.
        subtitleController = new SubtitleController(viewContext,
                attrResolver.resolve(subTitleStyle),
                attrResolver.resolve(R.attr.introVideoSubtitleStartTimes),
                attrResolver.resolve(R.attr.introVideoSubtitleEndTimes),
                this);
        // mediaPlayer is assigned only here, so onResume, onPause and onSaveInstanceState rely on
        // onCreateView having run first.
        mediaPlayer = introVideoView.getMediaPlayerControl();
        return introVideoView.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext)
    {
    }

    @Override
    public void onReleaseTasks()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Seeks before starting, and starts the subtitles from the same savedPosition, so video
        // and text resume in step.
        mediaPlayer.seekTo(savedPosition);
        mediaPlayer.start();
        subtitleController.startFrom(savedPosition);
        handler3.postDelayed(progressUpdater, 50);
    }

    /**
     * Every 50 ms it writes position divided by duration to PROGRESS_FRACTION, e.g. 15000 ms into
     * a 60000 ms video gives 0.25. It reposts itself unconditionally, so only the removal in
     * onPause stops it.
     */
    final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            if(videoDuration > 0)
            {
                final float progressFraction = (float) mediaPlayer.getCurrentPosition() / videoDuration;
                videoModel.putFloat(NavIntroVideoView.Attributes.PROGRESS_FRACTION, progressFraction);
            }

            /* We continue polling for events */
            handler3.postDelayed(this, 50);
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();

        // A null token removes every pending callback and message, so no poll reads the player
        // after it is paused.
        handler3.removeCallbacksAndMessages(null);

        // The position is read before pausing so the next onResume seeks back to it.
        savedPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        subtitleController.stop();
    }

    /**
     * Ends the intro: in the startup flow the welcome flow is marked as completed,
     * otherwise the screen is closed.
     */
    protected final void cancelPendingTasks()
    {
    	// In the startup flow the completion flag is written to settings and the screen is not
    	// finished here; any other flow just closes the screen.
    	if (flowMode == FlowMode.STARTUP_FLOW)
    	{
	        getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
	                .putBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", true);
    	}
    	else
    	{
    		finish();
    	}
    }

    @Override
    public void onSubtitleStart(final String message)
    {
        videoModel.putString(NavIntroVideoView.Attributes.SUBTITLE_TEXT, message);
    }

    @Override
    public void onSubtitleEnd()
    {
        // An empty string clears the subtitle between cues.
        videoModel.putString(NavIntroVideoView.Attributes.SUBTITLE_TEXT, "");
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState)
    {
    	if (this.flowMode == FlowMode.STARTUP_FLOW)
    	{
	        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
	        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
    	}
    	else
    	{
    		super.onChromeState(chromeState);
    	}
    }

    @Override
    public boolean onBackPressed()
    {
    	// In the startup flow the parent handler gets the first chance, and if it does not consume
    	// back the app exit dialog is opened. Other flows close the screen. Back is always
    	// reported as consumed.
    	if (this.flowMode == FlowMode.STARTUP_FLOW)
    	{
	        boolean retval = super.onBackPressed();
	        if (!retval)
	        {
	            // The action is the dialog class's simple name, and the category marks the intent
	            // as a dialog screen.
	            final Intent i = new Intent(AppExitDialog.class.getSimpleName());
	            i.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
	            i.putExtra("background style", R.attr.appExitDialogBackgroundStyle);
	            getContext().getSystemPort().startScreen(i);
	        }
    	}
    	else
    	{
    		finish();
    	}
        return true;
    }

    /**
     * @return true if the automatic distance units for the current locale's country are kilometers,
     *         or if the country cannot be determined
     */
    private boolean updateDirectiveSetActive()
    {
        // Starts true so a locale without a three-letter country code falls back to the metric
        // subtitles.
        boolean respectsLocaleConstraint = true;
        Resources resources = this.viewContext.getResources();
        final Configuration configuration = resources.getConfiguration();
        final Locale currentLocale = configuration.locale;
        final String isoc3;
        try
        {
            // getISO3Country throws MissingResourceException when the locale's country has no ISO
            // 3166 alpha-3 code.
            isoc3 = currentLocale.getISO3Country();
        }
        catch (MissingResourceException e)
        {
            // no ISO 3166 alpha-3 code for this locale: default to OK.
            return respectsLocaleConstraint;
        }
        final ISO3166Map.CountryId isoi = ISO3166Map.getCountryId(isoc3);
        // AUTOMATIC is passed so the units are derived from the country. Any result other than
        // KILOMETERS, such as miles, yields false.
        SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits = DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(SystemSettingsConstants.DistanceSpeedUnits.AUTOMATIC, isoi);
        if (distanceSpeedUnits != SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS)
        {
            respectsLocaleConstraint = false;
        }
        return respectsLocaleConstraint;
    }
}
