/*
 * Builds list rows (SigListAdapterItem) for downloadable or installed content, and holds the image
 * loader, display options and flag loader that every subclass uses. createListItem here only
 * forwards to the factory stored by setConcreteFactory, so that setter must run before the first
 * call. Subclasses instead override createListItem, unwrap the content with unwrapInstalled, and
 * route voices to createVoiceItem. createVoiceItem fills the row model, and its title comes from
 * the overridable getVoiceTitle.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.mobileappkit.content.InstalledContent;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageDisplayOptions;
import com.obsatro.navui.mobileappkit.content.list.VoiceDataResolver;
import com.obsatro.navui.mobileappkit.content.list.item.voice.MobileOnDownloadVoiceListener;
import com.obsatro.navui.mobileappkit.util.CountryFlagLoader;
import com.obsatro.navui.mobileappkit.util.DrawableCountryFlagLoader;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.util.files.FileUtils;

public class BaseListItemFactory implements ListItemFactory {
	protected final AppContext appContext;
	protected final NavListAdapter listAdapter;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions imageOptions;
	protected CountryFlagLoader flagLoader;
	/**
	 * Delegate for createListItem; it stays null until setConcreteFactory is called, and
	 * createListItem then throws NullPointerException.
	 */
	protected ListItemFactory concreteFactory;

	public BaseListItemFactory(final AppContext appContext, final NavListAdapter listAdapter) {
		this.appContext = appContext;
		this.listAdapter = listAdapter;

		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = DefaultImageDisplayOptions.getContentListDisplayImageOptions();
		this.flagLoader = new DrawableCountryFlagLoader(appContext.getSystemPort().getApplicationContext());
	}
	
	public void setConcreteFactory(ListItemFactory concreteFactory) {
		this.concreteFactory = concreteFactory;
	}
	
	/**
	 * Returns the wrapped content for an InstalledContent and the argument itself otherwise, so a
	 * null argument comes back as null because instanceof is false for null.
	 */
	protected static Content unwrapInstalled(final Content content) {
		return (content instanceof InstalledContent) ? ((InstalledContent) content).getInstalled() : content;
	}

	@Override
	public SigListAdapterItem createListItem(Content content) {
		SigListAdapterItem ret = concreteFactory.createListItem(content);
		// A delegate that returns null fails here with NullPointerException rather than handing a
		// null row to the adapter.
		Preconditions.checkNotNull(ret);
		return ret;
	}

	public SigListAdapterItem createVoiceItem(VoiceContent voice, NavListItem.Type itemType) {
	    SigListAdapterItem ret = new SigListAdapterItem(appContext.getViewKit().getControlContext(),
                appContext.getSystemPort().getApplicationContext());
	    ret.setTag(voice);

	    final String title = getVoiceTitle(voice);
        final String gender = VoiceDataResolver.getVoiceTypeInformation(voice, appContext);
        final String language = VoiceDataResolver.getVoiceLanguageInformation(voice);

        // Only a TTS voice whose language differs from the UI language is shown disabled; recorded
        // voices and matching TTS voices stay enabled.
        if (voice.isTts() && !voice.isMatchingUiLanguage()) {
            ret.getModel().putBoolean(NavListItem.Attributes.ENABLED, false);
        } else {
            ret.getModel().putBoolean(NavListItem.Attributes.ENABLED, true);
        }
        ret.getModel().putEnum(NavListItem.Attributes.TYPE, itemType);
        ret.getModel().putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, title);
        ret.getModel().putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, gender);
        ret.getModel().putCharSequence(NavListItem.Attributes.TERTIARY_TEXT, language);

        // Checkbox and radio rows put the locale flag in the secondary icon slot; every other
        // type, such as SECOND_BUTTON from the download list, puts it in the primary slot.
        switch (itemType) {
        case RADIO_BUTTON:
        case DELETE_CHECKBOX:
            ret.getModel().putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, flagLoader.loadByLocale(voice.getLocale()));
            ret.getModel().putInt(NavListItem.Attributes.SECONDARY_ICON_COLOR, 0);
            break;
        default:
            ret.getModel().putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, flagLoader.loadByLocale(voice.getLocale()));
            ret.getModel().putInt(NavListItem.Attributes.PRIMARY_ICON_COLOR, 0);
            break;
        }

        // The download listener is attached to every voice row whatever its type, bound to this
        // voice and the app context.
        ret.getModel().addModelCallback(NavListItem.Attributes.SECOND_BUTTON_LISTENER, new MobileOnDownloadVoiceListener(appContext, voice));
        return ret;
	}

	/**
	 * Title is the name, a " - " separator and the total size as text from FileUtils, for example
	 * "English - " followed by that size string; InstalledListItemFactory overrides this to drop
	 * the size.
	 */
	protected String getVoiceTitle(VoiceContent voice){
        String voiceSize = FileUtils.convertToStringRepresentation(voice.getTotalSize());
        final String title = voice.getName() + " - " + voiceSize;

        return title;
	}
}
