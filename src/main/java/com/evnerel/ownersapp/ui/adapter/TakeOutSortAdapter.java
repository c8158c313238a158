package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.TakeOutGoodsData;
import com.ziwei.ownersapp.R;

/**
 * Only the row at selectedPosition is drawn in the primary color. All other rows are black.
 */
public class TakeOutSortAdapter extends e {

    private int selectedPosition;

    public TakeOutSortAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is redrawn so that both the old and the new selected rows change color.
        notifyDataSetChanged();
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new SortViewHolder(parent);
    }

    class SortViewHolder extends a_2<TakeOutGoodsData> {

        private TextView sortView;

        public SortViewHolder(ViewGroup parent) {
            super(parent, R.layout.take_out_sort_item);
            sortView = a(R.id.tv_sort);
        }

        @Override
        public void c(TakeOutGoodsData data) {
            super.c(data);
            sortView.setText(data.getCategoryName());
            // The comparison uses the holder's adapter position at bind time. A position outside
            // the list leaves every row black.
            if (selectedPosition == getAdapterPosition()) {
                sortView.setTextColor(b().getResources().getColor(R.color.colorPrimary));
            } else {
                sortView.setTextColor(b().getResources().getColor(R.color.black));
            }
        }

    }

}
