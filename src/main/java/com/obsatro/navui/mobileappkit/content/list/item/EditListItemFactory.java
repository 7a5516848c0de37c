/*
 * Makes rows for the edit (delete) list, where every map and voice row is a DELETE_CHECKBOX. The
 * CHECKED flag comes from the set of selected ids given to the constructor. Maps get their
 * thumbnail in the secondary icon slot. Voices reuse the base voice row and then get the CHECKED
 * flag added. As in the other factories, content that is neither map nor voice throws
 * NullPointerException.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import android.widget.ImageView;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.mobileappkit.content.image.ListImageLoadingListener;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;

import java.util.Set;

public class EditListItemFactory extends BaseListItemFactory {
	
	/**
	 * Ids shown as checked; the caller's set is kept by reference, so later changes to it affect
	 * rows made after them.
	 */
	private Set<Long> selectedIds;
	
	public EditListItemFactory(final AppContext appContext, final NavListAdapter listAdapter, final Set<Long> selectedIds) {
		super(appContext, listAdapter);
		// A null set becomes an empty immutable set, so contains is always safe to call and every
		// row starts unchecked.
		this.selectedIds = Optional.fromNullable(selectedIds).or(ImmutableSet.of());
	}

	@Override
	public SigListAdapterItem createListItem(Content content) {
        final Content concreteContent = unwrapInstalled(content);
        
        SigListAdapterItem ret = null;
        if (concreteContent instanceof MapContent) {
            ret = createMapItem((MapContent) concreteContent);
        } else if (concreteContent instanceof VoiceContent) {
            ret = createVoiceItem((VoiceContent) concreteContent);
        }
        Preconditions.checkNotNull(ret);
        return ret;
    }

    public SigListAdapterItem createMapItem(final MapContent map) {

        final ImageView thumb = new ImageView(appContext.getSystemPort().getApplicationContext());
        final SigListAdapterItem ret = new SigListAdapterItem(appContext.getViewKit().getControlContext(),
                appContext.getSystemPort().getApplicationContext());
        ret.setTag(map);

        // DELETE_CHECKBOX matches the type the base class uses for voices in this list, so map
        // thumbnails and voice flags both go in the secondary slot.
        ret.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.DELETE_CHECKBOX);

        imageLoader.displayImage(map.getThumbnailUri().toString(), thumb, imageOptions, new ListImageLoadingListener(listAdapter, ret
                .getModel(), thumb, NavListItem.Attributes.SECONDARY_ICON_DRAWABLE));

        // Checked only when this map's id is in the selected set, for example id 7 with a set of
        // {7, 9} gives true.
        ret.getModel().putBoolean(NavListItem.Attributes.CHECKED, selectedIds.contains(map.getId()));

        ret.getModel().putString(NavListItem.Attributes.PRIMARY_TEXT, map.getName());

        return ret;
    }

    public SigListAdapterItem createVoiceItem(final VoiceContent voice) {
        // The base class fills text, flag and listener first; CHECKED is added afterwards on the
        // same model.
        final SigListAdapterItem ret = createVoiceItem(voice, NavListItem.Type.DELETE_CHECKBOX);

        ret.getModel().putBoolean(NavListItem.Attributes.CHECKED, selectedIds.contains(voice.getId()));

        return ret;
    }
}
