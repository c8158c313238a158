package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jude.easyrecyclerview.e.a_2;
import com.jude.easyrecyclerview.e.e;
import com.evnerel.ownersapp.data.DeviceData;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 门禁控制适配器
 */
public class DoorAdapter extends e {
    private Context context;

    public DoorAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return new DoorHolder(parent);
    }


    /**
     * The owner id comes from user prefs and the device id from the row; the signed URL is sent
     * under a fixed request tag.
     */
    private void openDoor(String deviceId, ImageView view) {
        Map<String, String> params = new HashMap<>();
        params.put("ownerId", UserPrefs.getString2("id"));
        params.put("deviceId", deviceId);
        String url = OwnerRequest.buildSignedUrl("https://api.property.example/cus-service/content/interface_openTheDoor_open.shtml", params, false);
        // The callback gets the row's image view so it can show it briefly on success.
        OwnerRequest request = new OwnerRequest(context, url, new DoorOpenCallback(this, context, view));
        OwnerRequest.addRequest(context, request, "INTERFACE_OPEN_THE_DOOR_OPEN");
    }


    public class DoorHolder extends a_2<DeviceData> {
        private TextView locationText;
        private TextView nameText;
        private ImageView doorImage;
        private AppCompatButton openButton;

        public DoorHolder(ViewGroup parent) {
            super(parent, R.layout.item_door);
            locationText = a(R.id.txt_location);
            nameText = a(R.id.txt_name);
            doorImage = a(R.id.img_door_open);
            openButton = a(R.id.btn_open);
        }

        /**
         * The click handler captures this row's device, so each button opens its own door.
         */
        @Override
        public void c(final DeviceData device) {
            super.c(device);
            locationText.setText(device.getRoomInfo());
            nameText.setText(device.getDeviceName());
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap sends a new open request; repeated taps are not suppressed.
                    openDoor(device.getDeviceId(), doorImage);
                }
            });
        }
    }
}
