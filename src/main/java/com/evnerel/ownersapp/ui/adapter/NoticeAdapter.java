/*
 * Lists community notices; each row shows the title, the creation time and a read state. isRead 0
 * gets the unread icon with the state label hidden. Every other value gets the read icon and shows
 * the label. Both branches set both views, so recycled rows always match their current notice. The
 * view ids match MessageAdapter's row, but the layout and icons differ.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.NoticeData;
import com.ziwei.ownersapp.R;

/**
* 社区公告通知适配器
*/
public class NoticeAdapter extends RecyclerArrayAdapter {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(parent);
    }


    public class NoticeHolder extends BaseViewHolder<NoticeData> {
        private ImageView stateIcon;
        private TextView titleText;
        private TextView timeText;
        private TextView stateText;

        public NoticeHolder(ViewGroup parent) {
            super(parent, R.layout.main_community_list_item);
            stateIcon = $(R.id.img_state);
            titleText = $(R.id.message_title);
            timeText = $(R.id.message_time);
            stateText = $(R.id.message_state);
        }

        @Override
        public void setData(NoticeData data) {
            titleText.setText(data.getNoticeTitle());
            timeText.setText(data.getCreateTime());
            //状态  0待阅读 1已阅读
            if (data.getIsRead() == 0) {
                stateIcon.setImageResource(R.mipmap.ic_sqtz);
                stateText.setVisibility(View.GONE);
            } else {
                stateIcon.setImageResource(R.mipmap.ic_sqtz_read);
                stateText.setVisibility(View.VISIBLE);
            }
        }
    }
}
