/*
 * Static helpers that load a URL into an ImageView with Glide, bound to the view's context. The
 * avatar, small and big variants differ only in which placeholder fills the view while loading and
 * after a failure.
 */
package com.evnerel.ownersapp.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ziwei.ownersapp.R;

/**
 * Glide loads of network images into image views: avatars, thumbnails and full-size pictures.
 */
public class ImageLoader2 {

    public static void loadAvatar(String url, ImageView imageView) {
        loadImageWithPlaceholder(url, imageView, R.mipmap.default_avatar);
    }

    public static void loadSmallImage(String url, ImageView imageView) {
        // Small and big images use the same placeholder, so these two calls behave alike.
        loadImageWithPlaceholder(url, imageView, R.drawable.default_iamge_big);
    }

    public static void loadBigImage(String url, ImageView imageView) {
        loadImageWithPlaceholder(url, imageView, R.drawable.default_iamge_big);
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(String url, ImageView imageView, int resId) {
        // The same resource serves as both the loading placeholder and the error image.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(resId).error(resId)).into(imageView);
    }
}
