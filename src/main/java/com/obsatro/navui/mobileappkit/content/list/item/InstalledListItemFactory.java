/*
 * Makes RADIO_BUTTON rows for the installed-content list. Before unwrapping, it reads from the
 * original content whether an InstalledContent wrapper is active, and passes that flag to the map
 * and voice builders. Map thumbnails go in the secondary icon slot, as the base class does for
 * voice flags on radio rows. Voice titles here are the plain name, with no size appended. Content
 * that is neither map nor voice throws NullPointerException.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.mobileappkit.content.InstalledContent;
import com.obsatro.navui.mobileappkit.content.image.ListImageLoadingListener;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

public class InstalledListItemFactory extends BaseListItemFactory {

    public InstalledListItemFactory(final AppContext appContext, final NavListAdapter listAdapter) {
        super(appContext, listAdapter);
    }

    @Override
    public SigListAdapterItem createListItem(final Content content) {
        final Content currentContent = unwrapInstalled(content);

        SigListAdapterItem ret = null;
        // Read from the original argument, because after unwrapping the InstalledContent wrapper
        // and its active flag are no longer reachable; plain content counts as not active.
        boolean isCurrent = (content instanceof InstalledContent) ? ((InstalledContent) content).isActive() : false;
        if (currentContent instanceof MapContent) {
            ret = createMapItem((MapContent) currentContent, isCurrent);
        } else if (currentContent instanceof VoiceContent) {
            ret = createVoiceItem((VoiceContent) currentContent, isCurrent);
        }
        Preconditions.checkNotNull(ret);
        return ret;
    }

    public SigListAdapterItem createMapItem(final MapContent map, final boolean isCurrent) {
        final ImageView thumb = new ImageView(appContext.getSystemPort().getApplicationContext());
        final SigListAdapterItem ret = new SigListAdapterItem(appContext.getViewKit().getControlContext(),
                appContext.getSystemPort().getApplicationContext());
        ret.setTag(map);

        // RADIO_BUTTON rows take their image in the secondary icon slot, matching the base voice
        // layout for this type.
        ret.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);

        imageLoader.displayImage(map.getThumbnailUri().toString(), thumb, imageOptions, new ListImageLoadingListener(listAdapter, ret
                .getModel(), thumb, NavListItem.Attributes.SECONDARY_ICON_DRAWABLE));

        ret.getModel().putString(NavListItem.Attributes.PRIMARY_TEXT, map.getName());

        return ret;
    }

    public SigListAdapterItem createVoiceItem(final VoiceContent voice, boolean isCurrent) {
        return createVoiceItem(voice, NavListItem.Type.RADIO_BUTTON);
    }
    
    /**
     * Final, so installed voice rows always show just the name, without the " - size" suffix the
     * base title adds.
     */
    @Override
    protected final String getVoiceTitle(VoiceContent voice) {
        return voice.getName();
    }
}
