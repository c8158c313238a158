/*
 * Shows home screen tools; each row draws an image resource and a title from a ToolActivityBean.
 * Tapping a row's info area passes its bean to the ToolClickListener registered through
 * setListener. The listener is read when the tap happens, so a null listener makes taps do
 * nothing.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.ziwei.ownersapp.R;

public class ToolAdapter extends RecyclerArrayAdapter<ToolActivityBean> {

    private ToolClickListener listener;

    public interface ToolClickListener {
        void onToolClick(ToolActivityBean bean);
    }

    public void setListener(ToolClickListener listener) {
        this.listener = listener;
    }

    public ToolAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ToolActivityBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(parent);
    }

    public class ToolViewHolder extends BaseViewHolder<ToolActivityBean> {

        private LinearLayout layoutInfo;
        private ImageView imageBg;
        private TextView nameText;

        public ToolViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_tool);
            layoutInfo = (LinearLayout) $(R.id.layout_info);
            imageBg = (ImageView) $(R.id.img_bg);
            nameText = (TextView) $(R.id.txt_name);
        }

        @Override
        public void setData(ToolActivityBean bean) {
            super.setData(bean);
            // getImgRes must return a drawable resource id, because the value goes straight to
            // setImageResource.
            imageBg.setImageResource(bean.getImgRes());
            nameText.setText(bean.getTitle());

            // The listener is set again on every bind and captures the bean from the parameter, so
            // a tap reports the tool this recycled row is showing now.
            layoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onToolClick(bean);
                    }
                }
            });
        }
    }
}
