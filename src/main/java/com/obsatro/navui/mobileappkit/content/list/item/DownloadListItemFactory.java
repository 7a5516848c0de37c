/*
 * Makes rows for the download list. The content is first unwrapped from any InstalledContent and
 * then dispatched by type. A map becomes an ICON row whose thumbnail is fetched through the shared
 * image loader. A voice becomes a SECOND_BUTTON row built by the base class, which puts the flag
 * in the primary icon slot and attaches the download listener. Any other type, or null, ends in
 * NullPointerException with a message.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.mobileappkit.content.image.ListImageLoadingListener;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

public class DownloadListItemFactory extends BaseListItemFactory {
	public DownloadListItemFactory(final AppContext appContext, final NavListAdapter listAdapter) {
		super(appContext, listAdapter);
	}

	@Override
    public SigListAdapterItem createListItem(final Content content) {
        final Content concreteContent = unwrapInstalled(content);

        SigListAdapterItem ret = null;
        if (concreteContent instanceof MapContent) {
            ret = createMapItem((MapContent) concreteContent);
        } else if (concreteContent instanceof VoiceContent) {
            ret = createVoiceItem((VoiceContent) concreteContent);
        }
        // Content that is neither MapContent nor VoiceContent leaves ret null, so the failure
        // happens here with this message.
        Preconditions.checkNotNull(ret, "Cant find right list factory");
        return ret;
    }

    public SigListAdapterItem createMapItem(final MapContent map) {
	    // Throwaway ImageView used only as the display target the image loader needs; the row
	    // itself shows the image through its model.
	    final ImageView thumb = new ImageView(appContext.getSystemPort().getApplicationContext());
        final SigListAdapterItem ret = new SigListAdapterItem(appContext.getViewKit().getControlContext(),
                appContext.getSystemPort().getApplicationContext());
        ret.setTag(map);

        ret.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);

        // The listener receives the adapter, this row's model, the target view and
        // PRIMARY_ICON_DRAWABLE, which is the model key for the loaded thumbnail.
        imageLoader.displayImage(map.getThumbnailUri().toString(), thumb, imageOptions, new ListImageLoadingListener(listAdapter, ret
                .getModel(), thumb, NavListItem.Attributes.PRIMARY_ICON_DRAWABLE));

        ret.getModel().putString(NavListItem.Attributes.PRIMARY_TEXT, map.getName());

        return ret;
    }

    public SigListAdapterItem createVoiceItem(final VoiceContent voice) {
        return createVoiceItem(voice, NavListItem.Type.SECOND_BUTTON);
    }
}
