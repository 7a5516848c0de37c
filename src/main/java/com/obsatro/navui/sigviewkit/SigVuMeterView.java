/*
 * Draws a signal level from 0 to FULL_SCALE as a rounded bar over a translucent rounded track,
 * coloured by range. Style attributes read in the constructor fix the colours, stroke width and
 * orientation. setModel attaches two listeners: one turns LEVEL_VALUE into levelFraction and a
 * paint colour and then invalidates, the other shows the view only while SPEECH_STATUS is
 * LISTENING. onDraw paints the track and the level bar from levelFraction, and getModel creates a
 * model on first use when none has been set.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavVuMeterView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Simple View to represent the level of a signal between 0 and Full scale.
 */
public class SigVuMeterView extends View implements NavVuMeterView
{

    static final int    DEFAULT_MID_COLOR       = 0xFF00E7FF;

    static final int    DEFAULT_HIGH_COLOR      = 0xFFFF3108;   // bright red

    static final int    DEFAULT_LOW_COLOR       = 0xFF00A2BD;

    static final int    DEFAULT_BACKGROUND      = 0x33FFFFFF;

    static final float  DEFAULT_STROKE_WIDTH    = 8.0f;         // in pixel

    /**
     * Level units for a full bar; for example, a level of 2500 gives a levelFraction of 0.25.
     */
    static final int    FULL_SCALE              = 10000;

    static final int    ORIENTATION_HORIZONTAL  = 1;

    /**
     * HIGH_LIMIT is 7000 and LOW_LIMIT is 4000: levels below 4000 use lowColor, levels above 7000
     * use highColor, and 4000 through 7000 inclusive use midColor.
     */
    static final int    HIGH_LIMIT              = (int) (FULL_SCALE * 0.70);
    static final int    LOW_LIMIT               = (int) (FULL_SCALE * 0.40);

    private ViewContext viewContext;

    int                 level                   = 0;             // current level between 0:FULL_SCALE


    /**
     * Its colour is set by levelListener each time a new level arrives, according to the range
     * limits above.
     */
    final Paint         levelPaint;

    private final Paint backgroundPaint;


    int                 midColor;

    int                 highColor;

    int                 lowColor;

    /**
     * Bar thickness in pixels, taken from getDimension; onDraw uses half of it as the end-cap
     * radius.
     */
    private float       strokeWidth;

    /**
     * True only when the orientation attribute equals ORIENTATION_HORIZONTAL; the default of 0
     * selects the branch that calls drawHorizontalPill.
     */
    private boolean     horizontal;

    float               levelFraction           = 0;             // level as float fraction between 0.0:1.0


    /**
     * Changed only in setModel, which moves both listeners from the old model to the new one.
     */
    Model<NavVuMeterView.Attributes>                           model;

    /**
     * Ignores null values and values equal to the current level, so repeated identical updates
     * cause no colour change and no redraw.
     */
    private final Model.ModelChangedListener levelListener          = new Model.ModelChangedListener()
                                                                {

                                                                    @Override
                                                                    public void onModelChanged()
                                                                    {

                                                                        final Integer newLevel = (Integer) model
                                                                                .getObject( NavVuMeterView.Attributes.LEVEL_VALUE );
                                                                        if (newLevel != null)
                                                                        {
                                                                            // Compared as an int after unboxing. Because level
                                                                            // starts at 0, a first value of 0 is skipped, which
                                                                            // changes nothing on screen since the fraction stays
                                                                            // 0.
                                                                            if (SigVuMeterView.this.level != newLevel)
                                                                            {
                                                                                SigVuMeterView.this.level = newLevel;
                                                                                // Float division, so 5000 gives 0.5 rather than
                                                                                // integer 0.
                                                                                levelFraction = (float) newLevel / (float) FULL_SCALE;
                                                                                if (SigVuMeterView.this.level < LOW_LIMIT)
                                                                                {
                                                                                    levelPaint.setColor( lowColor );
                                                                                }
                                                                                else if (SigVuMeterView.this.level > HIGH_LIMIT)
                                                                                {
                                                                                    levelPaint.setColor( highColor );
                                                                                }
                                                                                else
                                                                                {
                                                                                    levelPaint.setColor( midColor );
                                                                                }
                                                                                // invalidate schedules onDraw so the new fraction
                                                                                // and colour appear.
                                                                                invalidate();
                                                                            }
                                                                        }
                                                                    }
                                                                };

    /**
     * Delegates with a null AttributeSet and then style 0, so every value falls back to its
     * DEFAULT_ constant.
     */
    public SigVuMeterView( final ViewContext viewContext, final Context ctx )
    {
        this( viewContext, ctx, null );
    }

    public SigVuMeterView( final ViewContext viewContext, final Context ctx, final AttributeSet attrs )
    {
        this( viewContext, ctx, attrs, 0 );
    }
      
    public SigVuMeterView( final ViewContext viewContext, final Context ctx, final AttributeSet attrs, final int defStyle )
    {
        super( ctx, attrs, defStyle );
        this.viewContext = viewContext;

        // defStyle serves as the default style attribute with no default style resource; every
        // value must be read before recycle is called.
        final TypedArray attributes = ctx.obtainStyledAttributes( attrs, R.styleable.SigVuMeterView, defStyle, 0 );

        midColor = attributes.getColor( R.styleable.SigVuMeterView_midColor, DEFAULT_MID_COLOR );
        highColor = attributes.getColor( R.styleable.SigVuMeterView_highColor, DEFAULT_HIGH_COLOR );
        lowColor = attributes.getColor( R.styleable.SigVuMeterView_lowColor, DEFAULT_LOW_COLOR );

        strokeWidth = attributes.getDimension( R.styleable.SigVuMeterView_strokeWidth, DEFAULT_STROKE_WIDTH );
        horizontal = attributes.getInt( R.styleable.SigVuMeterView_orientation, 0 ) == ORIENTATION_HORIZONTAL;
        final int backgroundColor = attributes.getColor( R.styleable.SigVuMeterView_backgroundColor, DEFAULT_BACKGROUND );
        attributes.recycle();

        levelPaint = new Paint();
        levelPaint.setStyle( Style.FILL );
        levelPaint.setAntiAlias( true );
        backgroundPaint = new Paint();
        backgroundPaint.setColor( backgroundColor );
        backgroundPaint.setStyle( Style.FILL );
        backgroundPaint.setAntiAlias( true );
        // SRC mode makes the track replace the pixels beneath it instead of blending with them.
        backgroundPaint.setXfermode( new PorterDuffXfermode( Mode.SRC ) );
        if( Build.VERSION.SDK_INT >= 11 )
        {
            /**
             * Configure the View to use hardware acceleration.
             * This attribute only works on Honeycomb and above.
             */
            setLayerType( View.LAYER_TYPE_HARDWARE, null );
        }
    }


    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw( final Canvas canvas )
    {
        super.onDraw( canvas );
        final int width = getWidth();
        final int height = getHeight();
        final float centerX = width / 2f;
        final float centerY = height / 2f;
        final float halfStroke = strokeWidth / 2f;
        if (horizontal)
        {
            final float top = centerX - halfStroke;
            final float bottom = centerX + halfStroke;
            final float left = 0;
            final float right = height;
            drawVerticalPill( canvas, top, left, bottom, right, halfStroke, backgroundPaint );
            final float levelTop = top;
            final float levelBottom = bottom;
            final float levelLeft = right * ( 1 - levelFraction );
            final float levelRight = right;
            drawVerticalPill( canvas, levelTop, levelLeft, levelBottom, levelRight, halfStroke, levelPaint );
        }
        else
        {
            // The track is strokeWidth tall and centred vertically: with a height of 40 and a
            // stroke of 8 it spans y 16 to 24.
            final float top = centerY - halfStroke;
            final float bottom = centerY + halfStroke;
            final float right = width;
            drawHorizontalPill( canvas, top, right, bottom, halfStroke, backgroundPaint );
            // The level bar grows from the left edge: a width of 200 and a fraction of 0.5 give
            // levelRight 100.
            final float levelRight = right * levelFraction;
            drawHorizontalPill( canvas, top, levelRight, bottom, halfStroke, levelPaint );
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public Model<Attributes> getModel()
    {
        // A model is created on first access and passed through setModel, so its listeners are
        // attached before it is returned.
        if ( model == null )
        {
            setModel( Model.getModel( NavVuMeterView.Attributes.class ) );
        }
        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setModel( final Model<NavVuMeterView.Attributes> model )
    {
        // Listeners are removed from the old model first, so a replaced model no longer drives
        // this view; passing null only detaches.
        if( this.model != null )
        {
            this.model.removeModelChangedListener( NavVuMeterView.Attributes.LEVEL_VALUE, levelListener );
            this.model.removeModelChangedListener( NavVuMeterView.Attributes.SPEECH_STATUS, speechStatusListener );
        }
        this.model = model;
        if( this.model != null )
        {
            this.model.addModelChangedListener( NavVuMeterView.Attributes.LEVEL_VALUE, levelListener );
            this.model.addModelChangedListener( NavVuMeterView.Attributes.SPEECH_STATUS, speechStatusListener );
        }
    }



    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }

    private static void drawVerticalPill( final Canvas canvas, final float left, final float top, final float right, final float bottom,
            final float radius, final Paint paint )
    {
        final float pillHeight = bottom - top;
        if( pillHeight > 2 * radius )
        {
            canvas.drawCircle( left + radius, top + radius, radius, paint );
            canvas.drawCircle( left + radius, bottom - radius, radius, paint );
            canvas.drawRect( left, top + radius, right, bottom - radius, paint );
        }
    }

    private static void drawHorizontalPill( final Canvas canvas, final float top, final float right, final float bottom, final float radius,
            final Paint paint )
    {
        final float left = 0;
        final float pillWidth = right - left;
        // Nothing is drawn unless the width exceeds the stroke: with a stroke of 8, a bar 8 pixels
        // wide or less, such as fraction 0.03 of 200 giving 6, is skipped entirely.
        if( pillWidth > 2 * radius )
        {
            // Two end circles with a radius of half the stroke, centred vertically in the band,
            // plus a rectangle between their centres, form the rounded bar.
            canvas.drawCircle( 0 + radius, top + radius, radius, paint );
            canvas.drawCircle( right - radius, top + radius, radius, paint );
            canvas.drawRect( left + radius, top, right - radius, bottom, paint );
        }
    }


    private final Model.ModelChangedListener speechStatusListener = new Model.ModelChangedListener()
                                                                {
        @Override
        public void onModelChanged()
        {
            // A null status hides the view; of all statuses, only LISTENING makes it visible.
            final NavAsrMicStateView$Status status = (NavAsrMicStateView$Status) model.getObject( NavVuMeterView.Attributes.SPEECH_STATUS );
            if (status == null)
            {
                setVisibility( View.INVISIBLE );
                return;
            }
            switch (status)
            {
                case LISTENING:
                {
                    setVisibility( View.VISIBLE );
                    break;
                }
                default:
                    setVisibility( View.INVISIBLE );
                    break;
            }
        }
    };
}
