package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen$ScreenType;
import com.obsatro.navui.mapviewkit.NavCircularProgressView;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.Theme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.mapviewkit.NavCircularProgressView$Attributes;

/**
 * Base of the controllers of the progress screen of a map change (installing or deleting map
 * regions): it holds the regions the change is for, shows the progress on the circular progress
 * view, and when the change is over tells the screen and shows what changed.
 *
 * The regions come from the screen arguments, the task is created in {@link #startTask}, and the
 * subclass starts the change once.
 */
public abstract class SigMapBaseProgressController {

    /**
     * Told how the map change ends.
     */
    public interface OnMapChangeProgressListener {

        /** All regions were changed. */
        void onMapChangeProgressCompleted();

        /** The change was cancelled. */
        void onMapChangeProgressCancelled();

        /** The change of a region failed. */
        void onMapChangeProgressFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error);
    }

    /** Time between the steps of the progress shown after the change, until the maps are listed. */
    private static final long PROGRESS_STEP_DELAY = 200L;

    /** The value the progress goes up by at each step. */
    private static final int PROGRESS_STEP = 10;

    protected final SigMapAppContext sigMapAppContext;

    private final OnMapChangeProgressListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The regions the change is for. {@link #regions} and {@link #mapRegions} are the same list. */
    protected List<MapRegion> regions = new ArrayList<MapRegion>();
    protected List<MapRegion> mapRegions = regions;

    /** The map management task, from {@link #startTask}. {@link #taskContext} is the same task. */
    protected MapManagementTask mapTask;
    protected MapManagementTask taskContext;

    /** The model of the progress view. {@link #model} is the same model. */
    protected Model<NavCircularProgressView$Attributes> progressModel;
    protected Model<NavCircularProgressView$Attributes> model;

    protected Context context;
    protected Resources resources;

    /** Whether the change was started; kept in the saved state so it is started once. */
    protected boolean started;

    private int progress;

    private final Runnable progressStep = new Runnable() {
        @Override
        public void run() {
            if (progressModel != null && progress < 100) {
                progress = Math.min(100, progress + PROGRESS_STEP);
                progressModel.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, progress);
                handler.postDelayed(this, PROGRESS_STEP_DELAY);
            }
        }
    };

    protected SigMapBaseProgressController(final SigMapAppContext appContext, final OnMapChangeProgressListener listener) {
        this.sigMapAppContext = appContext;
        this.listener = listener;
    }

    /**
     * Reads the regions from the arguments of the screen.
     */
    @SuppressWarnings("unchecked")
    protected void loadMapRegions(final Bundle arguments) {
        final List<MapRegion> list = (List<MapRegion>) arguments.getSerializable("navui-map-progress-screen-map-region-list");
        regions = (list != null) ? list : new ArrayList<MapRegion>();
        mapRegions = regions;
    }

    /**
     * Attaches the progress view.
     */
    protected void attachView(final Context context, final Model<NavCircularProgressView$Attributes> progressModel) {
        this.context = context;
        this.resources = context.getResources();
        this.progressModel = progressModel;
        this.model = progressModel;
        if (shouldShowProgress()) {
            progressModel.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, progress);
        }
    }

    /**
     * Creates the map management task; subclasses add their listeners and start the change.
     */
    protected void startTask(final TaskContext taskKit) {
        mapTask = taskKit.newTask(MapManagementTask.class);
        taskContext = mapTask;
    }

    /**
     * Releases the task; subclasses remove their listeners first.
     */
    protected void releaseTask() {
        cancelProgressUpdate();
        if (mapTask != null) {
            mapTask.release();
        }
        mapTask = null;
        taskContext = null;
    }

    /**
     * @return whether the progress view shows the progress value while the change runs.
     */
    protected abstract boolean shouldShowProgress();

    @SuppressWarnings("unchecked")
    protected void restoreState(final Bundle inState) {
        if (inState != null) {
            started = inState.getBoolean("MAP_PROGRESS_STARTED", false);
            progress = inState.getInt("MAP_PROGRESS_VALUE", 0);
            final List<MapRegion> list = (List<MapRegion>) inState.getSerializable("MAP_PROGRESS_REGIONS");
            if (list != null) {
                regions = list;
                mapRegions = list;
            }
        }
    }

    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("MAP_PROGRESS_STARTED", started);
        outState.putInt("MAP_PROGRESS_VALUE", progress);
        outState.putSerializable("MAP_PROGRESS_REGIONS", (Serializable) regions);
    }

    /**
     * Shows the progress of the change. While the change includes adding or removing regions,
     * the change itself takes the first half of the progress; the second half is the listing of
     * the maps afterwards.
     */
    protected final void updateProgress(final int percent, final boolean addOrRemove) {
        progress = addOrRemove ? percent / 2 : percent;
        if (progressModel != null) {
            progressModel.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, progress);
        }
    }

    /**
     * A region was changed.
     */
    protected void onRegionCompleted(final MapRegion mapRegion) {
        if (mapRegion != null && !regions.contains(mapRegion)) {
            regions.add(mapRegion);
        }
    }

    /**
     * The change of a region failed; the screen is told.
     */
    protected void onRegionFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error) {
        cancelProgressUpdate();
        if (listener != null) {
            listener.onMapChangeProgressFailed(mapRegion, error);
        }
    }

    protected final void notifyCompleted() {
        progress = 100;
        if (progressModel != null) {
            progressModel.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, progress);
        }
        if (listener != null) {
            listener.onMapChangeProgressCompleted();
        }
    }

    protected final void notifyCancelled() {
        cancelProgressUpdate();
        if (listener != null) {
            listener.onMapChangeProgressCancelled();
        }
    }

    /**
     * Moves the progress on until the maps are listed.
     */
    protected final void scheduleProgressUpdate() {
        handler.removeCallbacks(progressStep);
        handler.postDelayed(progressStep, PROGRESS_STEP_DELAY);
    }

    protected final void cancelProgressUpdate() {
        handler.removeCallbacks(progressStep);
    }

    protected final void startHomeScreen() {
        final Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sigMapAppContext.appContext.getSystemPort().startScreen(intent);
    }

    /**
     * Shows which regions changed.
     */
    protected final void startNotifyScreen(final List<MapRegion> changedRegions,
            final NotifyMapStatusChangedScreen$ScreenType type) {
        final Intent intent = new Intent(NotifyMapStatusChangedScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("navui-map-notify-screen-screen-type", type);
        intent.putExtra("navui-map-notify-screen-map-region-list", new ArrayList<MapRegion>(changedRegions));
        sigMapAppContext.appContext.getSystemPort().startScreen(intent);
    }

    /**
     * @return the drawable of the theme attribute, in the accent colour.
     */
    protected final Drawable getAccentedDrawable(final int attribute) {
        final Drawable drawable = context.getResources().getDrawable(Theme.getResourceId(context, attribute)).mutate();
        AccentColorUtils.applyAccentToDrawable(context, drawable);
        return drawable;
    }
}
