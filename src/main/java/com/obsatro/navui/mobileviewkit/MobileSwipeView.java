/*
 * Shows onboarding-style swipeable panels: each entry of the SWIPING_PANELS list becomes a top and
 * a bottom view placed side by side in two horizontal containers inside a paging horizontal scroll
 * view. Setting a model wires listeners that rebuild the panels, drive the next and skip buttons,
 * and, after layout, size every page and start a launch slide-in animation. Scroll callbacks from
 * the scroll view then snap to page boundaries, turn flings into page moves, and track the current
 * panel index. currentPanel, currentIndex, pageSize and animating are shared between these
 * callbacks and the launch animation listener.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSwipeView$Attributes;
import com.obsatro.navui.viewkit.NavSwipingPanelBottomView$Attributes;
import com.obsatro.navui.viewkit.NavSwipingPanelTopView$Attributes;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.mobileviewkit.utils.Gradients;
import com.obsatro.navui.sigviewkit.SigHorizontalScrollView;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavHorizontalScrollView;
import com.obsatro.navui.viewkit.NavOnScrollListener;
import com.obsatro.navui.viewkit.NavSwipeView;
import com.obsatro.navui.viewkit.NavSwipingPanelBottomView;
import com.obsatro.navui.viewkit.NavSwipingPanelTopView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.util.NavSwipingPanel;
import com.obsatro.navui.viewkit.util.PanelContent;

import java.util.ArrayList;
import java.util.List;

/**
 * NavSwipeView implementation for the Mobile renderer.
 * 
 */
public class MobileSwipeView extends FrameLayout implements NavOnScrollListener, NavSwipeView {

    /**
     * Holds the top view of every panel, one page-wide child per panel; its child count becomes
     * panelCount.
     */
    private LinearLayout topContainer;

    /**
     * Holds the bottom view of every panel, in the same order as topContainer.
     */
    private LinearLayout bottomContainer;

    private NavButton skipButton;

    /**
     * Paging scroll view that reports scroll, fling and finish events back to this view once it is
     * registered as SCROLL_LISTENER.
     */
    private SigHorizontalScrollView scrollView;

    /**
     * Rebuilt on every SWIPING_PANELS change; it stays null until a model delivers panels, and the
     * scroll callbacks and button listeners iterate it.
     */
    List<VerticalSplitSwipingPanel> panels;

    /**
     * Panel whose animation runs while animating is true; it is stopped and replaced whenever
     * smoothScrollToOffset lands on another index.
     */
    VerticalSplitSwipingPanel currentPanel;

    /**
     * Width of one page in pixels, set after layout; zero means not yet measured, and the scroll
     * helpers do nothing while it is zero.
     */
    int pageSize;

    /**
     * Minimum pixel distance past a page boundary that makes snapping roll to the neighbouring
     * page instead of back.
     */
    int newPageThreshold;

    Model<NavSwipeView$Attributes> model;

    /**
     * Last non-zero scroll direction, true when x decreased; used by onScrollFinished when the
     * final x equals prevX.
     */
    private boolean scrollForward = false;

    /**
     * Velocity of the last fling seen while the view was already scrolling; negative values lead
     * to the previous page.
     */
    private int flingVelocity = 0;

    /**
     * Set by onFling during an ongoing scroll so that onScrollFinished decides the page move once
     * scrolling stops.
     */
    private boolean flingPending = false;

    /**
     * Speed above which a pending fling always changes page, even if the threshold distance was
     * not covered.
     */
    private int minFlingVelocity = 0;

    /**
     * Index of the panel taken as visible, always kept within 0 and panelCount - 1 by
     * smoothScrollToOffset.
     */
    int currentIndex = 0;

    int panelCount = 0;

    /**
     * Single listener instance added to each launch AnimatorSet; its end callback starts panel
     * animation.
     */
    final Animator.AnimatorListener launchListener = new LaunchAnimationListener();

    /**
     * Becomes true once the launch animation ends; from then on page switches hand the running
     * animation to the new panel.
     */
    boolean animating = false;

    /**
     * Start and end colours of the radial background gradient, read from the theme with 0 as
     * fallback.
     */
    private int gradientStartColor;

    private int gradientEndColor;
    
    /**
     * Passed on to every panel view created by the SWIPING_PANELS listener.
     */
    ViewContext viewContext;
    
    /**
     * Construct a new {@code MobileSwipeView}.
     * 
     * @param viewContext
     *            The view context.
     * @param context
     *            The application or activity context.
     */
    public MobileSwipeView(ViewContext viewContext, final Context context) {
        // Delegates with no attributes and, through the next constructor, a default style of 0.
        this(viewContext, context, null);
    }

    /**
     * Construct a new {@code MobileSwipeView} with custom attributes and theme.
     *
     * @param viewContext
     *            The view context.
     * @param context
     *            The application or activity context.
     * @param attrs
     *            An AttributeSet (e.g. from an XML layout file) which provides
     *            configuration properties for this view.
     */
    public MobileSwipeView(ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Construct a new {@code MobileSwipeView} with custom attributes and defined style.
     * 
     * @param viewContext
     *            The view context.
     * @param context
     *            The application or activity context.
     * @param attrs
     *            An AttributeSet (e.g. from an XML layout file) which provides
     *            configuration properties for this view.
     * @param defStyle
     *            A default style property which can be overridden.
     */
    @SuppressLint("NewApi")
    public MobileSwipeView(ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // Inflates the layout into this FrameLayout; the containers, skip button and scroll view
        // below are looked up inside it, so it must come first.
        View vi =  inflate(context, R.layout.V, this);
        gradientStartColor = Theme.getColor(context, R.attr.N, 0);
        gradientEndColor = Theme.getColor(context, R.attr.O, 0);
        topContainer = (LinearLayout) vi.findViewById(R.id.dX);
        bottomContainer = (LinearLayout) vi.findViewById(R.id.dW);
        skipButton = ViewUtil.findInterfaceById(vi, R.id.cm);
        scrollView = ViewUtil.findInterfaceById(vi, R.id.ea);
        // The page indicator stays off until the post-layout step knows the page count and size
        // and calls enableAndAwakenPageIndicator.
        scrollView.setPageIndicatorEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setFadingEdgeLength(0);
        scrollView.setRestoreScrollX(false);
        // A quarter of the platform maximum fling velocity; for example a maximum of 8000 pixels
        // per second gives 2000.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 4;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the current panel's animation when the view leaves the window; currentPanel is
        // still null if no panels were ever set up.
        if (currentPanel != null) {
            currentPanel.stopAnimating();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onCancelSmoothScrolling(final View v, final int x, final int y, final int prevX, final int prevY) {
    }

    @Override
    public void onScrollChanged(final View v, final int x, final int y, final int prevX, final int prevY) {
        // A finish event with x equal to prevX has no direction of its own, so the last real
        // movement is remembered here.
        if (x != prevX) {
            scrollForward = (x < prevX);
        }

        Configuration config = getResources().getConfiguration();
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; labels only move in portrait.
        if (config.orientation == 1) {
            // Every panel, not just the current one, gets the same label shift of minus twice the
            // scroll offset, so at x = 500 each receives -1000.
            for (NavSwipingPanel p : panels) {
                p.moveLabels(-(int) (2.0f * x));
            }
        }
    }

    @Override
    public void onScrollFinished(final View v, final int x, final int y, final int prevX, final int prevY) {

        // Starts false so that a plain drag, or a pending fling that does not qualify, falls
        // through to the snapping code below.
        boolean overfling = false;
        if (Math.abs(x - prevX) > pageSize) {
            // Scrolled past a whole page: finish the move to the page boundary, no snapping
            flingPending = false;
            // A jump larger than a page finishes by direction of the last recorded fling, clearing
            // any pending fling and skipping the snap step.
            overfling = (flingVelocity < 0);
            int scrollbuffer = (x % pageSize);
            if (scrollbuffer > 0) {
                if (overfling) {
                    scrollToPreviousPage();
                } else {
                    scrollToNextPage();
                }
            }
            return;
        } else if (flingPending) {
            flingPending = false;
            // Negative velocity counts as forward here and moves toward the previous page, the
            // same direction onFling uses.
            boolean forward = (flingVelocity < 0);
            int scrollbuffer = (x % pageSize);
            if (scrollbuffer > 0) {
                // Distance already covered in the fling direction: with pageSize 1000 and x =
                // 2300, a forward fling has covered 700 and a backward fling 300.
                int forwardBuffer = (forward) ? (pageSize - scrollbuffer) : scrollbuffer;
                overfling = (forwardBuffer >= newPageThreshold);
                if (!overfling) {
                    // If the distance is under the threshold, a fling faster than minFlingVelocity
                    // still changes page.
                    overfling |= Math.abs(flingVelocity) > minFlingVelocity;
                }
                if (overfling) {
                    if (forward) {
                        scrollToPreviousPage();
                    } else {
                        scrollToNextPage();
                    }
                }
            }
        }

        // Reached after a plain drag, or when a pending fling had x on a boundary or did not
        // qualify, so the position still needs snapping.
        if (!overfling) {
            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("snapToPanel ");
                sb.append(x);
                sb.append(",");
                sb.append(prevX);
            }

            if (pageSize != 0) { // can't scroll without pagesize.

                // Decreasing x counts as forward; with no movement in this event the direction
                // falls back to scrollForward.
                boolean rollForward;
                if (x == prevX) {
                    rollForward = scrollForward;
                } else {
                    rollForward = (x < prevX);
                }

                // Offset inside the current page; zero means the view already rests on a boundary
                // and nothing is scrolled.
                int scrollbuffer = (x % pageSize);
                if (scrollbuffer != 0) {
                    int rollForwardBuffer = pageSize - scrollbuffer;
                    // With pageSize 1000 and threshold 30: x = 2300 moving forward has
                    // rollForwardBuffer 700, so it rolls to 2000 by scrolling -300; x = 2990
                    // moving forward has 10, under 30, so it returns to 3000 by scrolling +10.
                    boolean rollPage = (rollForward ? rollForwardBuffer : scrollbuffer) >= newPageThreshold;
                    if (rollForward) {
                        smoothScrollToOffset(rollPage ? -(pageSize - rollForwardBuffer) : rollForwardBuffer);
                    } else {
                        // Backward: x = 2300 has scrollbuffer 300, so it rolls on to 3000 by
                        // scrolling +700; x = 2010 has 10, under the threshold, so it scrolls -10
                        // back to 2000.
                        smoothScrollToOffset(rollPage ? (pageSize - scrollbuffer) : -scrollbuffer);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFling(final View v, final int velocity, final int x, final int y, final int prevX, final int prevY) {

        // A fling before any scrolling moves a page at once; during a scroll it is stored and
        // resolved in onScrollFinished.
        if (!scrollView.hasScrolled()) {
            if (velocity < 0) {
                scrollToPreviousPage();
            } else {
                scrollToNextPage();
            }
        } else {
            flingPending = true;
            flingVelocity = velocity;
        }

        return true;
    }

    @Override
    public Model<NavSwipeView$Attributes> getModel() {
        // Creates a default model on first access through setModel, so that all listeners below
        // are also registered for it.
        if (model == null) {
            setModel(new BaseModel<NavSwipeView$Attributes>(NavSwipeView$Attributes.class));
        }
        return model;
    }

    @Override
    public void setModel(final Model<NavSwipeView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Each SWIPING_PANELS change throws away the old panels and builds one new top and
            // bottom view pair per PanelContent.
            this.model.addModelChangedListener(NavSwipeView$Attributes.SWIPING_PANELS, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    List<PanelContent> panelContents = (List<PanelContent>) MobileSwipeView.this.model
                            .getObject(NavSwipeView$Attributes.SWIPING_PANELS);

                    List<VerticalSplitSwipingPanel> newPanels = new ArrayList<VerticalSplitSwipingPanel>(panelContents.size());
                    for (int i = 0; i < panelContents.size(); i++) {
                        VerticalSplitSwipingPanel panel = new VerticalSplitSwipingPanel(
                                new MobileSwipingPanelTopView(viewContext, getContext(), null, 0),
                                new MobileSwipingPanelBottomView(viewContext, getContext(), null, 0) );
                        newPanels.add(panel);
                    }
                    panels = newPanels;

                    for (int i = 0; i < panels.size(); i++) {
                        VerticalSplitSwipingPanel panel = panels.get(i);

                        // Only the last panel's bottom view gets a FilterModel that maps the
                        // next-button text, enabled state and click listener from this model; the
                        // others keep the model their bottom view creates itself.
                        if (i == panels.size() - 1) {
                            FilterModel<NavSwipingPanelBottomView$Attributes, NavSwipeView$Attributes> filterModel =
                                new FilterModel<NavSwipingPanelBottomView$Attributes, NavSwipeView$Attributes>(MobileSwipeView.this.model, 
                                                                                      NavSwipingPanelBottomView$Attributes.class);
                            filterModel.addFilter(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_TEXT, NavSwipeView$Attributes.NEXT_BUTTON_TEXT);
                            filterModel.addFilter(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_ENABLED, NavSwipeView$Attributes.NEXT_BUTTON_ENABLED);
                            filterModel.addFilter(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_CLICK_LISTENER, NavSwipeView$Attributes.NEXT_BUTTON_CLICK_LISTENER);
                            panel.bottomView.setModel(filterModel);
                        }
                        
                        // Pushes title, content view and description into the panel's views after
                        // the last panel's model has been replaced, so those values go into the
                        // model it uses from then on.
                        panel.setupPanel(panelContents.get(i));
                    }

                    topContainer.removeAllViews();
                    bottomContainer.removeAllViews();
                    // Full-size parameters when adding; each width is replaced by pageSize in the
                    // posted step below.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    for (int i = 0; i < panels.size(); i++) {
                        topContainer.addView(panels.get(i).topView, i, params);
                        bottomContainer.addView(panels.get(i).bottomView, i, params);
                    }
                    
                    // Counted from the container after adding, so it equals panels.size().
                    panelCount = topContainer.getChildCount();

                    // Deferred to the message queue so the measured width can be used; if it is
                    // still zero the display width is used instead.
                    MobileSwipeView.this.post(new Runnable() {
                        @Override
                        public void run() {

                            pageSize = getView().getMeasuredWidth();

                            if (pageSize == 0) {
                                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

                                DisplayMetrics metrics = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(metrics);

                                pageSize = metrics.widthPixels;
                            }
                            // With a 1080-pixel page, 1080 * 0.03 = 32.4 is truncated to a
                            // threshold of 32 pixels.
                            newPageThreshold = (int) (pageSize * 0.03f); // NEW_PAGE_THRESHOLD = 3%

                            Gradients.applyRadialGradient(MobileSwipeView.this, pageSize, getHeight(), gradientStartColor,
                                    gradientEndColor);

                            // The scroll view needs page count, page size and threshold for its
                            // own paging; registering this view as SCROLL_LISTENER is what routes
                            // the scroll and fling callbacks here.
                            Model<NavHorizontalScrollView$Attributes> model = scrollView.getModel();
                            model.putInt(NavHorizontalScrollView$Attributes.TOTAL_PAGES, panels.size());
                            model.putInt(NavHorizontalScrollView$Attributes.PAGE_SIZE, pageSize);
                            model.putInt(NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD, newPageThreshold);
                            model.addModelCallback(NavHorizontalScrollView$Attributes.SCROLL_LISTENER, MobileSwipeView.this);

                            scrollView.enableAndAwakenPageIndicator();

                            int panelIdx = 0;
                            for (VerticalSplitSwipingPanel panel : panels) {

                                ViewGroup.LayoutParams params = panel.topView.getLayoutParams();
                                params.width = pageSize;
                                panel.topView.setLayoutParams(params);

                                params = panel.bottomView.getLayoutParams();
                                params.width = pageSize;
                                panel.bottomView.setLayoutParams(params);

                                // Panel offsets grow by two page widths per panel: 0, 2 *
                                // pageSize, 4 * pageSize and so on.
                                panel.init(panelIdx * 2 * pageSize);

                                ++panelIdx;
                            }

                            // With no panels there is nothing to show or animate, so currentPanel
                            // keeps its previous value.
                            if (panels.isEmpty()) {
                                return;
                            }

                            currentPanel = panels.get(0);

                            VerticalSplitSwipingPanel startup = panels.get(0);

                            final AnimatorSet set = new AnimatorSet();

                            // Title and description slide in from two page widths to the right and
                            // the images from one page width, all reaching 0 together, which gives
                            // the images a different apparent speed.
                            ObjectAnimator title = ObjectAnimator.ofFloat(startup.topView.getTitleView(), View.TRANSLATION_X,
                                    (int) (2f * pageSize), 0f);
                            ObjectAnimator description = ObjectAnimator.ofFloat(startup.bottomView.getDescriptionView(),
                                    View.TRANSLATION_X, (int) (2f * pageSize), 0f);
                            ObjectAnimator images = ObjectAnimator.ofFloat(startup.topView.getImagesContainer(), View.TRANSLATION_X,
                                    pageSize, 0f);

                            set.play(title).with(description).with(images);
                            // When the set ends, launchListener starts currentPanel animating and
                            // sets animating, so this must be added before start.
                            set.addListener(launchListener);
                            set.start();

                        }
                    });
                }
            });

            // Maps the skip button's text and click listener straight to the matching attributes
            // of this model.
            FilterModel<NavButton.Attributes, NavSwipeView$Attributes> skipModel =
                new FilterModel<NavButton.Attributes, NavSwipeView$Attributes>(model,
                                                      NavButton.Attributes.class);
            skipModel.addFilter(NavButton.Attributes.TEXT, NavSwipeView$Attributes.SKIP_BUTTON_TEXT);
            skipModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavSwipeView$Attributes.SKIP_BUTTON_CLICK_LISTENER);
            skipButton.setModel(skipModel);
                
            // When shown, the next button is VISIBLE on the last panel and INVISIBLE elsewhere, so
            // other panels keep its space; when hidden it is GONE on every panel.
            this.model.addModelChangedListener(NavSwipeView$Attributes.NEXT_BUTTON_VISIBLE, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    
                    boolean visible = MobileSwipeView.this.model.getBoolean(NavSwipeView$Attributes.NEXT_BUTTON_VISIBLE);
                    for (int i = 0; i < panels.size(); i++) {
                        
                        Model<NavSwipingPanelBottomView$Attributes> bottomModel =
                            panels.get(i).bottomView.getModel();
                        
                        if (visible && (i == panels.size() - 1)) {
                            bottomModel.putObject(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_VISIBILITY, 
                                                  com.obsatro.navui.viewkit.Visibility.VISIBLE);
                        } else if (visible) {
                            bottomModel.putObject(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_VISIBILITY, 
                                                  com.obsatro.navui.viewkit.Visibility.INVISIBLE);
                        } else {
                            bottomModel.putObject(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_VISIBILITY, 
                                                  com.obsatro.navui.viewkit.Visibility.GONE);
                        }
                    }
                    
                    AttributeResolver resolver = ThemeAttributeResolver.create(getContext());
                    
                    int paddingTop = 0;
                    
                    if(visible){
                        // The page indicator's top padding comes from one of two theme dimensions
                        // depending on next-button visibility, and the scroll view is redrawn with
                        // it.
                        paddingTop = getContext().getResources().getDimensionPixelSize(resolver.resolve(R.attr.x));
                    }else{
                        paddingTop = getContext().getResources().getDimensionPixelSize(resolver.resolve(R.attr.w));
                    }
                    
                    scrollView.setPageIndicatorPaddingTop(paddingTop);
                    scrollView.invalidate();
                }
                
            });
            
            this.model.addModelChangedListener(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // The skip setting is only applied away from the last panel; on the last panel
                    // smoothScrollToOffset keeps the skip button GONE.
                    if (currentIndex < (panels.size()-1)) {
                        skipButton.getModel().putObject(NavButton.Attributes.VISIBILITY,
                                                        model.getObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY));
                    }
                }
            });
        }
    }
    
    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    /**
     * Scrolls to the next boundary to the right: from scrollX 2300 with pageSize 1000 it scrolls
     * by 700 to 3000, and from exactly 2000 by a full page to 3000.
     */
    private void scrollToNextPage() {
        if (pageSize != 0) {
            final int buffer = pageSize - (scrollView.getScrollX() % pageSize);
            smoothScrollToOffset(buffer);
        }
    }

    /**
     * Scrolls back to the boundary at or below scrollX: from 2300 the buffer is 700, giving an
     * offset of -300 to 2000; at exactly 2000 the offset is 0.
     */
    private void scrollToPreviousPage() {
        if (pageSize != 0) {
            final int scrollX = scrollView.getScrollX() % pageSize;
            final int buffer = pageSize - scrollX;
            smoothScrollToOffset(-(pageSize - buffer));
        }
    }

    /**
     * Starts the smooth scroll, then works out which panel the target position belongs to and
     * updates currentIndex, the panel animation and skip-button visibility.
     */
    private void smoothScrollToOffset(final int offset) {

        if (pageSize != 0) {

            scrollView.smoothScrollBy(offset);

            int prevScroll = 0;
            // Base position comes from the scroll view model's SCROLL_X, falling back to 0 when
            // the model or value is missing.
            if (scrollView != null && scrollView.getModel() != null
                    && scrollView.getModel().getInt(NavHorizontalScrollView$Attributes.SCROLL_X) != null) {
                prevScroll = scrollView.getModel().getInt(NavHorizontalScrollView$Attributes.SCROLL_X);
            }

            // Integer division gives the page index: prevScroll 2300 plus offset 700 gives 3000 /
            // 1000 = 3, then clamped to 0 to panelCount - 1; with no panels the clamp yields 0.
            int newPanel = ((prevScroll + offset) / pageSize);
            newPanel = Math.max(0, Math.min(newPanel, panelCount - 1));

            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("smoothScrollBy: ");
                sb.append(offset);
                sb.append(" from ");
                sb.append(prevScroll);
            }

            if (currentIndex != newPanel) {
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("switching from ");
                    sb.append(currentIndex);
                    sb.append(" to ");
                    sb.append(newPanel);
                }

                // The running panel animation is stopped before currentPanel changes and restarted
                // on the new panel, so only one panel animates at a time once the launch animation
                // is over.
                if (animating) {
                    currentPanel.stopAnimating();
                }

                // Guards the index lookup; with panelCount 0 the clamped index 0 is not below it
                // and nothing switches.
                if (newPanel < panelCount) {
                    currentIndex = newPanel;
                    currentPanel = panels.get(currentIndex);

                    if (animating) {
                        currentPanel.startAnimating();
                    }
                }

                // The skip button shows the model's skip visibility on every panel but the last,
                // where it is set to GONE.
                if ( newPanel < (panelCount-1) ) {
                    skipButton.getModel().putObject(NavButton.Attributes.VISIBILITY,
                                                    model.getObject(NavSwipeView$Attributes.SKIP_BUTTON_VISIBILITY));
                } else {
                    skipButton.getModel().putObject(NavButton.Attributes.VISIBILITY,
                            com.obsatro.navui.viewkit.Visibility.GONE);
                }
            }
        }
    }

    /**
     * Displays a panel in the swiping panel view and can animate in and out of it.
     *  
     */
    class VerticalSplitSwipingPanel implements NavSwipingPanel {

        /**
         * Upper half of the panel, placed in topContainer; title, content view and images live
         * here.
         */
        private final MobileSwipingPanelTopView topView;

        /**
         * Lower half of the panel, placed in bottomContainer; description and next button live
         * here.
         */
        private final MobileSwipingPanelBottomView bottomView;

        public VerticalSplitSwipingPanel(final MobileSwipingPanelTopView sigSwipeTopViewImpl,
                final MobileSwipingPanelBottomView sigSwipeTopBottomImpl) {
            this.topView = sigSwipeTopViewImpl;
            this.bottomView = sigSwipeTopBottomImpl;
        }

        /**
         * Copies one PanelContent into the two views' models: title and content view to the top,
         * description to the bottom.
         */
        public void setupPanel(final PanelContent panelContent) {
            topView.getModel().putString(NavSwipingPanelTopView$Attributes.TITLE, panelContent.getTitle());
            topView.getModel().putObject(NavSwipingPanelTopView$Attributes.CONTENT_VIEW, panelContent.getContentView());
            bottomView.getModel().putString(NavSwipingPanelBottomView$Attributes.DESCRIPTION, panelContent.getDescription());
        }

        /**
         * Hands the same offset to both halves so they stay in line with each other.
         */
        @Override
        public void init(final int panelOffset) {
            topView.init(panelOffset);
            bottomView.init(panelOffset);
        }

        /**
         * Both halves get the same distance, so the top and bottom labels move together with the
         * scroll.
         */
        @Override
        public void moveLabels(final int distance) {
            topView.moveLabels(distance);
            bottomView.moveLabels(distance);
        }

        @Override
        public void startAnimating() {
            topView.startAnimating();
            bottomView.startAnimating();
        }

        @Override
        public void stopAnimating() {
            topView.stopAnimating();
            bottomView.stopAnimating();
        }
    }

    /**
     * Starts the current panel's animation when the launch slide-in ends; cancel, repeat and start
     * events are ignored.
     */
    private class LaunchAnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(final Animator animation) {
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // currentPanel is set to the first panel before the set starts, so it is non-null
            // here.
            currentPanel.startAnimating();

            // From here on smoothScrollToOffset stops and starts panel animations as the current
            // index changes.
            animating = true;
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }

        @Override
        public void onAnimationStart(final Animator animation) {
        }
    }
}
