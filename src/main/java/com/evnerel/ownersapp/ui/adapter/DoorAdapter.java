/*
 * Lists access-control devices and lets the user open a door from each row. Each row shows the
 * device's room info and name, and its button calls openDoor with that device's id and the row's
 * indicator image. openDoor builds a signed request that carries the stored owner id and the
 * device id, then queues it with a DoorOpenCallback. On success, that callback shows the image and
 * hides it again after a delay. The Context is kept because both the request and the callback need
 * it.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 门禁控制适配器
 */
public class DoorAdapter extends RecyclerArrayAdapter {
    /**
     * Kept so openDoor can hand it to the request and to its callback.
     */
    private Context context;

    public DoorAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoorHolder(parent);
    }


    private void openDoor(String deviceId, ImageView view) {
        Map<String, String> params = new HashMap<>();
        // The owner id is read from saved user preferences when the button is tapped, not when the
        // adapter is built.
        params.put("ownerId", UserPrefs.getString("id"));
        params.put("deviceId", deviceId);
        String url = OwnerRequest.buildSignedUrl("https://api.property.example/cus-service/content/interface_openTheDoor_open.shtml", params, false);
        // The callback gets the tapped row's image so it can toggle that image when the reply
        // arrives.
        OwnerRequest request = new OwnerRequest(context, url, new DoorOpenCallback(this, context, view));
        OwnerRequest.addRequest(context, request, "INTERFACE_OPEN_THE_DOOR_OPEN");
    }


    public class DoorHolder extends BaseViewHolder<DeviceData> {
        private TextView locationText;
        private TextView nameText;
        private ImageView doorImage;
        private AppCompatButton openButton;

        public DoorHolder(ViewGroup parent) {
            super(parent, R.layout.item_door);
            locationText = $(R.id.txt_location);
            nameText = $(R.id.txt_name);
            doorImage = $(R.id.img_door_open);
            openButton = $(R.id.btn_open);
        }

        @Override
        public void setData(final DeviceData device) {
            super.setData(device);
            locationText.setText(device.getRoomInfo());
            nameText.setText(device.getDeviceName());
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this holder's own indicator image, so a success shows the indicator
                    // in the row whose button was tapped.
                    openDoor(device.getDeviceId(), doorImage);
                }
            });
        }
    }
}
