/*
 * Lists content for browsing or download, delegating list logic and bottom-bar directives to a
 * ContentController chosen by display mode, content type and flow mode. parseArguments fills these
 * fields from the fragment arguments and keeps the field defaults for missing keys. onCreateView
 * builds the view and its model, registers a button-bar directive adapter, creates the controller,
 * hooks up the empty-list listener and then asks the controller to display content. Directive
 * callbacks go to the controller after the superclass. Startup flow hides back and map controls
 * and turns an unhandled back press into an app-exit dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.Updatable;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.controller.BaseContentController;
import com.obsatro.navui.mobileappkit.content.controller.ContentController;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter$ContentAdapterListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavContentSelectionView;
import com.obsatro.navui.viewkit.NavContentSelectionView.Attributes;

public class MobileContentSelectionScreen extends MobileHeaderContentScreen
        implements ContentSelectionScreen, Updatable {

    private ContentSelectionScreen$Mode mode = ContentSelectionScreen$Mode.RECOMMENDED;

    protected Type contentType = Type.MAP;

    protected ContentSelectionScreen$DisplayMode displayMode =
            ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD;

    protected DirectiveAdapter directiveAdapter;

    private ContentListAdapter$ContentAdapterListener contentAdapterListener;
    /**
     * Package-visible so the empty-list listener can write the no-items label into it.
     */
    Model<NavContentSelectionView.Attributes> attributesModel;
    
    /**
     * Created in onCreateView; the directive callbacks and onDestroyView dereference it without a
     * null check, so they depend on the view having been created first.
     */
    protected ContentController contentController;
    protected FlowMode flowMode = FlowMode.SETTINGS_FLOW;

    public MobileContentSelectionScreen(SigAppContext context) {
        super(context);
        appContext = getContext();
    }

    @Override
    public void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("filter-content-to-recommended")) {
                mode =
                        (ContentSelectionScreen$Mode) args
                                .getSerializable("filter-content-to-recommended");
            }
            if (args.containsKey("content-type")) {
                contentType = (Type) args.getSerializable("content-type");
            }
            if (args.containsKey("content-display-mode")) {
                displayMode =
                        (ContentSelectionScreen$DisplayMode) args
                                .getSerializable("content-display-mode");
            }
            if(args.containsKey("flow-mode")) {
                flowMode = (FlowMode) args.getSerializable("flow-mode");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        super.onChromeState(chromeState);
        // Startup flow hides both the back and map controls; other flows show both.
        if(flowMode == FlowMode.STARTUP_FLOW) {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        } else {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.SHOWN);
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.SHOWN);
        }
    }

    @Override
    protected void onCreateDirectives(DirectiveSet directives) {
        super.onCreateDirectives(directives);
        contentController.onCreateDirectives(directives);
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directives) {
        super.onUpdateDirectives(directives);
        contentController.onUpdateDirectives(directives);
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        super.onDirectiveClick(directive);
        contentController.onDirectiveClick(directive);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Log.debugEnabled) {
            new StringBuilder("onCreateView() mContentDisplayMode = ").append(displayMode);
        }
        // The view is built with the container's context, so container must be non-null here.
        context = container.getContext();
        // Arguments are parsed before the view and controller are built, because both depend on
        // flow mode, content type and display mode.
        parseArguments();
        NavContentSelectionView selectionView = appContext.getViewKit().newView(
                NavContentSelectionView.class,
                context, null);
        attributesModel = selectionView.getModel();
        attributesModel.putEnum(NavContentSelectionView.Attributes.FLOW_MODE, flowMode);

        directiveAdapter = new SigButtonBarDataAdapter(selectionView.getBottomBarFilterModel());
        // Registered before super.onCreateView; in startup flow it later also receives the global
        // directive set.
        registerDirectiveAdapter(directiveAdapter);

        super.onCreateView(inflater, container, savedInstanceState);

        contentController = BaseContentController.create(appContext,
                                                         displayMode,
                                                         contentType,
                                                         flowMode);

        String noItemLabel = appContext.getSystemPort().getApplicationContext().getString(
                R.string.content_selection_no_items);
        contentAdapterListener = new MobileContentSelectionScreen$ContentEmptyListCaseListener(this, noItemLabel);
        contentController.addContentAdapterListener(contentAdapterListener);
        contentController.setTitleText(attributesModel, contentType);
        // Calling onError directly shows the no-items label before any content arrives, until the
        // listener's onDone clears it.
        contentAdapterListener.onError();
        // The controller receives the model and attaches to the screen before display is called
        // with the type and mode.
        contentController.onCreateView(attributesModel, context, savedInstanceState);
        contentController.onAttachToScreen(this);
        contentController.display(contentType, mode);
        // No item starts selected; ListView.INVALID_POSITION is -1.
        attributesModel.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, ListView.INVALID_POSITION);
        attributesModel.putBoolean(Attributes.TRANSPARENT_BACKGROUND,
                flowMode == FlowMode.SETTINGS_FLOW?true:false);

        // In startup flow the screen fills the app's global directive set itself, pushes it to the
        // bar adapter and becomes the default click handler for those directives.
        if (flowMode == FlowMode.STARTUP_FLOW) {
            DirectiveSet globalDirectiveSet = getContext().getGlobalDirectiveSet();
            onCreateDirectives(globalDirectiveSet);
            directiveAdapter.onDirectiveSetChanged(globalDirectiveSet);
            globalDirectiveSet.setDefaultClickListener(this);
        }

        return selectionView.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The controller is still null if onCreateView has not run; the superclass method is not
        // called here.
        if (contentController != null) {
            contentController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentController.onDestroyView();
    }
    

    @Override
    public boolean onBackPressed() {
        boolean handled = super.onBackPressed();
        // Only an unhandled back press in startup flow opens the exit dialog, and the press is
        // then reported as handled.
        if(!handled && flowMode == FlowMode.STARTUP_FLOW) { //Show 'close app dialog' if user used BACK button
            // The intent's action is AppExitDialog's simple class name, and it carries a dialog
            // screen category and a background style attribute extra.
            Intent dialogIntent = new Intent(AppExitDialog.class.getSimpleName());
            dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            dialogIntent.putExtra("background style", R.attr.app_exit_dialog_background);
            this.getContext().getSystemPort().startScreen(dialogIntent);
            handled = true;
        }
        
        return handled;
    }
}
