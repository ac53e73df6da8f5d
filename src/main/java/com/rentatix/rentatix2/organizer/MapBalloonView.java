/*
 * Balloon shown over a tapped aura on the map, with a heading, a subtitle and a rounded outline
 * that has a downward pointer. onDraw only builds the outline into the shared path. dispatchDraw
 * then clips the children to that path and resets it, so the two run in that order on each frame.
 * The constructor's software layer makes the clipping branch the one normally taken. The
 * two-argument constructor adds a channel link row, showMarker refills the texts, and animateIn
 * pops the balloon into view.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;

/**
 *
 * This is the view for the balloon that pops up when you click on an aura
 * on the map
 *
 */

public final class MapBalloonView extends FrameLayout
{

    /**
     * Horizontal position of the pointer tip, recomputed as half the width on every draw while
     * centered is set.
     */
    private float anchorX;
    private Paint paint;
    private Path path;
    /**
     * 20 dp in pixels; it is subtracted twice from the height, leaving room for the pointer and a
     * gap below it.
     */
    private final float bottomInset;
    /**
     * Final and set only to true, so the pointer is always horizontally centered.
     */
    private final boolean centered;
    private final View content;
    private final TextView headingView;
    private final TextView subtitleView;
    /**
     * Channel id for the link row; showMarker overwrites it with the shown aura's channel.
     */
    String channelLink;

    public MapBalloonView(Context context)
    {
        super( context );
        // A software layer is needed for clipPath on older canvases.
        setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        setWillNotDraw( false );
        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setDither( true );
        path = new Path();
        bottomInset = DisplayUtils.dpToPx( getResources(), 20 );
        centered = true;
        // Inflated without a parent; the addView below attaches it with wrap-content size.
        content = LayoutInflater.from( context ).inflate( R.layout.rentatix_balloon_layout, null );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        headingView = (TextView)content.findViewById( R.id.rentatix_map_balloon_heading );
        subtitleView = (TextView)content.findViewById( R.id.rentatix_map_balloon_subtitle );
        addView( content, layoutParams );
    }

    public MapBalloonView(Context context, String channelId, int tabIndex)
    {
        this( context );
        channelLink = channelId;
        // Found through this view's tree, which holds content once the chained constructor has
        // added it.
        LinearLayout linkLayout = (LinearLayout)findViewById( R.id.rentatix_map_balloon_channel_link );
        // The channel link row appears only for this constructor.
        content.findViewById( R.id.rentatix_map_balloon_channel_link ).setVisibility( View.VISIBLE );
        linkLayout.setOnClickListener( new ChannelBalloonClickListener( this, tabIndex ) );
    }

    public final void showMarker( AuraOverlayItem item )
    {
        // Follows the aura last shown.
        channelLink = item.getAura().getChannelId();
        // A view stays hidden when its text is null.
        headingView.setVisibility( View.GONE );
        subtitleView.setVisibility( View.GONE );
        // Example: a title with a null snippet shows only the heading.
        if( item.getTitle() != null )
        {
            headingView.setText( item.getTitle() );
            headingView.setVisibility( View.VISIBLE );
        }
        if( item.getSnippet() != null )
        {
            subtitleView.setText( item.getSnippet() );
            subtitleView.setVisibility( View.VISIBLE );
        }
        // Triggers onDraw, which rebuilds the outline for the new size.
        invalidate();
    }

    @Override
    public final void onDraw( Canvas canvas )
    {
        // Example at density 1 with height 200: bottom is 180, the bubble's lower edge sits at
        // 160, and the pointer tip at 179.
        float bottom = (float)getHeight() - bottomInset;
        float width = getWidth();
        if( centered )
        {
            // Example: width 300 puts the tip at 150, so a 21 dp pointer spans 139.5 to 160.5 at
            // density 1.
            anchorX = (float)((double)width * 0.5D);
        }
        float inset = DisplayUtils.dpToPx( getResources(), 1 );
        float corner = DisplayUtils.dpToPx( getResources(), 6 );
        float pointerWidth = DisplayUtils.dpToPx( getResources(), 21 );
        // The outline starts halfway down the left edge and runs over the top corners, down the
        // right side, then across the pointer and the bottom edge, and close joins it back to the
        // start.
        path.moveTo( inset, bottom / 2.0F );
        path.lineTo( inset, corner );
        path.cubicTo( inset, corner, inset, 0.0F, corner, 0.0F );
        path.lineTo( width - corner, 0.0F );
        path.cubicTo( width - corner, 0.0F, width - inset, 0.0F, width - inset, corner );
        path.lineTo( width - inset, (bottom - bottomInset) - corner );
        path.cubicTo( width - inset, (bottom - bottomInset) - corner, width - inset, bottom - bottomInset, width - corner, bottom - bottomInset );
        path.lineTo( anchorX - pointerWidth / 2.0F, bottom - bottomInset );
        path.lineTo( anchorX, bottom - inset );
        path.lineTo( anchorX + pointerWidth / 2.0F, bottom - bottomInset );
        path.lineTo( corner, bottom - bottomInset );
        path.cubicTo( corner, bottom - bottomInset, inset, bottom - bottomInset, inset, (bottom - bottomInset) - corner );
        path.close();
    }

    @Override
    protected final void dispatchDraw( Canvas canvas )
    {
        // Children are drawn unclipped here, and the path is left as it is.
        if( canvas.isHardwareAccelerated() )
        {
            super.dispatchDraw( canvas );
            return;
        } else
        {
            canvas.save();
            canvas.clipPath( path );
            super.dispatchDraw( canvas );
            canvas.restore();
            // onDraw never clears the path, so it is reset here for the next frame.
            path.reset();
            return;
        }
    }

    public final void animateIn()
    {
        setVisibility( View.VISIBLE );
        // false: each child animation keeps its own interpolator.
        AnimationSet animationSet = new AnimationSet( false );
        // Grows from half to full size in 175 ms, pivoting on the bottom center where the pointer
        // is.
        ScaleAnimation growAnimation = new ScaleAnimation( 0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F );
        growAnimation.setDuration( 175L );
        // Starts as the grow ends; its 1.06-cycle CycleInterpolator makes the scale swing around
        // 0.98 to 1.05 and end near its start.
        ScaleAnimation bounceAnimation = new ScaleAnimation( 0.98F, 1.05F, 0.98F, 1.05F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F );
        bounceAnimation.setStartOffset( 175L );
        bounceAnimation.setDuration( 200L );
        bounceAnimation.setInterpolator( new CycleInterpolator( 1.06F ) );
        animationSet.addAnimation( growAnimation );
        animationSet.addAnimation( bounceAnimation );
        startAnimation( animationSet );
    }
}
