/*
 * Draws one client event on a vertical route bar: a marker with an icon, a distance quantity and
 * optional remaining labels, placed above a stem whose colour is the event's accent colour. The
 * constructor inflates the layout, finds the child images and labels, and reads four style
 * dimensions. setModel registers listeners, and the one for ELEMENT does most of the work: it
 * tints the cap, stem, end and tip images and sizes the stem through updateLayout. It then places
 * the marker using distanceToOffset. The layout depends on shared fields: viewHeight from
 * onMeasure, horizonDistance from its own listener, and the tip view's height and margins from
 * getContentHeight.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavZoomedInClientEventView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementData;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;
import com.obsatro.navui.viewkit.NavZoomedInClientEventView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A class SigZoomedInClientEventView implements a widget that displays a
 * POI for client event
 *
 */
public class SigZoomedInClientEventView extends SigBaseRouteBarView<NavZoomedInClientEventView$Attributes> implements SigBaseRouteBarView$WideRouteBar, NavZoomedInClientEventView {

    /** The distance quantity. */
    NavQuantity distanceQuantity = null;

    /** The remaining label. */
    NavLabel remainingLabel = null;
    
    /** The enhanced remaining label. */
    NavLabel enhancedRemainingLabel = null;

    /** The marker group. */
    View markerView = null;

    /** The color bar. */
    View colorBar = null;

    /**
     * Instantiates a NavZoomedInClientEventView.
     *
     * @param viewContext
     *            the view context
     * @param apiContext
     *            the context
     * @param attrs
     *            the attribute set from XML
     * @param defStyle
     *            the default style
     */
    public SigZoomedInClientEventView(final ViewContext viewContext, Context apiContext, AttributeSet attrs, int defStyle) {
        // createView runs before the lookups below, because they all search the inflated layout.
        super(viewContext, apiContext, NavZoomedInClientEventView$Attributes.class);
        createView(
                SigRelativeLayout.class,
                attrs,
                defStyle,
        		R.attr.yd,
        		R.layout.bs
        );
        
        // Children that take their own model are fetched through findInterface; the marker and
        // colour bar are plain views taken from rootView.
        distanceQuantity = (NavQuantity) findInterface(R.id.aN);
        remainingLabel = (NavLabel) findInterface(R.id.aS);
        enhancedRemainingLabel = (NavLabel) findInterface(R.id.aO);
        markerView = rootView.findViewById(R.id.aT);
        colorBar = rootView.findViewById(R.id.aQ);
        
        // Cap, stem and end stack into the vertical stem. Tip takes the place of end when the
        // marker sits at the bottom. All five images are fields shared with updateLayout,
        // getContentHeight and the ELEMENT listener.
        iconImage = (NavImage) findInterface(R.id.aP);
        capImage = (NavImage) findInterface(R.id.aW);
        stemImage = (NavImage) findInterface(R.id.aU);
        endImage = (NavImage) findInterface(R.id.aV);
        tipImage = (NavImage) findInterface(R.id.aR);
        
        // A missing dimension defaults to 0 px, so an unstyled view gives the distance quantity
        // the same bottom margin whether or not a label shows. updateRequestedSize is called only
        // after narrowSize and wideSize are set, and the array is recycled after the last read.
        final TypedArray attributes = apiContext.obtainStyledAttributes(attrs, R.styleable.rr, defStyleAttr, 0);
        expandedBottomMargin = attributes.getDimensionPixelSize(R.styleable.rt, 0);
        collapsedBottomMargin = attributes.getDimensionPixelSize(R.styleable.rs, 0);
        narrowSize = attributes.getDimensionPixelSize(R.styleable.ru, 0);
        wideSize = attributes.getDimensionPixelSize(R.styleable.rv, 0);
        updateRequestedSize();
        attributes.recycle();
        
        // Wire up listener
        rootView.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(final View view) 
        	{
        		// Each registered callback is cast to NavOnClickListener, so only such objects may
        		// be stored under CLICK_LISTENER. Every one of them receives rootView, not the
        		// view that was clicked.
        		for (Object clickListener : ComparisonUtil.emptyIfNull(getModel().getModelCallbacks(NavZoomedInClientEventView$Attributes.CLICK_LISTENER))) 
        		{
        			((NavOnClickListener) clickListener).onClick(rootView);
        		}
        	}
        });
    }

    /**
     * Starts null, so the first element's URI always differs and triggers a load. Later elements
     * reload the icon only when the URI string changes.
     */
    String cachedIconUri;
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY height spec updates viewHeight. AT_MOST and UNSPECIFIED keep the
        // previous value, which starts at 900, so offsets may be scaled against a height other
        // than the laid-out one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        if(mode == MeasureSpec.EXACTLY) {
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            viewHeight = height;
        }
    }
    
    /**
     * Sizes the stem for a distance and then pulls the marker up over it. The ELEMENT listener
     * calls it with lengthToPoi, or with the length left after the POI has been passed.
     */
    private void updateLayout(int distance) 
    {    	
    	int offset = distanceToOffset(distance);
    	final View stemView = stemImage.getView();
    	
    	Drawable bgDrawable = stemImage.getBackgroundImageDrawable();
    	// A missing background counts as height 0, so the sums below still work when an image has
    	// no drawable.
    	int stemImageHeight = (bgDrawable == null ? 0 : bgDrawable.getIntrinsicHeight());
    	bgDrawable = endImage.getBackgroundImageDrawable();
    	int endImageHeight = (bgDrawable == null ? 0 : bgDrawable.getIntrinsicHeight());
    	bgDrawable = capImage.getBackgroundImageDrawable();
    	int capImageHeight = (bgDrawable == null ? 0 : bgDrawable.getIntrinsicHeight());
    	    	
    	// Height of stem
    	offset = Math.max(0, offset - capImageHeight - endImageHeight);
    	
    	int newHeight = 0;
    	// Rounds the stem to the nearest whole number of tiles. With a tile height of 10, an
    	// offset of 47 gives (47+5)/10*10 = 50 and 44 gives 40. An offset under one tile, or a
    	// tile height of 0, leaves no stem at all.
    	if (stemImageHeight != 0 && offset >= stemImageHeight) {
    		// Make height a multiple of stem image height
    		newHeight = ((offset + stemImageHeight / 2) / stemImageHeight) * stemImageHeight;
    	}
        
        // setLayoutParams requests a new layout, so params are written only when the height
        // actually changes.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stemView.getLayoutParams();
        if (lp.height != newHeight) {
        	lp.height = newHeight;
        	stemView.setLayoutParams(lp);    		
        }
        
        // Readjust marker position
        lp = (ViewGroup.MarginLayoutParams) markerView.getLayoutParams();
        // Negative margin pulls the marker up past the whole stem drawn
        // below it.
        final int newTopMargin = -(newHeight + capImageHeight + endImageHeight);
        // Same guard for the marker: its top margin is rewritten only when the stem's total height
        // changes.
        if (lp.topMargin != newTopMargin) {
        	lp.topMargin = newTopMargin;
        	markerView.setLayoutParams(lp);
        }
    }

    @Override
    public void setModel(final Model<NavZoomedInClientEventView$Attributes> model) {
        // Listeners are added only when the model is not null, and each call adds a new set to the
        // model it receives.
        super.setModel(model);
        if (this.model != null) {
            this.model.addModelChangedListener(
                    NavZoomedInClientEventView$Attributes.ELEMENT,
                    new Model.ModelChangedListener() {
                        @Override
			public void onModelChanged() {
                            // Nothing happens until an element exists and viewHeight is nonzero.
                            // viewHeight becomes 0 only through an exact zero-height measure.
                            final TimelineElementData element = 
                                    (TimelineElementData) SigZoomedInClientEventView.this.model.getObject(NavZoomedInClientEventView$Attributes.ELEMENT);
                            if (element != null && viewHeight != 0) {
                                // Only CLIENT_EVENT elements are accepted; any other type throws
                                // before any view is changed.
                                if (element.getType() != TimelineElementType.CLIENT_EVENT) {
                                    throw new IllegalArgumentException("TimelineElementType should be a CLIENT_EVENT type");
                                }
                                // parameter1 carries the accent colour. The later cast to int
                                // keeps its low 32 bits, which is the size of an ARGB colour int.
                                final long colorIndex = element.parameter1();
                                final int lengthToPoi = element.length();
                                final int distanceToPOI = element.distanceTo();
                                
                                // load icon
                                String newIconUri = element.getIconUri();
                                if (newIconUri == null) 
                                {
                                    // A null icon URI throws before any tinting or layout changes.
                                    throw new IllegalArgumentException("Icon URI cannot be null");
                                }
                                
                         		// cachedIconUri is set before resolving, so a repeated URI is not
                         		// resolved again even while the first request is pending. The
                         		// callback shows whatever drawable comes back.
                         		if (!newIconUri.equals(cachedIconUri)) {
                					cachedIconUri = newIconUri;
                					
           						DrawableUriResolver drawableResolver = viewContext.getDrawableUriResolver();
           						drawableResolver.resolveDrawableUri(context, cachedIconUri, DrawableUriResolver.StyleHint.LIGHT_COLOR,
       								DrawableUriResolver.SizeHint.STANDARD_ICON_SIZE, DrawableUriResolver.Usage.UI,
									new DrawableUriResolver.ResolvedDrawableListener() {
										@Override
										public void onResolvedDrawable(Drawable drawable) {
											iconImage.setImageDrawable(drawable);
										}
									});
                				}
                                
                                // Accent
                                final int accentColor = (int) colorIndex;
                                
                                // Cap
                                Drawable bkgDrawable = capImage.getBackgroundImageDrawable().getConstantState().newDrawable().mutate();
                                // getConstantState().newDrawable().mutate() gives a copy with its
                                // own state, so tinting it leaves other drawables from the same
                                // resource unchanged. Each tinted copy replaces the background, so
                                // the next element copies the already tinted drawable.
                                AccentColorUtils.applyAccentToDrawable(context, bkgDrawable, accentColor);
                                capImage.setBackgroundImageDrawable(bkgDrawable);
                                
                                // Stem image
                                bkgDrawable = stemImage.getBackgroundImageDrawable().getConstantState().newDrawable().mutate();
                                // The stem background is cast to BitmapDrawable and tiled
                                // vertically. This tiling is why updateLayout rounds the stem
                                // height to a multiple of the tile height.
                                AccentColorUtils.applyAccentToDrawable(context, bkgDrawable, accentColor);
                    			((BitmapDrawable) bkgDrawable).setTileModeY(TileMode.REPEAT);
                    			stemImage.setBackgroundImageDrawable(bkgDrawable);
                    			
                    			// End image
                                bkgDrawable = endImage.getBackgroundImageDrawable().getConstantState().newDrawable().mutate();
                                AccentColorUtils.applyAccentToDrawable(context, bkgDrawable, accentColor);
                    			endImage.setBackgroundImageDrawable(bkgDrawable);
                    			
                    			// Tip image
                                bkgDrawable = tipImage.getBackgroundImageDrawable().getConstantState().newDrawable().mutate();
                                AccentColorUtils.applyAccentToDrawable(context, bkgDrawable, accentColor);
                    			tipImage.setBackgroundImageDrawable(bkgDrawable);
                    					
                                // Color bar
                    			colorBar.setBackgroundColor(accentColor);
                                
                                // The marker's params are fetched once. Both branches set
                                // bottomMargin, and the tip decision below reads it.
                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) markerView.getLayoutParams();

                            	// adjust distance to POI, when negative
                            	if (distanceToPOI >= 0) {
                            		// adjust length to POI (stem)
                            		updateLayout(lengthToPoi);
                            	
                            		// position the marker
                            		lp.bottomMargin = distanceToOffset(distanceToPOI);
                            		// The marker is raised in proportion to the distance left.
                            		// With viewHeight 900, content height 100, horizon 1000 and
                            		// distanceToPOI 250, bottomMargin is 800*250/1000 = 200.
                            		markerView.setLayoutParams(lp);
                            		
                            		// The marker stays visible only while its margin plus the tip
                            		// area fits inside viewHeight. Otherwise it becomes INVISIBLE,
                            		// which still keeps its layout space.
                            		int gone = (viewHeight > (lp.bottomMargin + getContentHeight()) ? View.VISIBLE : View.INVISIBLE);
                            		ViewUtil.setViewVisibility(markerView, gone);                                		
                            	} else {
                            		// Here the POI is behind, so distanceToPOI is negative. With
                            		// lengthToPoi 300 and distanceToPOI -100, a stem of 200
                            		// remains. The marker sits at the bottom and hides once that
                            		// length reaches 0 or below.
                            		int lengthAfterPoi = lengthToPoi + distanceToPOI; 
                            		
                            		updateLayout(lengthAfterPoi);                                		
                            		lp.bottomMargin = 0;
                            		markerView.setLayoutParams(lp);
                            		                                		
                            		int gone = (lengthAfterPoi > 0 ? View.VISIBLE : View.INVISIBLE);
                            		ViewUtil.setViewVisibility(markerView, gone);
                            	}

                            	// Show tip image instead of end image only if marker is visible
                            	// and has no bottom margin
                            	boolean showTipImage 
                            			= ViewUtil.isVisible(markerView) && lp.bottomMargin == 0;
                            	// The tip is shown when distanceToPOI is exactly 0, and in the
                            	// negative branch while the marker is still visible. In every
                            	// other case the end image is shown.
                            	if (showTipImage) {
                            		ViewUtil.setViewVisibility(endImage.getView(), View.INVISIBLE);
                            		ViewUtil.setViewVisibility(tipImage.getView(), View.VISIBLE);
                            	} else {
                            		ViewUtil.setViewVisibility(endImage.getView(), View.VISIBLE);
                            		ViewUtil.setViewVisibility(tipImage.getView(), View.INVISIBLE);
                            	}

                            	// set distance value and unit
                            	Model<NavQuantity.Attributes> quantityModel = distanceQuantity.getModel();
                            	// The distance value and unit are written straight into the
                            	// quantity's own model, as well as arriving through the filtered
                            	// model set at the end of setModel.
                            	quantityModel.putString(NavQuantity.Attributes.VALUE, SigZoomedInClientEventView.this.model.getString(NavZoomedInClientEventView$Attributes.DISTANCE_VALUE));
                            	quantityModel.putString(NavQuantity.Attributes.UNIT, SigZoomedInClientEventView.this.model.getString(NavZoomedInClientEventView$Attributes.DISTANCE_UNIT));
                            }
                        }
                    });

            this.model.addModelChangedListener(
                    NavZoomedInClientEventView$Attributes.HORIZON_DISTANCE,
                    new Model.ModelChangedListener() {

                        @Override
                        public void onModelChanged() {
                            // Becomes the divisor in distanceToOffset, which is why a zero or
                            // negative value throws.
                            horizonDistance = SigZoomedInClientEventView.this.model.getInt(NavZoomedInClientEventView$Attributes.HORIZON_DISTANCE);
                            if (horizonDistance <= 0) {
                                throw new IllegalArgumentException("HORIZON_DISTANCE value need to be greater than zero!");
                            }
                        }
                    });

            this.model.addModelChangedListener(
                    NavZoomedInClientEventView$Attributes.REMAINING_LABEL,
                    new Model.ModelChangedListener() {

                        @Override
                        public void onModelChanged() {
                            final String remainingLabelString = SigZoomedInClientEventView.this.model.getString(NavZoomedInClientEventView$Attributes.REMAINING_LABEL);
                            // A non-empty string selects the expanded bottom margin and shows the
                            // label. Otherwise the collapsed margin is used and the label becomes
                            // GONE, freeing its space.
                            boolean label = ComparisonUtil.isNotEmpty(remainingLabelString);
                            
                            // change the distance quantity layout parameters
                            View quantityView = distanceQuantity.getView();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quantityView.getLayoutParams();

                        	// This listener and the ENHANCED_REMAINING_LABEL one write the same
                        	// bottomMargin, so whichever fires last decides the quantity's
                        	// position.
                        	if (label) {
                        		if (params.bottomMargin != expandedBottomMargin) {
                        			params.bottomMargin = expandedBottomMargin;
                        			distanceQuantity.getView().setLayoutParams(params);
                        		}
                        	} else {
                        		if (params.bottomMargin != collapsedBottomMargin) {
                        			params.bottomMargin = collapsedBottomMargin;
                        			distanceQuantity.getView().setLayoutParams(params);
                        		}
                        	}
                            int gone = (label ? View.VISIBLE : View.GONE);
                            ViewUtil.setViewVisibility(remainingLabel.getView(), gone);
                        }
                    });
            
            this.model.addModelChangedListener(
                    NavZoomedInClientEventView$Attributes.ENHANCED_REMAINING_LABEL,
                    new Model.ModelChangedListener() {
                        
                        @Override
                        public void onModelChanged() {
                            final String remainingLabelString = SigZoomedInClientEventView.this.model.getString(NavZoomedInClientEventView$Attributes.ENHANCED_REMAINING_LABEL);
                            // Same rule as REMAINING_LABEL, applied to the enhanced label.
                            boolean label = ComparisonUtil.isNotEmpty(remainingLabelString);
                            
                            // change the distance quantity layout parameters
                            View quantityView = distanceQuantity.getView();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quantityView.getLayoutParams();
                            
                            if(label) {
                                if(params.bottomMargin != expandedBottomMargin) {
                                    params.bottomMargin = expandedBottomMargin;
                                    distanceQuantity.getView().setLayoutParams(params);
                                }
                            } else {
                                if(params.bottomMargin != collapsedBottomMargin) {
                                    params.bottomMargin = collapsedBottomMargin;
                                    distanceQuantity.getView().setLayoutParams(params);
                                }
                            }

                            int gone = label ? View.VISIBLE : View.GONE;
                            ViewUtil.setViewVisibility(enhancedRemainingLabel.getView(), gone);
                        }
                    });            

            // Each child gets a model drawn from this view's model, with each of its attribute
            // keys paired to one of this view's keys. For example, the quantity's VALUE reads
            // DISTANCE_VALUE.
            this.distanceQuantity.setModel(Model.filter(this.model, Model.map(
                    NavQuantity.Attributes.UNIT, NavZoomedInClientEventView$Attributes.DISTANCE_UNIT),
                    Model.map(NavQuantity.Attributes.VALUE, NavZoomedInClientEventView$Attributes.DISTANCE_VALUE)));
            this.remainingLabel.setModel(Model.filter(this.model, Model.map(
                    NavLabel.Attributes.TEXT, NavZoomedInClientEventView$Attributes.REMAINING_LABEL)));
            this.enhancedRemainingLabel.setModel(Model.filter(this.model, Model.map(
                    NavLabel.Attributes.TEXT, NavZoomedInClientEventView$Attributes.ENHANCED_REMAINING_LABEL)));
        }
    }

	/**
	 * Stays 900 until an exact height is measured, and the ELEMENT listener does nothing while it
	 * is 0.
	 */
	int viewHeight = 900;
	/**
	 * Defaults to 1 until HORIZON_DISTANCE arrives. With 1, even a distance of 1 scales to the
	 * full height available.
	 */
	int horizonDistance = 1;
	/**
	 * Read from style attributes in the constructor. The label listeners choose between these two
	 * margins.
	 */
	int expandedBottomMargin = 0;
	int collapsedBottomMargin = 0;

	NavImage capImage = null;
	NavImage stemImage = null;
	NavImage endImage = null;
	NavImage tipImage = null;
	
	NavImage iconImage = null;
	
	/**
	 * Returns the vertical space taken by the tip: its height plus its top and bottom margins.
	 * getHeight is 0 before the tip has been laid out, so early calls count only the margins.
	 */
	final int getContentHeight() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipImage.getView().getLayoutParams();
		// tip image height plus its bottom margin
		int height = lp.bottomMargin + tipImage.getView().getHeight();
		// plus its top margin
		height += lp.topMargin;
		
		return height;
	}
	
	// Converts a distance to an offset (margin), scaled against the horizon distance
	final int distanceToOffset(int distance) {
		// Maps a distance onto the height left above the tip, with integer division truncating the
		// result. With viewHeight 900, content height 100 and horizon 1000, a distance of 333
		// gives 800*333/1000 = 266.
		return ((viewHeight - getContentHeight()) * distance) / horizonDistance;
	}

}
