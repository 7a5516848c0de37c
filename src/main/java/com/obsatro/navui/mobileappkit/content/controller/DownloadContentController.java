/*
 * Lists content that is available for download. display turns a mode and content type into a
 * ScreenRequest, and requestContent adds the error message, try-again text and try-again callback
 * to the base request flow. The request asks the content context for available content of the
 * single requested type. The handler stacks a loading wrapper over the wrappers built by
 * DownloadListHandlerFactory, and the static create picks the map or voice subclass.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;




import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.contentkit.Content;
import android.content.Context;
import android.content.res.Resources;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.ListContentHandler$LoadingFactory;
import com.obsatro.navui.mobileappkit.util.Locations;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Controller to orchestrate gathering and presentation of the content
 * that is available for download.
 */
public abstract class DownloadContentController extends BaseContentController {

	protected Directive directive;
	protected FlowMode flowMode;
	/**
	 * Created once in the constructor, so the same listener instance is registered on every
	 * request.
	 */
	private DownloadContentController$TryAgainOnClickListener tryAgainListener;

	/**
	 * @param appContext The {@link AppContext}.
	 * @param flowMode The {@link FlowMode}.
	 */
	public DownloadContentController(final AppContext appContext, final FlowMode flowMode) {
		super(appContext);
		this.flowMode = flowMode;
		this.tryAgainListener = new DownloadContentController$TryAgainOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void requestContent(final ScreenRequest request) {
		// The base call runs first, so the handler is created and the request started before the
		// error strings are set.
		super.requestContent(request);
		final int errorMessage;
		switch (request.getContentType()) {
			case MAP:
				errorMessage = R.string.download_error_maps;
				break;
			case VOICE:
				errorMessage = R.string.download_error_voices;
				break;
			default:
				// Types other than MAP and VOICE throw here, after the base class has already
				// started the request.
				throw new IllegalArgumentException(
						"Content is not supported do display by DownloadContentController screen");
		}
		this.attributes.putString(NavContentSelectionView.Attributes.ERROR_MESSAGE, this.getResString(errorMessage));
		this.attributes.putString(NavContentSelectionView.Attributes.TRY_AGAIN_BUTTON_TEXT,
				this.getResString(R.string.download_try_again));
		// Clicking try again calls requestContentAgain, which repeats this whole sequence for the
		// last ScreenRequest.
		this.attributes.addModelCallback(NavContentSelectionView.Attributes.TRY_AGAIN_BUTTON_CALLBACK,
				this.tryAgainListener);
	}

	@Override
	protected final long startContentRequest(ScreenRequest request) {
		// this.listHandler was created by the base requestContent just before this call, and the
		// returned id becomes the session id used later for detaching.
		return this.contentContext.getAvailableContent(EnumSet.of(request.getContentType()), this.listHandler);
	}

	@Override
	public void onUpdateDirectives(final DirectiveSet directiveSet) {
		// screenRequest is set by requestContent, so this relies on a request having been made; in
		// ONLY_AVAILABLE mode every directive is removed.
		if (this.screenRequest.getMode() == ContentSelectionScreen$Mode.ONLY_AVAILABLE) {
			directiveSet.clear();
			this.directive = null;
		}
	}
	
	@Override
	public void onDirectiveClick(Directive directive){
		return;
	}

	@Override
	public void setTitleText(Model<NavContentSelectionView.Attributes> attributes, Content.Type contentType) {
		Context applicationContext = appContext.getSystemPort().getApplicationContext();
		// Uses download-specific titles in place of the resolver the base class uses; other types
		// throw IllegalArgumentException.
		switch (contentType) {
			case MAP:
				attributes.putString(NavContentSelectionView.Attributes.HEADER_TITLE, applicationContext.getString(R.string.download_title_maps));
				break;
			case VOICE:
				attributes.putString(NavContentSelectionView.Attributes.HEADER_TITLE, applicationContext.getString(R.string.download_title_voices));
				break;
			default:
				throw new IllegalArgumentException("Content is not supported do display by DownloadContentController screen");
		}
	}

	@Override
	public void display(Content.Type contentType, ContentSelectionScreen$Mode mode) {
		if (Log.debugEnabled) {
			new StringBuilder("recommended mode = ").append(mode);
		}
		// RECOMMENDED is keyed differently by type: voices by the device locale and maps by the
		// last known location, either of which may be null.
		if (mode == ContentSelectionScreen$Mode.RECOMMENDED) {
			if (contentType == Content.Type.VOICE) {
				final Resources res = appContext.getSystemPort().getApplicationContext().getResources();
				Locale locale = null;
				// When resources are unavailable the locale stays null and the recommendation is
				// made with null.
				if (null != res) {
					locale = res.getConfiguration().locale;
				}
				if (Log.entryEnabled) {
					new StringBuilder("Locale: ").append(locale);
				}
				requestContent(new ScreenRequest()
						.withRecommendation(locale).withContentType(contentType));
			} else {
				final Optional<Wgs84Coordinate> location = Locations.getLastLocation(appContext);
				if (Log.entryEnabled) {
					new StringBuilder("onLocation()").append(location);
				}
				// orNull passes null when no last location is known.
				requestContent(new ScreenRequest()
						.withRecommendation(location.orNull()).withContentType(contentType));
			}
		} else {
			// Every other mode is passed on as the recommendation value itself.
			requestContent(new ScreenRequest().withContentType(contentType)
					.withRecommendation(mode));
		}
	}

	@Override
	public ListHandler createListHandler(ScreenRequest request) {
		DownloadContentController$DownloadListHandlerFactory factory =
				new DownloadContentController$DownloadListHandlerFactory(appContext, request, listAdapter, this);
		// Passes this controller as the requester, so filter wrappers in RECOMMENDED mode can
		// start requests through it; the loading factory receives the attribute model along with
		// the factory.
		return new ListContentHandler$LoadingFactory(appContext, factory, attributes).create();
	}

	/**
	 * Definition of the controller factory. Depending on the content type this
	 * {@link ContentController} retrieve a proper implementation.
	 * 
	 * @param appContext
	 *            The {@link AppContext}
	 * @param type
	 *            The content type
	 * @param flowMode The flow mode.
	 * @return The controller {@link ContentController}
	 */
	public static ContentController create(final AppContext appContext, final Content.Type type, final FlowMode flowMode) {
		final ContentController controller;
		// MAP and VOICE are the only supported types; any other throws IllegalStateException.
		switch (type) {
			case MAP:
				controller = new MapDownloadContentControler(appContext, flowMode);
				break;
			case VOICE:
				controller = new VoiceDownloadContentControler(appContext, flowMode);
				break;
			default:
				throw new IllegalStateException("We dont support that type Download Controler for given content type " + type);
		}
		return controller;
	}
}
