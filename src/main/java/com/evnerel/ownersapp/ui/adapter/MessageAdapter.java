package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.MessageData;
import com.ziwei.ownersapp.R;

/**
 * 消息适配器
 */
public class MessageAdapter extends e {

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * One holder type for all messages, whatever the view type.
     */
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        MessageHolder holder = new MessageHolder(parent);
        return holder;
    }

    class MessageHolder extends a_2<MessageData> {

        private TextView titleText;
        private TextView timeText;
        private TextView stateText;
        private ImageView stateIcon;

        public MessageHolder(ViewGroup parent) {

            super(parent, R.layout.message_item);
            titleText = a(R.id.message_title);
            timeText = a(R.id.message_time);
            stateText = a(R.id.message_state);
            stateIcon = a(R.id.img_state);
        }

        /**
         * The status field is read here, not an is-read flag; both the icon and the label are
         * reset on every bind because rows are recycled.
         */
        @Override
        public void c(MessageData data) {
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
