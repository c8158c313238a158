// Stand-in for com.youth.banner.loader.ImageLoaderInterface (youth Banner 1.4 API): makes a page view and loads
// one image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
