/*
 * Lists flea-market posts with the poster's avatar and name, description, price, time and an
 * optional three-column photo grid. Tapping a photo opens a full-screen viewer. In manage mode,
 * fixed at construction, each row also shows a review-status tag and a more button that reports
 * the post to an OnMoreClickListener. A rejected post also shows its review remark. Touches
 * released on the photo grid are forwarded as clicks on the row layout.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.FleaMarketData;
import com.evnerel.ownersapp.ui.ViewImageActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;

public class FleaMarketAdapter extends RecyclerArrayAdapter {
    private Context context;
    /**
     * Set only in the constructor; it decides whether the status tag and the more button appear.
     */
    private boolean manageMode;
    /**
     * May be null, or set after rows are bound, because it is read when the button is tapped, not
     * at bind time.
     */
    private OnMoreClickListener moreClickListener;

    public FleaMarketAdapter(Context context, boolean manageMode) {
        super(context);

        this.context = context;
        this.manageMode = manageMode;
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FleaMarketViewHolder(parent);
    }

    public interface OnMoreClickListener {
        void onMoreClick(FleaMarketData fleaMarketData);
    }

    public class FleaMarketViewHolder extends BaseViewHolder<FleaMarketData> {
        private LinearLayoutCompat itemLayout;
        private ImageView headView;
        private TextView nameView;
        private TextView contentView;

        private TextView createTimeView;
        private TextView moneyView;

        private TextView moreView;
        private TextView tagView;

        private LinearLayout remarkLayout;
        private TextView remarkView;

        private RecyclerView imageRecyclerView;

        public FleaMarketViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_flea_market);

            itemLayout = (LinearLayoutCompat) $(R.id.layout_item);

            headView = (ImageView) $(R.id.img_head);
            nameView = (TextView) $(R.id.txt_name);

            remarkLayout = (LinearLayout) $(R.id.layout_remark);
            remarkView = (TextView) $(R.id.txt_remark);

            contentView = (TextView) $(R.id.txt_content);
            createTimeView = (TextView) $(R.id.txt_create_time);
            moneyView = (TextView) $(R.id.txt_money);

            moreView = (TextView) $(R.id.txt_more);
            tagView = (TextView) $(R.id.txt_tag);

            imageRecyclerView = (RecyclerView) $(R.id.imgRecyclerView);
            // The layout manager is set once per holder, while the grid's adapter is replaced on
            // every bind.
            imageRecyclerView.setLayoutManager(new MyGridLayoutManager(context, 3));
        }

        @Override
        public void setData(final FleaMarketData data) {
            super.setData(data);

            nameView.setText(data.getPostMan());
            contentView.setText(data.getPostDesc());
            // The amount is appended after a yen sign exactly as the data gives it, with no number
            // formatting.
            moneyView.setText("¥ " + data.getAmount());
            createTimeView.setText(data.getCreateTime());

            ImageLoader2.loadAvatar(data.getHeadPic(), headView);

            final ArrayList<String> photoPaths = data.getPhotoPathList();
            // A null photo list and an empty one both hide the grid.
            if (photoPaths == null || photoPaths.isEmpty()) {
                imageRecyclerView.setVisibility(View.GONE);
            } else {
                imageRecyclerView.setVisibility(View.VISIBLE);
                // Each bind builds a new grid adapter over this post's paths. The add tile is
                // hidden because the photos are only viewed here.
                ImageGridAdapter imageAdapter = new ImageGridAdapter(context, photoPaths);
                imageAdapter.setShowAddButton(false);
                imageAdapter.setListener(new ImageGridAdapter.Listener() {
                    @Override
                    public void onItemClick(int position) {
                        // The viewer receives the whole path list and the tapped index, with
                        // editing turned off.
                        Intent intent = new Intent(context, ViewImageActivity.class);
                        intent.putStringArrayListExtra("imgPaths", photoPaths);
                        intent.putExtra("position", position);
                        intent.putExtra("canEdit", false);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAddClick() {

                    }
                });
                imageRecyclerView.setAdapter(imageAdapter);
            }

            // Reset before the mode check, so a recycled row that showed a rejection remark does
            // not keep it.
            remarkLayout.setVisibility(View.GONE);
            remarkView.setText("");
            if (manageMode) {
                moreView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);

                // Status codes 0 to 3 each map to a fixed tag text, and any other code leaves the
                // tag blank. Only status 2 opens the remark panel, with a review-feedback label
                // before the remark.
                if (data.getStatus() == 0) {
                    // 未审核
                    tagView.setText("未审核");
                } else if (data.getStatus() == 1) {
                    // 审核通过
                    tagView.setText("审核通过");
                } else if (data.getStatus() == 2) {
                    // 审核未通过
                    tagView.setText("审核未通过");
                    remarkLayout.setVisibility(View.VISIBLE);
                    remarkView.setText("审核反馈：" + data.getRemark());
                } else if (data.getStatus() == 3) {
                    // 已下架
                    tagView.setText("已下架");
                } else {
                    tagView.setText("");
                }
            } else {
                moreView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }

            // Set in both modes; outside manage mode the button is hidden, so it cannot be tapped.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick(data);
                    }
                }
            });

            // Returns false so the grid still handles the touch itself. On release, the row
            // layout's click handler also runs, so a tap on the photos counts as a tap on the row
            // as well.
            imageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemLayout.performClick();
                    }
                    return false;
                }
            });

        }
    }
}
