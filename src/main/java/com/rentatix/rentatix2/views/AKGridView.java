/*
 * Adapts a flat CyclicAdapter to a row and column collection. AKCollectionView asks this view, as
 * its CollectionDelegate, for counts, square cell sizes and cell views, and each (row, column)
 * pair becomes the flat index row * columns + column. Each count, size and cell lookup throws
 * DelegateNotFoundException until setDelegate has been called. Scrolling reports a pixel offset to
 * an IndexListener and calls the delegate's reset when the last item is on screen.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.exceptions.DelegateNotFoundException;
import com.rentatix.rentatix2.grid.DisplayUtils;

/**
 * Wraps an AKCollectionView and maps a CyclicAdapter into rows and columns.
 */
public class AKGridView extends RelativeLayout implements AbsListView.OnScrollListener, CollectionDelegate {
    protected AKCollectionView collection;
    protected boolean loading = false;
    protected CyclicAdapter delegate;
    private View header;
    private IndexListener scrollListener;
    /**
     * Same array object handed to the collection through setSpacing, so both views share these
     * four values; indices 0 and 2 are subtracted from the width in computeItemSize.
     */
    private int[] padding;
    private float itemSpacing;
    /**
     * Last value computed in onScroll; it stays 0 until a scroll event arrives while a listener is
     * set.
     */
    private int scrollOffset = 0;
    private GothamTextView emptyMessage;

    public AKGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = new int[4];
        collection = new AKCollectionView(context);
        collection.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        collection.setDivider(null);
        collection.setDividerHeight(0);
        collection.setVerticalScrollBarEnabled(true);
        collection.setFadingEdgeLength((int) DisplayUtils.dpToPx(getResources(), 30));
        collection.setListener(this);
        collection.setSpacing(padding);
        collection.setOnScrollListener(this);
        // An empty BitmapDrawable as the selector, so no highlight is drawn over a pressed row.
        collection.setSelector(new BitmapDrawable());
        addView(collection);
        emptyMessage = new GothamTextView(getContext());
        emptyMessage.setText(R.string.rentatix_browse_patience_message);
        emptyMessage.setTextColor(getResources().getColor(R.color.rentatix_dark_emphasis_colour));
        emptyMessage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyMessage.setLayoutParams(lp);
        addView(emptyMessage);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without calling super, so key events are not dispatched to the collection
        // or the message view.
        return false;
    }

    public final void setScrollListener(IndexListener listener) {
        this.scrollListener = listener;
    }

    public final void setDelegate(CyclicAdapter delegate) {
        this.delegate = delegate;
    }

    public final void hideFadingEdge() {
        collection.setVerticalFadingEdgeEnabled(false);
    }

    public final void setItemSpacing(float itemSpacing) {
        this.itemSpacing = itemSpacing;
        // The cell margin is half the item spacing.
        collection.setCellMargin(itemSpacing / 2f);
    }

    public final void refreshList() {
        collection.refresh();
    }

    public final void setHeader(View header) {
        this.header = header;
        collection.setHeaderView(this.header);
    }

    @Override
    public final boolean isEmpty() {
        // Reports empty whenever loading is false; loading starts false and nothing here changes
        // it.
        return !this.loading;
    }

    @Override
    public final int getItemCount() {
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKExpandableGridView");
        }
        return this.delegate.getCount();
    }

    @Override
    public final int getRowCount() {
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKExpandableGridView");
        }
        return this.delegate.getRowCount();
    }

    @Override
    public final int getColumnCount() {
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKExpandableGridView");
        }
        return this.delegate.getColumnCount();
    }

    @Override
    public final View getCellView(Pair<Integer, Integer> indexPath, View recycledView, ViewGroup container) {
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKExpandableGridView");
        }
        // Flattens the index path: with 3 columns, row 2 column 1 maps to item 2 * 3 + 1 = 7.
        return this.delegate.getView((indexPath.first * this.delegate.getColumnCount()) + indexPath.second, recycledView, container);
    }

    @Override
    public final void onCellClick(int rowIndex, int indexInRow) {
        // Uses the same row * columns + column flattening as getCellView before passing the index
        // to the delegate.
        this.delegate.onItemSelected(rowIndex * delegate.getColumnCount() + indexInRow);
    }

    @Override
    public final Pair<Integer, Integer> getCellSize() {
        if (this.delegate == null) {
            throw new DelegateNotFoundException("AKExpandableGridView");
        }
        return computeItemSize();
    }

    /**
     * Starts from the full display width and subtracts the left and right padding of every
     * ancestor View up to the root, then this grid's side spacing and the gaps between columns.
     * Example: width 720, no padding, 3 columns and itemSpacing 12 give (720 - 0 - 0 - 24) / 3 =
     * 232, so cells are 232 by 232.
     */
    private Pair<Integer, Integer> computeItemSize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            int sidePadding = view.getPaddingLeft();
            width -= sidePadding + view.getPaddingRight();
            parent = parent.getParent();
        }
        // The float result is cast to int, so leftover pixels from the division are dropped and
        // the row can be slightly narrower than the space.
        int columnWidth = (int) ((width - this.padding[0] - this.padding[2] - ((this.delegate.getColumnCount()
            - 1) * itemSpacing)) / delegate.getColumnCount());
        return new Pair<Integer, Integer>(columnWidth, columnWidth);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null) {
            View firstChild = collection.getChildAt(0);
            // With no child laid out yet, the top is taken as 0.
            int firstItemTop = firstChild == null ? 0 : firstChild.getTop();
            int firstVisibleIndex = collection.getFirstVisiblePosition();
            // Without a header view, the header row is assumed to be one cell tall.
            int headerHeight = collection.getHeaderView() != null
                    ? collection.getHeaderView().getLayoutParams().height
                    : ((Integer) computeItemSize().second).intValue();
            // Offset is minus the header height once past position 0, minus one cell height for
            // each position after the header, plus the first child's top. Example: header 200,
            // cell 100, first visible 3, top -40 gives -200 - 200 - 40 = -440; at position 0 it is
            // just the first child's top.
            this.scrollOffset = ((-(Math.min(firstVisibleIndex, 1) * headerHeight))
                - (((Integer) computeItemSize().second).intValue() * Math.max(0, firstVisibleIndex - 1))) + firstItemTop;
            this.scrollListener.onIndexChanged(this.scrollOffset);
        }
        // True when the last adapter item is on screen, including an empty list where all three
        // counts are 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount && this.delegate != null) {
            delegate.reset();
        }
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

}
