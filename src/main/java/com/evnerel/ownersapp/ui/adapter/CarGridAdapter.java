/*
 * Shows a list of CarData as single text cells that display each car's number; the library base
 * adapter holds the items and calls OnCreateViewHolder to build a cell and setData to fill it.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CarData;
import com.ziwei.ownersapp.R;

public class CarGridAdapter extends RecyclerArrayAdapter<CarData> {

    public CarGridAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarViewHolder(parent);
    }

    public class CarViewHolder extends BaseViewHolder<CarData> {

        final TextView textView;

        public CarViewHolder(ViewGroup parent) {
            // Inflates car_grid_text_item into the parent and looks up item_text once here, so
            // each later rebind only sets text.
            super(parent, R.layout.car_grid_text_item);
            textView = (TextView) $(R.id.item_text);
        }

        @Override
        public void setData(CarData obj) {
            super.setData(obj);
            textView.setText(obj.getCarNo());
        }
    }
}
