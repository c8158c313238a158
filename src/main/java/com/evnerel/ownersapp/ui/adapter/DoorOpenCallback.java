/*
 * Handles the reply to a door-open request. On success it makes the given image visible and posts
 * a HideDelayRunnable that hides the same image again.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.evnerel.ownersapp.util.http.ResponseCallback;

class DoorOpenCallback extends ResponseCallback<String> {
    final ImageView view;

    DoorOpenCallback(DoorAdapter doorAdapter, Context context, ImageView view) {
        super(context);
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSuccess(String connectBean, String message) {
        super.onSuccess(connectBean, message);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // The delay is in milliseconds, so the image stays visible for about 2 seconds.
            new Handler().postDelayed(new HideDelayRunnable(this), 2000);
        }
    }
}
