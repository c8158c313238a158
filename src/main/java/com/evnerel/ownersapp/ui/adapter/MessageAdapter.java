/*
 * Lists messages; each row shows the title, the creation time and a read state. Status 0 means
 * unread and gets the plain icon with the state label hidden. Any other status gets the read icon
 * and shows the label. Both branches set the icon and the label's visibility, so a recycled row
 * always reflects the message it now holds.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.MessageData;
import com.ziwei.ownersapp.R;

/**
 * 消息适配器
 */
public class MessageAdapter extends RecyclerArrayAdapter<MessageData> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        MessageHolder holder = new MessageHolder(parent);
        return holder;
    }

    class MessageHolder extends BaseViewHolder<MessageData> {

        private TextView titleText;
        private TextView timeText;
        private TextView stateText;
        private ImageView stateIcon;

        public MessageHolder(ViewGroup parent) {

            super(parent, R.layout.message_item);
            titleText = $(R.id.message_title);
            timeText = $(R.id.message_time);
            stateText = $(R.id.message_state);
            stateIcon = $(R.id.img_state);
        }

        @Override
        public void setData(MessageData data) {
            titleText.setText(data.getPslTitle());
            timeText.setText(data.getCreateTime());
            //   状态 0待阅读，其他为已阅读
            if (data.getStatus() == 0) {
                stateIcon.setImageResource(R.mipmap.ic_msg_gg);
                stateText.setVisibility(View.GONE);
            } else {
                stateIcon.setImageResource(R.mipmap.ic_msg_gg_read);
                stateText.setVisibility(View.VISIBLE);
            }
        }
    }
}
