/*
 * A LinearLayout that clips its children to a rectangle with corners of radius 20 pixels. onDraw
 * rebuilds the corner path from the current width and height, and dispatchDraw then uses that path
 * as a clip while the children draw. The constructor forces a software layer and turns drawing on,
 * so both steps run on every frame.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MapRoundedView extends LinearLayout {
	private Paint mPaint;
	private Path cornerPath;
	
	public MapRoundedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A software layer keeps the canvas from being hardware accelerated, so dispatchDraw takes
		// its clipping branch.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// A ViewGroup skips onDraw by default; without this call the path would never be built.
		setWillNotDraw(false);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		cornerPath = new Path();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int h = getHeight();
		int w = getWidth();
		
		int[] r = new int[4];
		r[0] = 20;
		r[1] = 20;
		r[2] = 20;
		r[3] = 20;
		
		// Traces the outline clockwise from the top right, using each corner as the curve's
		// control point. With w=200 and h=100, the top-right curve runs from (180,0) to (200,20).
		Path t = new Path();
		t.moveTo(w - r[0], 0);
		t.quadTo(w, 0, w, r[0]);
		t.lineTo(w, h - r[1]);
		t.quadTo(w, h, w - r[1], h);
		t.lineTo(r[2], h);
		t.quadTo(0, h, 0, h - r[2]);
		t.lineTo(0, r[3]);
		t.quadTo(0, 0, r[3], 0);
		t.close();
		
		cornerPath = t;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(canvas.isHardwareAccelerated()) {
			super.dispatchDraw(canvas);
		}
		else {
			// Software drawing: clip the children to the rounded corner path.
			canvas.save();
	
			canvas.clipPath(cornerPath);
			super.dispatchDraw(canvas);
	
			canvas.restore();
	
			// The path is cleared after each use; the next frame's onDraw, which runs before
			// dispatchDraw, builds it again.
			cornerPath.reset();
		}
	}
}
