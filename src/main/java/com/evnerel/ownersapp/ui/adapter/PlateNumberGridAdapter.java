/*
 * Shows a grid of plain strings and highlights the cell equal to selectedValue with a red
 * background and white text; every other cell gets the normal background and dark grey text. A
 * change made through setSelectedValue rebinds every cell so the highlight moves at once.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ziwei.ownersapp.R;

public class PlateNumberGridAdapter extends RecyclerArrayAdapter<String> {

    /**
     * Compared against each cell's string in setData; it must be set before any cell is bound,
     * because setData calls equals on it.
     */
    private String selectedValue;

    public PlateNumberGridAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlateNumberViewHolder(parent);
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    public class PlateNumberViewHolder extends BaseViewHolder<String> {

        final TextView textView;
        final LinearLayout layout;

        public PlateNumberViewHolder(ViewGroup parent) {
            super(parent, R.layout.car_select_grid_item);
            textView = (TextView) $(R.id.item_text);
            layout = (LinearLayout) $(R.id.item_layout);
        }

        @Override
        public void setData(String obj) {
            super.setData(obj);
            textView.setText(obj);

            // Both branches set the background and the text colour, so a recycled cell never keeps
            // another cell's highlight.
            if (selectedValue.equals(obj)){
                layout.setBackgroundResource(R.drawable.car_number_red_bg);
                textView.setTextColor(Color.WHITE);
            }else{
                layout.setBackgroundResource(R.drawable.car_number_bg);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
