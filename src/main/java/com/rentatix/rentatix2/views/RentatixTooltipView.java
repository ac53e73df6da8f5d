/*
 * Draws a bordered speech bubble behind its children with an arrow on one chosen edge, and sizes
 * itself to its text and image children. setAnchor picks the edge and the arrow's relative place
 * along it, and adds the arrow depth to that edge's padding; onMeasure then sizes the bubble from
 * the children plus that padding. onDraw traces the outline into a shared Path, and dispatchDraw
 * clips to it, fills and strokes it, draws the children and resets it. show and hide run scale
 * animations pivoting on the arrow tip.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;

/**
 * View that displays the tool tip
 */
public class RentatixTooltipView extends RelativeLayout
{
	/**
	 * Arrow depth in pixels, shared by all instances; zero means the shared dimensions below have
	 * not been computed yet.
	 */
	public static     int   arrowOffset = 0;

	private static float inset;
	private static float cornerRadius;
	/**
	 * Pixel position of the arrow tip along its edge, recomputed on each draw.
	 */
	private        float anchorPos;
	private static float arrowWidth;

	/**
	 * Fraction from 0 to 1 along the anchored edge where the arrow points.
	 */
	private float  anchorOffset;
	/**
	 * Width from the last measure spec; the outline is never traced wider than this.
	 */
	private int    maxWidth;
	/**
	 * Edge key from 101 to 104, or 0 for no arrow.
	 */
	private int    anchorIndex;
	private Path   path;
	private Paint  strokePaint;
	private Paint  fillPaint;
	/**
	 * Padding from the layout, kept so each setAnchor adds the arrow depth to the original values
	 * instead of piling onto earlier ones.
	 */
	private int[]  basePadding;
	private SparseIntArray offsets;

	public RentatixTooltipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public RentatixTooltipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context)
	{
		// Only the first instance converts the dp values: arrow depth 19, inset 1, corner radius
		// 0, arrow width 23.
		if (arrowOffset == 0)
		{
			Resources res = context.getResources();
			arrowOffset = (int) DisplayUtils.dpToPx(res, 19);
			inset = DisplayUtils.dpToPx(getResources(), 1);
			cornerRadius = DisplayUtils.dpToPx(getResources(), 0);
			arrowWidth = DisplayUtils.dpToPx(getResources(), 23);
		}

		// A software layer means dispatchDraw gets a canvas that is not hardware accelerated, so
		// the bubble branch runs; setWillNotDraw(false) lets onDraw run for this layout.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setWillNotDraw(false);
		basePadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(getResources().getColor(R.color.rentatix_mid_gray));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// Stroke width is 8 px; because dispatchDraw clips to the path first, only the inner half
		// of the stroke shows.
		strokePaint.setStrokeWidth(8);
		strokePaint.setAlpha(255);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(getResources().getColor(R.color.rentatix_textColour));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAlpha(255);

		path = new Path();
		offsets = new SparseIntArray();
		resetOffsets();
		anchorIndex = 0;
	}

	// keys 101..104 are the left, top, right and bottom edges
	private void resetOffsets()
	{
		offsets.put(101, 0);
		offsets.put(102, 0);
		offsets.put(103, 0);
		offsets.put(104, 0);
	}

	public final void setAnchor(int gravity, float anchorOffset)
	{
		this.anchorOffset = anchorOffset;
		this.anchorIndex = gravity;

		resetOffsets();
		// For gravity 102 with arrowOffset 19 px, only the top padding grows, to its base value
		// plus 19.
		offsets.put(gravity, arrowOffset);

		setPadding(basePadding[0] + offsets.get(101),
		           basePadding[1] + offsets.get(102),
		           basePadding[2] + offsets.get(103),
		           basePadding[3] + offsets.get(104));
	}

	private Pair<Float, Float> getAnchorPivot()
	{

		// Pivots are fractions of the view's own size: no anchor scales from the centre, top and
		// bottom (102, 104) pivot at anchorOffset across and that edge's y, left and right (101,
		// 103) at that edge's x and anchorOffset down.
		if (anchorIndex == 0)
		{
			return new Pair(.5f, .5f);
		}
		else if (anchorIndex % 2 == 0)
		{
			float v = anchorIndex == 102 ? 0 : 1;
			return new Pair(anchorOffset, v);
		}
		else
		{
			float h = anchorIndex == 101 ? 0 : 1;
			return new Pair(h, anchorOffset);
		}
	}

	@Override
	@SuppressWarnings("all")
	public void onDraw(Canvas c)
	{
		float ch = getHeight();
		float cw = Math.min(getWidth(), maxWidth);

		// movetoanchor
		float dim = cornerRadius + inset + arrowWidth / 2;
		// A top or bottom arrow slides along the width, a left or right one along the height.
		int maxDim = offsets.get(104) + offsets.get(102) > 0 ? getWidth() : getHeight();
		anchorPos = (int) (maxDim * anchorOffset);
		// Clamps the tip so the arrow base stays clear of the corners: at density 1, dim is 0 + 1
		// + 11.5 = 12.5, so on a 400 px edge with anchorOffset 0.99 the tip moves from 396 to
		// 387.5.
		if ((maxDim - anchorPos) < dim)
		{
			anchorPos = maxDim - dim;
		}
		if (anchorPos <= dim)
		{
			anchorPos = dim;
		}

		//left
		path.moveTo(inset, anchorPos);
		// Each edge is traced with an arrow notch; where that edge's offset is 0 the three notch
		// points fall on the edge line, so only the anchored edge shows a triangle, whose tip
		// reaches back out to the inset line.
		path.lineTo(inset + offsets.get(101), anchorPos - arrowWidth / 2);

		//top-left
		path.lineTo(inset + offsets.get(101), cornerRadius + offsets.get(102));

		// cubicTo(controlPoint1x, controlPoint1y, controlPoint2x, controlPoint2y, endPointX, endPointY)
		path.cubicTo(inset + offsets.get(101), cornerRadius + offsets.get(102),
		             inset + offsets.get(101), inset + offsets.get(102),
		             inset + offsets.get(101) + cornerRadius, inset + offsets.get(102));
		path.lineTo(anchorPos - arrowWidth / 2, inset + offsets.get(102));
		path.lineTo(anchorPos, inset);
		path.lineTo(anchorPos + arrowWidth / 2, inset + offsets.get(102));

		path.lineTo(cw - cornerRadius - inset - offsets.get(103), inset + offsets.get(102));
		path.lineTo(cw - cornerRadius - inset - offsets.get(103), inset + offsets.get(102));

		// cubicTo(controlPoint1x, controlPoint1y, controlPoint2x, controlPoint2y, endPointX, endPointY)
		path.cubicTo(cw - cornerRadius - inset - offsets.get(103), inset + offsets.get(102),
		             cw - inset - offsets.get(103), inset + offsets.get(102),
		             cw - inset - offsets.get(103), inset + offsets.get(102) + cornerRadius);

		path.lineTo(cw - inset - offsets.get(103), anchorPos - arrowWidth / 2);
		path.lineTo(cw - inset, anchorPos);
		path.lineTo(cw - inset - offsets.get(103), anchorPos + arrowWidth / 2);

		// With a corner radius of 0 dp, each cubic corner collapses to a square corner.
		path.lineTo(cw - inset - offsets.get(103), ch - inset - offsets.get(104) - cornerRadius);
		path.cubicTo(cw - inset - offsets.get(103), ch - inset - offsets.get(104) - cornerRadius,
		             cw - inset - offsets.get(103), ch - offsets.get(104) - inset,
		             cw - inset - offsets.get(103) - cornerRadius, ch - offsets.get(104) - inset);

		path.lineTo(anchorPos + arrowWidth / 2, ch - offsets.get(104) - inset);
		path.lineTo(anchorPos, ch - inset);
		path.lineTo(anchorPos - arrowWidth / 2, ch - offsets.get(104) - inset);
		path.lineTo(cornerRadius + inset + offsets.get(101), ch - offsets.get(104) - inset);
		path.cubicTo(cornerRadius + inset + offsets.get(101), ch - offsets.get(104) - inset,
		             inset + offsets.get(101), ch - offsets.get(104) - inset,
		             inset + offsets.get(101), ch - offsets.get(104) - cornerRadius - inset);
		path.lineTo(inset + offsets.get(101), anchorPos + arrowWidth / 2);
		// The path keeps everything appended to it until dispatchDraw resets it after drawing.
		path.close();

	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// A hardware canvas draws only the children, with no bubble.
		if (canvas.isHardwareAccelerated())
		{
			super.dispatchDraw(canvas);
		}
		else
		{
			canvas.save();
			// Clipping first keeps the fill, stroke and children inside the outline; restore lifts
			// the clip before the path is emptied for the next onDraw.
			canvas.clipPath(path);
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
			super.dispatchDraw(canvas);
			canvas.restore();
			path.reset();
		}
	}

	public final void show()
	{
		// False keeps each child's own interpolator, so the wobble's cycle curve applies.
		AnimationSet animations = new AnimationSet(false);

		Pair<Float, Float> anchor = getAnchorPivot();
		ScaleAnimation growAnimation = new ScaleAnimation(.5f, 1, .5f, 1, Animation.RELATIVE_TO_SELF, anchor.first, Animation.RELATIVE_TO_SELF, anchor.second);
		growAnimation.setDuration(175);

		// The wobble starts when the 175 ms grow ends and swings the scale between 0.98 and 1.05
		// for 200 ms; the 375 ms fade covers both.
		ScaleAnimation wobbleAnimation = new ScaleAnimation(.98f, 1.05f, .98f, 1.05f, Animation.RELATIVE_TO_SELF, anchor.first, Animation.RELATIVE_TO_SELF, anchor.second);
		wobbleAnimation.setStartOffset(175);
		wobbleAnimation.setDuration(200);
		wobbleAnimation.setInterpolator(new CycleInterpolator(1.06f));

		animations.addAnimation(growAnimation);
		animations.addAnimation(wobbleAnimation);


		AlphaAnimation alphaAppear = new AlphaAnimation(0, 1);
		alphaAppear.setDuration(375);
		animations.addAnimation(alphaAppear);
		startAnimation(animations);
	}

	public final void hide(Runnable onNext)
	{
		AnimationSet animations = new AnimationSet(false);
		Pair<Float, Float> anchor = getAnchorPivot();

		ScaleAnimation shrinkAnimation = new ScaleAnimation(1f, .5f, 1f, .5f, Animation.RELATIVE_TO_SELF, anchor.first, Animation.RELATIVE_TO_SELF, anchor.second);
		shrinkAnimation.setDuration(200);
		animations.addAnimation(shrinkAnimation);

		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(200);
		animations.addAnimation(fadeOut);
		// onNext is handed to the end listener together with this view.
		animations.setAnimationListener(new TooltipAnimationEndListener(this, onNext));
		startAnimation(animations);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The spec size is kept as the width limit whatever the spec mode.
		maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredWidth = 0;

		// make measurements for each child view
		for (int index = 0; index < getChildCount(); ++index)
		{
			View child = getChildAt(index);
			if (child.getVisibility() == View.VISIBLE)
			{
				// Width is the widest child, counting its own padding; text is measured unwrapped.
				if(child instanceof TextView){
					// use the larger width, including padding, for the desired width
					desiredWidth = (int) Math.max(
							desiredWidth,
							Layout.getDesiredWidth(((TextView)child).getText(), ((TextView)child).getPaint())
							+ child.getPaddingLeft() + child.getPaddingRight());
				}

				if (child instanceof ImageView)
				{
					int imageWidth = 0;
					ImageView img = (ImageView) child;

					if (child.getLayoutParams().width == LayoutParams.WRAP_CONTENT)
					{
						imageWidth += child.getPaddingLeft()
								+ img.getDrawable().getIntrinsicWidth()
								+ child.getPaddingRight();
					}
					else
					{
						imageWidth += child.getLayoutParams().width;
					}

					desiredWidth = Math.max(desiredWidth, imageWidth);
				}
			}
		}

		// Own padding here already includes any arrow depth added by setAnchor.
		desiredWidth += getPaddingLeft() + getPaddingRight();
		// use the smaller of the desired width and the view width
		int setWidth = Math.min(maxWidth, desiredWidth);

		int desiredHeight = 0;

		// for each child, use the calculated width to compute its height
		for (int index = 0; index < getChildCount(); ++index)
		{
			View child = getChildAt(index);

			if (child.getVisibility() == View.VISIBLE)
			{
				if (child instanceof TextView)
				{
					// compute a StaticLayout using the text view so that we know the height
					StaticLayout layout = new StaticLayout(
							((TextView)child).getText(), ((TextView)child).getPaint(), setWidth - getPaddingLeft() - getPaddingRight(),
							Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

					desiredHeight += layout.getHeight()
							+ (child.getPaddingTop() + child.getPaddingBottom());
				}

				if (child instanceof ImageView)
				{
					int imageHeight = 0;
					ImageView img = (ImageView) child;

					// A negative height is MATCH_PARENT or WRAP_CONTENT; both are measured from
					// the drawable's intrinsic height plus padding.
					if (child.getLayoutParams().height < 0)
					{
						imageHeight += child.getPaddingTop() + img.getDrawable().getIntrinsicHeight()
								+ child.getPaddingBottom();
					}
					else
					{
						imageHeight += child.getLayoutParams().height;
					}

					// getSize masks off the mode bits; a plain pixel count below 2^30 passes
					// through unchanged.
					desiredHeight += MeasureSpec.getSize(imageHeight);
				}
			}
		}

		// we are using the onMeasure height
		desiredHeight += getPaddingTop() + getPaddingBottom();

		// Both sizes are forced EXACTLY, so the layout gets precisely the computed box; heights
		// were summed as though the children stack vertically.
		super.onMeasure(MeasureSpec.makeMeasureSpec(setWidth, MeasureSpec.EXACTLY),
		        MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
	}

}
