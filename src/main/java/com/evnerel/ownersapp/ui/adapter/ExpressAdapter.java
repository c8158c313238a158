/*
 * Shows a list of ActivityBean items, each row showing a name next to an image. The adapter only
 * creates holders. Each holder inflates express_list_item once and fills its two views again on
 * every bind.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.bean.ActivityBean;
import com.ziwei.ownersapp.R;

public class ExpressAdapter extends RecyclerArrayAdapter {

    public ExpressAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpressViewHolder(parent);
    }

    /**
     * Looks up its views once at construction, so each rebind only sets the text and the image.
     */
    public class ExpressViewHolder extends BaseViewHolder<ActivityBean> {

        private ImageView expressImage;
        private TextView expressName;

        public ExpressViewHolder(ViewGroup parent) {
            super(parent, R.layout.express_list_item);
            expressImage = $(R.id.express_image);
            expressName = $(R.id.express_name);
        }

        @Override
        public void setData(ActivityBean data) {
            super.setData(data);
            expressName.setText(data.getName());
            // The image value is an Android drawable resource id, not a URL or path, so the image
            // comes from the app's own resources.
            expressImage.setImageResource(data.getImageRes());
        }

    }

}
