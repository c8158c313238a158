/*
 * Draws solid-colour dividers after RecyclerView items and reserves the room they need.
 * getItemOffsets adds dividerSize below each row in a vertical list, or to its right otherwise.
 * onDraw paints a ColorDrawable into that gap for each attached child, beneath the children. When
 * the adapter is a HeaderFooterAdapter, both methods use its header and footer counts, so header
 * and footer rows get no divider unless drawHeaderFooter is set. onDraw also skips the last data
 * row when drawLastItem is false.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jude.easyrecyclerview.adapter.HeaderFooterAdapter;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable serves every divider; onDraw calls setBounds before each draw, so one child's
     * bounds never carry over to the next.
     */
    private ColorDrawable divider;
    private int dividerSize;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;
    /**
     * Pixel insets cut from the start and end of each divider along the cross axis, added to the
     * RecyclerView's own padding.
     */
    private int startPadding;
    private int endPadding;

    public ColorDividerDecoration(int color, int dividerSize) {
        divider = new ColorDrawable(color);
        this.dividerSize = dividerSize;
    }

    public ColorDividerDecoration(int color, int dividerSize, int startPadding, int endPadding) {
        divider = new ColorDrawable(color);
        this.dividerSize = dividerSize;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed reports NO_POSITION (-1), which fails the data-row test
        // below, so it gets no offset unless drawHeaderFooter is set.
        int itemPosition = parent.getChildAdapterPosition(view);
        int headersCount = 0;
        int footersCount = 0;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            headersCount = ((HeaderFooterAdapter) parent.getAdapter()).getHeaderCount();
            footersCount = ((HeaderFooterAdapter) parent.getAdapter()).getFooterCount();
        }

        // The default 0 equals LinearLayoutManager.HORIZONTAL, so any other layout manager gets
        // right-side offsets. GridLayoutManager is tested before LinearLayoutManager, its
        // superclass.
        int orientation = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager)
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
        else if (lm instanceof GridLayoutManager)
            orientation = ((GridLayoutManager) lm).getOrientation();
        else if (lm instanceof LinearLayoutManager)
            orientation = ((LinearLayoutManager) lm).getOrientation();

        // Data rows run from headersCount up to the adapter total minus footersCount. With 2
        // headers, 10 data items and 1 footer (13 in all), positions 2 to 11 get the offset.
        if ((itemPosition >= headersCount && itemPosition < (parent.getAdapter().getItemCount() - footersCount)) || drawHeaderFooter) {
            if (orientation == LinearLayoutManager.VERTICAL)
                outRect.bottom = dividerSize;
            else
                outRect.right = dividerSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter no row can be classified, so nothing is drawn.
        if (parent.getAdapter() == null)
            return;

        int headersCount = 0;
        int itemCount = 0;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            headersCount = ((HeaderFooterAdapter) parent.getAdapter()).getHeaderCount();
            ((HeaderFooterAdapter) parent.getAdapter()).getFooterCount();
            // itemCount is one past the last data position, not the adapter total. With 2 headers
            // and 10 data items it is 12, so index 11 is the last data row and indices from 12 on
            // are footers.
            itemCount = ((HeaderFooterAdapter) parent.getAdapter()).getDataCount() + headersCount;
        } else {
            itemCount = parent.getAdapter().getItemCount();
        }

        int orientation = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager)
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
        else if (lm instanceof GridLayoutManager)
            orientation = ((GridLayoutManager) lm).getOrientation();
        else if (lm instanceof LinearLayoutManager)
            orientation = ((LinearLayoutManager) lm).getOrientation();

        // startM and endM bound each divider across the list. In a vertical list of width 1080
        // with 16 padding on each side and startPadding 72, they are 88 and 1064.
        int startM = 0, endM = 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            startM = parent.getPaddingLeft() + startPadding;
            endM = parent.getWidth() - parent.getPaddingRight() - endPadding;
        } else {
            startM = parent.getPaddingTop() + startPadding;
            endM = parent.getHeight() - parent.getPaddingBottom() - endPadding;
        }

        // Only attached children are visited, so dividers are drawn just for the visible window.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            // A divider is drawn in three cases: a data row before the last one, the last data row
            // when drawLastItem is set, or a header or footer row when drawHeaderFooter is set.
            if ((index >= headersCount && index < itemCount - 1)
                    || (index == itemCount - 1 && drawLastItem)
                    || ((index < headersCount || index >= itemCount) && drawHeaderFooter)) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The strip begins past the child's bottom margin, inside the gap reserved by
                    // getItemOffsets. A child ending at 300 with margin 8 and size 2 gets a strip
                    // from 308 to 310.
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int bottom = top + dividerSize;
                    divider.setBounds(startM, top, endM, bottom);
                    divider.draw(c);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The horizontal case is the same, measured from the child's right edge plus
                    // its right margin.
                    int left = child.getRight() + layoutParams.rightMargin;
                    int right = left + dividerSize;
                    divider.setBounds(left, startM, right, endM);
                    divider.draw(c);
                }
            }
        }
    }
}
