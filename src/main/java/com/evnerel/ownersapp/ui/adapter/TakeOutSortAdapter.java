/*
 * Lists goods categories by name and colors the row at the selected position with the primary
 * color, the rest black. setSelectedPosition stores the index and rebinds every row, so the old
 * highlight is cleared in the same pass that draws the new one.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.TakeOutGoodsData;
import com.ziwei.ownersapp.R;

public class TakeOutSortAdapter extends RecyclerArrayAdapter {

    /**
     * Defaults to 0, so the first row is highlighted before any selection is set.
     */
    private int selectedPosition;

    public TakeOutSortAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(parent);
    }

    class SortViewHolder extends BaseViewHolder<TakeOutGoodsData> {

        private TextView sortView;

        public SortViewHolder(ViewGroup parent) {
            super(parent, R.layout.take_out_sort_item);
            sortView = $(R.id.tv_sort);
        }

        @Override
        public void setData(TakeOutGoodsData data) {
            super.setData(data);
            sortView.setText(data.getCategoryName());
            // Compared with the holder's adapter position at bind time, so callers must pass
            // positions counted the same way.
            if (selectedPosition == getAdapterPosition()) {
                sortView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                sortView.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        }

    }

}
