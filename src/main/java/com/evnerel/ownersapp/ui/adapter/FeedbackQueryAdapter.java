/*
 * Lists submitted feedback entries, binding each FeedbackQueryData to a title, a description, a
 * time and a fourth text view. The title text comes from the feedback_type string array. That
 * array is loaded once in the constructor and indexed by the entry's suggestion type.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.FeedbackQueryData;
import com.ziwei.ownersapp.R;

public class FeedbackQueryAdapter extends RecyclerArrayAdapter {

    private String[] feedbackTypes;

    public FeedbackQueryAdapter(Context context) {
        super(context);
        // The array's order matters: suggestion type n is shown with entry n-1.
        feedbackTypes = context.getResources().getStringArray(R.array.feedback_type);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueryViewHolder(parent);
    }

    public class QueryViewHolder extends BaseViewHolder<FeedbackQueryData> {
        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private TextView stateView;

        public QueryViewHolder(ViewGroup parent) {
            super(parent, R.layout.repair_query_list_item);

            titleView = (TextView) $(R.id.repair_title);
            descView = (TextView) $(R.id.repair_desc);
            timeView = (TextView) $(R.id.order_time);
            stateView = (TextView) $(R.id.repair_state);
        }

        @Override
        public void setData(FeedbackQueryData data) {
            super.setData(data);

            // A type of zero or below means no category, so the title is hidden. Type 1 shows the
            // first array entry and type 2 the second.
            if (data.getSuggestionType() <= 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(feedbackTypes[data.getSuggestionType() - 1]);
            }
            descView.setText(data.getRequireDesc());
            timeView.setText(data.getCreateTime());
            // The view named for the state is filled with the entry's address.
            stateView.setText(data.getAddress());
        }
    }
}
