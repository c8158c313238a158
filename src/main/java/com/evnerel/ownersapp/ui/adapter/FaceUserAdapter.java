/*
 * Shows the residents of a house, one row per HouseUser, with name, resident type, mobile number,
 * address and face photo. The adapter only creates UserViewHolder instances. Each holder finds its
 * five views once and rewrites them on every bind from the user's owner entity and the house
 * fields of the user record.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.HouseUser;
import com.evnerel.ownersapp.data.OwnerEntity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

public class FaceUserAdapter extends RecyclerArrayAdapter {

    public FaceUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(parent);
    }

    public class UserViewHolder extends BaseViewHolder<HouseUser> {

        private TextView nameView;
        private TextView typeView;
        private TextView phoneView;
        private TextView locationView;
        private ImageView faceView;

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_collect_user);
            nameView = $(R.id.txt_name);
            typeView = $(R.id.txt_user_type);
            phoneView = $(R.id.txt_phone);
            locationView = $(R.id.txt_location);
            faceView = $(R.id.user_face);
        }

        @Override
        public void setData(HouseUser data) {
            super.setData(data);

            // The views are written only when the owner entity is present.
            OwnerEntity ownerEntity = data.getOwnerEntity();
            if (ownerEntity != null) {
                nameView.setText(ownerEntity.getOwnerName());
                String ownerType = ownerEntity.getOwnerType();
                String type = "";
                // A null owner type shows an empty label. Codes other than 0, 1 or 2 show an
                // empty label.
                switch (ownerType == null ? "" : ownerType) {
                    // The code maps to a Chinese label: 0 is owner, 1 is tenant, 2 is an owner's
                    // family member.
                    case "0":
                        type = "业主";
                        break;
                    case "1":
                        type = "租户";
                        break;
                    case "2":
                        type = "业主家属";
                        break;
                }
                typeView.setText(type);
                phoneView.setText(ownerEntity.getMobile());
                // The five house fields are joined with no separator, so project, building, unit,
                // floor and room read as one string. A null field shows as the text "null" through
                // Java string concatenation.
                String location = data.getProjectName() + data.getBuilding() + data.getUnit() + data.getFloor() + data.getRoomNumber();
                locationView.setText(location);
                // The default avatar resource is passed as the placeholder for loading the photo
                // path into the face view.
                ImageLoader2.loadImageWithPlaceholder(ownerEntity.getPhotoPath(), faceView, R.mipmap.default_avatar);
            }
        }

    }

}
