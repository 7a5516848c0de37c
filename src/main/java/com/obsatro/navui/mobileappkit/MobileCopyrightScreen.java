package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.CopyrightScreen;
import com.obsatro.navui.appkit.CopyrightScreen$ContentType;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.licenses.factory.MobileLicenseItemsFactory;
import com.obsatro.navui.mobileappkit.licenses.parser.ParsedDataContainer;
import com.obsatro.navui.mobileappkit.licenses.parser.ParserFactory;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavCopyrightListItem;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.NavListView$Attributes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mobile screen opened from the about screen. The "CONTENT_TYPE" argument chooses what it lists:
 * COPYRIGHT (the default) shows the copyright notices of the resources, one header and text per
 * row; LICENSES shows the licence page of the raw resource mobile_licenses, parsed into a preamble
 * and one row per project.
 */
public class MobileCopyrightScreen extends MobileAppScreen implements CopyrightScreen {

    private CopyrightScreen$ContentType contentType = CopyrightScreen$ContentType.COPYRIGHT;

    public MobileCopyrightScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context androidContext = container.getContext();
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("CONTENT_TYPE")) {
            contentType = (CopyrightScreen$ContentType) arguments.getSerializable("CONTENT_TYPE");
        }

        final NavListView listView = getContext().getViewKit().newView(NavListView.class, androidContext, null);
        final Model<NavListView$Attributes> model = listView.getModel();
        final NavListAdapter adapter = new NavListAdapter(androidContext);
        // The rows are added with notifications off, and the list is told once at the end.
        adapter.setNotifyOnChange(false);
        if (contentType == CopyrightScreen$ContentType.LICENSES) {
            model.putCharSequence(NavListView$Attributes.TITLE, androidContext.getString(R.string.about_licenses_link));
            adapter.addAll(createLicenseItems(androidContext));
        } else {
            model.putCharSequence(NavListView$Attributes.TITLE, androidContext.getString(R.string.about_copyright_link));
            adapter.addAll(createCopyrightItems(androidContext));
        }
        model.putObject(NavListView$Attributes.LIST_ADAPTER, adapter);
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        return listView.getView();
    }

    /**
     * One row per copyright notice: the headers and texts are the string arrays
     * mobile_copyright_headers and mobile_copyright_texts, paired by index.
     */
    private List<ListAdapterItem> createCopyrightItems(final Context androidContext) {
        final Resources resources = androidContext.getResources();
        final String[] headers = resources.getStringArray(R.array.mobile_copyright_headers);
        final String[] texts = resources.getStringArray(R.array.mobile_copyright_texts);
        final List<ListAdapterItem> items = new ArrayList<ListAdapterItem>();
        for (int i = 0; i < headers.length && i < texts.length; i++) {
            final MobileCopyrightListItemAdapter item = new MobileCopyrightListItemAdapter(getContext().getViewKit(), androidContext);
            final Model<NavCopyrightListItem.Attributes> data = item.getModel();
            data.putString(NavCopyrightListItem.Attributes.ITEM_HEADER, headers[i]);
            data.putString(NavCopyrightListItem.Attributes.ITEM_CONTENT, texts[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * The rows of the licence page; an unreadable page gives an empty list.
     */
    private List<ListAdapterItem> createLicenseItems(final Context androidContext) {
        List<ParsedDataContainer> parsedData = Collections.emptyList();
        try {
            final InputStreamReader reader = new InputStreamReader(
                    androidContext.getResources().openRawResource(R.raw.mobile_licenses), "UTF-8");
            try {
                parsedData = ParserFactory.create(ParserFactory.ParserType.LICENSES).parse(reader);
            } finally {
                reader.close();
            }
        } catch (final IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("licence page not readable: ").append(e);
            }
        }
        return MobileLicenseItemsFactory.createItemsFromParsedData(getContext().getViewKit(), androidContext, parsedData);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // No Tasks
    }

    @Override
    public void onReleaseTasks() {
        // No Tasks
    }
}
