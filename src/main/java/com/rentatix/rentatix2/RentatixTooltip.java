/*
 * Shows a popup tooltip beside an anchor view, with a title, optional content and an arrow
 * pointing at the anchor. show measures the content and builds four candidate rectangles around
 * the anchor's screen bounds. It picks one from the position code, or the first that fits when
 * automatic, then sets the arrow and places the popup through updatePosition and showAt; showAt
 * may shift the rectangle once to stay on screen. Touches pass through TooltipTouchListener, which
 * reports to the TooltipListener only after a 425 ms delay sets shown. hide plays the view's hide
 * animation, after which TooltipDismissTask2 runs the dismiss action and dismisses the popup.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.RentatixTooltipView;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

/*
 * Position codes: 501 above, 502 below, 503 right, 504 left, 505 centered
 * over the anchor, -1 first side that fits on the screen.
 * Arrow codes: 101 left, 102 top, 103 right, 104 bottom, 0 none, -1 derived
 * from the position.
 * Mode 0 shows only the title, mode 1 shows the title and the content.
 */
public final class RentatixTooltip extends PopupWindow {

   /**
    * Anchor and context are held softly, so get() can return null once they are reclaimed; show
    * and showAt check the anchor for this.
    */
   private SoftReference<View> anchorView;
   private SoftReference<Context> context;
   /**
    * 0 hides the content text and shows the next image; 1 shows the content and hides the image.
    * The touch listener also reads it to pick the event type on touch up.
    */
   int mode;
   private int titleResId;
   private int contentResId;
   private int position;
   private int arrowMode;
   TooltipListener listener;
   /**
    * Set once showAt has shifted anchorRect to fit the screen; from then on showAt places the
    * popup without checking, so the shift happens at most once.
    */
   private boolean positionAdjusted;
   private final TextView titleView;
   private final TextView contentView;
   private final ImageView imageView;
   /**
    * Stays false until unlockTask runs 425 ms after show, and hide clears it again; while false,
    * the touch listener consumes every touch without notifying anyone.
    */
   boolean shown = false;
   Runnable dismissAction = null;
   /**
    * Bounds the popup is placed against. They are computed on the first show and reused
    * afterwards, including by copies made with the copy constructor.
    */
   private Rect anchorRect = null;
   private final Integer unusedInteger = null;
   private final Float unusedFloat = null;
   /**
    * SparseArray keeps its keys sorted, so despite the append order, iteration runs 501 above, 502
    * below, 503 right, 504 left.
    */
   private SparseArray<Rect> candidateRects = null;
   /**
    * Created with the constructing thread's looper, so the unlock task runs on that thread.
    */
   private final Handler handler = new Handler();
   /**
    * Posted through the Handler as a plain Runnable rather than scheduled on a Timer.
    */
   private final TimerTask unlockTask = new TooltipTimerTask(this);

   /**
    * Inflates the tooltip layout and sets up the popup window and its views.
    * 
    * @param context - The holding activity
    */
   private RentatixTooltip(Context context) {
      // The inflated layout becomes the popup's content view and must be a RentatixTooltipView,
      // because show, hide and updateArrow cast it; show replaces the initial 250 by 100 dp size
      // with the measured size.
      super(((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
         .inflate(R.layout.rentatix_tooltip_layout, null),
         (int) DisplayUtils.dpToPx(context.getResources(), 250),
         (int) DisplayUtils.dpToPx(context.getResources(), 100));
      this.context = new SoftReference<Context>(context);
      setTouchable(true);
      // Touches outside the popup reach the interceptor as ACTION_OUTSIDE, which the touch
      // listener reports as type 102.
      setOutsideTouchable(true);
      setBackgroundDrawable(new BitmapDrawable());
      setAnimationStyle(0);
      // With clipping off, the popup can be drawn partly off screen at the exact coordinates
      // given.
      setClippingEnabled(false);
      titleView = (TextView) getContentView().findViewById(R.id.rentatix_tooltip_title);
      contentView = (TextView) getContentView().findViewById(R.id.rentatix_tooltip_content);
      imageView = (ImageView) getContentView().findViewById(R.id.rentatix_tooltip_next_image);

      setTouchInterceptor(new TooltipTouchListener(this));
   }

   private RentatixTooltip(Context context, int mode) {
      this(context);
      this.mode = mode;
      contentView.setVisibility((this.mode == 0) ? View.GONE : View.VISIBLE);
      imageView.setVisibility((this.mode != 1) ? View.VISIBLE : View.GONE);
      getContentView().invalidate();
   }

   public RentatixTooltip(Context context, int titleResId, int contentResId, View anchorView) {
      this(context, 0);
      setTitle(titleResId);
      setContent(contentResId);
      setAnchorView(anchorView);
   }

   public RentatixTooltip(RentatixTooltip source) {
      // A copy keeps the source's texts, anchor, listener, placement and arrow but always uses
      // mode 1. The source's context must still be alive, because the constructor reads its
      // application context and resources.
      this(source.context.get(), 1);
      setTitle(source.titleResId);
      setContent(source.contentResId);
      setAnchorView(source.anchorView.get());
      listener = source.listener;
      // Sharing anchorRect makes show skip candidate selection and reuse the source's placement.
      anchorRect = source.anchorRect;
      arrowMode = source.arrowMode;
      position = source.position;
   }

   /**
    * show reads resources from the context, so a reclaimed context should be replaced through
    * setContext before showing.
    */
   public final boolean isContextCleared() {
      return context.get() == null;
   }

   public final void setContext(Context context) {
      this.context = new SoftReference<Context>(context);
   }

   /**
    * Sets the title of the tooltip.
    * 
    * @param titleResId - String resource identifier representing tooltip title
    */
   private void setTitle(int titleResId) {
      this.titleResId = titleResId;
      titleView.setText(this.titleResId);
   }

   /**
    * Sets the content of the tooltip.
    * 
    * @param contentResId - String resource identifier representing tooltip
    * content text
    */
   private void setContent(int contentResId) {
      this.contentResId = contentResId;
      contentView.setText(contentResId);
   }

   private void setAnchorView(View anchorView) {
      this.anchorView = new SoftReference<View>(anchorView);
   }

   /**
    * Measures the tooltip, places it next to its anchor view and shows it.
    * Fails if the anchor view is gone or not visible, since the tooltip relies
    * on the location and size of the anchor view.
    * 
    * @return true if the tooltip was shown
    */
   public final boolean show() {
      boolean result;

      if (anchorView.get() == null) {
         result = false;
      }
      else if (anchorView.get().getVisibility() != View.VISIBLE) {
         result = false;
      }
      else {
         // The content is capped at 200 dp wide with no height limit, so text wraps and the height
         // grows to fit.
         int maxWidth = (int) DisplayUtils.dpToPx(context.get().getResources(), 200);

         getContentView().measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

         // Placement is computed only while no rectangle is stored; later calls reuse it, so an
         // anchor that moves after the first show does not move the tooltip.
         if (anchorRect == null) {
            Rect anchor = getAnchorRect();

            // Each candidate is the content size plus arrowOffset on the side facing the anchor.
            // Above aligns left edges and ends at the anchor's top, right starts at the anchor's
            // right with tops aligned, below aligns right edges from the anchor's bottom, and left
            // ends at the anchor's left with bottoms aligned. Example: anchor (100,300)-(180,340),
            // content 150x60 and arrowOffset 10 give above = (100,230)-(250,300).
            Rect above = new Rect(getAnchorRect().left,
               getAnchorRect().top - getContentView().getMeasuredHeight() - RentatixTooltipView.arrowOffset,
               getAnchorRect().left + getContentView().getMeasuredWidth(),
               getAnchorRect().top);

            Rect right = new Rect(getAnchorRect().right,
               getAnchorRect().top,
               getAnchorRect().right + getContentView().getMeasuredWidth() + RentatixTooltipView.arrowOffset,
               getAnchorRect().top + getContentView().getMeasuredHeight());

            Rect below = new Rect(getAnchorRect().right - getContentView().getMeasuredWidth(),
               getAnchorRect().bottom,
               getAnchorRect().right,
               getAnchorRect().bottom + getContentView().getMeasuredHeight() + RentatixTooltipView.arrowOffset);

            Rect left = new Rect(getAnchorRect().left - getContentView().getMeasuredWidth() - RentatixTooltipView.arrowOffset,
               getAnchorRect().bottom - getContentView().getMeasuredHeight(),
               getAnchorRect().left,
               getAnchorRect().bottom);

            candidateRects = new SparseArray<Rect>();

            candidateRects.append(501, above);
            candidateRects.append(503, right);
            candidateRects.append(502, below);
            candidateRects.append(504, left);

            switch (position) {
               case -1:
                  // chooseBestPosition sets position as well as anchorRect, so later steps see a
                  // concrete side code instead of -1.
                  chooseBestPosition();
                  break;

               case 501:
               case 502:
               case 503:
               case 504:
                  // A fixed side takes its candidate even when it runs off screen; showAt shifts
                  // it afterwards.
                  anchorRect = candidateRects.get(position);
                  break;

               case 505: {
                  // Centres the content on the anchor. Example: an 80 px wide anchor with 150 px
                  // content gives anchX = left + (80 - 150) / 2 = left - 35, so the tooltip
                  // overhangs both sides equally.
                  int anchX = anchor.left + (anchor.width() - getContentView().getMeasuredWidth()) / 2;
                  int anchY = anchor.top + (anchor.height() - getContentView().getMeasuredHeight()) / 2;
                  anchorRect = new Rect(anchX,
                     anchY,
                     anchX + getContentView().getMeasuredWidth(),
                     anchY + getContentView().getMeasuredHeight());
                  break;
               }

               default:
                  // ignore
            }
         }

         // The content is measured again after the arrow is set, and that second measurement gives
         // the popup's width and height.
         updateArrow();

         getContentView().measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

         setWidth(getContentView().getMeasuredWidth());

         setHeight(getContentView().getMeasuredHeight());

         // updatePosition ends in showAt, which actually displays the popup.
         updatePosition();

         // Removing the pending task first keeps a single unlock when show runs repeatedly, so
         // shown turns true 425 ms after the latest show.
         handler.removeCallbacks(unlockTask);
         handler.postDelayed(unlockTask, 425L);

         ((RentatixTooltipView) getContentView()).show();

         result = true;
      }

      return result;
   }

   public final void setListener(TooltipListener listener) {
      this.listener = listener;
   }

   public final void hide() {
      // Clearing shown right away makes the touch listener swallow touches while the hide
      // animation runs.
      shown = false;
      // A tooltip not showing has its view detached: a device never runs that view's hide
      // animation, so no dismiss follows (and it has no dismiss action to run).
      if (isShowing())
         ((RentatixTooltipView) getContentView()).hide(new TooltipDismissTask2(this));
   }

   /**
    * Shows the popup with its top-left corner at screen point x,y when the content box fits the
    * screen or has already been adjusted. Otherwise it stretches anchorRect toward the screen and
    * goes back through updatePosition once.
    */
   private void showAt(int x, int y) {

      Rect targetRect = new Rect(x,
         y,
         x + getContentView().getMeasuredWidth(),
         y + getContentView().getMeasuredHeight());

      if (isInsideScreen(targetRect) || positionAdjusted) {
         if (anchorView.get() != null) {
            try {
               // BadTokenException comes when the anchor's window token is no longer valid; the
               // tooltip then does not appear.
               showAtLocation(anchorView.get().getRootView(), Gravity.NO_GRAVITY, x, y);
            }
            catch (WindowManager.BadTokenException e) {
            }
         }
      }
      else if (anchorView.get() != null) { // auto position, try to fit in all
                                           // available space
         Rect screenRect = getScreenRect();

         // The overflow moves one edge of anchorRect. Example: a box ending 30 px past the screen
         // width moves left 30 px to the left, and a box starting 20 px above the top moves bottom
         // 20 px down.
         int left = anchorRect.left;
         int right = anchorRect.right;
         int top = anchorRect.top;
         int bottom = anchorRect.bottom;

         if (targetRect.right > screenRect.width()) {
            left -= targetRect.right - screenRect.width();
         }

         if (targetRect.bottom > screenRect.height()) {
            top -= targetRect.bottom - screenRect.height();
         }

         if (targetRect.left < 0) {
            right -= targetRect.left;
         }

         if (targetRect.top < 0) {
            bottom -= targetRect.top;
         }

         anchorRect = new Rect(left, top, right, bottom);

         // Set before re-placing so the next showAt displays the popup without another check,
         // ending the recursion after one adjustment.
         positionAdjusted = true;

         // The arrow offset is recomputed against the new rectangle so it still aims at the
         // anchor's centre.
         updateArrow();

         updatePosition();
      }
   }

   /**
    * Turns anchorRect into the popup's top-left corner for the current position code and passes it
    * to showAt.
    */
   private void updatePosition() {

      switch (position) {
         case 501:
            // Above: the content's bottom meets anchorRect's bottom, which for the unshifted
            // candidate is the anchor's top edge.
            showAt(anchorRect.left, anchorRect.bottom - getContentView().getMeasuredHeight());
            break;

         case 502:
            // Below: right edges align, and the content starts at anchorRect's top, which for the
            // unshifted candidate is the anchor's bottom edge.
            showAt(anchorRect.right - getContentView().getMeasuredWidth(), anchorRect.top);
            break;

         case 503:
            // Right and left are both centred vertically in anchorRect; left also aligns the
            // content's right edge with anchorRect's right.
            showAt(anchorRect.left, anchorRect.top
                   + (anchorRect.height() - getContentView().getMeasuredHeight()) / 2);
            break;

         case 504:
            showAt(anchorRect.right - getContentView().getMeasuredWidth(), anchorRect.top
                   + (anchorRect.height() - getContentView().getMeasuredHeight()) / 2);
            break;

         case 505:
            // For 505, anchorRect already has the content's size, so unless it was shifted this
            // lands on its top-left corner.
            showAt(anchorRect.left + (anchorRect.width() - getContentView().getMeasuredWidth()) / 2, anchorRect.top
                   + (anchorRect.height() - getContentView().getMeasuredHeight()) / 2);
            break;

         default:
            showAt(anchorRect.left, anchorRect.top);
            break;
      }
   }

   private Rect getScreenRect() {
      // Full display size in pixels from the activity's WindowManager; the context must be an
      // Activity, or the cast fails.
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) context.get()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int height = metrics.heightPixels;
      int width = metrics.widthPixels;
      return new Rect(0, 0, width, height);
   }

   private boolean isInsideScreen(Rect targetRect) {
      Rect screenRect = getScreenRect();
      // Every edge check is inclusive, so a box ending exactly at the screen width still counts as
      // inside.
      return targetRect.left >= screenRect.left
             && targetRect.top >= screenRect.top
             && targetRect.right <= screenRect.right
             && targetRect.bottom <= screenRect.bottom;
   }

   /**
    * Auto mode maps the position to the side facing the anchor: above gets a bottom arrow, right a
    * left arrow, below a top arrow and left a right arrow. An explicit arrow code is used as
    * given. Arrow code 0, or an auto arrow over a centred tooltip, leaves the view unchanged.
    */
   private void updateArrow() {
      if (arrowMode == 0
          || (arrowMode == -1 && position == 505)) {

         return;
      }

      SparseIntArray arrowMapping = new SparseIntArray();
      arrowMapping.put(501, 104);
      arrowMapping.put(503, 101);
      arrowMapping.put(502, 102);
      arrowMapping.put(504, 103);

      if (arrowMode == -1) {
         float arrowOffset = getArrowOffset(arrowMapping.get(position));
         ((RentatixTooltipView) getContentView()).setAnchor(arrowMapping.get(position), arrowOffset);
      }
      else {
         float arrowOffset = getArrowOffset(arrowMode);
         ((RentatixTooltipView) getContentView()).setAnchor(arrowMode, arrowOffset);
      }
   }

   /**
    * Returns where along its edge the arrow sits, as a fraction of the content's width for top and
    * bottom arrows or its height for side arrows, aimed at the anchor's centre. Example: anchor
    * centre x 140, content left 100 and width 150 give (140 - 100) / 150, about 0.27.
    */
   private float getArrowOffset(int arrow) {

      Rect anchor = getAnchorRect();

      float contentTop;

      float contentLeft;

      // Estimates the content's top-left corner from anchorRect: 501 and 503 use its left, 502 and
      // 504 align the content's right edge with its right, and other codes fall back to the
      // origin.
      switch (position) {
         case 501:
         case 503:
            contentLeft = anchorRect.left;
            contentTop = anchorRect.top;
            break;

         case 502:
         case 504:
            contentLeft = anchorRect.right - getContentView().getMeasuredWidth();
            contentTop = anchorRect.top;
            break;

         default:
            contentTop = 0.0F;
            contentLeft = 0.0F;
            break;
      }

      // even arrow codes sit on the top or bottom edge, odd ones on the left or right edge
      float arrowOffset = arrow % 2 == 0
         ? (anchor.left + anchor.width() / 2.0F - contentLeft) / getContentView().getMeasuredWidth()
         : (anchor.top + anchor.height() / 2.0F - contentTop) / getContentView().getMeasuredHeight();

      // Clamping keeps the arrow on the edge when the anchor's centre lies beyond the content; a
      // raw 1.3 becomes 1.
      return Math.min(Math.max(arrowOffset, 0.0F), 1.0F);
   }

   /**
    * Anchor bounds in screen coordinates, or null when the anchor view has been reclaimed.
    */
   private Rect getAnchorRect() {
      Rect result;

      if (anchorView.get() == null) {
         result = null;
      }
      else {
         int[] aLoc = new int[2];
         anchorView.get().getLocationOnScreen(aLoc);
         result = new Rect(aLoc[0],
            aLoc[1],
            aLoc[0] + anchorView.get().getWidth(),
            aLoc[1] + anchorView.get().getHeight());
      }

      return result;
   }

   /**
    * If no candidate fits on screen, the first candidate (above) is used and showAt shifts it
    * toward the screen.
    */
   private void chooseBestPosition() {
      // Candidates are tried in key order, and the first one fully on screen sets both anchorRect
      // and position; this relies on anchorRect being null on entry, as show ensures.
      for (int i = 0; i < candidateRects.size(); i++) {
         if (isInsideScreen(candidateRects.valueAt(i))) {
            anchorRect = candidateRects.valueAt(i);
            position = candidateRects.keyAt(i);

            break;
         }
      }
      if (anchorRect == null) {
         anchorRect = candidateRects.valueAt(0);
         position = candidateRects.keyAt(0);
      }
   }

   /**
    * Takes effect only while no placement is stored, since show skips selection once anchorRect is
    * set.
    */
   public final void setPosition(int position) {
      this.position = position;
   }

   /**
    * Lets updateArrow derive the arrow side from the position; a new tooltip's arrowMode is 0, so
    * without this call no arrow is set.
    */
   public final void useAutoArrow() {
      arrowMode = -1;
   }

   /**
    * TooltipDismissTask2 runs this action after the hide animation, before the popup is dismissed.
    */
   public final void setDismissAction(Runnable dismissAction) {
      this.dismissAction = dismissAction;
   }
}
