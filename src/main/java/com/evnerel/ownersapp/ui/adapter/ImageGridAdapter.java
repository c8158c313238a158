/*
 * Shows a grid of image paths, optionally followed by one extra "add" tile, and reports taps to a
 * listener. The add tile is a virtual last position: getItemCount adds one for it when
 * showAddButton is true, and onBindViewHolder treats any position at or past items.size() as that
 * tile. When the add tile is hidden, showFileIcon replaces every thumbnail with a fixed file icon.
 * The flags are read only while binding, so they must be set before rows are bound.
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

public class ImageGridAdapter extends RecyclerView.Adapter {
    public interface Listener {
        void onItemClick(int position);

        void onAddClick();
    }

    private List<String> items;
    /**
     * On by default, so a new adapter with an empty list still shows one tile, the add button.
     */
    private boolean showAddButton = true;
    private boolean showFileIcon = false;
    private Listener listener;

    public ImageGridAdapter(Context context, List<String> items) {
        this.items = items;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void setShowFileIcon(boolean showFileIcon) {
        this.showFileIcon = showFileIcon;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (showAddButton) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    /**
     * Uses the position itself as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        if (showAddButton) {
            // With 3 paths and the add tile, positions 0 to 2 load images cropped to fill, and
            // position 3 shows the add icon stretched to fit.
            if (i < items.size()) {
                imageViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.loadSmallImage(items.get(i), imageViewHolder.imageView);
            } else {
                imageViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewHolder.imageView.setImageResource(R.mipmap.add_pic);
            }

            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked when the tap happens, so a listener set after
                    // binding still receives taps on these tiles.
                    if (listener == null) return;

                    if (i < items.size()) {
                        listener.onItemClick(i);
                    } else {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            // In this mode the path is never loaded; every tile shows the same file icon.
            if (showFileIcon) {
                imageViewHolder.imageView.setImageResource(R.mipmap.ic_file);
            } else {
                ImageLoader2.loadSmallImage(items.get(i), imageViewHolder.imageView);
            }

            // Here the listener is checked at bind time, unlike the add-tile branch, which checks
            // at tap time.
            if (listener != null) {
                imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(i);
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_grid_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
        }
    }
}
