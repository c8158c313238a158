/*
 * Shows garbage category tabs and highlights one of them, the one whose position equals
 * selectedPosition, with a red name and a visible underline. Callers move the highlight through
 * setSelectedPosition, which redraws every row so both the old tab and the new tab update.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.RubbishData;
import com.ziwei.ownersapp.R;

public class RubbishTypeAdapter extends RecyclerArrayAdapter<RubbishData> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made. No bounds check
     * is done, so a position outside the list highlights nothing.
     */
    private int selectedPosition = 0;
    private int selectedColor;
    private int normalColor;

    public RubbishTypeAdapter(Context context) {
        super(context);
        selectedColor = ResourcesCompat.getColor(context.getResources(), R.color.my_red, null);
        normalColor = ResourcesCompat.getColor(context.getResources(), R.color.my_717171, null);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<RubbishData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RubbishTypeHolder(parent);
    }

    public class RubbishTypeHolder extends BaseViewHolder<RubbishData> {

        private TextView nameText;
        private View bottomLine;

        public RubbishTypeHolder(ViewGroup parent) {
            super(parent, R.layout.item_type_rb);

            nameText = (TextView) $(R.id.txt_name);
            bottomLine = $(R.id.bottom_line);
        }

        @Override
        public void setData(RubbishData data) {
            super.setData(data);

            nameText.setText(data.getTypeName());

            // Compared with the holder's adapter position at bind time. Both branches set the
            // color and the line, so recycled rows never keep an old highlight.
            if (selectedPosition == getAdapterPosition()) {
                bottomLine.setVisibility(View.VISIBLE);
                nameText.setTextColor(selectedColor);
            } else {
                nameText.setTextColor(normalColor);
                bottomLine.setVisibility(View.GONE);
            }

        }
    }
}
