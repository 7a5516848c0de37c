package com.obsatro.navui.mobileviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.media.MediaPlayerSurfaceAttacher;
import com.obsatro.navui.mobileviewkit.media.SimpleMediaPlayerControl;
import com.obsatro.navui.mobileviewkit.media.VideoErrorLogger;
import com.obsatro.navui.mobileviewkit.media.VideoStretcher;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavIntroVideoView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Mobile implementation of the NavIntroVideoView interface.
 *
 * @see NavIntroVideoView
 */
public class MobileIntroVideoView extends RelativeLayout implements NavIntroVideoView {

    /**
     * The skip button of this view.
     */
    private NavButton   skipButton;

    /**
     * The subtitle label of this view.
     */
    private NavLabel    subtitleLabel;

    /**
     * The model of this NavIntroVideoView item.
     */
    Model<Attributes>   model;

    /**
     * The LinearLayout which will contain the progress background.
     */
    LinearLayout        progressContainer;

    /**
     * The player used to play the video of this view.
     */
    MediaPlayer         mediaPlayer;

    /**
     * The media player control of this view.
     */
    private MediaController.MediaPlayerControl mediaPlayerControl;

    /**
     * The ViewContext of the view.
     */
    private ViewContext viewContext;

    /**
     * Constructor of the MobileIntroVideoView class.
     *
     * @param context the ViewContext of this view
     *@param inflaterContext The package's context object.  This context object is only used for inflating resoures.
     */
    public MobileIntroVideoView(ViewContext context, Context inflaterContext) {
        this(context, inflaterContext, null);
    }

    /**
     * Constructor of the MobileIntroVideoView class. This constructor is used when the view is
     * defined from an XML file, with additional attributes set in the XML file.
     * @param context the context of this view
     * @param attrs The additional attributes that were set into the XML file.
     * @param inflaterContext The context to use to inflate all the internal widgets
     */
    public MobileIntroVideoView(ViewContext context, Context inflaterContext, AttributeSet attrs) {
        this(context, inflaterContext, attrs, 0);
    }

    /**
     * Constructor of the MobileIntroVideoView class. This constructor is used when the view is
     * defined from an XML file.
     * @param context the ViewContext of this view
     * @param attrs The additional attributes that were set into the XML file.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied (beyond
     *            what is included in the theme). This may either be an attribute resource, whose
     *            value will be retrieved from the current theme, or an explicit style resource.
     * @param inflaterContext The package's context object.  This context object is only used for inflating resoures.
     */
    @SuppressLint("NewApi")
    public MobileIntroVideoView(ViewContext context, Context inflaterContext, AttributeSet attrs, int defStyle) {
        // The inflater context becomes this view's Context, so getContext() returns it later for
        // theme lookups and for loading the video URI.
        super(inflaterContext, attrs, defStyle);

        viewContext = context;

        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search this view's own children.
        View introVideoView = inflate(inflaterContext, R.layout.A, this);
        TextureView textureView = (TextureView) introVideoView.findViewById(R.id.bu);

        // One player per view. It is created before every listener below so that all of them, and
        // the control, share this same instance.
        mediaPlayer = new MediaPlayer();
        mediaPlayerControl = new SimpleMediaPlayerControl(mediaPlayer);
        // The attacher is registered on the TextureView, not the player, so it runs on the texture
        // view's surface callbacks while holding the player.
        TextureView.SurfaceTextureListener attacher = new MediaPlayerSurfaceAttacher(mediaPlayer);
        textureView.setSurfaceTextureListener(attacher);
        // The stretcher holds the texture view and is called by the player whenever it reports a
        // new video size.
        MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoStretcher(textureView);
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
        // Both listeners read this view's model field. Preparation is only started from the
        // VIDEO_URI listener registered in setModel, so a model exists before these fire.
        mediaPlayer.setOnPreparedListener(new MobileIntroVideoView$VideoPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new MobileIntroVideoView$VideoCompletionListener(this));
        // An error listener is attached only when debug logging is enabled; otherwise the player
        // has none from this view.
        if (Log.debugEnabled) {
            mediaPlayer.setOnErrorListener(new VideoErrorLogger());
        }

        skipButton = (NavButton) introVideoView.findViewById(R.id.bw);
        subtitleLabel = (NavLabel) introVideoView.findViewById(R.id.bx);

        progressContainer = (LinearLayout) introVideoView.findViewById(R.id.bv);
    }

    /* (non-Javadoc)
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The colour is looked up again on every attach, using the theme of getContext(), which is
        // the inflater context passed to super.
        setBackgroundColor(Theme.getColor(getContext(), R.attr.u, 0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(Model<Attributes> newModel) {
        // A null model is stored as is and nothing is registered. Each non-null model gets a fresh
        // set of listeners and filter models.
        model = newModel;

        if (model != null) {

            // Add a URI listener
            model.addModelChangedListener(Attributes.VIDEO_URI, new MobileIntroVideoView$1(this));

            // The skip button sees only these three attributes of the view model, each mapped onto
            // the button's own attribute key.
            FilterModel<NavButton.Attributes, Attributes> skipButtonFilterModel = new FilterModel<NavButton.Attributes, Attributes>(
                    model, NavButton.Attributes.class);
            skipButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    Attributes.SKIP_BUTTON_CLICK_LISTENER);
            skipButtonFilterModel.addFilter(NavButton.Attributes.TEXT, Attributes.SKIP_BUTTON_TEXT);
            skipButtonFilterModel.addFilter(NavButton.Attributes.VISIBILITY, Attributes.SKIP_BUTTON_VISIBILITY);
            skipButton.setModel(skipButtonFilterModel); // the skip button

            // The subtitle label is bound only to SUBTITLE_TEXT; no other attribute reaches it.
            FilterModel<NavLabel.Attributes, Attributes> subtitleLabelFilterModel = new FilterModel<NavLabel.Attributes, Attributes>(
                    model, NavLabel.Attributes.class);
            subtitleLabelFilterModel.addFilter(
                    NavLabel.Attributes.TEXT, Attributes.SUBTITLE_TEXT);
            subtitleLabel.setModel(subtitleLabelFilterModel); // the subtitle label

            // Set change listener on model for a progress bar to update if the fraction changes.
            model.addModelChangedListener(Attributes.PROGRESS_FRACTION, new MobileIntroVideoView$2(this));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model<Attributes> getModel() {
        // This method never returns null. A missing model is created here and passed through
        // setModel, so the children and listeners are wired to it as well.
        if (model == null) {
            setModel(new BaseModel<Attributes>(Attributes.class));
        }
        return model;
    }

    /**
     * @return the media player control of this view
     */
    @Override
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        // This wraps the player created in the constructor and is set for the whole life of the
        // view.
        return mediaPlayerControl;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
