/*
 * Builds the application's kit graph when the MobileSystemApplication base asks for it through
 * createAppKit, around one MobileAppContext. A shared control kit feeds the view and system kits.
 * The system kit supplies map color schemes, the renderer adaptation and the storage path for the
 * image loader. Task, audio, prompt, speech and lifecycle parts go into the app context, and
 * content, power-saving, search and analytics kits are added to it. errorReporter is set in
 * onCreate and read in createAppKit, so it is null if createAppKit runs before onCreate. The
 * remaining overrides return fixed resource references.
 */
package com.obsatro.belgradeapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obsatro.belgradeapp.analytics.MobilePropertiesProvider;
import com.obsatro.belgradeapp.lifecycle.phases.StartupPhaseFactory;
import com.obsatro.gplay.navappfree.R;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ExtAppScreenContext;
import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.mobileanalyticskit.MobileAnalyticsContext;
import com.obsatro.navui.mobileanalyticskit.trackers.DrivingBehaviourTracker;
import com.obsatro.navui.mobileappkit.MobileAppContext;
import com.obsatro.navui.mobileappkit.content.image.MobileImageLoaderConfiguration;
import com.obsatro.navui.mobileappkit.lifecycle.ApplicationLifecycleManager;
import com.obsatro.navui.mobileappkit.lifecycle.phases.RunningPhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.phases.ShutdownPhaseFactory;
import com.obsatro.navui.mobileappkit.notificationchannels.DownloadsNotificationChannelDefinition;
import com.obsatro.navui.mobileappkit.notificationchannels.RunningServicesNotificationChannelDefinition;
import com.obsatro.navui.mobilecontentkit.MobileContentContext;
import com.obsatro.navui.mobilepowersavingkit.MobilePowerSavingContext;
import com.obsatro.navui.mobilesearchkit.MobileSearchContext;
import com.obsatro.navui.mobilesystemport.MobileAppStateErrorReporter;
import com.obsatro.navui.mobilesystemport.MobileSystemApplication;
import com.obsatro.navui.mobilesystemport.MobileSystemContext;
import com.obsatro.navui.mobilesystemport.NotificationChannelDefinition;
import com.obsatro.navui.mobileviewkit.MobileViewContext;
import com.obsatro.navui.powersavingkit.PowerSavingContext;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtilWrapperImpl;
import com.obsatro.navui.sigmapappkit.SigMapAppContext;
import com.obsatro.navui.sigmapviewkit.SigMapViewContext;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.sigspeechappkit.SigSpeechAppContext;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.stockaudio.StockAudioEngineContext;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.stockscriptport.StockScriptContext;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.SystemContext$ErrorReporter;
import com.obsatro.navui.systemport.SystemMapConfigurationManager;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType;
import com.obsatro.navui.systemport.extsystemport.NotificationChannelExtSystemPort;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.viewkit.ExtViewContext;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BelgradeApp extends MobileSystemApplication {

        /**
         * Created in onCreate and passed to MobileSystemContext in createAppKit.
         */
        private SystemContext$ErrorReporter errorReporter;

	public BelgradeApp() {
	        // Hands BelgradeAppComponents.serviceClasses to the base class at construction.
	        super(BelgradeAppComponents.serviceClasses);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate, so the reporter is built on an initialised application.
		errorReporter = new MobileAppStateErrorReporter(this);
	}
	
	@Override
	public AppContext createAppKit() {
		
		// This one control kit instance is shared by the view kit and the system kit.
		StockControlContext controlKit = new StockControlContext();
		ViewContext viewKit = new MobileViewContext(controlKit, getApplicationContext());
		viewKit.addExt(ExtViewContext.class, new SigMapViewContext(viewKit));
		
		// pending intent that opens the main activity
		Intent iT = new Intent(BelgradeApp.this, BelgradeAppActivity.class);
		// Request code 0 and no flags; the system kit receives this intent, which opens
		// BelgradeAppActivity.
		PendingIntent pendIntent = PendingIntent.getActivity(BelgradeApp.this, 0, iT, 0);
		// A static setting, applied before the system kit below is constructed.
		MobileSystemContext.setNavCloudEnabled(true);
		MobileSystemContext systemKit = new MobileSystemContext(getApplicationContext(), BelgradeAppService.class, pendIntent, controlKit, errorReporter);
		// Notification channels exist only from API level 26 (Android O), so on older devices no
		// channels are created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    systemKit.<NotificationChannelExtSystemPort>getExtSystemPort(NotificationChannelExtSystemPort.class)
                        .createChannels(new NotificationChannelDefinition[]{
                            new RunningServicesNotificationChannelDefinition(),
                            new DownloadsNotificationChannelDefinition()});
                }

		// The same manager creates and registers all four color schemes below.
		SystemMapConfigurationManager systemMapConfigurationManager = systemKit.getSystemMapConfigurationManager();

                // Each call reads a styled attribute set through createColorScheme; the last
                // argument is the isActive flag. The night and day schemes are both registered
                // under TTC, night with true and day with false.
                SystemMapConfigurationManager$SystemMapColorScheme nightColorTheme = createColorScheme(systemMapConfigurationManager,
                                                                         2131558687,
                                                                         2130838156,
                                                                         2131231956, true);
                systemMapConfigurationManager.registerMapColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC, nightColorTheme);


		SystemMapConfigurationManager$SystemMapColorScheme dayColorTheme = createColorScheme(systemMapConfigurationManager,
		                                                       2131558686,
                                                               2130838157,
                                                               2131231955, false);
		systemMapConfigurationManager.registerMapColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC, dayColorTheme);

		//register terrain color scheme
		SystemMapConfigurationManager$SystemMapColorScheme terrainColorTheme = createColorScheme(systemMapConfigurationManager,
		                                                           2131558688,
                                                                   2130838156,
                                                                   2131231956, true);
		// The terrain scheme goes under TTC_TERRAIN, and the scheme below under NDS.
		systemMapConfigurationManager.registerMapColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC_TERRAIN, terrainColorTheme);

                SystemMapConfigurationManager$SystemMapColorScheme autoColorTheme = createColorScheme(systemMapConfigurationManager,
                                                                        2131558684,
                                                                        2130838156,
                                                                        2131231956, true);
                systemMapConfigurationManager.registerMapColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.NDS, autoColorTheme);

		// The task kit is created with only CONTENT_PROVISIONING, plus a string read from
		// resources.
		Set<SigTaskContext.TaskKitInitialisationOption> taskKitInitialisationOptions = EnumSet.<SigTaskContext.TaskKitInitialisationOption> of(SigTaskContext.TaskKitInitialisationOption.CONTENT_PROVISIONING);
		TaskContext taskKit = new SigTaskContext(systemKit, taskKitInitialisationOptions, getResources().getString(2131232960));

                final Context context = getApplicationContext();
                // streamKey is an integer resource when Build.MODEL appears in the string-array
                // resource, otherwise 0. For example, a device whose model is not in the list
                // passes 0 to StockAudioEngineContext.
                final List<String> modelName = Arrays.asList(context.getResources().getStringArray(2131296406));
                final int streamKey = modelName.contains(Build.MODEL)
                                      ? context.getResources().getInteger(2131689549)
                                      : 0;
		StockAudioEngineContext audioEngineKit = new StockAudioEngineContext(context, streamKey);

		// The prompt kit depends on the audio engine and system kit, so it is built after both.
		NoTtsPromptContext promptKit = new NoTtsPromptContext(getApplicationContext(), audioEngineKit, systemKit);

		SigSpeechAppContext speechKit = new SigSpeechAppContext(getApplicationContext());
		// Each lifecycle phase gets its own factory: start-up, running and shut-down.
		ApplicationLifecycleManager lifecycleManager = new ApplicationLifecycleManager();
		lifecycleManager.addPhase(LifecyclePhase.APPLICATION_START_UP, new StartupPhaseFactory());
		lifecycleManager.addPhase(LifecyclePhase.APPLICATION_RUNNING, new RunningPhaseFactory());
		lifecycleManager.addPhase(LifecyclePhase.APPLICATION_SHUT_DOWN, new ShutdownPhaseFactory());
		
		// The view, task, prompt, system and speech kits built above all feed into the app
		// context, together with a new script context, a null argument, this application and the
		// lifecycle manager.
		AppContext appKit = new MobileAppContext(viewKit, taskKit, promptKit, systemKit, speechKit, new StockScriptContext(), null, this, lifecycleManager);
		appKit.addExt(ExtAppScreenContext.class, new SigMapAppContext());

                // The renderer kit takes its adaptation from the system kit and is registered
                // under the name "RendererKit".
                final RendererContext.SystemAdaptation rendererContextSystemAdaptation = systemKit.getRendererContextSystemAdaptation();
                appKit.addKit(new SigRendererContext2(this, rendererContextSystemAdaptation), "RendererKit");

		// LinkedHashMap keeps insertion order, so the themes are registered in the order of the
		// put calls. Each key is the same resolved string used as the ThemeDetails name. If two
		// keys resolve to the same text, the later value replaces the earlier one but keeps its
		// original position.
		LinkedHashMap<String, ThemeDetails> supportedThemes = new LinkedHashMap<String, ThemeDetails>();
                supportedThemes.put(resolveString(2131233249),
                                    new ThemeDetails(resolveString(2131233249),
                                                     2131558423,
                                                     2130838153,
                                                     2131232317,
                                                     false));
                supportedThemes.put(resolveString(2131233244),
                                    new ThemeDetails(resolveString(2131233244),
                                                     2131558418,
                                                     2130838148,
                                                     2131232312,
                                                     false));
                supportedThemes.put(resolveString(2131233243),
                                    new ThemeDetails(resolveString(2131233243),
                                                     2131558417,
                                                     2130838147,
                                                     2131232311,
                                                     false));
                supportedThemes.put(resolveString(2131233248),
                                    new ThemeDetails(resolveString(2131233248),
                                                     2131558422,
                                                     2130838152,
                                                     2131232316,
                                                     false));
                // This entry alone passes true as its last argument, and its second argument
                // equals the value getThemeResourceId returns.
                supportedThemes.put(resolveString(2131233238),
                                    new ThemeDetails(resolveString(2131233238),
                                                     2131558413,
                                                     2130838142,
                                                     2131232306,
                                                     true));
                supportedThemes.put(resolveString(2131233247),
                                    new ThemeDetails(resolveString(2131233247),
                                                     2131558421,
                                                     2130838151,
                                                     2131232315,
                                                     false));
                supportedThemes.put(resolveString(2131233246),
                                    new ThemeDetails(resolveString(2131233246),
                                                     2131558420,
                                                     2130838150,
                                                     2131232314,
                                                     false));
                supportedThemes.put(resolveString(2131233241),
                                    new ThemeDetails(resolveString(2131233241),
                                                     2131558415,
                                                     2130838145,
                                                     2131232309,
                                                     false));
		appKit.registerSupportedThemes(supportedThemes);

		// The content kit is built from the task kit's system adaptation. It and the kits below
		// are added only after appKit exists, because power saving and search take appKit itself.
		ContentContext contentKit = new MobileContentContext(taskKit.getSystemAdaptation());
		appKit.addKit(contentKit, ContentContext.CLASS_NAME);

		PowerSavingContext powerSavingContext = new MobilePowerSavingContext(appKit);
		appKit.addKit(powerSavingContext, PowerSavingContext.className);

		MobileSearchContext searchContext = new MobileSearchContext(getApplicationContext(), appKit);
		appKit.addKit(searchContext, MobileSearchContext.CLASS_NAME);

		AnalyticsContext analyticsContext = new MobileAnalyticsContext(new MobilePropertiesProvider());
		// The cast cannot fail because the object was just created as MobileAnalyticsContext. The
		// tracker is attached before the kit is registered.
		MobileAnalyticsContext analyticsContextMobile = (MobileAnalyticsContext) analyticsContext;
		analyticsContextMobile.addTracker(new DrivingBehaviourTracker(appKit));
		appKit.addKit(analyticsContext, AnalyticsContext.className);


		// The cast assumes the system port is a StockSystemContext. Its data files directory
		// becomes the storage path for the image loader configuration.
		String pathtostorage = ((StockSystemContext) appKit.getSystemPort()).getDataFilesDir();
		ImageLoaderConfiguration imageConfig = new MobileImageLoaderConfiguration(getApplicationContext(), pathtostorage).createImageConfiguration();
		// Initialises the process-wide ImageLoader singleton from that configuration.
		ImageLoader.getInstance().init(imageConfig);

		// With the map SDK the saved theme and accent color are reset.
		if (systemKit.useMapSdk()) {
                    systemKit.getSettings("com.obsatro.navui.settings").putString("com.obsatro.navui.setting.themeid", "");
                    AccentColorUtils.reset();
                }

		// Done last, just before the finished app context is returned.
		TimeFormattingUtilWrapperImpl.init();
		return appKit;
	}

	/**
	 * Reads the MapColorScheme styleable, using schemeResId as both the default style attribute
	 * and the default style resource. Index 0 becomes the theme name, and indexes 1, 3, 2 and 4
	 * are passed to createNewColorScheme in that order. The ThemeDetails second argument is fixed
	 * at 0.
	 */
	private SystemMapConfigurationManager$SystemMapColorScheme createColorScheme(SystemMapConfigurationManager systemMapConfigurationManager, int schemeResId, int themeColorResId, int themeIconResId, boolean isActive) {
		TypedArray accentColors = getApplicationContext().obtainStyledAttributes(null, R.styleable.MapColorScheme, schemeResId, schemeResId);
		ThemeDetails themeDetails = new ThemeDetails(accentColors.getString(0), 0, themeColorResId, themeIconResId, isActive);
		SystemMapConfigurationManager$SystemMapColorScheme sigMapColorScheme = systemMapConfigurationManager.createNewColorScheme(
			themeDetails,
			accentColors.getString(1),
			accentColors.getString(3),
			accentColors.getString(2),
			accentColors.getString(4));
		// The TypedArray is recycled only after every read, because it must not be used once
		// recycled.
		accentColors.recycle();
		return sigMapColorScheme;
	}

        private String resolveString(final int resourceId) {
            return getResources().getString(resourceId);
        }

	@Override
	public int getProductTheme() {
	        return 2131558412;
	}

	@Override
    public int getSettingResourceId() {
	    return 2131099651;
    }

	@Override
    public int getThemeResourceId() {
	    return 2131558413;
    }

	@Override
    public String getMainMenuResourceReference() {
            // Produces a "package:type/name" resource reference; for example, package "a.b" gives
            // "a.b:xml/main_menu".
            return getApplicationContext().getPackageName() + ":xml/main_menu";
        }

    @Override
	public String getShortcutMenuResourceReference() {
	    // Always null; no shortcut menu reference is given.
	    return null;
	}

	@Override
	protected void attachBaseContext(Context base) {
	        super.attachBaseContext(base);
		// MultiDex.install runs right after super.attachBaseContext, so that classes in secondary
		// dex files can be loaded before onCreate and later code need them.
		MultiDex.install(this);
	}
}
