/*
 * Binds a list of image paths into a grid, optionally followed by one extra cell that acts as an
 * add button. Clicks go to an ImageActionListener: an image cell reports its index into the list,
 * and the add cell calls onAddClick. The adapter keeps the caller's list itself rather than a
 * copy, so changes the caller makes show after a notify.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

import java.util.List;

public class ImageGridAdapter2 extends RecyclerView.Adapter {

    /**
     * Defaults to true, so a new grid shows the add cell until setShowAddButton(false) is called.
     */
    private boolean showAddButton = true;
    private boolean useFileIcon = false;
    private List<String> images;
    private ImageActionListener listener;

    public ImageGridAdapter2(Context context, List<String> images) {
        this.images = images;
    }

    public void setShowAddButton(boolean showAdd) {
        this.showAddButton = showAdd;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // one extra cell for the add button
        return showAddButton ? images.size() + 1 : images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // In add mode, positions past the end of the list show the add icon scaled FIT_XY, while
        // image cells are center-cropped.
        if (showAddButton) {
            if (position < images.size()) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.loadSmallImage(images.get(position), holder.imageView);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.imageView.setImageResource(R.mipmap.add_pic);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Here the listener is read at click time, so a listener set after binding
                    // still receives clicks.
                    if (listener != null) {
                        if (position < images.size()) {
                            listener.onImageClick(position);
                        } else {
                            listener.onAddClick();
                        }
                    }
                }
            });
        } else {
            if (useFileIcon) {
                holder.imageView.setImageResource(R.mipmap.ic_file);
            } else {
                ImageLoader2.loadSmallImage(images.get(position), holder.imageView);
            }
            // In this mode the click handler is attached only if a listener already exists at bind
            // time.
            if (listener != null) holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_big_grid_item, parent, false);

        return new ImageViewHolder(itemView);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }

    public interface ImageActionListener {

        void onAddClick();

        /**
         * position is an index into the list passed to the constructor.
         */
        void onImageClick(int position);
    }

}
