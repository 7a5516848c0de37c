/*
 * Drives a content selection list: the constructor builds one ContentListAdapter and looks up the
 * ContentContext kit. onCreateView puts the adapter into the view model and installs the subclass
 * item factory and list listener. Each requestContent detaches the previous session, shows the
 * loading state, builds a fresh ListHandler, starts the subclass request and registers that
 * handler as the list callback. onCreateView and onAttachToScreen must both run before
 * requestContent, because it writes to attributes and invalidates the screen's directives.
 * onDestroyView undoes the callback registration and the session attachment.
 */
package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;




import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.contentkit.Content;
import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.MobileAppScreen;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter$ContentAdapterListener;
import com.obsatro.navui.mobileappkit.content.list.item.BaseListItemFactory;
import com.obsatro.navui.viewkit.NavContentSelectionView;

/**
 * Base class for all {@link ContentController} implementations.
 */
public abstract class BaseContentController implements ContentController {

	protected final AppContext appContext;
	protected Model<NavContentSelectionView.Attributes> attributes;
	protected ContentListAdapter listAdapter;
	protected ListHandler listHandler;
	/**
	 * -1 means no content session has been started, and detachCurrentRequest does nothing while it
	 * holds this value.
	 */
	protected long sessionId = -1;
	protected ScreenRequest screenRequest;
	protected ContentContext contentContext;
	protected MobileAppScreen mobileAppScreen;

	/**
	 * Setup this controller.
	 * 
	 * @param appContext
	 *            The {@link AppContext}.
	 */
	public BaseContentController(final AppContext appContext) {
		this.appContext = appContext;
		// One adapter serves every request this controller makes; onCreateView places it in the
		// view model.
		this.listAdapter = new ContentListAdapter(this.appContext);
		// detachCurrentRequest checks this field for null before it uses it.
		this.contentContext = (ContentContext) this.appContext.getKit(ContentContext.CLASS_NAME);
	}

	@Override
	public void addContentAdapterListener(final ContentListAdapter$ContentAdapterListener adapterListener) {
		listAdapter.addContentAdapterListener(adapterListener);
	}

	@Override
	public void onCreateView(
			final Model<NavContentSelectionView.Attributes> attributes,
			final Context context, final Bundle savedInstanceState
	) {
		this.attributes = attributes;
		// The view reads the adapter from the model under CONTENT_LIST_ADAPTER, so the adapter has
		// to be stored before the view builds its list.
		this.attributes.putObject(NavContentSelectionView.Attributes.CONTENT_LIST_ADAPTER, this.listAdapter);
		// Both values come from abstract hooks, so each subclass chooses how rows are built and
		// how clicks are handled.
		this.listAdapter.setItemFactory(createItemFactory());
		this.listAdapter.setListListener(createListListener());
	}

	@Override
	public void onAttachToScreen(final MobileAppScreen mobileAppScreen) {
		this.mobileAppScreen = mobileAppScreen;
	}

	@Override
	public void requestContent(final ScreenRequest request) {
		this.screenRequest = request;
		// The detach runs while sessionId and listHandler still hold the previous request's
		// values, which is why it comes before they are replaced below.
		detachCurrentRequest();
		// Hides any earlier error and turns on the loading state before the new request starts.
		this.attributes.putBoolean(
				NavContentSelectionView.Attributes.ERROR_NOTIFICATION_VISIBILITY,
				false
		);
		this.attributes.putBoolean(
				NavContentSelectionView.Attributes.LOADING,
				true
		);
		// The handler must exist before startContentRequest, because DownloadContentController
		// passes this.listHandler to the content context there.
		this.listHandler = createListHandler(this.screenRequest);
		this.sessionId = startContentRequest(this.screenRequest);
		// MAP requests get the maps loading text, and every other type, VOICE included, gets the
		// default text.
		if (screenRequest.getContentType() == Content.Type.MAP) {
			attributes.putCharSequence(NavContentSelectionView.Attributes.CONTENT_LOADING_TEXT_PLACEHOLDER,
					appContext.getSystemPort().getApplicationContext().getString(R.string.content_loading_maps));
		} else {
			attributes.putCharSequence(NavContentSelectionView.Attributes.CONTENT_LOADING_TEXT_PLACEHOLDER,
					appContext.getSystemPort().getApplicationContext().getString(R.string.content_loading_default));
		}
		// The new handler receives the list results through the model; the previous one was
		// removed in detachCurrentRequest.
		attributes.addModelCallback(NavContentSelectionView.Attributes.CONTENT_LIST_CALLBACK, this.listHandler);
		// Throws if onAttachToScreen has not been called, since mobileAppScreen would still be
		// null.
		mobileAppScreen.invalidateDirectives();
	}

	private void detachCurrentRequest() {
		// Detaches only when a content context exists and a session has been started.
		if (null != this.contentContext && sessionId != -1) {
			this.contentContext.detachFromSession(this.sessionId, this.listHandler);
			attributes.removeModelCallback(NavContentSelectionView.Attributes.CONTENT_LIST_CALLBACK, this.listHandler);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// intentionally empty
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroyView() {
		// Guards the case where the view is destroyed before onCreateView stored the model.
		if (attributes != null) {
			this.attributes.removeModelCallback(NavContentSelectionView.Attributes.CONTENT_LIST_CALLBACK, this.listHandler);
		}
		detachCurrentRequest();
	}

	public String getResString(final int string) {
		return appContext.getSystemPort().getApplicationContext().getString(string);
	}

	/**
	 * Creates the {@link ContentController} for the given display mode.
	 * @param appContext The {@link AppContext}.
	 * @param displayMode The display mode.
	 * @param contentType The type of the content.
	 * @param flowMode The flow mode for the download preview screen.
	 * @return The {@link ContentController}.
	 */
	public static ContentController create(final AppContext appContext,
			final ContentSelectionScreen$DisplayMode displayMode, final Content.Type contentType,
			final FlowMode flowMode) {
		final ContentController controller;
		// BROWSE_INSTALLED and EDIT are built directly, while BROWSE_AVALIABLE_FOR_DOWNLOAD goes
		// through a second factory that picks a class by content type.
		switch (displayMode) {
			case BROWSE_INSTALLED:
				controller = new InstalledContentController(appContext);
				break;
			case BROWSE_AVALIABLE_FOR_DOWNLOAD:
				controller = DownloadContentController.create(appContext, contentType, flowMode);
				break;
			case EDIT:
				controller = new EditContentController(appContext, contentType);
				break;
			default:
				// Any other display mode fails immediately rather than returning null.
				throw new IllegalStateException("We can not support this display mode" + displayMode);
		}
		return controller;
	}

	@Override
	public void setTitleText(Model<NavContentSelectionView.Attributes> attributes, Content.Type type) {
		// Always resolves the title for the type, never the generic one; types other than MAP and
		// VOICE make the resolver throw IllegalArgumentException.
		final String title = ContentControllerTitleResolver.resolve(appContext, type, false);
		attributes.putString(NavContentSelectionView.Attributes.HEADER_TITLE, title);
	}

	@Override
	public abstract void display(Content.Type contentType, ContentSelectionScreen$Mode mode);

	/**
	 * Abstract method that must start list content request through content context
	 *
	 * @param request
	 * @return id given by content context
	 */
	protected abstract long startContentRequest(ScreenRequest request);

	/**
	 * Abstract method that creates the factory for the list items.
	 *
	 * @return created {@link BaseListItemFactory}
	 */
	protected abstract BaseListItemFactory createItemFactory();

	/**
	 * Abstract method that creates {@link NavOnListListener} for given type of list screen.
	 *
	 * @return created {@link NavOnListListener}
	 */
	protected abstract NavOnListListener createListListener();

	/**
	 * Abstract method that creates {@link ListHandler} for given type of list screen.
	 *
	 * @return created {@link ListHandler}
	 */
	public abstract ListHandler createListHandler(ScreenRequest request);

	public void requestContentAgain() {
		// Reissues the last request, which also detaches the running session; it does nothing if
		// no request was ever made.
		if (null != screenRequest) {
			requestContent(screenRequest);
		}
	}

	@Override
	public void onPause() {
		// Listeners removed here are not restored by onResume; they have to be added again through
		// addContentAdapterListener.
		removeAllContentAdapterListeners();
	}

	@Override
	public void onResume(){
	}

	@Override
	public void removeAllContentAdapterListeners() {
		this.listAdapter.removeAllContentAdapterListeners();
	}

}
