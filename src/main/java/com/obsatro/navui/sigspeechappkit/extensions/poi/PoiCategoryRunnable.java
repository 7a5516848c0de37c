package com.obsatro.navui.sigspeechappkit.extensions.poi;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryCallback;

/**
 * Fetches the POI category of a category code on the task thread and opens the condition when
 * it is known.
 */
public class PoiCategoryRunnable implements Runnable, LocationSearchTask$PoiCategoryCallback {

    private final AppContext appContext;
    private final long categoryCode;
    private final ConditionVariable condition;
    private LocationSearchTask searchTask;
    private volatile PoiCategory result;

    public PoiCategoryRunnable(final AppContext appContext, final long categoryCode, final ConditionVariable condition) {
        this.appContext = appContext;
        this.categoryCode = categoryCode;
        this.condition = condition;
    }

    @Override
    public void run() {
        searchTask = appContext.getTaskKit().newTask(LocationSearchTask.class);
        searchTask.getPoiCategory(categoryCode, this);
    }

    @Override
    public void onPoiCategory(final PoiCategory poiCategory) {
        result = poiCategory;
        if (searchTask != null) {
            searchTask.release();
            searchTask = null;
        }
        condition.open();
    }

    /**
     * @return the category, null until it is known or when the code has none.
     */
    public PoiCategory getResult() {
        return result;
    }
}
