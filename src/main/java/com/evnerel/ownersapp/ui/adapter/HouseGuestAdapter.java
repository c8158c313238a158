/*
 * Lists the people tied to a house, showing each person's name, a role label built from a string
 * type code, an optional phone suffix and an avatar. Owners, code "0", get no delete button, while
 * tenants and family members show one. Tapping delete hands that row's guest to the
 * HouseGuestClickListener set through setListener. The listener is looked up when the tap happens,
 * and a null listener makes the tap do nothing.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.HouseGuestData;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class HouseGuestAdapter extends RecyclerArrayAdapter<HouseGuestData> {

    private HouseGuestClickListener listener;

    public interface HouseGuestClickListener {
        void onGuestClick(HouseGuestData guest);
    }

    public void setListener(HouseGuestClickListener listener) {
        this.listener = listener;
    }

    public HouseGuestAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<HouseGuestData> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HouseGuestHolder(parent);
    }

    public class HouseGuestHolder extends BaseViewHolder<HouseGuestData> {

        private TextView nameText;
        private TextView typeText;
        private ImageView headImage;
        private TextView deleteText;

        public HouseGuestHolder(ViewGroup parent) {
            super(parent, R.layout.item_house_guest_manage);
            nameText = (TextView) $(R.id.txt_name);
            typeText = (TextView) $(R.id.txt_type);
            headImage = (ImageView) $(R.id.img_head);
            deleteText = (TextView) $(R.id.txt_delete);
        }

        @Override
        public void setData(final HouseGuestData guest) {
            super.setData(guest);

            nameText.setText(guest.getPersonName());

            String personType = guest.getPersonType();
            String type = "";
            // A null person type or an unknown code
            // leaves the label empty and the delete button as it was on a recycled row.
            switch (personType == null ? "" : personType) {
                case "0":  // 业主
                    deleteText.setVisibility(View.GONE);
                    type = "业主";
                    break;
                case "1":  // 租客
                    deleteText.setVisibility(View.VISIBLE);
                    type = "租户";
                    break;
                case "2":  // 家属
                    deleteText.setVisibility(View.VISIBLE);
                    type = "家属";
                    break;
            }
            // An empty or null mobile number leaves only the role label.
            if (TextUtils.isEmpty(guest.getMobile())) {
                typeText.setText(type);
            } else {
                // The suffix keeps the characters from index 7 onward, so an 11-digit number such
                // as 13812345678 yields "5678" and the label reads 租户 (手机尾号5678).
                typeText.setText(type + " (手机尾号" + guest.getMobile().substring(7) + ")");
            }

            // The listener is set again on every bind so the callback carries the guest this
            // recycled row is showing now.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGuestClick(guest);
                    }
                }
            });

            // head
            ImageLoader2.loadAvatar(guest.getPhotoPath(), headImage);

        }
    }
}
