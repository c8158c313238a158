/*
 * Shows service menu entries as icons, with one image view per row loaded from the record's icon
 * path through ImageLoader2. The EasyRecyclerView array adapter keeps the records and calls
 * setData as rows are bound. Only the icon is bound; no text is shown.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CommunityMenuData;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class ServiceMenuAdapter extends RecyclerArrayAdapter {
    public ServiceMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceMenuViewHolder(parent);
    }

    class ServiceMenuViewHolder extends BaseViewHolder<CommunityMenuData> {

        private ImageView iconView;

        public ServiceMenuViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_directory);
            iconView = (ImageView) $(R.id.image_view);
        }

        @Override
        public void setData(final CommunityMenuData data) {
            ImageLoader2.loadSmallImage(data.getIconImage(), iconView);
        }
    }
}
