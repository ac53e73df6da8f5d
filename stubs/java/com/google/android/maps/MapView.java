/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps v1 add-on (not available
 * outside the Google APIs system image). No tiles: a plain view with a centre and a zoom level
 * (256-pixel world at zoom 0, doubling per level, linear in latitude), that draws its overlays,
 * pans on drag, offers taps to its overlays and places children given a MapView.LayoutParams at
 * their point. Usable from XML (the apiKey attribute is not read).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    private static final double WORLD_PX = 256.0;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private int centerLatE6;
    private int centerLonE6;
    private int zoomLevel = 3;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Empty in this stub; the library's MapView shows or hides its built-in zoom buttons here.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    /**
     * Ignored in this stub, which draws no tiles at all; the library switches to satellite imagery
     * here.
     */
    public void setSatellite(boolean on) {
    }

    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(centerLatE6, centerLonE6);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getLatitudeSpan() {
        return latitudeSpanAt(zoomLevel);
    }

    public int getLongitudeSpan() {
        return longitudeSpanAt(zoomLevel);
    }

    int latitudeSpanAt(int zoom) {
        return (int) Math.min(180E6, 180E6 * size(getHeight()) / worldPx(zoom));
    }

    int longitudeSpanAt(int zoom) {
        return (int) Math.min(360E6, 360E6 * size(getWidth()) / worldPx(zoom));
    }

    int setZoomLevel(int zoom) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        moved();
        return zoomLevel;
    }

    void setCenter(GeoPoint point) {
        centerLatE6 = Math.max(-90000000, Math.min(90000000, point.getLatitudeE6()));
        centerLonE6 = point.getLongitudeE6();
        moved();
    }

    /** Screen position of a point. */
    Point toPixels(GeoPoint point) {
        double x = size(getWidth()) / 2.0 + (point.getLongitudeE6() - centerLonE6) / 360E6 * worldPx(zoomLevel);
        double y = size(getHeight()) / 2.0 - (point.getLatitudeE6() - centerLatE6) / 180E6 * worldPx(zoomLevel);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private GeoPoint fromPixels(float x, float y) {
        int lon = (int) (centerLonE6 + (x - size(getWidth()) / 2.0) / worldPx(zoomLevel) * 360E6);
        int lat = (int) (centerLatE6 - (y - size(getHeight()) / 2.0) / worldPx(zoomLevel) * 180E6);
        return new GeoPoint(lat, lon);
    }

    private static double worldPx(int zoom) {
        return WORLD_PX * Math.pow(2, zoom);
    }

    private static int size(int px) {
        return px > 0 ? px : (int) WORLD_PX;
    }

    private void moved() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) {
                    GeoPoint from = fromPixels(lastX, lastY);
                    GeoPoint to = fromPixels(event.getX(), event.getY());
                    setCenter(new GeoPoint(centerLatE6 - (to.getLatitudeE6() - from.getLatitudeE6()),
                            centerLonE6 - (to.getLongitudeE6() - from.getLongitudeE6())));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    GeoPoint tapped = fromPixels(event.getX(), event.getY());
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(tapped, this)) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof LayoutParams)) {
                child.layout(0, 0, w, h);
                continue;
            }
            LayoutParams lp = (LayoutParams) params;
            int x = lp.x;
            int y = lp.y;
            if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
                Point at = toPixels(lp.point);
                x += at.x;
                y += at.y;
            }
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= w;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= h / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0,
                Gravity.LEFT | Gravity.TOP);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, Gravity.LEFT | Gravity.TOP);
    }

    /** Places a child at a point of the map (MODE_MAP), else at x, y of the view. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Only MODE_MAP is defined in this stub; the library's LayoutParams also has MODE_VIEW,
         * which places a child relative to the view rather than to a map point.
         */
        public static final int MODE_MAP = 0;

        public int mode = MODE_MAP;
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
