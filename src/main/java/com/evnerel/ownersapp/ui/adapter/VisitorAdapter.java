/*
 * Lists visitor invitation records with the visitor name, creation time and address. Depending on
 * the record's status string, the invite label and the click callback become either share or
 * reinvite on VisitorItemListener.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.HikVisitorRecord;
import com.ziwei.ownersapp.R;

public class VisitorAdapter extends RecyclerArrayAdapter<HikVisitorRecord> {
    private VisitorItemListener listener;
    public VisitorAdapter(Context context) {
        super(context);
    }

    public void setListener(VisitorItemListener listener) {
        this.listener = listener;
    }

    public interface VisitorItemListener {
        void onShare(HikVisitorRecord record);
        void onReinvite(HikVisitorRecord record);
    }

    @Override
    public BaseViewHolder<HikVisitorRecord> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitorRecordViewHolder(parent);
    }

    public class VisitorRecordViewHolder extends BaseViewHolder<HikVisitorRecord> {
        private TextView nameText;
        private TextView timeText;
        private TextView addressText;
        private TextView inviteText;

        public VisitorRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hik_visitor_record);
            nameText = $(R.id.txt_name);
            timeText = $(R.id.txt_time);
            addressText = $(R.id.txt_address);
            inviteText = $(R.id.txt_invite);
        }

        @Override
        public void setData(final HikVisitorRecord data) {
            super.setData(data);
            nameText.setText(data.getVisitorName());
            timeText.setText(data.getCreateTime());
            // Project name and room number are joined with no separator between them.
            addressText.setText(data.getProjectName() + data.getRoomNumber());
            // Captured once per bind, so the label chosen here and the action chosen in the click
            // handler always use the same value.
            final String status = data.getStatus();
            // Only the exact string "1" means share. A null, empty or any other status means
            // reinvite.
            if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                inviteText.setText("邀请分享");
            } else {
                inviteText.setText("重新邀请");
            }

            // Repeats the label test, so a tap on the share label calls onShare and any other
            // label calls onReinvite.
            inviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (!TextUtils.isEmpty(status) && TextUtils.equals("1", status)) {
                            listener.onShare(data);
                        } else {
                            listener.onReinvite(data);
                        }
                    }
                }
            });
        }
    }
}
