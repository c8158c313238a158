/*
 * Computes item insets that give grids, staggered grids and linear lists even gaps of spacing
 * pixels. Each data row is offset by its span column so that every column shows the same content
 * width. The first row can get a leading gap, and every row gets a trailing one. Horizontal lists
 * use the same arithmetic with the axes swapped. Header and footer rows of a HeaderFooterAdapter
 * get edge insets only when drawOuterEdge is set.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jude.easyrecyclerview.adapter.HeaderFooterAdapter;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * includeEdge adds spacing on the outer sides of the first and last columns; includeTop adds
     * it before the first row.
     */
    private boolean includeEdge = true;
    private boolean includeTop = true;
    private boolean drawOuterEdge = false;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setDrawOuterEdge(boolean drawOuterEdge) {
        this.drawOuterEdge = drawOuterEdge;
    }

    public void setIncludeTop(boolean includeTop) {
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int headersCount = 0;
        int footersCount = 0;
        if (parent.getAdapter() instanceof HeaderFooterAdapter) {
            headersCount = ((HeaderFooterAdapter) parent.getAdapter()).getHeaderCount();
            footersCount = ((HeaderFooterAdapter) parent.getAdapter()).getFooterCount();
        }

        int orientation = 0;
        int column = 0;
        int spanCount = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        } else if (lm instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) lm).getOrientation();
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            column = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        } else if (lm instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) lm).getOrientation();
            // A linear list counts as one column at index 0. With includeEdge, its content width
            // is the parent width minus 2*spacing, so left and right both come out as spacing.
            spanCount = 1;
        }

        if (itemPosition >= headersCount && itemPosition < (parent.getAdapter().getItemCount() - footersCount)) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                // width is each item's content size and originWidth is the slot the layout gives
                // each column; left and right place the content inside its slot. With width 1000,
                // 3 spans, spacing 10 and includeEdge, width is 320 and each slot 333.33. After
                // int truncation, column 0 gets 10 and 3, column 1 gets 6 and 7, column 2 gets 3
                // and 10.
                float width = (parent.getWidth() - spacing * (spanCount + (includeEdge ? 1 : -1))) / (float) spanCount;
                float originWidth = parent.getWidth() / (float) spanCount;
                int left = (int) ((includeEdge ? spacing : 0) + (spacing + width) * column - originWidth * column);
                outRect.left = left;
                outRect.right = (int) (originWidth - left - width);
                // Only the first spanCount data items, counted after the headers, form the first
                // row and can get the leading gap.
                if (itemPosition - headersCount < spanCount && includeTop)
                    outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                float height = (parent.getHeight() - spacing * (spanCount + (includeEdge ? 1 : -1))) / (float) spanCount;
                float originHeight = parent.getHeight() / (float) spanCount;
                // Same arithmetic as the vertical branch using height; the value named bottom
                // becomes the top inset.
                int bottom = (int) ((includeEdge ? spacing : 0) + (spacing + height) * column - originHeight * column);
                outRect.top = bottom;
                outRect.bottom = (int) (originHeight - bottom - height);
                if (itemPosition - headersCount < spanCount && includeTop)
                    outRect.left = spacing;
                outRect.right = spacing;
            }
        } else if (drawOuterEdge) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.left = includeEdge ? spacing : 0;
                outRect.right = includeEdge ? spacing : 0;
                outRect.top = includeTop ? spacing : 0;
            } else {
                outRect.bottom = includeEdge ? spacing : 0;
                outRect.top = includeEdge ? spacing : 0;
                outRect.left = includeTop ? spacing : 0;
            }
        }
    }
}
