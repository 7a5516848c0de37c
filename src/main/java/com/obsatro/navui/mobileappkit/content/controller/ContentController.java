package com.obsatro.navui.mobileappkit.content.controller;
import com.obsatro.navui.viewkit.NavContentSelectionView;




import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.contentkit.Content;
import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.MobileAppScreen;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter$ContentAdapterListener;
import com.obsatro.navui.mobileappkit.content.list.ContentRequester;
import com.obsatro.navui.viewkit.NavContentSelectionView;

/**
 * Interface definition for a controller to orchestrate content data gathering and presentation.
 */
public interface ContentController extends ContentRequester {

	/**
	 * Setup and resolve the view for given content type.
	 * @param contentType The content type.
	 * @param displayMode The mode.
	 */
	void display(Content.Type contentType, ContentSelectionScreen$Mode displayMode);

	/**
	 * Setup this controller for given Model.
	 * 
	 * @param attributes
	 *            The model holding attributes.
	 * @param context
	 *            The context for this screen.
	 * @param savedInstanceState
	 *            Bundle with saved instance state.
	 */
	void onCreateView(Model<NavContentSelectionView.Attributes> attributes, Context context, Bundle savedInstanceState);

	/**
	 * Attaches this controller to the screen that owns it.
	 */
	void onAttachToScreen(MobileAppScreen owner);

	/**
	 * Retrieve the instance state in order to restore this after configuration
	 * change or activity recreation.
	 * 
	 * @param outState
	 *            Bundle in which to place your saved state.
	 */
	void onSaveInstanceState(Bundle outState);

	/**
	 * You can add add your directives for this set.
	 * 
	 * @param directiveSet
	 *            The directive set in which all actions are defined.
	 */
	void onCreateDirectives(DirectiveSet directiveSet);

	/**
	 * Updates the directives.
	 * 
	 * @param directiveSet
	 *            The directive set with all actions are defined.
	 */
	void onUpdateDirectives(DirectiveSet directiveSet);

	/**
	 * Add content adapter listener.
	 *
	 * @param listener the listener
	 */
	void addContentAdapterListener(ContentListAdapter$ContentAdapterListener listener);

	/**
	 * Remove all content adapter listeners.
	 */
	void removeAllContentAdapterListeners();

	/**
	 * Called when back is pressed.
	 */
	boolean onBackPressed();

	/**
	 * When {@link com.obsatro.navui.appkit.Screen} is paused.
	 */
	void onPause();

	/**
	 * When {@link com.obsatro.navui.appkit.Screen} is resumed.
	 */
	void onResume();

	/**
	 * Destroying the view, only content context listeners and view listeners
	 * should be freed. Everything that's created with AppContext should not be
	 * cleaned yet.
	 * <p>
	 * E.g: If you registered a observer listener for attributes in the {@link ContentController} then you should
	 * free the observer listener here and nowhere else.
	 */
	void onDestroyView();

	/**
	 * A directive fired.
	 * 
	 * @param directive
	 *            The fired {@link Directive}.
	 */
	void onDirectiveClick(Directive directive);

	/**
	 * Sets the header title text depending on the type of content.
	 * @param attributes
	 *            Model of NavContentSelectionView type.
	 * @param contentType
	 *            Type of content (voice or map).
	 */
	void setTitleText(Model<NavContentSelectionView.Attributes> attributes, Content.Type contentType);

}
