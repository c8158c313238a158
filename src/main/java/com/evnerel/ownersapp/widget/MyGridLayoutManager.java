package com.evnerel.ownersapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * @param context          Current context, will be used to access resources.
     * @param attrs            AttributeSet
     * @param defStyleAttr     An attribute in the current theme that contains a
     *                         reference to a style resource that supplies default values for
     *                         the view. Can be 0 to not look for defaults.
     * @param defStyleRes      A resource identifier of a style resource that
     *                         supplies default values for the view, used only if
     *                         defStyleAttr is 0 or can not be found in the theme. Can be 0
     *                         to not look for defaults.
     */
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    private int[] measuredSize = new int[2];//measureChild()需要传入的数组，避免不必要的new

    //对子view执行测量
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimensions) {
        // Every position below the item count is measured from the view at position 0, so all
        // items are assumed to match the first in size.
        if (position < getItemCount()) {
            try {
                //取不到view时出现的异常直接忽略
                View view = recycler.getViewForPosition(0);//从缓存中取出第0个位置的view
                if (view != null) {//当然需要判空
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

                    //和父rv的padding以及对子view设置的margin相关
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    //把测量得到的view的width和height保存到outDimensions数组中
                    outDimensions[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    outDimensions[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    //view使用完后需要还回缓存中
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
            }
        }
    }

    //修改measuredWidth和measuredHeight的值
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        final int count = getItemCount();//item总数量
        int span = getSpanCount();

        int childWidthSpec;
        int childHeightSpec;

        // Sums one item size per row (vertical) or per column (horizontal); with 7 items, span 3
        // and a 100px-high item, the vertical height is 300px from items 0, 3 and 6.
        for (int i = 0; i < count; i++) {
            // The spec size is the loop index, but with UNSPECIFIED mode the size is only a hint.
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            //测量得到的view的宽度和高度将会保存到了measuredSize中
            measureChild(recycler, i, childWidthSpec, childHeightSpec, measuredSize);

            //rv会显示多行view
            if (getOrientation() == RecyclerView.VERTICAL) {//纵向
                //每span个view为一行，只累加每行第一个view的高度
                if (i % span == 0) {
                    measuredHeight += measuredSize[1];
                }
                if (i == 0) {
                    measuredWidth = measuredSize[0];
                }
            } else {//横向
                if (i % span == 0) {
                    measuredWidth += measuredSize[0];
                }
                if (i == 0) {
                    measuredHeight = measuredSize[1];
                }
            }
        }

        // An EXACTLY spec overrides the computed size, so content sizing only applies for wrap or
        // unbounded specs.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

    }


}
