/*
 * Routes screen starts and screen removals so they are not carried out while the activity is
 * paused or not yet resumed. Requests that arrive in that window go into the pending-screen list
 * held by the application object, and onResumeFragments replays them after applying any deferred
 * removal. Calls from other threads are posted to the main thread before the state check. The
 * activity also switches the renderer view between continuous and on-demand drawing, reports the
 * fragment stack and the last started screen when the error reporter accepts properties, and
 * passes permission and activity results on to extension ports.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.stocksystemport.AbstractRenderer;
import com.obsatro.navui.stocksystemport.StockActivity;
import com.obsatro.navui.stocksystemport.StockFragment;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MobileSystemActivity extends StockActivity {

    /**
     * Set by onResume and cleared by onPause; startScreen and removeAllScreens act at once only
     * while this is true and paused2 is false.
     */
    protected boolean resumed;
    /**
     * Set by onPause but cleared only in onResumeFragments, so requests are still deferred between
     * onResume and onResumeFragments.
     */
    protected boolean paused2;

    /**
     * Set when removeAllScreens is called while not resumed; onResumeFragments performs the
     * removal before it starts any queued screens.
     */
    private boolean removeScreensPending = false;

    private final Runnable removeScreensTask = new Runnable() {

        @Override
        public void run() {
            // Queued screens are dropped first, so a removal requested while resumed also discards
            // anything still waiting in the list.
            getDensityDpi().clear();
            if (!isFinishing()) {
                MobileSystemActivity.super.removeAllScreens();
            }
        }
    };

    /**
     * Present only when the system port's error reporter is an AppStatusReporter; every status
     * report in this class is skipped otherwise.
     */
    Optional<AppStatusReporter> appStatusReporter = Optional.absent();

    private AbstractRenderer renderer2;

    private final FragmentManager.OnBackStackChangedListener backStackListener = new OnBackStackChangedListener() {

        @Override
        public void onBackStackChanged() {
            if (appStatusReporter.isPresent()) {
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                List<Object> list = new ArrayList<Object>();
                list.add(MobileSystemActivity.this.getRootAction());
                for (int i = 0; i < backStackEntryCount; i++) {
                    list.add(getSupportFragmentManager().getBackStackEntryAt(i).getName());
                }
                // The root action comes first, then each back-stack entry name from bottom to top,
                // e.g. root "home" with entries "map" and "search" gives "home||map||search".
                String s = Joiner.on("||").join(list);
                appStatusReporter.get().setProperty("application fragment stack", s);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state goes to the superclass only when a retained non-configuration instance
        // exists; otherwise null is passed and nothing is restored from the bundle.
        super.onCreate((AppContext) getLastCustomNonConfigurationInstance() == null ? null : savedInstanceState);

        if (getAppKit().getSystemPort().getErrorReporter() instanceof AppStatusReporter) {
            appStatusReporter = Optional.of((AppStatusReporter) (getAppKit().getSystemPort()).getErrorReporter());
        }
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Starts in on-demand drawing; attachCoreRenderer switches the view to continuous drawing
        // once a core renderer is attached.
        renderer2 = (AbstractRenderer) findViewById(R.id.mh);
        renderer2.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    protected final void installCrashHandler() {
        // intentionally does nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Deferral ends here rather than in onResume, because paused2 stays true until the
        // fragments have resumed.
        paused2 = false;
        if (removeScreensPending) {
            removeScreensPending = false;
            // The deferred removal runs before the queue is replayed, and when screens are
            // waiting, the pending transactions are executed so the removal is applied before
            // those screens start.
            super.removeAllScreens();
            if (!getDensityDpi().isEmpty()) {
                getSupportFragmentManager().executePendingTransactions();
            }
        }
        // Any screen in R.id.mg counts as a precondition for starting intents that carry
        // FLAG_ACTIVITY_NO_HISTORY.
        StockFragment fragment = (StockFragment) getSupportFragmentManager().findFragmentById(R.id.mg);
        final List<Intent> intentList = getDensityDpi();
        for (Intent intent : intentList) {
            if (Log.debugEnabled) {
                new StringBuilder("starting pending screen:").append(intent.getAction());
            }

            // Bitwise test of one flag: an intent carrying FLAG_ACTIVITY_NO_HISTORY may only start
            // on top of an existing screen.
            boolean isOnlyIfTop = ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) == Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Parsed as (not resetting and fragment present) or not flagged. Unflagged intents
            // always start, and flagged ones are dropped when R.id.mg holds no fragment or a reset
            // to root is in progress. For example, a queue of [A unflagged, B flagged] with an
            // empty container starts A and drops B.
            if (!isResettingToRoot() && fragment != null || !isOnlyIfTop) {
                // Relies on paused2 having just been cleared and resumed having been set by
                // onResume, so startScreen takes the immediate path instead of appending to the
                // list being iterated.
                startScreen(intent);
            }
        }
        // Cleared after the loop, so dropped intents are discarded as well and are not kept for
        // the next resume.
        intentList.clear();
    }

    /**
     * Returns the pending-screen list owned by the application object, so queued intents outlive
     * this activity instance.
     */
    final List<Intent> getDensityDpi() {
        return ((MobileSystemApplication) getApplicationContext()).getPendingScreensList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        paused2 = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startScreen(final Intent intent) {
        // Off the main thread the call is reposted as a ScreenRunnable, so the resumed check and
        // all fragment work happen on the main thread.
        if (ThreadRequirementsVerificationUtil.isMainThread()) {
            // Intents queued here are replayed by onResumeFragments once the fragments resume.
            if (paused2 || !resumed) {
                if (Log.debugEnabled) {
                    new StringBuilder("activity after save instance state - storing screen that will be started when activity restores :").append(intent.getAction());
                }
                getDensityDpi().add(intent);
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("activity in restored state - starting screen:").append(intent.getAction());
                }
                // The reported text holds the intent, its extras and, when a forwardsTo intent is
                // nested in those extras, that intent's extras too.
                if (appStatusReporter.isPresent()) {
                    StringBuilder b = new StringBuilder();
                    Bundle data = intent.getExtras();
                    b.append(intent.toString());
                    if (data != null) {
                        b.append(" extras=").append(data.toString());
                        if (data.containsKey("forwardsTo")) {
                            final Intent wrapped = (Intent) data.getParcelable("forwardsTo");
                            data = wrapped.getExtras();
                            if (data != null) {
                                b.append(" forwardsTo extras=").append(data.toString());
                            }
                        }
                    }
                    appStatusReporter.get().setProperty("last screen started", b.toString());
                }
                // Intents in the DialogScreen category become a dialog fragment added by tag
                // alone, without a container, instead of going through the superclass's screen
                // handling.
                if (intent.getCategories() != null && intent.getCategories().contains("com.obsatro.navui.appkit.category.DialogScreen")) {
                    if (Log.entryEnabled) {
                        new StringBuilder("startDialog action = ").append(intent.getAction());
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(MobileDialogFragment.newInstance(intent), "NOTAG");
                    ft.commit();
                } else {
                    super.startScreen(intent);
                }
            }
        } else {
            MobileSystemActivity.this.runOnUiThread(new MobileSystemActivity$ScreenRunnable(MobileSystemActivity.this, intent));
        }
    }

    @Override
    public void removeAllScreens() {
        // While not resumed, the removal is deferred and the queue is emptied, so screens
        // requested before this call are never started; onResumeFragments later removes the
        // screens.
        if (paused2 || !resumed) {
            removeScreensPending = true;
            getDensityDpi().clear();
        } else {
            // runOnUiThread runs the task at once when the caller is already on the UI thread, and
            // posts it otherwise.
            runOnUiThread(removeScreensTask);
        }
    }

    @Override
    protected final void attachCoreRenderer(final RendererContext.CoreRenderer renderer) {
        // Continuous drawing only while a core renderer is attached; with null, the view goes back
        // to redrawing on request, as set in onCreate.
        if (renderer != null) {
            renderer2.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            renderer2.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        super.attachCoreRenderer(renderer);
    }

    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final PermissionExtSystemPort permissionPort = ((ExtSystemPortProvider) getAppKit().getSystemPort()).getExtSystemPort(PermissionExtSystemPort.class);
        // The port is notified on a later pass of this thread's message queue, after this callback
        // and the superclass's handling have returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                permissionPort.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final ActivityResultExtSystemPort activityResultPort = ((ExtSystemPortProvider) getAppKit().getSystemPort())
                .getExtSystemPort(ActivityResultExtSystemPort.class);
        // Same deferral as for permission results: the extension port sees the result only after
        // this callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                activityResultPort.onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}
