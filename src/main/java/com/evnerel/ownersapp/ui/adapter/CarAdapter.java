/*
 * Lists the user's cars, showing each plate number and forwarding the unbind control's clicks to
 * CarAdapterListener.onUnbind with that row's CarData.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.CarData;
import com.ziwei.ownersapp.R;

public class CarAdapter extends RecyclerArrayAdapter<CarData> {
    private CarAdapterListener listener;

    public void setListener(CarAdapterListener listener) {
        this.listener = listener;
    }

    public CarAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CarData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarViewHolder(parent);
    }

    public interface CarAdapterListener {
        void onUnbind(CarData data);
    }

    class CarViewHolder extends BaseViewHolder<CarData> {
        private TextView codeText;
        private TextView unbindText;

        public CarViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_car);
            codeText = $(R.id.txt_code);
            unbindText = $(R.id.txt_jie_bang);
            // The unbind control is hidden once, when the holder is built. setData never changes
            // its visibility, so the click listener set there only fires if other code makes the
            // view visible.
            unbindText.setVisibility(View.GONE);
        }

        @Override
        public void setData(final CarData data) {
            codeText.setText(data.getCarNo());
            // Rebound on each bind so the callback gets the item this reused holder currently
            // shows. With no listener set, the click is ignored.
            unbindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnbind(data);
                    }
                }
            });
        }
    }
}
