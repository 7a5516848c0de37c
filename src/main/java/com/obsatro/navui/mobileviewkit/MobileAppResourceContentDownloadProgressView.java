/*
 * Extends the content download progress view with a second progress bar from its own layout, and
 * that bar mirrors the model's content progress. It supplies the layout id and content view the
 * superclass asks for. initViews finds the extra bar after the superclass's own lookups. setModel
 * keeps the superclass binding and adds a listener that copies CONTENT_PROGRESS into the bar as
 * text.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAppResourceContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileAppResourceContentDownloadProgressView extends MobileContentDownloadProgressView implements
        NavAppResourceContentDownloadProgressView {

    /**
     * Second bar, assigned in initViews; the progress listener added in setModel writes to it.
     */
    NavProgressBar progressBar2;

    public MobileAppResourceContentDownloadProgressView(ViewContext viewContext, Context context, AttributeSet attrs,
            int defStyle) {
        super(viewContext, context, attrs, defStyle);
    }

    public MobileAppResourceContentDownloadProgressView(ViewContext viewContext, Context context, AttributeSet attrs) {
        super(viewContext, context, attrs);
    }

    public MobileAppResourceContentDownloadProgressView(ViewContext viewContext, Context context) {
        super(viewContext, context);
    }

    @Override
    protected final void initViews(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        // Superclass lookups run first, then the extra bar is found in the same view tree.
        super.initViews(viewContext, context, attrs, defStyle);
        progressBar2 = ViewUtil.findInterfaceById(this, R.id.app_resource_download_progress_bar);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.mobile_appresourcecontentdownloadprogressview;
    }

    @Override
    protected final View getContentView() {
        return findViewById(R.id.app_resource_download_content);
    }

    @Override
    public void setModel(final Model<NavContentDownloadProgressView.Attributes> model) {

        // The superclass binding is applied first, and the progress listener is added on top of
        // it. A null model skips the listener.
        super.setModel(model);
        if (model != null) {

            model.addModelChangedListener(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS,
                    new Model.ModelChangedListener() {

                        @Override
                        public void onModelChanged() {

                            // The bar's model takes the value as a string, so a progress of 42 is
                            // stored as "42".
                            int value = model.getInt(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS);
                            progressBar2.getModel().putString(NavProgressBar.Attributes.PROGRESS_VALUE,
                                    String.valueOf(value));

                        }
                    });
        }

    }
}
