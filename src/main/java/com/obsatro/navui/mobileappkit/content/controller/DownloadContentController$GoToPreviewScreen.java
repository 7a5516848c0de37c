package com.obsatro.navui.mobileappkit.content.controller;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentDownloadPreviewScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.list.BaseOnListListener;
import com.obsatro.navui.mobileappkit.content.list.ContentListItemResolver;

/**
 * This class will navigate to the {@link ContentDownloadPreviewScreen} when an item is clicked in
 * the content selection screen.
 */
public class DownloadContentController$GoToPreviewScreen extends BaseOnListListener {

    private final AppContext appContext;
    private final FlowMode flowMode;

    /**
     * @param appContext
     *            The {@link AppContext}.
     * @parma flowMode The {@link FlowMode} of the flow.
     */
    public DownloadContentController$GoToPreviewScreen(final AppContext appContext, final FlowMode flowMode) {
        this.appContext = appContext;
        this.flowMode = flowMode;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        final Content data = ContentListItemResolver.getContentFromListItem(item);
        // The action is the preview screen's simple class name, so renaming that class changes the
        // intent's action.
        final Intent tryScreenIntent = new Intent(ContentDownloadPreviewScreen.class.getSimpleName());
        tryScreenIntent.putExtra("navui-appscreen-custom-animation", new int[4]);
        // These extra keys must match the ones the preview screen reads. Changing the string
        // breaks the lookup.
        tryScreenIntent.putExtra("content-info'", data);
        tryScreenIntent.putExtra("flow-mode", flowMode);
        // Uses Android's single-top flag, so an instance already on top can be reused instead of a
        // second one being stacked.
        tryScreenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appContext.getSystemPort().startScreen(tryScreenIntent);
    }

}
