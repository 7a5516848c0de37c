/*
 * Hosts the navigation UI in one FragmentActivity: each app screen lives in a StockFragment inside
 * a single container, pushed and popped on the fragment back stack by startScreen, while a GL
 * surface view draws the map and a chrome container shows back and map buttons. onCreate wires up
 * the AppContext, which is kept across configuration changes through
 * onRetainCustomNonConfigurationInstance, along with density, themes, renderer and chrome.
 * onResumeFragments registers the listeners and posts any pending start-screen intent, and onPause
 * undoes the registration. Chrome visibility is recomputed on the main-thread handler from the
 * current screen's ChromeState, the notification manager, the screen width and the locked-mode
 * flag read from the pub-sub manager.
 */
package com.obsatro.navui.stocksystemport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obsatro.crashhandlerjni.CrashHandlerJni;
import com.obsatro.mapviewer2.utils.ConfigChooser;
import com.obsatro.mapviewer2.utils.ContextFactory;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemApplication;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemFragment;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ImageUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.ResourceStatsUtils;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavChromeContainer;
import com.obsatro.navui.viewkit.NavChromeContainer$Attributes;
import com.obsatro.navui.viewkit.NavOnChromeListener;
import com.obsatro.navui.viewkit.ViewContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.taskkit.TaskContext$ScreenDensity;

@com.obsatro.navui.util.SuppressWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
// UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR - Fields are initialized in onCreate
public abstract class StockActivity extends FragmentActivity implements SystemActivity,
        SystemSettings.OnSettingChangeListener, NavOnChromeListener {
    /**
     * Shared by the fade-in and fade-out animations; only the end callback does anything, logging
     * VIGNETTE_ANIMATION_COMPLETE when event logging is on.
     */
    private static final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(final Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public final void onAnimationEnd(final Animation animation) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VIGNETTE_ANIMATION_COMPLETE);
            }
        }
    };
    private static final String TAG = "StockActivity";
    /**
     * Filled 3000 ms after onCreate by cacheRunnable with the object the AppContext provides for
     * caching; this class only stores it.
     */
    @com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
    /* package */ Object cachedObject;
    /* package */ AppContext appContext;
    /* package */ StockRenderer.GLSurfaceViewRenderer glRenderer;
    /* package */ boolean blankMapShown;
    /* package */ boolean incomingShareHandled;
    /* package */boolean smallWidthScreen;
    /**
     * Delay in ms before scheduleMapFpsCapping lifts the map FPS capping; static, so every
     * instance shares it.
     */
    private static int autoHideDelayMs = 300;
    /* package */ String rootAction;
    /* package */ FixedFrameLayout rootLayout;
    private SystemSettings settings;
    private NavChromeContainer chromeContainer = null;
    /* package */ final Object blankMapLock = new Object();
    /**
     * Maps each registered fragment to its screen so finishScreen can get from a screen back to
     * its fragment; filled and emptied through registerFragment and unregisterFragment, and
     * cleared wholesale by removeAllScreens.
     */
    private final Map<SystemFragment, AppScreen> screenByFragment =
            new HashMap<SystemFragment, AppScreen>();
    /**
     * Replaced in onCreate by the stockactivity-extra-main-layout extra when the launch intent
     * carries one.
     */
    private int mainLayoutId = R.layout.bw;
    /* package */ boolean chromeEnabled = true;
    /**
     * Guards onPause against running its teardown twice; onResume sets it back to false.
     */
    private boolean paused;
    /**
     * Pending screen to open, set by onNewIntent or by onResumeFragments from the launch intent,
     * and cleared as soon as it is wrapped in startScreenRunnable.
     */
    private Intent startScreenIntent = null;
    /**
     * The posted start that has not run yet; cancelStartScreen removes it from the handler, so at
     * most one is pending.
     */
    private StartScreenRunnable startScreenRunnable = null;
    private FrameLayout fadeLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private SystemPubSubManager pubSubManager;
    /**
     * Chrome state update runnable.
     */
    /* package */ final Runnable chromeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // While a system notification is showing, a small-width screen has its back and map
            // buttons merged to GONE without asking the current screen; on a wider screen nothing
            // changes until the notification goes away.
            if (appContext.getSystemPort().getNotificationMgr().isSystemNotificationShowing()) {
                if (smallWidthScreen) {
                    ChromeStateUtils.setBackAndMapModeAndMerge(appContext, SystemContext.ChromeState.Mode.GONE);
                }
            } else {
                // Otherwise a fresh state is created, the current screen fills in its back and map
                // behaviour, and setChromeState turns that into button states; with a null state
                // or no current screen the chrome is left as it is.
                SystemContext.ChromeState state = createChromeState();
                if (state != null) {
                    AppScreen currentScreen = getCurrentScreen();
                    if (currentScreen != null) {
                        currentScreen.onChromeState(state);
                        if (Log.debugEnabled) {
                            new StringBuilder("Chrome buttons. Back: ")
                                    .append(state.getBackBehaviour()).append(", Map: ")
                                    .append(state.getMapBehaviour());
                        }
                        setChromeState(state);
                    }
                }
            }
        }
    };
    /**
     * Created when the activity object is constructed, so it is bound to that thread's looper;
     * postRunnable, postDelayed and removeCallbacks all go through it, so removeCallbacks only
     * reaches runnables posted by those methods.
     */
    private final Handler handler = new Handler();
    /**
     * Posted 3000 ms after onCreate and removed in onDestroy; the null check covers an AppContext
     * that was released or handed over in the meantime.
     */
    private final Runnable cacheRunnable = new Runnable() {
        public void run() {
            if (appContext != null) {
                cachedObject = appContext.provideObjectToCache(getApplicationContext(),
                        getLayoutInflater());
            }
        }
    };
    /**
     * Sets capping back to TRANSITION_NO_CAP; posted by scheduleMapFpsCapping and removed in
     * onPause.
     */
    private final Runnable fpsCapRunnable = new Runnable() {
        public void run() {
            setMapFpsCapping(false);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(final int level) {

        if (Log.debugEnabled) {
            new StringBuilder("onTrimMemory() [0x").append(Integer.toHexString(level)).append("]");
        }

        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Reads densityDpi from the default display's metrics through the window manager, not from the
     * Resources object whose density onCreate may override.
     */
    private final int getDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * Recreates the chrome container view, keeping the state of its back and map buttons.
     */
    public void resetView() {
        // Does nothing with chrome disabled, since chromeContainer is null then. The click
        // callbacks are taken off the old model before its view is dropped and put on the new one,
        // and both button states are copied across, so the new view shows the same buttons and
        // only the new model calls back.
        if (chromeEnabled) {
            ViewGroup container = (ViewGroup) findViewById(R.id.mf);
            chromeContainer.getModel().removeModelCallback(
                    NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER, this);
            chromeContainer.getModel().removeModelCallback(
                    NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER, this);

            int backState = chromeContainer.getModel().getInt(
                    NavChromeContainer$Attributes.BACK_BUTTON_STATE);
            int mapState = chromeContainer.getModel().getInt(
                    NavChromeContainer$Attributes.MAP_BUTTON_STATE);

            container.removeView(chromeContainer.getView());
            chromeContainer = appContext.getViewKit().newView(NavChromeContainer.class, this, null);
            container.addView(chromeContainer.getView());
            chromeContainer.getModel().putInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE, backState);
            chromeContainer.getModel().putInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE, mapState);
            chromeContainer.getModel().addModelCallback(
                    NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER, this);
            chromeContainer.getModel().addModelCallback(
                    NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "KPI:appStarting");
        }

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onCreate");
        }

        /*
         * Clear early instances of preloaded Drawables that may have been created in our
         * Application object before the proper Resources object was available.
         */
        ResourceUtils.clearPreloadedDrawables(getResources());

        // Note: Always run this *after* clearPreloadedDrawables(), to avoid the
        // clearing operation clearing the Drawables recreated during apply
        // processing.
        appContext = (AppContext) getLastCustomNonConfigurationInstance();
        // A non-null value is the AppContext that the previous instance handed over through
        // onRetainCustomNonConfigurationInstance, as on a rotation.
        if (appContext == null) {
            if (savedInstanceState != null) {
                // With a fresh AppContext all saved state is dropped: super.onCreate restores no
                // fragments, the share and import flags below are not read back, and
                // appContext.onCreate gets null.
                savedInstanceState = null;
            }
            appContext = getSystemApplication().getAppKit();
            appContext.initMenus(getApplicationContext(), false);
        } else {
            // Makes onResumeFragments log a rotation and tell the notification manager about the
            // configuration change; the retained context's cached objects were built for the old
            // activity.
            recreated = true;
            // The cached objects were created before the activity was recreated, so reset them
            appContext.resetCachedObjects();
        }
        viewContext = appContext.getViewKit();

        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");

        /* read out setting */
        boolean autoDensity = this.settings.getBoolean(
                "com.obsatro.navui.setting.feature.AutoDensity", true);

        displayMetrics = getResources().getDisplayMetrics();
        // An explicit density extra wins; otherwise, with AutoDensity on (its default), the
        // density is only ever lowered, never raised.
        final int density = getIntent().getIntExtra("stockactivity-extra-density", -1);
        if (density != -1) {
            ResourceUtils.setDensity(getResources(), density);
        } else if (autoDensity) {

            // Example, taking the MDPI density as 160: a 480x800 px display at 240 dpi gives 480 *
            // 160 = 76800, and 76800 / 240 + 0.5 truncates to 320 dp on the smallest side.
            int effectiveResolution = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    * TaskContext$ScreenDensity.MDPI.getDensity();

            // smallest side of the screen in dp
            int forceDensityDpi = (int) ((float) effectiveResolution / getDensityDpi() + 0.5f);

            if (forceDensityDpi < 360) {
                // lower the density so that the smallest side spans 360 dp
                int impliciteDenstiyDpi = (int) ((float) (forceDensityDpi * getDensityDpi())
                        / 360.0f + 0.5f);
                ResourceUtils.setDensity(getResources(), impliciteDenstiyDpi);
            }
        }
        if (Log.infoEnabled) {
            displayMetrics.toString();
        }

        if (Log.infoEnabled) {
            new StringBuilder("width ")
                    .append(displayMetrics.widthPixels / displayMetrics.scaledDensity).append("dps");
        }
        if (Log.infoEnabled) {
            new StringBuilder("height ")
                    .append(displayMetrics.heightPixels / displayMetrics.scaledDensity).append("dps");
        }

        // The chrome-disabled extra turns the chrome off for this instance; chromeContainer then
        // stays null, so every chrome code path below and in resetView, setChromeState and
        // hide/showScreenViews checks this flag first.
        chromeEnabled = !getIntent().getBooleanExtra("stockactivity-extra-chrome-disabled", false);

        mainLayoutId = getIntent().getIntExtra("stockactivity-extra-main-layout",
                R.layout.bw);

        String providedThemeId = "";
        // A stored value of another type is ignored
        try {
            providedThemeId = this.settings
                    .getString("com.obsatro.navui.setting.themeid", "");
        } catch (ClassCastException e) {
        }

        // The saved theme is applied first and the product theme after it, so the product theme's
        // attributes are applied last.
        Theme.apply(this, Theme.getSavedThemeResId(appContext, providedThemeId));

        /* apply the product theme */
        Theme.apply(this, appContext.getApplicationConfiguration().getProductTheme());

        LayoutInflater inflater = getLayoutInflater();
        // Screens inflated through the activity's inflater get their views from the view kit's
        // factory.
        inflater.setFactory(appContext.getViewKit().getViewFactory());

        LayoutInflater castomInflater = LayoutInflater.from(getApplicationContext());
        // setFactory can be called only once per inflater and throws otherwise, so the
        // application-context inflater, which may already have one from an earlier instance, is
        // only given one when it has none.
        if (castomInflater.getFactory() == null) {
            castomInflater.setFactory(appContext.getViewKit().getViewFactory());
        }
        // Density, themes and view factories are all in place before super.onCreate runs and
        // before the layout is inflated.
        super.onCreate(savedInstanceState);

        this.installCrashHandler();

        // The audio stream listener stays registered for the whole instance and is removed in
        // onDestroy, unlike the feature settings, which are registered in onResumeFragments and
        // removed in onPause.
        this.settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.audiostreamtype");
        applyAudioStreamType();

        // FLAG_HARDWARE_ACCELERATED exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The main layout's root must be a FixedFrameLayout; the visible-area listeners are
        // forwarded to it.
        rootLayout = (FixedFrameLayout) inflater.inflate(mainLayoutId, null);
        setContentView(rootLayout);

        // Attach fade layout
        fadeLayout = (FrameLayout) this.findViewById(R.id.mi);
        // Only a gradient background gets its radius, given as 450 dp converted to pixels for this
        // display.
        Drawable backgroundDrawable = fadeLayout.getBackground();
        if (backgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientBackgroundDrawable = (GradientDrawable) backgroundDrawable;
            // convert dp to px
            gradientBackgroundDrawable.setGradientRadius(ImageUtils
                    .convertDiptoPix(this, 450));
        }

        // Both animations come from theme attributes and share the static listener, so each
        // finished fade is logged.
        fadeInAnimation = AnimationUtils.loadAnimation(this, Theme.getResourceId(this, R.attr.lO));
        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, Theme.getResourceId(this, R.attr.lP));
        fadeOutAnimation.setAnimationListener(animationListener);
        touchLayout = (TouchLayout) rootLayout.findViewById(R.id.mD);
        renderer = (AbstractRenderer) findViewById(R.id.mh);
        // OpenGL ES 2 is requested for the context version, the context factory and the config
        // chooser; GLSurfaceView needs these set before setRenderer.
        renderer.setEGLContextClientVersion(2);

        renderer.setEGLContextFactory(new ContextFactory(2));
        renderer.setEGLConfigChooser(new ConfigChooser(2, true));

        glRenderer = new StockRenderer.GLSurfaceViewRenderer();
        renderer.setRenderer(glRenderer);

        // Continuous mode makes the GL thread draw frames without being asked.
        renderer.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        SystemContext systemPort = appContext.getSystemPort();
        // Lets the stock system context reach this activity; releaseAppContext clears it again by
        // registering null.
        if (systemPort instanceof StockSystemContext) {
            ((StockSystemContext) systemPort).registerActivity(this);
        }
        if (chromeEnabled) {
            chromeContainer = appContext.getViewKit().newView(NavChromeContainer.class, this, null);
            ((ViewGroup) findViewById(R.id.mf)).addView(chromeContainer.getView());
            // Hidden until the first screen gives its chrome state
            chromeContainer.getModel().putInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE, 2);
            chromeContainer.getModel().putInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE, 2);
            // This activity is registered as the listener for both button clicks, handled in
            // onBackButtonClick and onMapButtonClick.
            chromeContainer.getModel().addModelCallback(
                    NavChromeContainer$Attributes.BACK_BUTTON_CLICK_LISTENER, this);
            chromeContainer.getModel().addModelCallback(
                    NavChromeContainer$Attributes.MAP_BUTTON_CLICK_LISTENER, this);

            // Focus mode is only switched on here; later changes to the setting arrive through
            // onSettingChanged.
            boolean focusFeatureEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.FocusModeEnabled", false);
            if (focusFeatureEnabled) {
                chromeContainer.getModel().putBoolean(
                        NavChromeContainer$Attributes.FOCUS_MODE, true);
            }
        }

        // Only the share and import flags are read back here; rootAction is restored in
        // onRestoreInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("incoming-share-handled")) {
                incomingShareHandled = savedInstanceState.getBoolean("incoming-share-handled");
            }
            if (savedInstanceState.containsKey("import-export-feature-enabled")) {
                importExportEnabled = savedInstanceState.getBoolean("import-export-feature-enabled");
            }
        }

        boolean hitareaVisibilityEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.feature.hitareavisibility", false);

        if (hitareaVisibilityEnabled) {
            touchLayout.setHitAreaVisible(true);
        } else {
            touchLayout.setHitAreaVisible(false);
        }

        // Computed once per instance, so a rotation recomputes it in the new instance; the chrome
        // logic reads it.
        smallWidthScreen = appContext.getViewKit().getControlContext().isSmallWidthScreen(this);

        // Runs after the views, renderer and chrome exist, with the saved state, or null for a
        // fresh AppContext.
        appContext.onCreate(this, savedInstanceState);

        // Only logs the back stack and the current screen when verbose logging is on.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (Log.verboseEnabled) {
                            int backStackEntryCount = getSupportFragmentManager()
                                    .getBackStackEntryCount();
                            new StringBuilder("Back Stack Changed (")
                                    .append(backStackEntryCount).append(" entries)");
                            new StringBuilder("Root screen is ")
                                    .append(rootAction);
                            for (int i = 0; i < backStackEntryCount; i++) {
                                FragmentManager.BackStackEntry backStackEntryAt = getSupportFragmentManager()
                                        .getBackStackEntryAt(i);
                                int id = backStackEntryAt.getId();
                                String name = backStackEntryAt.getName();
                                new StringBuilder("Entry ").append(i)
                                        .append(" - id = ").append(id).append(" name = ")
                                        .append(name);
                            }

                            AppScreen currentScreen = getCurrentScreen();
                            new StringBuilder("Current screen is ")
                                    .append((null != currentScreen) ? currentScreen.getName() : null);
                        }
                    }
                });

        // Drop the window background
        getWindow().setBackgroundDrawable(null);

        // The cache object is built 3 s after start; onDestroy removes the runnable if it has not
        // run yet.
        postDelayed(cacheRunnable, 3000);

        // Detect a changed locale and refresh the menus and the map language
        Locale currentLocale = getResources().getConfiguration().locale;

        String currentLanguageCode = currentLocale.getLanguage();
        String countryCode = currentLocale.getCountry();
        // Example: language en and country GB give en-GB here, while the voice override below gets
        // en_GB.
        String localeTag = currentLanguageCode + "-" + countryCode;

        boolean localeChanged = false;
        // On first launch the stored value is empty, so it always differs and everything below is
        // refreshed; after that only a changed system locale triggers it, compared ignoring case.
        String currentApplicationLocale = settings.getString("com.obsatro.navui.setting.locale", "");

        if (Log.debugEnabled) {
            new StringBuilder("Current locale: ").append(currentApplicationLocale)
                    .append(" New locale: ").append(localeTag);
        }

        // First check against previous known locale
        if (!localeTag.equalsIgnoreCase(currentApplicationLocale)) {
            settings.putString("com.obsatro.navui.setting.locale", localeTag);
            // the locale of the voices and of speech, in the form its readers parse ("en_GB")
            settings.putString("com.obsatro.navui.setting.VoiceLocaleOverride", currentLanguageCode + "_" + countryCode);
            localeChanged = true;
        }

        // Menus are rebuilt, locale listeners told, and the default map's renderer switched to the
        // new tag.
        if (localeChanged) {
            appContext.initMenus(getApplicationContext(), false);
            appContext.onLocaleChanged();
            appContext.getDefaultMap().getMapRenderer().setLanguage(localeTag);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.LOCALE_SETTING_CHANGED);
            }
        }

        // Kept for onResumeFragments and onPause, which register and remove the locked-mode
        // listener.
        pubSubManager = appContext.getSystemPort().getPubSubManager();

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onCreate");
        }
    }

    @Override
    public void onSettingChanged(SystemSettings settings, String key) {
        // Only keys this activity registered for arrive here. Focus mode is applied only when the
        // chrome exists; a new import/export value is used by the next onNewIntent or
        // onResumeFragments; the audio key re-reads and applies the stream type.
        if (key.equals("com.obsatro.navui.setting.feature.FocusModeEnabled")) {
            boolean focusModeEnabled = settings.getBoolean(
                    "com.obsatro.navui.setting.feature.FocusModeEnabled", false);
            if (chromeContainer != null) {
                chromeContainer.getModel().putBoolean(
                        NavChromeContainer$Attributes.FOCUS_MODE, focusModeEnabled);
            }
        } else if (key.equals("com.obsatro.navui.setting.feature.hitareavisibility")) {
            boolean hitareaVisibilityEnabled = settings.getBoolean(
                    "com.obsatro.navui.setting.feature.hitareavisibility", false);
            touchLayout.setHitAreaVisible(hitareaVisibilityEnabled);
        } else if (key.equals("com.obsatro.navui.setting.feature.RoutesImportExport")) {
            importExportEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.RoutesImportExport",
                    false);
        } else if (key.equals("com.obsatro.navui.setting.audiostreamtype")) {
            applyAudioStreamType();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Example: a second finger going down gives action 0x0105; masking with
            // ACTION_POINTER_INDEX_MASK (0xff00) and shifting by 8 yields index 1. The pointer id
            // at that index, not the index itself, is compared below.
            int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(index);

            // A third finger touching the screen dumps the resource statistics on demand
            if (pointerId == 2) {
                // The dump is opt-in through the on-demand resource stats setting and is written
                // into the string writer.
                final boolean enableLogging = settings.getBoolean(
                        "com.obsatro.navui.setting.monitor.resourcestats.ondemand", false);

                if (enableLogging) {
                    final StringWriter stringWriter = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(stringWriter, true /* flush */);
                    ResourceStatsUtils.dumpOnDemandStats(this, "", printWriter);
                    if (Log.debugEnabled) {
                        stringWriter.getBuffer();
                    }
                }

            }

        }
        // In locked mode every touch is swallowed here and never reaches the views; the resource
        // dump above still runs first.
        if (lockedMode) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttachedToWindow() {
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    @Override
    protected void onNewIntent(Intent startIntent) {
        super.onNewIntent(startIntent);
        if (Log.debugEnabled) {
            new StringBuilder("onNewIntent startIntent[")
                    .append(startIntent.toString()).append("]");
        }
        // onNewIntent runs before onResumeFragments, which posts whatever is pending. A new
        // start-screen extra replaces any pending intent; a GPX share is picked up only with
        // import/export on and is marked as not yet handled.
        if (startIntent.hasExtra("com.obsatro.navui.START_SCREEN")) {
            startScreenIntent = getStartScreenIntent(startIntent);
        } else if (importExportEnabled && StockShareExtension.isIncomingGpxImport2(startIntent)) {
            startScreenIntent = StockShareExtension.resolveScreenIntent(this, startIntent);
            incomingShareHandled = false;
        }
    }

    private Intent getStartScreenIntent(final Intent launchIntent) {
        final Intent screenIntent = launchIntent.getParcelableExtra("com.obsatro.navui.START_SCREEN");
        // Only VIEW and MAIN intents, which startScreen hands to startActivity, are checked: the
        // read and write URI grant flags are cleared, and one that resolves to an unexported
        // activity of this package yields null. Other actions, which become fragment screens, are
        // returned unchanged, and a missing or null extra gives null.
        if ((screenIntent != null) && (Intent.ACTION_VIEW.equals(screenIntent.getAction())
                || Intent.ACTION_MAIN.equals(screenIntent.getAction()))) {
            screenIntent.setFlags(screenIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            final ActivityInfo info = screenIntent.resolveActivityInfo(getPackageManager(), 0);
            if ((info != null) && !info.exported && getPackageName().equals(info.packageName)) {
                return null;
            }
        }
        return screenIntent;
    }

    private void cancelStartScreen() {
        // Safe to call with nothing pending; the field is cleared either way.
        if (startScreenRunnable != null) {
            removeCallbacks(startScreenRunnable);
        }
        startScreenRunnable = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onResumeFragments() {
        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onResumeFragments");
        }
        // The AppContext and the GL view resume before listeners are registered and before any
        // start screen is posted.
        appContext.onResume();
        renderer.onResume();
        SystemNotificationManager notificationMgr = appContext.getSystemPort().getNotificationMgr();
        if (chromeEnabled) {
            notificationMgr.addSystemNotificationListener(notificationListener);
        }
        pubSubManager
                .registerOnValueChangeListener(lockModeListener, "com.obsatro.navui.pubsub.locked_mode_active");
        // Read after the listener is registered, so the flag starts from the current value and
        // later changes arrive through lockModeListener.
        lockedMode = pubSubManager.getBoolean("com.obsatro.navui.pubsub.locked_mode_active", false);

        // These three registrations are mirrored by the removals in onPause.
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.FocusModeEnabled");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.hitareavisibility");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.RoutesImportExport");
        // The setting is read again here, overriding any value restored from the saved bundle.
        importExportEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.RoutesImportExport",
                false);

        if (recreated) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.SCREEN_ROTATED);
            }
            notificationMgr.onConfigChanged();
            recreated = false;
        }
        if (Log.verboseEnabled) {
            new StringBuilder("startScreenIntent=[").append(startScreenIntent)
                    .append("] mIncomingShareDone[").append(incomingShareHandled)
                    .append("]");
        }
        // Falls back to the launch intent only when onNewIntent left nothing pending. A share is
        // skipped when the task was relaunched from history or when incomingShareHandled says
        // StartScreenRunnable already took it, so the same share does not open its screen on every
        // resume.
        if (startScreenIntent == null) {
            final Intent startIntent = getIntent();
            if (startIntent != null) {
                if (startIntent.hasExtra("com.obsatro.navui.START_SCREEN")) {
                    startScreenIntent = getStartScreenIntent(startIntent);
                } else if (importExportEnabled
                        && ((startIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
                        && !incomingShareHandled
                        && StockShareExtension.isIncomingGpxImport2(startIntent)) {
                    startScreenIntent = StockShareExtension.resolveScreenIntent(this, startIntent);
                }
            }
        }
        if (startScreenIntent != null) {
            if (Log.debugEnabled) {
                new StringBuilder("onResumeFragments startScreenIntent[")
                        .append(startScreenIntent.toString()).append("]");
            }
            // Any earlier pending start is cancelled and the field cleared so the next resume does
            // not repeat it; the screen starts from the handler after this method and
            // super.onResumeFragments have returned.
            cancelStartScreen();
            startScreenRunnable = new StartScreenRunnable(this, startScreenIntent);
            startScreenIntent = null;
            postRunnable(startScreenRunnable);
        }
        super.onResumeFragments();

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onResumeFragments");
        }

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "KPI:appStarted");
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onSaveInstanceState");
        }

        super.onSaveInstanceState(outState);

        // startScreen needs rootAction to recognise the root screen; the two flags go with it so a
        // rebuilt activity does not repeat a handled share.
        outState.putString("root-action", rootAction);
        outState.putBoolean("incoming-share-handled", incomingShareHandled);
        outState.putBoolean("import-export-feature-enabled", importExportEnabled);
        if (appContext != null) {
            appContext.onSaveInstanceState(outState);
        }

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onSaveInstanceState");
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onRestoreInstanceState");
        }

        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate; getBoolean gives false for a key that is missing.
        rootAction = savedInstanceState.getString("root-action");
        incomingShareHandled = savedInstanceState.getBoolean("incoming-share-handled");
        importExportEnabled = savedInstanceState.getBoolean("import-export-feature-enabled");
        appContext.onRestoreInstanceState(savedInstanceState);

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onRestoreInstanceState");
        }
    }

    @Override
    protected void onPause() {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onPause");
        }

        super.onPause();

        // A second onPause without an onResume in between returns here, after the super call.
        if (paused) {
            // Already paused
            return;
        }
        paused = true;
        // A pending start screen and capping reset are dropped, and capping is turned off, before
        // the renderer pauses.
        cancelStartScreen();
        removeCallbacks(fpsCapRunnable);
        setMapFpsCapping(false);
        // Queued on the GL thread before renderer.onPause.
        renderer.queueEvent(new Runnable() {
            @Override
            public void run() {
                glRenderer.onSurfaceCreated(null, null);
            }
        });
        appContext.onPause();
        renderer.onPause();
        SystemContext systemPort = appContext.getSystemPort();
        if (chromeEnabled) {
            // A chrome update already posted is dropped together with the notification listener
            // that posts it.
            removeCallbacks(chromeUpdateRunnable);
            systemPort.getNotificationMgr().removeSystemNotificationListener(notificationListener);
        }
        pubSubManager.unregisterOnValueChangeListener(lockModeListener,
                "com.obsatro.navui.pubsub.locked_mode_active");
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.FocusModeEnabled");
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.hitareavisibility");
        settings.unregisterOnSettingChangeListener(this,
                "com.obsatro.navui.setting.feature.RoutesImportExport");

        // Only a finishing activity releases the AppContext here; on a configuration change
        // onRetainCustomNonConfigurationInstance hands it on instead.
        if (isFinishing()) {
            appContext.onReleaseActivityBoundResources();
            releaseAppContext();
        }

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onPause");
        }
    }

    private void releaseAppContext() {
        // Destroys the context, detaches this activity from the stock system context, releases
        // menus and returns the kit to the application; nulling the field makes later calls skip
        // all of this.
        if (appContext != null) {
            appContext.onDestroy();
            SystemContext systemPort = appContext.getSystemPort();
            if (systemPort instanceof StockSystemContext) {
                ((StockSystemContext) systemPort).registerActivity((SystemActivity) null);
            }
            appContext.releaseMenus(getApplicationContext());
            getSystemApplication().releaseAppKit(appContext);
            appContext = null;
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The next instance picks this up in onCreate through
        // getLastCustomNonConfigurationInstance; nulling the field keeps onDestroy from releasing
        // a context the new instance will use.
        AppContext result = appContext;
        if (appContext != null) {
            appContext.onReleaseActivityBoundResources();
            appContext = null;
        }
        changingConfiguration = true;
        return result;
    }

    @Override
    protected void onDestroy() {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "onDestroy");
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.NAVAPP_EXITED);
        }

        // The cache runnable is removed first so it cannot fire during teardown.
        removeCallbacks(cacheRunnable);
        super.onDestroy();
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.audiostreamtype");
        // Still set only when neither a finishing onPause nor
        // onRetainCustomNonConfigurationInstance took the context, as when the system destroys a
        // paused activity.
        if (appContext != null) {
            appContext.onReleaseActivityBoundResources();
            releaseAppContext();
        }
        // The view kit obtained in onCreate is destroyed with this instance and the field nulled.
        if (viewContext != null) {
            viewContext.onDestroy();
            viewContext = null;
        }

        if (Prof.memoryEnabled) {
            Prof.memstamp(TAG, "onDestroy");
        }
    }

    @Override
    public void hideMap(final boolean visible) {
        // Blocks the calling thread until the UI thread has set the view's visibility; the loop
        // repeats on wakeups that come before the flag is set. On the UI thread itself
        // runOnUiThread runs the body at once, so the flag is already set and no wait happens. An
        // interrupt ends the wait and is only logged.
        synchronized (blankMapLock) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View view = rootLayout.findViewById(R.id.me);
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                    synchronized (blankMapLock) {
                        blankMapShown = true;
                        blankMapLock.notifyAll();
                    }
                }
            });
            try {
                while (!blankMapShown) {
                    blankMapLock.wait();
                }
            } catch (InterruptedException e) {
                if (Log.debugEnabled) {
                    new StringBuilder("Wait for blank map failed ")
                            .append(e.toString());
                }
            }
        }
    }

    protected final void setFadeLayoutVisible(final boolean visible, final long duration) {
        final int fadeLayoutVisibility = fadeLayout.getVisibility();

        // Acts only when the visibility actually changes, so repeated calls with the same value do
        // nothing; a negative duration keeps the duration loaded from the theme.
        if (visible && (fadeLayoutVisibility == View.GONE)) {
            // Dim screen
            fadeLayout.setVisibility(View.VISIBLE);

            // Set duration if set
            if (duration >= 0L) {
                fadeInAnimation.setDuration(duration);
            }

            fadeLayout.startAnimation(fadeInAnimation);
        } else if (!visible && (fadeLayoutVisibility == View.VISIBLE)) {
            // Remove screen dimming
            fadeLayout.setVisibility(View.GONE);

            // Set duration if set
            if (duration >= 0L) {
                fadeOutAnimation.setDuration(duration);
            }

            fadeLayout.startAnimation(fadeOutAnimation);
        }
    }

    protected final boolean isFadeLayoutVisible() {
        return fadeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Attaches the core renderer to the GL surface renderer.
     * 
     * @param coreRenderer
     */
    protected void attachCoreRenderer(final RendererContext.CoreRenderer coreRenderer) {
        glRenderer.attachCoreRenderer(coreRenderer);
    }

    /**
     * Switches the FPS capping of the default map renderer: transition capping when
     * enableImmediately is true, no capping otherwise.
     */
    protected final void setMapFpsCapping(boolean enableImmediately) {
        // Each link of AppContext, renderer kit and default map renderer may be missing, in which
        // case nothing happens. Callers pass true before fragment transitions and back presses.
        if (appContext != null) {
            RendererContext rendererContext = (RendererContext) appContext
                    .getKit("RendererKit");
            if (rendererContext != null) {
                final RendererContext.MapRenderer mapRenderer = rendererContext
                        .getMapRenderer("DEFAULT");
                if (mapRenderer != null) {
                    if (enableImmediately) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.TRANSITION_ON);
                    } else {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.TRANSITION_NO_CAP);
                    }
                }
            }
        }
    }

    /** Removes the FPS capping after a short delay. */
    /* package */final void scheduleMapFpsCapping() {
        // Removing first restarts the 300 ms window on each call instead of queuing several
        // resets.
        removeCallbacks(fpsCapRunnable);
        postDelayed(fpsCapRunnable, autoHideDelayMs);
    }

    /**
     * Starts a screen using the given Intent. If the Intent data is such that a new ViewTree needs
     * to be opened.
     *
     * @param intent The Intent that specifies a view to launch.
     * @see android.app.Activity#startActivity(Intent)
     * @see Intent#FLAG_ACTIVITY_NO_HISTORY
     */
    public void startScreen(final Intent intent) {

        if (Log.entryEnabled) {
            String.format("startScreen action = %s", intent.getAction());
        }

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "KPI:startScreen");
        }

        // Nothing is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        final AppScreen currentScreen = getCurrentScreen();
        // The current screen is told a new one is coming, except while removeAllScreens is
        // rebuilding the root.
        if (!resettingToRoot && (currentScreen != null)) {
            currentScreen.onPrepareNewScreen();
        }

        FragmentManager fragmentManager;
        // VIEW and MAIN intents start real activities; every other action names a screen that
        // becomes a fragment.
        if ((Intent.ACTION_VIEW.equals(intent.getAction())) || (Intent.ACTION_MAIN.equals(intent.getAction()))) {
            startActivity(intent);
        } else {
            fragmentManager = getSupportFragmentManager();
            StockFragment currentFragment = (StockFragment) fragmentManager.findFragmentById(R.id.mg);
            final int flags = intent.getFlags();
            boolean clearHistory = false;
            boolean useRoot = false;
            // NO_HISTORY clears the history; SINGLE_TOP is only used to reject such intents on the
            // root screen.
            if ((flags & Intent.FLAG_ACTIVITY_NO_HISTORY) == Intent.FLAG_ACTIVITY_NO_HISTORY) {
                clearHistory = true;
            }
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
                useRoot = true;
            }
            // The returnTo token is a back stack entry name generated below, or root-screen to
            // clear everything.
            final String returnTo = intent.getStringExtra("returnTo");
            // Reset on every call, so hasClearedHistory reports only the latest start.
            historyCleared = false;
            if (!resettingToRoot && (currentFragment != null)) {
                if (clearHistory && (returnTo != null)) {
                    throw new IllegalArgumentException(
                            "You can't specify clear history and a return token");
                }
                if ((returnTo != null) && (returnTo.length() == 0)) {
                    throw new IllegalArgumentException("Return token cannot be an empty string");
                }
                int entryCount = fragmentManager.getBackStackEntryCount();
                boolean transactionStarted = false;
                // A current screen started with no-history is popped before anything else, so it
                // never stays under the new one; its fragment must have non-null arguments here.
                if ((entryCount > 0)
                        && currentFragment.getArguments().getBoolean("no-history")) {
                    fragmentManager.popBackStack();
                    entryCount--;
                    transactionStarted = true;
                }
                // Example: with entries A, B and C stacked, popping inclusive from entry 0's id
                // removes all three and leaves the root fragment, which was added without
                // addToBackStack.
                if (clearHistory || "root-screen".equals(returnTo)) {
                    historyCleared = true;
                    if (entryCount > 0) {
                        final FragmentManager.BackStackEntry bse = fragmentManager.getBackStackEntryAt(0);
                        final int id = bse.getId();
                        fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        entryCount = 0;
                        transactionStarted = true;
                    }
                } else if ((returnTo != null) && (entryCount > 0)) {
                    // Pops back to and including the entry named returnTo; entryCount is left
                    // unchanged in this case.
                    fragmentManager.popBackStack(returnTo, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transactionStarted = true;
                }
                // Back at the root with the root action and cleared history, the root fragment
                // gets the intent instead of a copy being stacked. Example: the map button sends
                // the HomeScreen action with NO_HISTORY; if that is the root action, all entries
                // are popped and the root fragment is updated. Capping is only switched on when
                // pops were queued.
                if ((entryCount == 0) && rootAction.equals(intent.getAction()) && historyCleared) {
                    StockFragment fragment = (StockFragment) fragmentManager
                            .findFragmentByTag("first-fragment-in-container");
                    if (fragment == null) {
                        throw new IllegalStateException("First fragment not found");
                    }
                    fragment.updateFragment(intent);
                    if (transactionStarted) {
                        setMapFpsCapping(true);
                    }
                } else {
                    setMapFpsCapping(true);
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // popBackStack is asynchronous, so this count is taken before any pops queued
                    // above have run.
                    final boolean screenStart = fragmentManager.getBackStackEntryCount() == 0;
                    int enter = -1;
                    int exit = -1;
                    int popEnter = -1;
                    int popExit = -1;

                    if (intent.hasExtra("navui-appscreen-custom-animation")) {
                        // The extra must hold at least four ints, in the order enter, exit,
                        // popEnter, popExit; a shorter array throws
                        // ArrayIndexOutOfBoundsException.
                        final int[] animations = intent.getIntArrayExtra("navui-appscreen-custom-animation");
                        enter = animations[0];
                        exit = animations[1];
                        popEnter = animations[2];
                        popExit = animations[3];
                    } else if (ViewUtil.isRtl(StockActivity.this)) {
                        // Right-to-left layouts use their own attribute set; in both sets the exit
                        // and popEnter animations differ when the stack count above is zero.
                        enter = Theme.getResourceId(StockActivity.this, R.attr.ue);
                        exit = Theme.getResourceId(StockActivity.this,
                                screenStart ? R.attr.uk : R.attr.uh);
                        popEnter = Theme.getResourceId(StockActivity.this,
                                screenStart ? R.attr.uo : R.attr.um);
                        popExit = Theme.getResourceId(StockActivity.this, R.attr.uq);
                    } else {
                        enter = Theme.getResourceId(StockActivity.this, R.attr.ud);
                        exit = Theme.getResourceId(StockActivity.this, screenStart ? R.attr.uj
                                : R.attr.ug);
                        popEnter = Theme.getResourceId(StockActivity.this,
                                screenStart ? R.attr.un : R.attr.ul);
                        popExit = Theme.getResourceId(StockActivity.this, R.attr.up);
                    }

                    // Animations are set only when enter and exit both resolved, and pop
                    // animations only when both of those resolved too.
                    if ((enter != -1) && (exit != -1)) {
                        if ((popEnter != -1) && (popExit != -1)) {
                            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
                        } else {
                            transaction.setCustomAnimations(enter, exit);
                        }
                    }
                    // The action plus a random UUID makes each entry name unique, so a returnTo
                    // token pops exactly one screen's entry and those above it.
                    final String name = intent.getAction() + "/" + UUID.randomUUID().toString();
                    transaction.addToBackStack(name);
                    transaction.replace(R.id.mg, StockFragment.newInstance(intent, name));
                    try {
                        // A failed commit is logged with the main and current threads and rethrown
                        // unchanged.
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        // Thread details for diagnosing the failed commit
                        if (Log.errorEnabled) {
                            new StringBuilder("   main thread[")
                                    .append(getMainLooper().getThread().toString())
                                    .append("] current thread[")
                                    .append(Thread.currentThread().toString()).append("]\n");
                        }
                        throw e;
                    }
                }
            } else {
                // The root screen can carry no history flags and no return token; each case throws
                // IllegalArgumentException.
                if (clearHistory) {
                    throw new IllegalArgumentException(
                            "You can't specify clear history on root screen");
                }
                if (useRoot) {
                    throw new IllegalArgumentException(
                            "You can't specify add to history on root screen");
                }
                if (returnTo != null) {
                    throw new IllegalArgumentException("You can't specify return token on root screen");
                }
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                final StockFragment fragment = StockFragment.newInstance(intent, "root-screen");
                // While resetting, the old root fragment is replaced; otherwise the first one is
                // added. Either way it gets the tag that the in-place update above looks up.
                if (resettingToRoot) {
                    transaction.replace(R.id.mg, fragment, "first-fragment-in-container");
                    resettingToRoot = false;
                } else {
                    transaction.add(R.id.mg, fragment, "first-fragment-in-container");
                }
                transaction.commit();
                // Recorded so later starts can compare against it and onSaveInstanceState can keep
                // it.
                rootAction = intent.getAction();
            }
        }
    }

    @Override
    public AppContext getAppKit() {
        return appContext;
    }

    private boolean dispatchBackToScreen() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final StockFragment currentFragment = (StockFragment) fragmentManager
                .findFragmentById(R.id.mg);
        // True means the back press is left to the activity: there is no fragment or its screen
        // did not consume it.
        return (currentFragment != null) ? !currentFragment.getAppScreen().onBackPressed() : true;
    }

    @Override
    public void onBackPressed() {
        if (dispatchBackToScreen()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Capping is switched on only when there is an entry to pop; with an empty stack
            // super.onBackPressed finishes the activity.
            boolean backStackEmpty = fragmentManager.getBackStackEntryCount() == 0;
            if (!backStackEmpty) {
                setMapFpsCapping(true);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onBackButtonClick() {

        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "KPI:chromeBackButtonPressed");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        // Unlike the hardware back key, the chrome back button does nothing with an empty back
        // stack, so it never finishes the activity.
        if (dispatchBackToScreen()) {
            if (entryCount > 0) {
                setMapFpsCapping(true);
                super.onBackPressed();
            }
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NAVUI_NO_CLASS_USE_GETSIMPLENAME_TAG")
    public void onMapButtonClick() {
        // The HomeScreen action with NO_HISTORY takes startScreen's clear-history path, popping
        // every stacked screen.
        final Intent mapIntent = new Intent(HomeScreen.class.getSimpleName());
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startScreen(mapIntent);
    }

    /**
     * Checks if the screen history was cleared or not.
     *
     * @return true if the history was cleared, false otherwise
     */
    public boolean hasClearedHistory() {
        return historyCleared;
    }

    public void addOnVisibleAreaChangeListener(final SystemContext$OnVisibleAreaChangeListener listener) {
        rootLayout.addOnVisibleAreaChangeListener(listener);
    }

    public void removeOnVisibleAreaChangeListener(final SystemContext$OnVisibleAreaChangeListener listener) {
        rootLayout.removeOnVisibleAreaChangeListener(listener);
    }

    @Override
    public void finishScreen(final AppScreen screen) {
        SystemFragment fragment = null;
        // Reverse lookup by identity over all registered pairs; a screen that is not registered is
        // ignored.
        for (final Map.Entry<SystemFragment, AppScreen> entry : screenByFragment.entrySet()) {
            if (entry.getValue() == screen) {
                fragment = entry.getKey();
                break;
            }
        }
        if (fragment != null) {
            fragment.finish();
        }
    }

    @Override
    public void registerFragment(final SystemFragment fragment, final AppScreen screen) {
        screenByFragment.put(fragment, screen);
    }

    @Override
    public void unregisterFragment(final SystemFragment fragment) {
        screenByFragment.remove(fragment);
    }

    /**
     * Sets the chrome to the desired state. It is the application's responsibility to determine the
     * value of the state based on the AppContext current parameters. This method will show or hide
     * the back and map button as specified in the ChromeState instance.
     * 
     * @param state the desired state
     */
    public void setChromeState(final SystemContext.ChromeState state) {
        if (Log.entryEnabled) {
            new StringBuilder("setChromeState() ").append(state);
        }

        // Ignored when the chrome is disabled or the AppContext is already released; a null state
        // throws.
        if (!chromeEnabled || (appContext == null)) {
            return;
        }

        if (state == null) {
            // Throwing an exception just to highlight programming errors in Apps
            throw new NullPointerException("Bad Chrome state");
        }

        final Model<NavChromeContainer$Attributes> model = chromeContainer.getModel();

        boolean backShown;
        boolean mapShown;

        final SystemContext.ChromeState.Mode backBehaviour = state.getBackBehaviour();
        final SystemContext.ChromeState.Mode mapBehaviour = state.getMapBehaviour();

        // A null behaviour keeps the button as it is. Example: back DEFAULT with an empty back
        // stack stores 2, hiding the back button.
        if (backBehaviour != null) {
            backShown = isModeVisible(backBehaviour);
        } else {
            int backState = model.getInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE)
                    .intValue();
            backShown = isStateShown(backState);
        }

        if (mapBehaviour != null) {
            mapShown = isModeVisible(mapBehaviour);
        } else {
            int mapState = model.getInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE).intValue();
            mapShown = isStateShown(mapState);
        }

        // button state 1 is shown, 2 is hidden
        model.putInt(NavChromeContainer$Attributes.BACK_BUTTON_STATE, backShown ? 1 : 2);
        model.putInt(NavChromeContainer$Attributes.MAP_BUTTON_STATE, mapShown ? 1 : 2);
    }

    private static boolean isStateShown(int state) {
        return (state == 1);
    }

    /*
     * returns true if back or map is allowed to be shown in this activity.
     * Platform can hide back and map depending on the state of system
     * notification manager and the screen width. If activity is finishing
     * or in locked mode, back and map are forced hidden.
     */
    private boolean isModeVisible(final SystemContext.ChromeState.Mode mode) {
        boolean show = false;
        // Finishing or locked mode hides both buttons whatever the mode asks for.
        if (isFinishing() || lockedMode) {
            return false;
        }

        boolean systemNotificationVisible = appContext.getSystemPort().getNotificationMgr()
                .isSystemNotificationShowing();

        // DEFAULT shows only with stacked screens and no notification on a small-width screen;
        // SHOWN shows unless a notification is showing on a small-width screen; GONE never shows.
        // Example: a wide screen with a notification and an empty stack gives DEFAULT hidden and
        // SHOWN shown.
        switch (mode) {
        case DEFAULT:
            if (!(smallWidthScreen && systemNotificationVisible)
                    && (getSupportFragmentManager().getBackStackEntryCount() > 0)) {
                show = true;
            }
            break;
        case SHOWN:
            if ((smallWidthScreen && !systemNotificationVisible) || !smallWidthScreen) {
                show = true;
            }
            break;
        case GONE:
            break;
        default:
            throw new IllegalStateException("Unknown back ChromeMode. Got " + mode);
        }
        return show;
    }

    /**
     * Creates a {@link com.obsatro.navui.systemport.SystemContext.ChromeState} object that represents the state of the chrome.
     * 
     * @return The created state object. <code>null</code> if no object could be created.
     * @see com.obsatro.navui.systemport.SystemContext.ChromeState
     */
    public SystemContext.ChromeState createChromeState() {
        // Overridable; chromeUpdateRunnable skips the update when an override returns null.
        return new StockChromeState();
    }

    /**
     * Returns the availability of the Chrome (back and map buttons).
     * 
     * @return availability of the Chrome
     */
    public boolean isChromeEnabled() {
        return chromeEnabled;
    }

    /**
     * Finishes all existing stacked screens and starts Root Screen.
     */
    public void removeAllScreens() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Pops every stacked screen, including the first entry, leaving the root fragment.
        final int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount > 0) {
            final FragmentManager.BackStackEntry bse = fragmentManager.getBackStackEntryAt(0);
            final int id = bse.getId();

            // Pop everything, including the first entry
            fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        historyCleared = true;
        // Registrations are dropped in bulk; later unregisterFragment calls then find nothing to
        // remove.
        screenByFragment.clear();

        // Both a provider and a non-empty root screen name are required; each missing one throws.
        RootScreenProvider rootScreenProvider = appContext.getRootScreenProvider();
        if (rootScreenProvider == null) {
            throw new NullPointerException("Null RootScreenProvider. Must be set in the AppContext.");
        }

        final String rootScreenName = rootScreenProvider.getRootScreenName();

        if (TextUtils.isEmpty(rootScreenName)) {
            throw new IllegalStateException("Invalid Root screen name set; it's empty or null.");
        }
        // resettingToRoot makes startScreen replace the root fragment instead of adding one; the
        // provider's extras go into the intent when present.
        resettingToRoot = true;
        final Intent intent = new Intent(rootScreenName);
        if (rootScreenProvider.getExtras() != null) {
            intent.putExtras(rootScreenProvider.getExtras());
        }
        startScreen(intent);
    }

    /**
     * Retrieves the current screen being display at the time of the call. This is the
     * top of the activity's stack
     * 
     * @return The {@link AppScreen} that is currently active in this activity.
     */
    @Override
    public AppScreen getCurrentScreen() {
        final FragmentManager manager = getSupportFragmentManager();
        // The screen is whatever fragment currently occupies the screen container; null when there
        // is none.
        final StockFragment currentFragment = (StockFragment) manager.findFragmentById(R.id.mg);
        return (null != currentFragment) ? currentFragment.getAppScreen() : null;
    }

    @Override
    public SystemApplication getSystemApplication() {
        return (SystemApplication) getApplication();
    }

    final void hideScreenViews() {
        // The screen container and the chrome are hidden or shown together; the chrome only when
        // enabled.
        View view = rootLayout.findViewById(R.id.mg);
        view.setVisibility(View.GONE);
        if (chromeEnabled) {
            (chromeContainer.getView()).setVisibility(View.GONE);
        }
    }

    final void showScreenViews() {
        View view = rootLayout.findViewById(R.id.mg);
        if (chromeEnabled) {
            (chromeContainer.getView()).setVisibility(View.VISIBLE);
        }
        view.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InlinedApi")
    public void lockScreenOrientation(boolean lock) {
        // Acts only when the lock state changes. Locking pins the orientation the device is in
        // now; unlocking returns to FULL_SENSOR.
        if (orientationLocked != lock) {
            orientationLocked = lock;
            if (lock) {
                switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        int rotation = getWindowManager().getDefaultDisplay().getRotation();
                        // In portrait, rotation 90 or 180 pins reverse portrait; rotation 90
                        // counts as reversed here as well as 180.
                        if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_180)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                    break;
                default:
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        int rotation = getWindowManager().getDefaultDisplay().getRotation();
                        // In any non-portrait orientation, rotation 0 or 90 pins landscape and any
                        // other rotation reverse landscape.
                        if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    }
                    break;
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    @Override
    public void postRunnable(final Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(final Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * True once this instance has handed its AppContext to the next one.
     */
    public boolean isChangingConfiguration() {
        return changingConfiguration;
    }

    public final String getRootAction() {
        return rootAction;
    }

    protected final boolean isResettingToRoot() {
        return resettingToRoot;
    }

    protected void installCrashHandler() {
        // Native crash handler writing to a navkit_tombstones directory on external storage;
        // protected so subclasses can replace it.
        CrashHandlerJni.install(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "navkit_tombstones", "ttcrashnavui");
    }

    /**
     * Keeps lockedMode current while resumed; dispatchTouchEvent and isModeVisible read it.
     */
    private SystemPubSubManager.OnValueChangeListener lockModeListener = new SystemPubSubManager.OnValueChangeListener() {
        @Override
        public void onValueChanged(SystemPubSubManager pubSubManager, String key) {
            if ("com.obsatro.navui.pubsub.locked_mode_active".equals(key)) {
                lockedMode = pubSubManager.getBoolean(key, false);
                if (Log.debugEnabled) {
                    new StringBuilder("Lock Mode = ").append(lockedMode);
                }
            }
        }
    };
    /**
     * Set in onCreate when the AppContext was retained and cleared by the next onResumeFragments.
     */
    private boolean recreated;
    private TouchLayout touchLayout;
    private boolean importExportEnabled;
    private boolean orientationLocked;
    private DisplayMetrics displayMetrics;
    private boolean changingConfiguration;
    private AbstractRenderer renderer;
    private ViewContext viewContext;
    /**
     * True from removeAllScreens until startScreen replaces the root fragment; while set,
     * startScreen skips onPrepareNewScreen and takes the root branch even though a fragment
     * exists.
     */
    private boolean resettingToRoot;
    /**
     * Set when a start cleared the history or removeAllScreens emptied the stack; read through
     * hasClearedHistory.
     */
    private boolean historyCleared;

    /* package */ boolean lockedMode;

    /**
     * Removing before posting collapses a burst of visibility changes into one pending chrome
     * update.
     */
    private SystemNotificationManager.SystemNotificationListener notificationListener = new SystemNotificationManager.SystemNotificationListener() {
        @Override
        public void onSystemNotificationVisibilityChanged() {
            if (chromeEnabled) {
                removeCallbacks(chromeUpdateRunnable);
                postRunnable(chromeUpdateRunnable);
            }
        }
    };

    private void applyAudioStreamType() {
        // The setting holds the stream type as a string, with "3" used when it is unset; a
        // non-numeric value makes parseInt throw NumberFormatException.
        final String streamTypeString = settings.getString("com.obsatro.navui.setting.audiostreamtype",
                "3");
        setVolumeControlStream(Integer.parseInt(streamTypeString));
    }
}
