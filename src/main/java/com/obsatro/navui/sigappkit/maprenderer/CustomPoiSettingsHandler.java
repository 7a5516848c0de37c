/*
 * Keeps the map's community POI layer in step with per-category choices stored in the
 * COMMUNITY_POI_SETTINGS store. After the constructor, initialize checks the map-type setting and
 * feature flag, and if both are on it opens an indexing task, subscribes to later category
 * additions and requests the current list. Both callbacks feed updateCommunityPois, which enables
 * the selected categories on the map and merges the records into a shared set. Screen resume and
 * pause re-apply that set with the new visibility flag. The static helpers and the nested creator
 * manage per-category keys and the PNG icon files placed beside a given path.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.FtsIndexing;
import com.obsatro.navui.taskkit.location.FtsIndexingTask;
import com.obsatro.navui.util.FileUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import com.obsatro.navui.taskkit.TaskContext$ScreenDensity;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoisAvailableListener;

public class CustomPoiSettingsHandler implements FtsIndexingTask$CommunityPoiRecordCallback, FtsIndexingTask$CommunityPoisAvailableListener
{

    private final AppContext appContext;
    private final SystemSettings featureSettings;
    private final MapVisualControl mapVisualControl;
    private final SystemSettings mapSettings;
    /**
     * Holds every record received through either callback, with duplicates dropped by the record's
     * equals and hashCode; only release empties it, so a second initialize keeps earlier entries.
     */
    private final Collection<FtsIndexing$CommunityPoiCategoryRecord> communityPoiCategories = new HashSet();
    /**
     * Stays false until initialize runs, so enableSelectedPoiCategories does nothing before that.
     */
    private boolean communityLayerEnabled;
    /**
     * Passed to enablePoiLayer as its second argument; set by onScreenResume and cleared by
     * onScreenPause.
     */
    private boolean screenResumed;
    private FtsIndexingTask ftsIndexingTask;
    /**
     * Theme attributes filled by the static block in a fixed order, so a list index always maps to
     * the same one of the five icons.
     */
    public static final List<Integer> iconResourceIds = new ArrayList();

    /**
     * Returns -1 when no icon was stored; for a category with id 7 the key is
     * "SELECTED_ICON_ID_7".
     */
    public static int getSelectedIconId(PoiCategory pPoiCategory, AppContext pAppContext) {
        return pAppContext.getSystemPort().getSettings("COMMUNITY_POI_SETTINGS").getInt("SELECTED_ICON_ID_" + pPoiCategory.getId(), -1);
    }

    public static void setSelectedIconId(PoiCategory pPoiCategory, AppContext pAppContext, int pIconId) {
        pAppContext.getSystemPort().getSettings("COMMUNITY_POI_SETTINGS").putInt("SELECTED_ICON_ID_" + pPoiCategory.getId(), pIconId);
    }

    /**
     * This flag is what enableSelectedPoiCategories reads with a default of false, so a category
     * never stored here is not enabled.
     */
    public static void setShouldShowPoiCategory(PoiCategory pPoiCategory, AppContext pAppContext, boolean pShowPoiCategory) {
        pAppContext.getSystemPort().getSettings("COMMUNITY_POI_SETTINGS").putBoolean("COMMUNITY_POI_CATEGORY_" + pPoiCategory.getId(), pShowPoiCategory);
    }

    /**
     * The first call checks the disk and caches the answer under PROVIDED_ICON_EXISTS_TAG_<id>;
     * later calls return the cached value without looking at the file again.
     */
    public static boolean checkCommunityPoiIconExists(PoiCategory pPoiCategory, AppContext pAppContext, String pAbsoluteIconFilePath) {
        String key = "PROVIDED_ICON_EXISTS_TAG_".concat(String.valueOf(pPoiCategory.getId()));
        SystemSettings settings = pAppContext.getSystemPort().getSettings("COMMUNITY_POI_SETTINGS");
        boolean res;
        try {
            res = settings.getBoolean(key);
        } catch (SystemSettings.SettingNotFoundException e) {
            // Not checked before: look for the icon file once and remember the result
            res = PoiIconCreator.constructIconFile(pAbsoluteIconFilePath, pAppContext.getTaskKit().getSystemAdaptation().getRendererDensity()).isFile();
            settings.putBoolean(key, res);
        }
        return res;
    }

    public void initialize() {
        // Both settings must be true and each defaults to false when absent.
        this.communityLayerEnabled = this.mapSettings.getBoolean("com.obsatro.navui.setting.MapTypeTTC", false) && this.featureSettings.getBoolean("com.obsatro.navui.setting.feature.CommunityPoiMapLayer", false);
        // Hides the layer until categories arrive; updateCommunityPois sets it back to true once
        // the set is non-empty.
        this.mapSettings.putBoolean("com.obsatro.navui.setting.feature.CommunityPoiMapLayer.VISIBLE", false);
        // Drops a task left from an earlier initialize so this handler is not registered on two
        // tasks at once.
        releaseFtsIndexingTask();
        if (this.communityLayerEnabled) {
            FtsIndexingTask ftsIndexingTask = this.appContext.getTaskKit().newTask(FtsIndexingTask.class);
            // When no task is created, nothing is requested and the layer stays hidden.
            if (ftsIndexingTask != null) {
                this.ftsIndexingTask = ftsIndexingTask;
                // Subscribes to later additions, then asks for the current list, which arrives
                // through onCommunityPois.
                ftsIndexingTask.addCommunityPoiCategoriesListener(this);
                ftsIndexingTask.getAllCommunityPoiCategories(this);
            }
        }
    }

    public void release() {
        // Unregisters the listener and frees the task before forgetting the categories.
        releaseFtsIndexingTask();
        this.communityPoiCategories.clear();
    }

    private void releaseFtsIndexingTask() {
        if (this.ftsIndexingTask != null) {
            this.ftsIndexingTask.removeCommunityPoiCategoriesListener(this);
            this.ftsIndexingTask.release();
            this.ftsIndexingTask = null;
        }
    }

    public CustomPoiSettingsHandler(AppContext pAppContext, SystemSettings pFeatureSettings, SystemSettings pMapSettings, MapVisualControl pMapVisualControl) {
        this.appContext = pAppContext;
        this.featureSettings = pFeatureSettings;
        this.mapVisualControl = pMapVisualControl;
        this.mapSettings = pMapSettings;
    }

    public void onScreenResume() {
        this.screenResumed = true;
        // Re-applies every category gathered so far, now with the resumed flag set to true.
        enableSelectedPoiCategories(this.communityPoiCategories);
    }

    public void onScreenPause() {
        this.screenResumed = false;
        enableSelectedPoiCategories(this.communityPoiCategories);
    }

    @Override
    public void onNewCommunityPoiCategoriesAvailable(List<FtsIndexing$CommunityPoiCategoryRecord> pNewCommunityPoiCategories) {
        if (Log.entryEnabled) {
            new StringBuilder("onNewCommunityPoiCategoriesAvailable(), POI categories: ").append(pNewCommunityPoiCategories);
        }
        // New categories from the listener take the same path as the initial full list.
        updateCommunityPois(pNewCommunityPoiCategories);
    }

    @Override
    public void onCommunityPois(List<FtsIndexing$CommunityPoiCategoryRecord> pCommunityPois) {
        if (Log.entryEnabled) {
            new StringBuilder("onCommunityPois(), POI categories: ").append(pCommunityPois);
        }
        updateCommunityPois(pCommunityPois);
    }

    private void updateCommunityPois(List<FtsIndexing$CommunityPoiCategoryRecord> pCommunityPois) {
        // Only the incoming records are enabled here, because the earlier ones were already passed
        // to the map when they arrived.
        enableSelectedPoiCategories(pCommunityPois);
        this.communityPoiCategories.addAll(pCommunityPois);
        // The visible flag follows the whole merged set, so an empty incoming list leaves it true
        // if earlier categories exist.
        this.mapSettings.putBoolean("com.obsatro.navui.setting.feature.CommunityPoiMapLayer.VISIBLE", !this.communityPoiCategories.isEmpty());
    }

    private void enableSelectedPoiCategories(Collection<FtsIndexing$CommunityPoiCategoryRecord> pCommunityPoiCategories) {
        if (this.communityLayerEnabled) {
            List<PoiCategory> selectedPoiCategories = new ArrayList();
            for (FtsIndexing$CommunityPoiCategoryRecord categoryRecord : pCommunityPoiCategories) {
                // Each record is kept only if its category's COMMUNITY_POI_CATEGORY_<id> flag is
                // true; absent flags count as false.
                if (this.appContext.getSystemPort().getSettings("COMMUNITY_POI_SETTINGS").getBoolean("COMMUNITY_POI_CATEGORY_" + categoryRecord.getPoiCategory().getId(), false)) {
                    selectedPoiCategories.add(categoryRecord.getPoiCategory());
                }
            }
            // No map call is made when nothing is selected.
            if (!selectedPoiCategories.isEmpty()) {
                this.mapVisualControl.enablePoiLayer(selectedPoiCategories, this.screenResumed);
            }
        }
    }

    static {
        iconResourceIds.add(Integer.valueOf(R.attr.communityPoiIconOne));
        iconResourceIds.add(Integer.valueOf(R.attr.communityPoiIconTwo));
        iconResourceIds.add(Integer.valueOf(R.attr.communityPoiIconThree));
        iconResourceIds.add(Integer.valueOf(R.attr.communityPoiIconFour));
        iconResourceIds.add(Integer.valueOf(R.attr.communityPoiIconFive));
    }

    /**
     * Writes the chosen themed icon as a PNG at the density-specific location that
     * constructIconFile derives.
     */
    public static class PoiIconCreator
    {
        private final AppContext appContext;
        private final int iconResourceId;

        public PoiIconCreator(AppContext pAppContext, int pIconResourceId) {
            this.appContext = pAppContext;
            // Resolves the theme attribute passed in into a concrete drawable resource id against
            // the application context.
            this.iconResourceId = Theme.getResourceId(this.appContext.getSystemPort().getApplicationContext(), pIconResourceId);
        }

        public void createPoiIcon(String pTargetIconAbsoluteFilePath) {
            File targetFile = constructIconFile(pTargetIconAbsoluteFilePath, this.appContext.getTaskKit().getSystemAdaptation().getRendererDensity());
            // Goes on only when no file exists yet or the old one was deleted; otherwise it logs
            // and returns without writing.
            if (!targetFile.exists() || targetFile.delete()) {
                File targetFolder = targetFile.getParentFile();
                // A missing folder is created with all-execute and all-read permissions; if that
                // fails the method stops before decoding.
                if (!targetFolder.isDirectory() && !FileUtil.createFolder(targetFolder, Arrays.asList(new FileUtil.FilePermission[]{FileUtil.FilePermission.ALL_EXECUTE, FileUtil.FilePermission.ALL_READ}))) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Unable to create the community POI icon folder: ").append(targetFolder);
                    }
                    return;
                }
                Bitmap iconBitmap = BitmapFactory.decodeResource(this.appContext.getSystemPort().getApplicationContext().getResources(), this.iconResourceId);
                // decodeResource returns null when the resource cannot be decoded, and then no
                // file is written.
                if (iconBitmap != null) {
                    try {
                        FileUtil.saveBitmapToPng(iconBitmap, targetFile);
                        if (!FileUtil.FilePermission.ALL_READ.setPermissions(targetFile) && Log.errorEnabled) {
                            new StringBuilder("Cannot make icon file ").append(targetFile.getAbsolutePath()).append(" readable.");
                        }
                    } catch (IOException e) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Unable to save bitmap to a PNG file: ").append(targetFile);
                        }
                    }
                    // The bitmap is recycled after the save attempt, whether or not it threw an
                    // IOException.
                    iconBitmap.recycle();
                }
            } else if (Log.errorEnabled) {
                new StringBuilder("Unable to delete existing POI icon file: ").append(targetFile);
            }
        }

        public static File constructIconFile(String pAbsoluteIconPath, int pRendererDensity) {
            // Maps the renderer density to its bucket, whose folder suffix picks the icon
            // subfolder.
            String pixelDensityFolderSuffix = TaskContext$ScreenDensity.getBucket(pRendererDensity).getFolderSuffix();
            File iconFile = new File(pAbsoluteIconPath);
            // Builds parent/ov2_icons/<suffix>/<name without extension>.png; for
            // "/data/poi/cafes.ov2" it gives "/data/poi/ov2_icons/<suffix>/cafes.png".
            String iconFilePath = iconFile.getParent() + File.separator + "ov2_icons" + File.separator + pixelDensityFolderSuffix + File.separator + FileUtil.getFileNameWithoutExtension(iconFile.getName()) + ".png";
            return new File(iconFilePath);
        }
    }
}
