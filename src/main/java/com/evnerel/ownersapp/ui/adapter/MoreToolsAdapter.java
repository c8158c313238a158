package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.bean.ToolActivityBean;
import com.ziwei.ownersapp.R;

/**
 * Description: 添加工具的适配器
 */
public class MoreToolsAdapter extends e {
    public MoreToolsAdapter(Context context) {
        super(context);
    }

    private OnToolClickListener listener;

    /**
     * Set this before clicks arrive; while it is null, tapping a tool does nothing.
     */
    public void setListener(OnToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new MoreToolsHolder(parent);
    }

    /**
     * 工具点击监听接口
     */
    public interface OnToolClickListener {
        void onToolClick(ToolActivityBean bean);
    }

    public class MoreToolsHolder extends a_2<ToolActivityBean> {
        private LinearLayout infoLayout;
        private ImageView bgImage;
        private TextView nameText;

        public MoreToolsHolder(ViewGroup parent) {
            super(parent, R.layout.item_more_tools);
            infoLayout = a(R.id.layout_info);
            bgImage = a(R.id.img_bg);
            nameText = a(R.id.txt_name);
        }

        /**
         * The click listener is replaced on every bind so that it always holds the bean currently
         * shown in the row.
         */
        @Override
        public void c(final ToolActivityBean bean) {
            super.c(bean);
            bgImage.setImageResource(bean.getImgRes());
            nameText.setText(bean.getTitle());
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still gets the click.
                    if (listener != null) {
                        listener.onToolClick(bean);
                    }
                }
            });
        }
    }
}
