/*
 * Gives the shared content download progress view the map's own layout and content view; the three
 * constructors only forward to the parent's matching constructors.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.viewkit.NavMapContentDownloadProgressView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Content download progress view of a map: the common header, title, description, progress bar
 * and button bar of {@link MobileContentDownloadProgressView} in its own layout.
 */
public class MobileMapContentDownloadProgressView extends MobileContentDownloadProgressView implements
        NavMapContentDownloadProgressView {

    public MobileMapContentDownloadProgressView(ViewContext viewContext, Context context, AttributeSet attrs,
            int defStyle) {
        super(viewContext, context, attrs, defStyle);
    }

    public MobileMapContentDownloadProgressView(ViewContext viewContext, Context context, AttributeSet attrs) {
        super(viewContext, context, attrs);
    }

    public MobileMapContentDownloadProgressView(ViewContext viewContext, Context context) {
        super(viewContext, context);
    }

    /**
     * Declared final, so subclasses cannot swap the layout away from the one getContentView relies
     * on.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.mobile_map_content_download_progress_view;
    }

    @Override
    protected final View getContentView() {
        // The id is looked up by findViewById, so the layout from getLayoutId must contain
        // map_content_download_content.
        return findViewById(R.id.map_content_download_content);
    }
}
