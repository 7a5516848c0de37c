/*
 * Shows a preview of one map content item before download: its name, sorted supported countries,
 * total size, free storage, an image and a download button. onCreateView reads the content and
 * flow mode from the fragment arguments, fills the preview view's model and attaches a
 * DownloadButtonListener as the button callback. The firstDownload flag is shared with that
 * listener, which sets it from an installed-content query, and it is saved and restored across
 * instance state. Flow mode decides the transparent background and, in onChromeState, whether the
 * map control is shown.
 */
package com.obsatro.navui.mobileappkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsatro.navui.appkit.ContentDownloadPreviewScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Util;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageDisplayOptions;
import com.obsatro.navui.mobileappkit.content.image.DefaultImageLoadingListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.files.FileUtils;
import com.obsatro.navui.viewkit.NavContentPreviewView;
import com.obsatro.navui.viewkit.NavContentPreviewView.Attributes;

import java.util.Collections;
import java.util.List;

public class MobileContentDownloadPreviewScreen extends MobileHeaderContentScreen implements ContentDownloadPreviewScreen {
   
    private Model<NavContentPreviewView.Attributes> previewModel;
    private Content content;
    /**
     * Package-visible so the download button listener and its installed-content listener can read
     * and write it.
     */
    boolean firstDownload = false; // True when no content is installed yet
    /**
     * Stays settings flow when the arguments carry no flow-mode entry.
     */
    protected FlowMode flowMode = FlowMode.SETTINGS_FLOW;
    /**
     * The field initializer runs after the superclass constructor, so the inherited appContext
     * must already be non-null by then.
     */
    private final ContentContext contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);

    public MobileContentDownloadPreviewScreen(SigAppContext context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize the previewview
        final NavContentPreviewView previewView = appContext.getViewKit().newView(NavContentPreviewView.class,
                                                                      super.context,
                                                                      null);
        previewModel = previewView.getModel();
        super.onCreateView(inflater, container, savedInstanceState);
        // Restores the saved flag. In startup flow the new button listener's query may overwrite
        // it later.
        if(null != savedInstanceState) {
            firstDownload = savedInstanceState.getBoolean(KEY_FIRST_DOWNLOAD);
        }

        imageOptions = DefaultImageDisplayOptions.getContentListDisplayImageOptions();
        imageLoader = ImageLoader.getInstance();

        // Set the data.
        parseArguments();
        // Set header text.
        String header = content.getName();
        // Set title
        String title = context.getString(R.string.content_preview_title);
        // Set size text
        String size = context.getString(R.string.content_preview_size) + " "
                + FileUtils.convertToStringRepresentation(Util.getTotalSize(content));
        // Set available space text.
        String availableSpace = context.getString(R.string.content_preview_available_space);
        // Built as a leading space, the formatted free byte count, a space and the localized
        // label.
        String space = " " + FileUtils.convertToStringRepresentation(contentContext.getAvailableSpace()) + " "
                + availableSpace;
        // Set download button text.
        String text = context.getString(R.string.content_preview_download_button);
        // Set available space icon image.
        int spaceIcon = Theme.getResourceId(context, R.attr.content_preview_available_space_icon);

        // Set the image
        ImageView imageView = new ImageView(super.context);
        // The cast means this screen handles only MapContent; other content types throw
        // ClassCastException here.
        List supportedCountries = ((MapContent) content).getSupportedCountries();
        if (supportedCountries != null) {
            // Sorts the content's own list in place by natural order, so its elements must be
            // mutually Comparable; a null list goes to the model unchanged.
            Collections.sort(supportedCountries);
        }
            
        // Loads the image asynchronously; the loading listener is handed the preview model, the
        // image and spinner attribute keys, and the image view.
        imageLoader.displayImage(((MapContent) content).getImageUri().toString(),
                                      imageView,
                                      imageOptions,
                                      new DefaultImageLoadingListener(super.context,
                                                                      previewModel,
                                                                      Attributes.CONTENT_IMAGE,
                                                                      Attributes.CONTENT_LOADING_IMAGE_SPINNER,
                                                                      imageView));

        // Fill the preview model and add a listener for the download button.
        previewModel.putString(Attributes.CONTENT_HEADER, header);
        previewModel.putString(Attributes.CONTENT_TITLE, title);
        previewModel.putObject(Attributes.CONTENT_LIST_COUNTRIES,
                                 supportedCountries);
        previewModel.putString(Attributes.CONTENT_SIZE_TEXT, size);
        previewModel.putInt(Attributes.CONTENT_AVAILABLE_SPACE_ICON, spaceIcon);
        // The space text is always set, and its visibility is true whenever the total size is not
        // below free space; for example, 500 bytes needed with 500 free shows it.
        previewModel.putString(Attributes.CONTENT_AVAILABLE_SPACE_TEXT, space);
        // The available space is only shown when the content does not fit
        previewModel
                .putBoolean(Attributes.CONTENT_AVAILABLE_SPACE_VISIBILITY,
                            Util.getTotalSize(content) < contentContext.getAvailableSpace() ? false : true);
        previewModel.putString(Attributes.CONTENT_DOWNLOAD_BUTTON_TEXT, text);
        // A new listener is built on each view creation, so the download lifecycle manager is
        // re-initialized and, in startup flow, the installed-content query runs again.
        previewModel.addModelCallback(Attributes.CONTENT_DOWNLOAD_BUTTON_LISTENER,
                                        new MobileContentDownloadPreviewScreen$DownloadButtonListener(this,
                                                                                                      content,
                                                                                                      appContext,
                                                                                                      flowMode));
        // Only settings flow gets a transparent background.
        previewModel.putBoolean(Attributes.TRANSPARENT_BACKGROUND, (flowMode == FlowMode.SETTINGS_FLOW)?true:false);
        return previewView.getView();
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a content entry, content keeps its previous value, which is null on first
            // creation, and the getName call in onCreateView then throws.
            if (bundle.containsKey("content-info'")) {
                content = (Content) bundle.getParcelable("content-info'");
            }
            if(bundle.containsKey("flow-mode")) {
                flowMode = (FlowMode) bundle.getSerializable("flow-mode");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag under KEY_FIRST_DOWNLOAD so that onCreateView can restore it.
        outState.putBoolean(KEY_FIRST_DOWNLOAD, firstDownload);
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        super.onChromeState(chromeState);
        // Back is shown in both flows; only the map control differs, and it is hidden during
        // startup flow.
        if(flowMode == FlowMode.STARTUP_FLOW) {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.SHOWN);
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        } else {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.SHOWN);
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.SHOWN);
        }
    }
    
    private final static String KEY_FIRST_DOWNLOAD =
            "com.obsatro.navui.mobileappkit.MobileContentPreviewScreen_FIRST_DOWNLOAD";
}
