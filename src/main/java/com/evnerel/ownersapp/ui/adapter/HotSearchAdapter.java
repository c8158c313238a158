/*
 * Shows a list of plain strings, one per row. OnCreateViewHolder builds a holder for each row, and
 * the framework then passes each string to that holder's setData, which writes it into the row's
 * single text view.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ziwei.ownersapp.R;

public class HotSearchAdapter extends RecyclerArrayAdapter<String> {

    public HotSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<String> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotSearchHolder(parent);
    }

    public class HotSearchHolder extends BaseViewHolder<String> {

        private TextView nameText;

        public HotSearchHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_search_rb);
            nameText = (TextView) $(R.id.txt_name);
        }

        @Override
        public void setData(String data) {
            super.setData(data);

            // The string is shown exactly as given, with no trimming or formatting.
            nameText.setText(data);
        }
    }
}
